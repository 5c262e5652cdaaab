/*
 * Handles the reply to an income update: it shows the picked option's label on the fragment's
 * income button and copies the listener's selectedIncome into blindTemplate. The label comes from
 * the wheel index this callback was made with, while the stored value is the listener's code,
 * which can differ, such as index 7 and code 127.
 */
package com.nordenex.hepaiandroidnew.ui.frg.meet;

import unnamed.AppSettings;
import unnamed.JsonCallback;

class IncomeUpdateCallback extends JsonCallback {

    /**
     * Reached later for its current selectedIncome and its fragment, so the stored code is read
     * when the reply arrives, not when the request was sent.
     */
    final IncomeWheelListener listener;
    /**
     * Wheel index into AppSettings.getIncomeOptions(); it must lie within that array.
     */
    final int index;

    IncomeUpdateCallback(IncomeWheelListener listener, final Class responseClass, final int index) {
        super(responseClass);
        this.listener = listener;
        this.index = index;

    }

    @Override
    public boolean onSuccess(final Object data) {
        // The shown text uses the wheel index, while the template stores the mapped income code.
        listener.fragment.incomeButton.setContentText(AppSettings.getIncomeOptions()[this.index]);
        //更新模板信息
        listener.fragment.blindTemplate.setIncome(listener.selectedIncome);
        return false;
    }

    @Override
    public boolean onErrorCode(final int errorCode) {
        return false;
    }
}
