/*
 * Base Fragment whose subclasses supply a layout id and two setup hooks. onCreateView inflates the
 * layout, then onViewCreated calls initViews before initData, so data setup can use views found
 * through findView. The fragment is registered with EventBus2 from onCreate until onDestroy.
 * Bundle events are split into an integer code plus the bundle and passed to onEvent. It also
 * keeps one lazily built loading dialog and helpers that build Intents to start activities.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment3 extends Fragment {

    public static final int INVALID_ID = -1;

    private LoadingDialog2 loadingDialog; //加载框

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container,false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus2.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();



    protected final <T extends View> T findView(int resId){
        // Searches the root view returned by onCreateView, so it only works between onViewCreated
        // and the destruction of the view. The cast to T is unchecked.
        return getView().findViewById(resId);
    }


    /**
     * dialog
     * Close dialog
     */
    public void dismissLoading(){
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    public void showLoading(){
        // The dialog is built once with the hosting activity and reused on later calls.
        if(loadingDialog==null){
            loadingDialog=new LoadingDialog2(getActivity());
        }
        loadingDialog.show();
    }

    public void openActivity(Class<?> class_) {
        openActivity(getActivity(), class_);
    }

    public void openActivity(Class<?> class_, Bundle bundle) {
        openActivity(getActivity(), class_, bundle);
    }

    public void openActivity(Context context, Class<?> class_) {
        openActivity(context, class_, null);
    }

    public void openActivity(Context context, Class<?> class_, Bundle bundle) {
        Intent in = new Intent(context, class_);
        // A null bundle starts the activity with no extras.
        if(bundle != null) {
            in.putExtras(bundle);
        }
        context.startActivity(in);
    }

    public void openActivityForResult(Class<?> class_, int requestCode) {
        Intent in = new Intent(getActivity(), class_);
        startActivityForResult(in, requestCode);
    }

    public void openActivityForResult(Class<?> class_, Bundle bundle, int requestCode) {
        Intent in = new Intent(getActivity(), class_);
        in.putExtras(bundle);
        startActivityForResult(in, requestCode);
    }

    @Subscribe2
    public void onEventMainThread(Object object){
        // Objects that are not Bundles are ignored. A bundle without an event_bus_code entry gives
        // code 0, the default of getInt.
        if (object instanceof Bundle){
            Bundle bundle = ((Bundle)object);
            onEvent(bundle.getInt("event_bus_code"),bundle);
        }
    }

    /**
     * Does nothing by default. Subclasses override it to react to event codes.
     */
    public void onEvent(int code,Bundle bundle){

    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the superclass teardown, and unregistering at the end
        // stops event delivery to this fragment.
        dismissLoading();
        super.onDestroy();
        EventBus2.getDefault().unregister(this);
    }
}
