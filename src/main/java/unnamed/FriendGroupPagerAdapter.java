/*
 * Builds one ContactListFragment page per RecordData, passing the record's type as GROUP_ID and
 * the includeGroup flag in the fragment's arguments. setGroups swaps the list and notifies.
 * Because getItemPosition returns POSITION_NONE, the pager drops and re-requests every page on
 * each change.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FriendGroupPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = FriendGroupPagerAdapter.class.getSimpleName();

    private Context context;
    private FragmentManager fragmentManager;
    private ArrayList<RecordData> groups = new ArrayList<>();
    /**
     * Read only when getItem builds a page, so it must be set before the pages are created.
     */
    private boolean includeGroup = false;

    public FriendGroupPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int i) {
        int groupId = groups.get(i).getType();
        String frgName = ContactListFragment.class.getName();
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        bundle.putInt("GROUP_ID", groupId);
        bundle.putBoolean("CONNECTION_SELECT_IS_INCLUDE_GROUP",includeGroup);
        try {
            Log.d(TAG, "new Fragment:" + frgName);
            // If instantiation throws, the error is logged and a null fragment is returned.
            fragment = Fragment.instantiate(context, frgName, bundle);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "frgName错误，找不到该fragment");
        }
        return fragment;
    }


    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags fragments by this id, so a fragment is reused only for a
        // record with the same hashCode.
        return groups.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setGroups(List<RecordData> list) {
        // A null or empty list is ignored, so this cannot clear the pages.
        if (ObjectUtils.isNotEmpty(list)) {
            this.groups.clear();
            this.groups.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setIncludeGroup(boolean includeGroup) {
        this.includeGroup = includeGroup;
    }
}
