package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 直播私信列表页: one page of FollowPagerAdapter, "EXTRA_TYPE" 0 for senders the user follows,
 * 1 for the others. It lists the private-message records with LiveEmailRecordAdapter.
 */
public class FollowListFragment extends Fragment {

    public static FollowListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("EXTRA_TYPE", type);
        FollowListFragment fragment = new FollowListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new LiveEmailRecordAdapter(getContext()));
        return list;
    }
}
