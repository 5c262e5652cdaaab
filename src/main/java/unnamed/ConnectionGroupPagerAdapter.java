/*
 * Supplies a ViewPager with one ContactsFragment per contact group, using each group's content as
 * its page title. setGroups replaces the groups and the fragments in step, so index i in both
 * lists always refers to the same group, and then notifies the pager. getItemId is derived from
 * each group's hashCode, and getItemPosition returns POSITION_NONE. Together these make the pager
 * drop its pages after each change and build them again for the new group set.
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

public class ConnectionGroupPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = ConnectionGroupPagerAdapter.class.getSimpleName();
    /**
     * groups and fragments always have the same length and order, because setGroups rebuilds them
     * together.
     */
    private ArrayList<RecordData> groups = new ArrayList<>();
    private Context context;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;

    public ConnectionGroupPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.fragmentManager = fm;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags the fragments it has added by this id, so a changed group gets
        // a fresh fragment instead of the one cached at its position.
        return groups.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    //FragmentPager默认viewpager的页面滚动公用一个Fragment的缓存，当内容变化时，必须实现，该方法才能更新
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setGroups(List<RecordData> recordDataList) {
        // A null or empty list is ignored, and the current pages stay.
        if (ObjectUtils.isNotEmpty(recordDataList)) {
            groups.clear();
            groups.addAll(recordDataList);
            fragments.clear();
            int size = groups.size();
            for (int i = 0; i < size; i++) {
                RecordData recordData = groups.get(i);
                int groupId = recordData.getType();
                String frgName = ContactsFragment.class.getName();
                Fragment fragment = null;
                Bundle bundle = new Bundle();
                // Each ContactsFragment receives its group's type as "GROUP_ID".
                bundle.putInt("GROUP_ID", groupId);
                try {
                    Log.d(TAG, "new Fragment:" + frgName);
                    fragment = Fragment.instantiate(context, frgName, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "frgName错误，找不到该fragment");
                }
                // A null is still added when instantiation fails, which keeps fragments aligned
                // with groups.
                fragments.add(fragment);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return groups.get(position).getContent();
    }
}
