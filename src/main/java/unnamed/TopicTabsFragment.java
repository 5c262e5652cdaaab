/*
 * Shows the user's topic pages in a tabbed ViewPager, plus a banner for new notification messages.
 * initNewDynamic fills the banner once: the count from clearing the notification conversation sets
 * the hint, and the newest message supplies an avatar. A title click or the tab bar's
 * onItemRemoved callback asks a page, through OnCompleteListener, to scroll to its top. As a
 * VisibilityListener, it slides the banner in on onHide and out on onShow.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.CircleImageView;
import com.nordenex.hepaiandroidnew.im.message.RCSquareNotifyMessage;
import com.nordenex.hepaiandroidnew.ui.widgets.tab.SlidingTabLayout;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.imlib.HepIMClient;

import java.util.List;

public class TopicTabsFragment extends BaseFragment2 implements VisibilityListener {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout dynamicLayout;
    private CircleImageView dynamicHeadImage; //最新动态消息头像
    private TextView dynamicText; //最新动态消息文字
    private ImageView dynamicEmptyImage; //没有最新动态消息

    private MyTopicPagerAdapter pagerAdapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the inflater applies no layout params from the XML root.
        return inflater.inflate(R.layout.fragment_topic_my, null);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        getToolbarListener().setTitleText("我的话题");
        getToolbarListener().getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls whichever page the tab bar reports as current.
                scrollPageToTop(tabLayout.getCurrentTab());
            }
        });
        // Must run before initViewPager, which uses the tabLayout and viewPager found here.
        bindViews(view);
        initViewPager();
    }

    private void bindViews(View view) {
        tabLayout = (SlidingTabLayout) findView(view, R.id.tab_topic_same_city_sorts);
        viewPager = (ViewPager) findView(view, R.id.vip_topic_same_city_main);

        initNewDynamic(view);
    }

    private void scrollPageToTop(int position) {
        // Pages that don't implement OnCompleteListener are left alone.
        if (pagerAdapter.getItem(position) instanceof OnCompleteListener)
            ((OnCompleteListener) pagerAdapter.getItem(position)).onComplete();
    }

    private void initViewPager() {
        pagerAdapter = new MyTopicPagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to 3 pages on each side of the current one alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabSelectListener(new ItemMoveListener() {
            @Override
            public void onItemMoved(int position) {
            }

            @Override
            public void onItemRemoved(int position) {
                scrollPageToTop(position);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every fragment except the selected one gets onHiddenChanged(true); the selected
                // one gets no call here.
                for (int j = 0; j < pagerAdapter.getFragments().size(); j++) {
                    if (j != position) {
                        pagerAdapter.getFragments().get(j).onHiddenChanged(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initNewDynamic(View view) {
        dynamicLayout = (LinearLayout) findView(view, R.id.lil_new_dynamic);
        dynamicHeadImage = (CircleImageView) findView(view, R.id.imv_new_dynamic_head);
        dynamicText = (TextView) findView(view, R.id.txv_new_dynamic);
        dynamicEmptyImage = (ImageView) findView(view, R.id.imv_new_dynamic_no);

        dynamicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LatestDynamicFragment2 with no arguments.
                fragmentListener.navigate(LatestDynamicFragment2.class.getName(), null);
            }
        });

        // The conversation id as a string, used for both the clear and the load below.
        final String conversationNtfTargetId = String.valueOf(100010);
        IMManager.getInstance().clearMessages(conversationNtfTargetId, new HepIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer clearedCount) {
                // The Integer result, named clearedCount, decides the banner: above 0 shows the
                // hint, while null or 0 shows the empty image.
                if (ObjectUtils.isNotNull(clearedCount) && clearedCount > 0) {
                    String msg = getContext().getString(R.string.hint_new_dynamic, clearedCount);
                    // Colors the text from index 0 up to six characters before the end with
                    // color_ff2828. Example: a 10-character hint colors characters 0 to 3.
                    SpannableString spans = SpanUtils.withForegroundColor(msg, 0, msg.length() - 6, getResources().getColor(R.color.color_ff2828));
                    dynamicText.setText(spans);
                    // Loads the single latest message to take an avatar from.
                    IMManager.getInstance().loadLatestMessages(conversationNtfTargetId, 1, new HepIMClient.ResultCallback<List<HepMessage>>() {
                        @Override
                        public void onSuccess(List<HepMessage> messages) {
                            if (ObjectUtils.isNotNull(messages) && messages.size() > 0) {
                                HepMessageContent content = messages.get(0).getContent();
                                // Only RCSquareNotifyMessage content with a non-empty user picture
                                // shows the avatar and text; otherwise the views keep their
                                // current visibility.
                                if (ObjectUtils.isNotNull(content) && content instanceof RCSquareNotifyMessage) {
                                    RCSquareNotifyMessage msg = (RCSquareNotifyMessage) content;
                                    String url = msg.getUserPic();
                                    if (!TextUtils.isEmpty(url)) {
                                        ImageLoader2.with(getContext()).load(ImageLoader2.buildUrl(url)).into(dynamicHeadImage);
                                        dynamicText.setVisibility(View.VISIBLE);
                                        dynamicHeadImage.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // This branch and every failure branch below show the empty image
                                // and hide the avatar and text.
                                dynamicEmptyImage.setVisibility(View.VISIBLE);
                                dynamicHeadImage.setVisibility(View.GONE);
                                dynamicText.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure() {
                            dynamicEmptyImage.setVisibility(View.VISIBLE);
                            dynamicHeadImage.setVisibility(View.GONE);
                            dynamicText.setVisibility(View.GONE);
                        }
                    });
                } else {
                    dynamicEmptyImage.setVisibility(View.VISIBLE);
                    dynamicHeadImage.setVisibility(View.GONE);
                    dynamicText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                dynamicEmptyImage.setVisibility(View.VISIBLE);
                dynamicHeadImage.setVisibility(View.GONE);
                dynamicText.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onShow() {
        // The visibility checks make repeated calls animate only on an actual change. onShow
        // slides the banner out to GONE.
        if (dynamicLayout.getVisibility() == View.VISIBLE) {
            AnimationUtils2.animateVisibility(dynamicLayout, R.anim.out_left2right, View.GONE);
        }
    }

    @Override
    public void onHide() {
        // onHide slides the banner in to VISIBLE, and only when it is currently GONE.
        if (dynamicLayout.getVisibility() == View.GONE) {
            AnimationUtils2.animateVisibility(dynamicLayout, R.anim.in_right2left, View.VISIBLE);
        }
    }
}
