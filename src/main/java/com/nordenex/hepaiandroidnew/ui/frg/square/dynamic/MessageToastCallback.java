/*
 * Response callback bound to an InterestSubDynamicCircleListFragment that shows the server's
 * message as a toast on success, but only while the fragment still has an activity. Errors are not
 * handled here: onError returns false for every code.
 */
package com.nordenex.hepaiandroidnew.ui.frg.square.dynamic;

import unnamed.BaseResponse2;
import unnamed.ObjectUtils;
import unnamed.ToastUtils2;

class MessageToastCallback extends InterestSubDynamicCircleListFragment.ResponseCallback<BaseResponse2> {
    final InterestSubDynamicCircleListFragment fragment;

    MessageToastCallback(InterestSubDynamicCircleListFragment fragment, Class dataClass) {
        fragment.super(dataClass);
        this.fragment = fragment;
    }

    @Override
    public boolean onSuccess(BaseResponse2 responseEntity) {
        if (ObjectUtils.isNull(fragment.getActivity())) {
            return false;
        }
        ToastUtils2.showMessage(responseEntity.getMsg());
        return true;
    }

    @Override
    public boolean onError(int errorCode) {
        return false;
    }
}
