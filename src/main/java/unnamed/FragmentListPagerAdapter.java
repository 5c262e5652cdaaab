/*
 * Pages a fixed list of Fragments in a ViewPager. On first display each fragment is added to the
 * FragmentManager without a container, then its root view is moved into the pager. instantiateItem
 * returns the fragment's view as the page key, which is why isViewFromObject compares by identity.
 * destroyItem only detaches that view, so the fragment stays added and its view is put back when
 * the page returns.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FragmentListPagerAdapter extends PagerAdapter {
    private List<Fragment> fragments = null;
    private FragmentManager fragmentManager = null;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this.fragments = fragments;
        this.fragmentManager = fm;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        Object itemObj = null;

        // A position past the list yields a null page key.
        if (position < fragments.size()) {
            Fragment fragment = fragments.get(position);
            //页面第一次显示，把它作为一个fragment添加到FragmentManager中
            if (!fragment.isAdded()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // Tagged by simple class name, so two fragments of the same class share a tag.
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                // Runs the add immediately so the fragment's view exists before getView is read
                // below.
                fragmentManager.executePendingTransactions();
            }

            //把fragment加入viewpager
            if (fragment.getView().getParent() == null) {
                ((ViewGroup) container).addView(fragment.getView());
            }

            itemObj = fragment.getView();
        }

        return itemObj;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //从ViewPager中移除相应的视图
        if (position < fragments.size()) {
            // The fragment itself is not removed from the FragmentManager.
            container.removeView(fragments.get(position).getView());
        }
    }
}
