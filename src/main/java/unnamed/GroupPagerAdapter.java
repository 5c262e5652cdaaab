/*
 * Supplies one FriendListFragment per group to the pager, from its own list that setGroups
 * replaces wholesale.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nordenex.hepaiandroid.application.beans.Group;

import java.util.ArrayList;
import java.util.List;

public class GroupPagerAdapter extends FragmentPagerAdapter {


    private List<Group> groups = new ArrayList<>();

    public GroupPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        FriendListFragment fragment = new FriendListFragment(groups.get(position));
        return fragment;
    }

    //以分组的hashCode作为item id
    @Override
    public long getItemId(int position) {
        // Each page is tagged by its group's hashCode instead of its position, so a rebuilt list
        // keeps pages apart by group.
        return groups.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    //保证fragment在刷新后不会引用之前的实例
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes every page be rebuilt on notifyDataSetChanged.
        return POSITION_NONE;
    }

    public void setGroups(List<Group> groups) {
        // A null list is ignored and the current groups stay; otherwise the contents are replaced
        // and the pager is notified.
        if (ObjectUtils.isNotNull(groups)) {
            this.groups.clear();
            this.groups.addAll(groups);
            notifyDataSetChanged();
        }
    }
}
