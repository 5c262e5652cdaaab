package com.nordenex.hepaiandroidnew.ui.frg.meet;

import unnamed.AppSettings;
import unnamed.JsonCallback;

class MeetCreateBaseInfoFragment$6$1 extends JsonCallback {

    final IncomeWheelListener this$1;
    final int val$index;

    MeetCreateBaseInfoFragment$6$1(IncomeWheelListener this$1, final Class responseClass, final int val$index) {
        super(responseClass);
        this.this$1 = this$1;
        this.val$index = val$index;

    }

    @Override
    public boolean onSuccess(final Object data) {
        // The shown text uses the wheel index, while the template stores the mapped income code.
        this$1.fragment.incomeButton.setContentText(AppSettings.getIncomeOptions()[this.val$index]);
        //更新模板信息
        this$1.fragment.blindTemplate.setIncome(this$1.selectedIncome);
        return false;
    }

    @Override
    public boolean onErrorCode(final int errorCode) {
        return false;
    }
}
