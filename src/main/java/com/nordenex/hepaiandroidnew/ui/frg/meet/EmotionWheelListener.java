/*
 * Turns a wheel pick for emotional status into a numeric code. When a code is set, it marks the
 * owning fragment as changed and posts {"emotion": code} through
 * MeetCreateBaseInfoFragment.postUserInfoFor, and EmotionUpdateCallback receives the reply along
 * with the picked position.
 */
package com.nordenex.hepaiandroidnew.ui.frg.meet;

import com.nordenex.hepaiandroid.common.view.wheelview.WheelView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseResponse2;
import unnamed.ObjectUtils;
import unnamed.ToastUtils2;
import unnamed.WheelItemSelectListener;

/**
 * 情感状态
 */
class EmotionWheelListener implements WheelItemSelectListener {
    /**
     * Stays -1 until position 0 or 1 arrives. Any other position keeps the last stored code, so
     * the empty toast shows only while no code has ever been set.
     */
    int emotion = -1;
    final MeetCreateBaseInfoFragment fragment;

    EmotionWheelListener(MeetCreateBaseInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(WheelView view, int position) {
        if (!ObjectUtils.isNull(fragment.getActivity())) {
            if (position == 0) {
                this.emotion = 1;
            } else if (position == 1) {
                this.emotion = 4;
            }
            if (this.emotion != -1) {
                fragment.changed = true;
                JSONObject object = new JSONObject();
                try {
                    // The code is sent as a string, for example "4" for position 1.
                    object.put("emotion", this.emotion + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MeetCreateBaseInfoFragment.postUserInfoFor(fragment, object, new EmotionUpdateCallback(this, BaseResponse2.class, position));
                return;
            }
            ToastUtils2.showMessage("情感不能为空！");
        }
    }
}
