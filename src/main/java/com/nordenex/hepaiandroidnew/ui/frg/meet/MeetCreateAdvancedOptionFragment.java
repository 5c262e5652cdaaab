/*
 * Shows two check boxes that toggle two verification flags on a blind-meeting template and grey
 * their labels when off. initView must run before setTemplate so the boxes exist. setTemplate must
 * run before getTemplate, since blindTemplate starts null. Checking a box as a logged-in account
 * whose VIP value is 0 opens the VIP prompt and unchecks the box half a second later. Any toggle
 * sets the changed flag that hasTemplate reports.
 */
package com.nordenex.hepaiandroidnew.ui.frg.meet;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.MeetBlindTemplateRespEntity;

import unnamed.AccountManager;
import unnamed.BaseFragment2;
import unnamed.ObjectUtils;
import unnamed.TemplateSelectionView;
import unnamed.VipFragment;

public class MeetCreateAdvancedOptionFragment extends BaseFragment2 implements TemplateSelectionView {
    private TextView zhimaLabel, videoLabel;
    private CheckBox zhimaCheckBox, videoCheckBox;

    private boolean changed = false;
    private MeetBlindTemplateRespEntity blindTemplate;

    /**
     * One listener serves both boxes and dispatches by view id; other ids are ignored.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            switch (compoundButton.getId()) {
                case R.id.chb_zhima:
                    onZhimaChecked(isChecked);
                    break;
                case R.id.chb_video:
                    onVideoChecked(isChecked);
                    break;
            }
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout_ attributes on the layout root are not
        // applied.
        return inflater.inflate(R.layout.fragment_meet_create_advance_option, null);
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        bindViews(contentView);
        bindListeners();
    }

    @Override
    public void setTemplate(MeetBlindTemplateRespEntity template) {
        // With no attached activity the template is not stored and the boxes keep their state.
        if (ObjectUtils.isEmpty(getActivity()))return;
        blindTemplate = ObjectUtils.isEmpty(template) ? new MeetBlindTemplateRespEntity() : template;

        // Only a value of exactly 1 checks a box. setChecked fires the listener only when the
        // state changes, so loading a flag of 1 marks changed and, for a non-VIP account, also
        // opens the VIP prompt.
        zhimaCheckBox.setChecked(blindTemplate.getNeedZhimaCheck() == 1);
        videoCheckBox.setChecked(blindTemplate.getNeedVideoCheck() == 1);
    }

    @Override
    public boolean hasTemplate() {
        // True after any toggle, including one made by setTemplate or by the delayed uncheck.
        // Nothing resets it.
        return changed;
    }

    @Override
    public MeetBlindTemplateRespEntity getTemplate() {
        // Writes the boxes' current state back into the held template as 1 or 0, then returns that
        // same object.
        blindTemplate.setNeedZhimaCheck(zhimaCheckBox.isChecked()?1:0);
        blindTemplate.setNeedVideoCheck(videoCheckBox.isChecked()?1:0);
        return blindTemplate;
    }

    private void bindViews(View contentView) {
        zhimaLabel = (TextView) contentView.findViewById(R.id.txv_zhima);
        zhimaCheckBox = (CheckBox) contentView.findViewById(R.id.chb_zhima);
        videoLabel = (TextView) contentView.findViewById(R.id.txv_video);
        videoCheckBox = (CheckBox) contentView.findViewById(R.id.chb_video);
    }

    private void bindListeners() {
        zhimaCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        videoCheckBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    private void onZhimaChecked(boolean isChecked) {
        // Logged-in non-VIP users get the VIP prompt and the box is unchecked after a short delay
        if(isChecked&& AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().getAccount().getVip() == 0) {
            VipFragment.newInstance().show(getChildFragmentManager());
            // The no-argument Handler binds to the looper of the calling thread, here the UI
            // thread running the check listener. The message code 1 is ignored by handleMessage.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Unchecking re-enters the listener with false, which greys the label again.
                    zhimaCheckBox.setChecked(false);
                }
            };
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            }, 500);
        }
        // Set even when the box is about to be reverted for a non-VIP account.
        changed = true;
        setLabelEnabled(zhimaLabel, isChecked);
    }

    /**
     * Same flow as onZhimaChecked, applied to the video box and label.
     */
    private void onVideoChecked(boolean isChecked) {
        if(isChecked&& AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().getAccount().getVip() == 0) {
            VipFragment.newInstance().show(getChildFragmentManager());
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    videoCheckBox.setChecked(false);
                }
            };
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            }, 500);
        }
        changed = true;
        setLabelEnabled(videoLabel, isChecked);
    }

    /**
     * Only the text colour changes: dark when enabled, grey when not. The TextView's enabled state
     * is left alone.
     */
    public void setLabelEnabled(TextView label, boolean enable) {
        if (enable) {
            label.setTextColor(Color.parseColor("#2e2e2e"));
        } else {
            label.setTextColor(Color.parseColor("#989898"));
        }
    }
}
