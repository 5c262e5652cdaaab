/*
 * Handles a row chosen in the income wheel. While the fragment has an activity, it turns the row
 * into an income code, sets the fragment's changed flag and posts the code as a string under
 * "income" through the fragment's update helper.
 */
package com.nordenex.hepaiandroidnew.ui.frg.meet;

import com.nordenex.hepaiandroid.common.view.wheelview.WheelView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiCommonResponse;
import unnamed.ObjectUtils;
import unnamed.OnYearSelectedListener;
import unnamed.ToastUtils2;

class IncomeWheelListener implements OnYearSelectedListener {

    public int selectedIncome;
    final MeetCreateBaseInfoFragment fragment;

    IncomeWheelListener(final MeetCreateBaseInfoFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onWheelChanged(final WheelView wheel, final int index) {
        if(!ObjectUtils.isEmpty(fragment.getActivity())){
            selectedIncome = -1;
            // The last row, 7, becomes code 127 and any other row becomes row + 1, so row 2 sends
            // "3"; setTemplate maps the codes back to rows.
            if (index == 7) {
                selectedIncome = 127;
            } else {
                selectedIncome = index + 1;
            }
            if (selectedIncome != -1) {
                fragment.changed = true;
                final JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("income", selectedIncome + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MeetCreateBaseInfoFragment.postUserInfoFor(fragment, jsonObject,
                        new IncomeUpdateCallback(this, ApiCommonResponse.class, index));
            } else {
                ToastUtils2.showMessage("收入不能为空！");
            }
        }

    }
}
