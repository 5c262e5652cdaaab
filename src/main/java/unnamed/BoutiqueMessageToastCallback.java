/*
 * Response handler for InterestBoutiqueChoiceFragment requests that shows the server's message as
 * a toast on success. It does nothing when the fragment has no activity or when the request fails.
 */
package unnamed;

class BoutiqueMessageToastCallback extends InterestBoutiqueChoiceFragment.ResponseHandler<BaseResponse2>
{
    final InterestBoutiqueChoiceFragment fragment;

    BoutiqueMessageToastCallback(InterestBoutiqueChoiceFragment fragment, Class entityClass)
    {
        // Qualified super call: it binds the given fragment as the enclosing instance of the inner
        // ResponseHandler class.
        fragment.super(entityClass);
        this.fragment = fragment;
    }

    @Override
    public boolean onSuccess(BaseResponse2 respEntity)
    {
        if (ObjectUtils.isNull(this.fragment.getActivity()))
        {
            return false;
        }
        ToastUtils2.showMessage(respEntity.getMsg());
        return true;
    }

    @Override
    public boolean onFailure(int errorCode)
    {
        return false;
    }
}
