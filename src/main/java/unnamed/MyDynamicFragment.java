/*
 * Shows the user's own posts in the inherited web view and adds a toolbar publish button and a
 * new-activity banner. initView lets the parent set up first, then configures the host toolbar and
 * the banner, then watches move events on the web view to slide the banner in near the top and out
 * further down. The banner's content comes from UnreadMessageManager: with unread messages it
 * shows a count and the first message's avatar, otherwise an empty-state image. Tapping the banner
 * navigates to LatestDynamicFragment, and the toolbar button starts DynamicMainActivity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.UserMessage;
import com.nordenex.hepaiandroid.common.view.CircleImageView;
import com.nordenex.hepaiandroidnew.ui.act.DynamicMainActivity;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDynamicFragment extends DynamicWebFragment {

    private static final String TAG4 = MyDynamicFragment.class.getSimpleName();

    private LinearLayout newDynamicLayout;
    private CircleImageView newDynamicHead;
    private TextView newDynamicText;
    private ImageView newDynamicEmpty;

    @Nullable
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes from the XML are not applied.
        return inflater.inflate(R.layout.fragment_my_dynamic, null);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // The parent's setup runs first; getWebView() below reads the web view it provides.
        super.initView(view, savedInstanceState);
        setupRefresh();
        bindViews(view);
        super.getWebView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        Log.d(TAG4, "ScrollY:" + getWebView().getScrollY());
                        // 滚动到顶部附近时显示新动态提示，否则隐藏
                        if (getWebView().getScrollY() < 20) {
                            // Checking the current visibility means an animation starts only on a
                            // change, e.g. scrolling from 50 down to 10 pixels triggers one
                            // slide-in, not one per move event.
                            if (newDynamicLayout.getVisibility() == View.GONE) {
                                AnimationUtils2.animateVisibility(newDynamicLayout, R.anim.in_right2left, View.VISIBLE);
                            }
                        } else {
                            if (newDynamicLayout.getVisibility() == View.VISIBLE) {
                                AnimationUtils2.animateVisibility(newDynamicLayout, R.anim.out_left2right, View.GONE);

                            }
                        }
                        break;
                }
                // Returning false leaves the event to the web view, so it still scrolls.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The parent handles the click first; the two cases below add this screen's toolbar button
        // and banner.
        super.onClick(v);
        switch (v.getId()) {
            // The host toolbar's right text registered in setupRefresh; resumeWebView starts
            // DynamicMainActivity.
            case com.obrania.R.id.txv_toolbar_right:
                resumeWebView();
                break;
            case R.id.lil_new_dynamic:
                // Navigates through fragmentListener with no arguments.
                fragmentListener.navigate(LatestDynamicFragment.class.getName(), null);
                break;
        }
    }

    @Override
    protected boolean isForceRefresh() {
        return false;
    }

    private void setupRefresh() {
        FragmentActivity activity = getActivity();
        // Only a BaseActivity host supplies the toolbar holder; with any other host, or a null
        // holder, the toolbar is left unchanged.
        if (!ObjectUtils.isNull(activity) && activity instanceof BaseActivity) {
            ToolbarHolder toolbarHolder = ((BaseActivity) activity).getToolbarHolder();
            if (!ObjectUtils.isNull(toolbarHolder)) {
                toolbarHolder.setTitle("我的动态");
                toolbarHolder.getRightText().setVisibility(View.VISIBLE);
                toolbarHolder.getRightText().setText("发布");
                // Clicks arrive in onClick under the txv_toolbar_right id.
                toolbarHolder.getRightText().setOnClickListener(this);
            }
        }
    }

    private void resumeWebView() {
        FragmentActivity activity = getActivity();
        if (!ObjectUtils.isNull(activity)) {
            startActivity(new Intent(activity, DynamicMainActivity.class));
        }
    }

    private void bindViews(View view) {
        newDynamicLayout = (LinearLayout) findView(view, R.id.lil_new_dynamic);
        newDynamicHead = (CircleImageView) findView(view, R.id.imv_new_dynamic_head);
        newDynamicText = (TextView) findView(view, R.id.txv_new_dynamic);
        newDynamicEmpty = (ImageView) findView(view, R.id.imv_new_dynamic_no);

        newDynamicLayout.setOnClickListener(this);
        // The count decides the branch, while the list is checked separately because it may still
        // be null or empty.
        int mUnreadMessageCount = UnreadMessageManager.getInstance().getUnreadCount(getContext());
        if (mUnreadMessageCount > 0) {
            List<UserMessage> mUnreadMessageList = UnreadMessageManager.getInstance().loadUnreadMessages(getContext());
            if (ObjectUtils.isNotNull(mUnreadMessageList) && mUnreadMessageList.size() > 0) {


                // Only the first unread message is read; its extra must be JSON holding a sys
                // array whose first item's user_pic gives the avatar URL.
                String extra = mUnreadMessageList.get(0).getExtra();
                String headUrl = "";
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    if (ObjectUtils.isNotNull(jsonObject)) {
                        JSONArray array = jsonObject.optJSONArray("sys");
                        if (ObjectUtils.isNotNull(array) && array.length() > 0) {
                            JSONObject firstSysItem = array.getJSONObject(0);
                            if (ObjectUtils.isNotNull(firstSysItem)) {
                                headUrl = firstSysItem.optString("user_pic");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is printed and headUrl stays empty, so no avatar is loaded.
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(headUrl)) {
                    ImageLoader2.with(getContext()).load(headUrl).into(newDynamicHead);
                }
            }
            // The count is formatted into hint_new_dynamic, then every character except the last
            // six is colored, e.g. a 10-character string gets indices 0 to 3 colored.
            String content = getContext().getString(R.string.hint_new_dynamic, mUnreadMessageCount);
            SpannableString spandableSS = SpanUtils.withForegroundColor(content, 0, content.length() - 6,
                    getResources().getColor(R.color.color_ff2828));
            newDynamicText.setText(spandableSS);
            newDynamicText.setVisibility(View.VISIBLE);
            newDynamicHead.setVisibility(View.VISIBLE);
        } else {
            // With no unread messages only the empty-state image is shown and the avatar and text
            // are hidden.
            newDynamicEmpty.setVisibility(View.VISIBLE);
            newDynamicHead.setVisibility(View.GONE);
            newDynamicText.setVisibility(View.GONE);
        }
    }
}
