/*
 * Callback bound to a TopicHomeFragment. On success it toasts the server's message while the
 * fragment still has an activity, and it returns false for every error code.
 */
package unnamed;

/**
 * Callback that shows the server's message when a request succeeds
 */
class MessageResponseCallback extends TopicHomeFragment.ResponseCallback<BaseResponse2> {

    private final TopicHomeFragment homeFragment;

    MessageResponseCallback(TopicHomeFragment homeFragment, Class<BaseResponse2> dataClass) {
        // ResponseCallback is an inner class of TopicHomeFragment, so its constructor has to be
        // invoked on an enclosing instance.
        homeFragment.super(dataClass);
        this.homeFragment = homeFragment;
    }

    @Override
    public boolean onSuccess(BaseResponse2 data) {
        if (ObjectUtils.isNull(homeFragment.getActivity())) {
            return false;
        }
        // display success message
        ToastUtils2.showMessage(data.getMsg());
        return true;
    }

    @Override
    public boolean onError(int code) {
        return false;
    }
}
