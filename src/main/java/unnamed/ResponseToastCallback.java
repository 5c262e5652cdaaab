/*
 * Response handler tied to a TopicHomeFragment2: on success it toasts the response message and
 * returns true while the fragment still has an activity, and it reports every error code as
 * unhandled.
 */
package unnamed;

class ResponseToastCallback extends TopicHomeFragment2.ResponseHandler<BaseResponse2> {

    final TopicHomeFragment2 fragment;

    ResponseToastCallback(TopicHomeFragment2 fragment, Class responseClass) {
        // The superclass is an inner class of TopicHomeFragment2, so it is built on the given
        // fragment instance.
        fragment.super(responseClass);
        this.fragment = fragment;
    }

    @Override
    public boolean onSuccess(BaseResponse2 obj) {
        boolean flag;
        if (ObjectUtils.isEmpty(fragment.getActivity())) {
            flag = false;
        } else {
            ToastUtils2.showMessage(obj.getMsg());
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean onErrorCode(int errorCode) {
        return false;
    }
}
