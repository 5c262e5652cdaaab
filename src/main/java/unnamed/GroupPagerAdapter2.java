/*
 * Builds one ConnectionSelectFragment page per group and serves them to a ViewPager. setGroups
 * replaces the group list and the fragment list together, giving each fragment its group type as
 * GROUP_ID and its index as SELECT_CONTACTS_ITEM_POSITION. Returning POSITION_NONE makes the pager
 * drop and re-add every page after notifyDataSetChanged. getItemId uses the group's hashCode, so
 * FragmentPagerAdapter tags fragments per group rather than per index.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupPagerAdapter2 extends FragmentPagerAdapter {

    private static final String TAG = GroupPagerAdapter2.class.getSimpleName();

    private Context context;

    private ArrayList<RecordData> groups = new ArrayList<>();

    private boolean initialized = false;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;

    public GroupPagerAdapter2(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.fragmentManager = fm;
    }


    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt fragment, which is null if its instantiation failed.
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return groups.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * A null list leaves everything unchanged; otherwise groups and their fragments are replaced,
     * so fragments stay one per group.
     */
    public void setGroups(List<RecordData> newGroups) {
        if (ObjectUtils.isNotNull(newGroups)) {
            groups.clear();
            groups.addAll(newGroups);
            fragments.clear();

            for (int index = 0; index < groups.size(); index++) {
                int groupID = groups.get(index).getType();
                String className = ConnectionSelectFragment.class.getName();
                Fragment fragment = null;
                Bundle arg = new Bundle();
                arg.putInt("GROUP_ID", groupID);
                arg.putInt("SELECT_CONTACTS_ITEM_POSITION", index);

                try {
                    // On failure the stack trace is printed and null is still added, keeping
                    // fragment indexes aligned with group indexes.
                    fragment = Fragment.instantiate(context, className, arg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fragments.add(fragment);
            }
            notifyDataSetChanged();
        }
    }



}
