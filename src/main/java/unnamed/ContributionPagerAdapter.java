package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a live room's contribution ranking; the "this show" page comes first when it is shown.
 * Each page receives its ranking type as extra_type.
 */
public class ContributionPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public ContributionPagerAdapter(FragmentManager fm, Context context, boolean isShowBen) {
        super(fm);
        if (isShowBen) {
            // Type 4 is the current show, which the API ranks by chat room.
            addPage("本场", 4);
        }
        addPage("日排行", 1);
        addPage("周排行", 2);
        addPage("总排行", 3);
    }

    private void addPage(String title, int type) {
        Fragment fragment = new LiveContributionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_type", type);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
