/*
 * Lists a live room's contributors page by page in a plain ListView. The room comes from the host
 * activity, so the fragment must sit in a LiveContributionActivity; the ranking type comes from
 * the "extra_type" argument. loadPage runs when the view is made and whenever scrolling reaches
 * the last row. The loading and hasMore flags keep it to one request at a time and stop it after
 * the last page. Each reply appends lines and advances the page.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obrania.activity.LiveContributionActivity;
import com.obrania.model.LiveRoomEntity;

/**
 * One page of a live room's contribution ranking: contributors of the room of the host
 * LiveContributionActivity, one line each, the next page loaded when the end is reached.
 */
public class LiveContributionFragment extends Fragment {
    private ArrayAdapter<String> adapter;
    private RoomPageApi pageApi;
    /**
     * Server pages start at 1. The page number goes up only after a successful reply, so a failed
     * page is asked for again next time.
     */
    private int page = 1;
    private boolean hasMore = true;
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires on every scroll callback while the last row is visible, and the loading
                // flag turns the repeats into no-ops. Requiring total above zero skips the empty
                // list shown before the first reply.
                if (total > 0 && first + visible >= total) {
                    loadPage();
                }
            }
        });
        loadPage();
        return listView;
    }

    private void loadPage() {
        // Read again on each call, so no page is asked for until the activity has a room.
        LiveRoomEntity room = ((LiveContributionActivity) getActivity()).initSystemBar();
        if (room == null || loading || !hasMore) {
            return;
        }
        if (pageApi == null) {
            // Created once and reused, so every page reply goes through this same callback.
            pageApi = new RoomPageApi(new ResponseCallback<ContributionList>(ContributionList.class) {
                @Override
                public boolean onSuccess(ContributionList data) {
                    loading = false;
                    // loading is cleared even after the fragment is removed, so no request stays
                    // marked as running.
                    if (isAdded() && data != null) {
                        hasMore = data.isHasMore();
                        page++;
                        if (data.getList() != null) {
                            for (Contributor contributor : data.getList()) {
                                // For example, sort 3 with 120 coins reads "3. <nickname>  120".
                                adapter.add(contributor.getSort() + ". " + contributor.getUserNickName()
                                        + "  " + contributor.getHpCoinNum());
                            }
                        }
                    }
                    return false;
                }

                @Override
                public boolean onFailure(int code) {
                    loading = false;
                    return false;
                }
            });
        }
        loading = true;
        // Sets loading before the request, so scroll events arriving in the meantime do not start
        // a second one.
        pageApi.fetchRoomPage(page, room.getId(), getArguments().getInt("extra_type"), room.getTRoomId());
    }
}
