/*
 * Lists users in a swipe-to-reveal list whose single menu action removes that row. onCreateView
 * binds the list and then calls setupList. setupList builds the adapter over the items list,
 * installs the swipe menu and click handler, and fills the list through loadItems. Both removal
 * and filling change only the local list and then call notifyDataSetChanged.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrania.R;
import com.obrania.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ManagerFragment extends Fragment {

    private SwipeMenuListView listView;

    private ManagerListAdapter adapter;

    private List<UserEntity> items;

    public static ManagerFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        ManagerFragment fragment = new ManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_manager, container, false);

        bindViews(contentView);

        setupList();

        return contentView;
    }

    public void bindViews(View v) {
        // Reads the type argument that newInstance stored; the value is not kept.
        getArguments().getString("type");

        listView = (SwipeMenuListView) v.findViewById(R.id.lv_manager_content);
    }

    public void setupList() {
        items = new ArrayList<>();
        // items is passed to the adapter and later changed by loadItems and by the menu listener.
        // Each change is followed by notifyDataSetChanged.
        adapter = new ManagerListAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        MenuCreator creator = new MenuCreator() {
            @Override
            public void accept(SwipeMenu menu) {
                // Each row gets one delete item, 100dp wide, with a white title of size 16 on the
                // del_col color; it becomes menu index 0.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.del_col)));
                deleteItem.setWidth(DpUtils.dpToPx(getContext(), 100.0F));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                UserEntity userEntity = items.get(position);
                // Index 0 is the only item the creator adds. Removing by position shifts every
                // later row up by one.
                switch (index) {
                    case 0:
                        items.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
                return false;
            }
        });

        loadItems();
    }

    public void loadItems() {
        // Adds four entries whose nicknames end in the loop index 0 through 3.
        for (int i = 0; i< 4; i++) {
            UserEntity entity = new UserEntity();
            entity.setNickname("小丸子" + i);
            items.add(entity);
        }
        adapter.notifyDataSetChanged();
    }

    public void fetchData() {
        // Posts an empty JSON object. Both callbacks return false without reading the reply.
        JSONObject jsonObject = new JSONObject();
        ApiClient.post("", jsonObject, new ResponseCallback<Map>(Map.class) {
            @Override
            public boolean onSuccess(Map map) {
                return false;
            }

            @Override
            public boolean onFailure(int errCode) {
                return false;
            }

        });
    }

}
