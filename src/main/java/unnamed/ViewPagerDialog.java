/*
 * Shows a full-width bottom sheet with tabbed pages from FollowPagerAdapter and two unread-count
 * labels. Selecting a tab moves the pager to that page. The ignore button hides both count labels
 * without touching the pages.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.widget.tab.SlidingTabLayout;

public class ViewPagerDialog extends DialogFragment {
    private TextView attentMsgNum;
    private TextView unattentMsgNum;
    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.live_loading_dialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        window.getAttributes().windowAnimations = R.style.PopAnimScale;
        // Full width, height from content, pinned to the bottom of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.live_dialog_email, container, false);
        attentMsgNum = (TextView) rootView.findViewById(R.id.tv_attent_msg_num);
        unattentMsgNum = (TextView) rootView.findViewById(R.id.tv_unattent_msg_num);
        SlidingTabLayout tblTab = (SlidingTabLayout) rootView.findViewById(R.id.tbl_email_tab);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_content);
        // Uses the child fragment manager because the pages are fragments nested inside this
        // dialog fragment.
        FollowPagerAdapter adapter = new FollowPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The offscreen limit equals the page count, so once created, every page stays alive and
        // switching tabs does not rebuild it.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        tblTab.setViewPager(viewPager);
        tblTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        rootView.findViewById(R.id.tv_ignore_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two labels are hidden; nothing else changes from here.
                attentMsgNum.setVisibility(View.GONE);
                unattentMsgNum.setVisibility(View.GONE);
            }
        });
        return rootView;
    }

    public void showIn(FragmentManager manager) {
        show(manager, ViewPagerDialog.class.getSimpleName());
    }
}
