/*
 * While its InterestFragment is attached, shows the response message as a toast and returns true;
 * an error only returns false.
 */
package unnamed;

class InterestMessageToastCallback extends InterestFragment.ResponseCallback<BaseResponse2> {
    final InterestFragment fragment;

    InterestMessageToastCallback(InterestFragment fragment, Class<BaseResponse2> tClass) {
        // ResponseCallback is an inner class of InterestFragment, so the qualified super call
        // supplies its enclosing instance.
        fragment.super(tClass);
        this.fragment = fragment;
    }

    @Override
    public boolean onSuccess(BaseResponse2 response) {
        if (ObjectUtils.isNull(fragment.getActivity())) {
            return false;
        }
        ToastUtils2.showMessage(response.getMsg());
        return true;
    }

    @Override
    public boolean onError(int errorCode) {
        return false;
    }
}
