/*
 * Bottom popup whose content is a pager holding one BeautyFilterFragment. The constructor stores
 * the Context and FragmentManager, then calls initPopup. initPopup inflates the layout and has
 * initViewPager build the fragment list and adapter on that view. Only after that does it install
 * the view as content and set full width, wrapped height, focus and the PopAnimBottom animation.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obrania.R;
import com.obrania.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class BeautyPopup extends PopupWindow {

    private Context context;
    private NoScrollViewPager viewPager;
    private List<Fragment> fragments;
    private FragmentListPagerAdapter adapter;



    private FragmentManager fragmentManager;


    /**
     * The FragmentManager is stored before initPopup runs because initViewPager hands it straight
     * to the adapter.
     */
    public BeautyPopup(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        initPopup();
    }

    private void initPopup() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_ksy_beauty, null);

        initViewPager(popupView);

        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopAnimBottom);
        // An empty BitmapDrawable gives the window a non-null background, which PopupWindow needs
        // in order to react to outside touches and the back key.
        setBackgroundDrawable(new BitmapDrawable());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void initViewPager(View parent) {
        viewPager = (NoScrollViewPager) parent.findViewById(R.id.viewpage_pop_beauty);
        fragments = new ArrayList<>();
        BeautyFilterFragment beautyFilterFragment = new BeautyFilterFragment();

        fragments.add(beautyFilterFragment);

        viewPager.setNoScroll(true);
        // The limit equals the list size (1 here), so every page stays created as the pager moves;
        // adding fragments to the list raises the limit in step.
        viewPager.setOffscreenPageLimit(fragments.size());
        adapter = new FragmentListPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(adapter);
    }

}
