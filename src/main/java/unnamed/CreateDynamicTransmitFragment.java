/*
 * Builds the screen for reposting a shared post: a text input sits above a child fragment that
 * previews the shared content, and the toolbar's right button submits. On setup the input is sized
 * to a fifth of the screen height, DynamicTransmitFragment is shown in the content area with this
 * fragment's arguments, and a DynamicCreateInfoFragment is looked up by id and has its topic and
 * share options hidden. Submitting builds a DynamicCreateReqEntity from the TRANSMIT_TYPE
 * argument, the trimmed text and the preview fragment's id, then uploads it as JSON.
 * createCallback re-enables the button on failure, or broadcasts DYNAMIC_CREATE_SUCCESS and
 * finishes the activity on success.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicCreateSuccessRespEntity;
import com.nordenex.hepaiandroidnew.ui.frg.dynamic.DynamicCreateInfoFragment;

public class CreateDynamicTransmitFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Type codes for the request; submitDynamic reads one from the TRANSMIT_TYPE argument and
     * falls back to DEFAULT_TYPE (8) when the key is absent.
     */
    public interface TransmitType {
        /**
         * 第一层分享、第一层分享被分享；二层分享;
         */
        int DEFAULT_TYPE = 8;
        /**
         * 第二层被分享
         */
        int SECOND_TYPE = 9;
        /**
         * 第三层分享
         */
        int THIRD_TYPE = 10;
    }

    private EditText contentInput; // 编辑部分
    /**
     * Child fragment currently shown in the content area; switchFragment sets it, and
     * submitDynamic reads the id from it only when it is a DynamicTransmitFragment.
     */
    private Fragment contentFragment;
    /**
     * Null when the child fragment manager has no fragment with that id; every use checks for null
     * first.
     */
    private DynamicCreateInfoFragment infoFragment = null;//储存发送数据

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_dynamic_transmit, container, false);
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard from whichever view holds focus before pausing; nothing happens
        // when the fragment is detached or no view has focus.
        Activity activity = getActivity();
        if (ObjectUtils.isNotNull(activity)) {
            View currentView = getActivity().getWindow().getDecorView().findFocus();
            if (ObjectUtils.isNotNull(currentView)) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
            }
        }
        super.onPause();
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        // The toolbar is configured first; setupInput then sizes the input and attaches the child
        // fragments.
        configureTitleBar(toolbarListener);
        setupInput(view);
    }

    private void setupInput(View view) {
        contentInput = (EditText) findView(view, R.id.edt_create_dynamic_input);
        //设置editext 比例
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) contentInput.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Example: on a 1920-pixel-tall display the input becomes 384 pixels high. The cast
        // requires the input's parent to be a LinearLayout.
        ll.height = dm.heightPixels / 5;
        contentInput.setLayoutParams(ll);

        // Passes this fragment's arguments to the preview fragment when it is first created.
        switchFragment(DynamicTransmitFragment.class, getArguments());
        // Looked up after switchFragment; the info fragment is found by its id, not created here.
        infoFragment = (DynamicCreateInfoFragment) getChildFragmentManager().findFragmentById(R.id.frg_create_dynamic_info);
        if (infoFragment != null) {
            infoFragment.hideTopicAndShare();
        }
    }

    /**
     * 在转发内容区域显示指定类的子 Fragment，并隐藏当前显示的 Fragment
     */
    private void switchFragment(Class<?> classFragment, Bundle bundle) {
        if (classFragment == null) {
            return;
        }
        // The class name doubles as the transaction tag, so a later call for the same class finds
        // and reuses the existing instance instead of adding a second one.
        String tag = classFragment.getName();
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (fragment == null) {
            // A new instance is made only when no fragment has that tag, so the bundle is applied
            // only on first creation.
            fragment = Fragment.instantiate(getActivity(), tag, bundle);
        }
        // The current fragment is hidden only when it is of another class; switching to the same
        // class just shows it again.
        if (null != contentFragment && !contentFragment.getClass().getName().equals(tag)) {
            transaction.hide(contentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.frl_transmit_content, fragment, tag);
        }
        // Allows the commit even after the host's state has been saved, at the cost of this change
        // being lost if that state is restored.
        transaction.commitAllowingStateLoss();
        contentFragment = fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, whatever its request code, to the info fragment when one was
        // found.
        if (ObjectUtils.isNotNull(infoFragment)) {
            infoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 提交发布动态
     */
    private void submitDynamic() {
        final DynamicCreateReqEntity reqEntity = new DynamicCreateReqEntity();
        // getArguments() must be non-null when this runs.
        final int transmitType = getArguments().getInt("TRANSMIT_TYPE", TransmitType.DEFAULT_TYPE);
        reqEntity.setType(transmitType);
        reqEntity.setContent(contentInput.getText().toString().trim());
        if (contentFragment instanceof DynamicTransmitFragment) {
            DynamicTransmitFragment transmitFragment = (DynamicTransmitFragment) contentFragment;
            // The id comes from the preview fragment's presenter through getSummaryText; it is
            // left unset if another fragment is showing.
            reqEntity.setSmId(transmitFragment.getSummaryText());
        }

        // Visible type 1 needs a non-blank visible-user list and type 2 a non-blank invisible-user
        // list; otherwise a toast asks for a selection and nothing is sent.
        if (1 == reqEntity.getVisibleType() && SpanUtils.isBlank(reqEntity.getVisibleUsers())) {
            ToastUtils2.showMessage(getString(R.string.to_select_visiable_user));
        } else if (2 == reqEntity.getVisibleType() && SpanUtils.isBlank(reqEntity.getInvisibleUsers())) {
            ToastUtils2.showMessage(getString(R.string.to_select_invisiable_user));
        } else {
            // Disabling the button before the upload blocks a second submission until
            // createCallback enables it again.
            toolbarListener.getRightText().setClickable(false);
            uploadFiles(ApiConfig2.ApiUrls.DYNAMIC_CREATE, GsonUtils.toJson(reqEntity), null, createCallback);
        }
    }

    /**
     * onSuccess returns true only when it finished the activity; every other outcome returns
     * false.
     */
    private ApiCallback createCallback = new ApiCallback<DynamicCreateSuccessRespEntity>(DynamicCreateSuccessRespEntity.class) {
        @Override
        public boolean onSuccess(DynamicCreateSuccessRespEntity entity) {
            switchStatus(10002);
            // A null entity counts as failure, and the button is re-enabled so the user can retry.
            if (ObjectUtils.isNull(entity)) {
                ToastUtils3.show(R.string.publish_fail);
                toolbarListener.getRightText().setClickable(true);
            } else if (!ObjectUtils.isNull(getActivity())) {
                ToastUtils3.show("分享成功");
                // Sent through LocalBroadcastManager, so only receivers registered within this app
                // for DYNAMIC_CREATE_SUCCESS get it.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("DYNAMIC_CREATE_SUCCESS"));
                toolbarListener.getRightText().setClickable(true);
                getActivity().finish();
                return true;
            }
            return false;
        }

        @Override
        public boolean onErrorCode(int code) {
            // Every error code gets the same toast and re-enables the button; the code value
            // itself is not examined.
            switchStatus(10006);
            ToastUtils3.show(R.string.publish_fail);
            toolbarListener.getRightText().setClickable(true);
            return false;
        }
    };

    /**
     * Called from initView with toolbarListener; the right text is the submit button that
     * submitDynamic disables while an upload runs.
     */
    public void configureTitleBar(ToolbarView titleBar) {
        titleBar.setTitleText(getString(R.string.publish_dynamic));
        titleBar.setRightTextVisibility(View.VISIBLE);
        titleBar.setLeftIcon(0);

        titleBar.setRightText("发布");
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDynamic();
            }
        });
    }
}
