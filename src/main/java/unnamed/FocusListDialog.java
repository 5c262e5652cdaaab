/*
 * newInstance stores the room as a parcelable argument. The content view is a ListView backed by a
 * string adapter, which is filled asynchronously with the nicknames from the first page of a
 * PagingApi request.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.obrania.model.LiveRoomEntity;

import java.util.List;

/**
 * Fans list opened from a live room's fan count: one nickname per line.
 */
public class FocusListDialog extends BaseDialogFragment2 {

    public static FocusListDialog newInstance(LiveRoomEntity room) {
        FocusListDialog dialog = new FocusListDialog();
        Bundle args = new Bundle();
        args.putParcelable("extra:live_room_entity", room);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        // A new request starts each time the content view is built and asks only for page 1. No
        // later page is fetched here.
        new PagingApi(new ResponseCallback<List<UserEntity>>(new TypeToken<List<UserEntity>>() {
        }.getType()) {
            @Override
            public boolean onSuccess(List<UserEntity> users) {
                // isAdded stops rows from being added after the dialog has been detached, for
                // example when the answer arrives after dismissal.
                if (isAdded() && users != null) {
                    for (UserEntity user : users) {
                        adapter.add(user.getNickname());
                    }
                }
                // The callback returns false after adding the names; a null user list adds
                // nothing.
                return false;
            }
        }).fetchNextPage(1);
        return listView;
    }
}
