/*
 * Runs the post composer screen. A child fragment for each post kind is swapped into one
 * container, while this fragment keeps the shared request entity, the plain text input, the share
 * check boxes and a fixed info fragment. onResult picks the kind and calls switchFragment, and
 * onData merges audience and location settings into the entity. publish takes the current child's
 * entity, checks it, copies its fields into the shared one and builds the upload files on a
 * background thread. It then uploads, and on success fetches a share template, broadcasts the
 * result and finishes the activity. isCacheEnabled decides what the back action does for each
 * kind.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import pl.droidsonroids.gif.GifDrawable;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicCreateSuccessRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ShareTemplateRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8;
import com.nordenex.hepaiandroidnew.ui.widgets.EditDocumentLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the host of the kind-specific child fragments through BundleCallback (onResult, onData)
 * and as the click handler for the publish buttons and the article media buttons.
 */
public class DynamicCreateFragment extends BaseFragment2 implements View.OnClickListener, BundleCallback {

    private EditText inputView;
    private CheckBox qzoneShareBox;
    private CheckBox sinaShareBox;
    private CheckBox timelineShareBox;

    /**
     * The child currently shown in frl_create_dynamic. Only switchFragment assigns it, and
     * hasEdits and publish read their data from it.
     */
    private Fragment currentFragment = null;
    /**
     * The child declared in the layout as frg_create_dynamic_info. It receives activity results
     * and the topic and type read from the arguments.
     */
    private Fragment infoFragment = null;

    private TextView statusBar;
    private ScrollView scrollParent;

    /**
     * The entity that is finally serialized and uploaded. It collects the type from onResult,
     * settings from onData and content fields copied from the child in publish.
     */
    private DynamicCreateReqEntity reqEntity = new DynamicCreateReqEntity();

    private LinearLayout documentOperationLayout;
    private TextView operationStatusBar;

    private EditDocumentLayout.OnFocusListener editDocumentListener = null;
    private ArticleEditFragment.DocumentActionListener documentActions = null;

    /**
     * Shared by the plain input's text watcher and the article fragment's count listener.
     * Whichever is active sets it, and publish refuses to send while it is true.
     */
    private boolean textOverLimit = false;
    private int maxTextLength = 500;

    // 动态发布类型，如果为空则传-1
    private int dynamicType = -1;
    /**
     * Topic passed in through the arguments and forwarded to the info fragment. It can stay null
     * when the argument is absent.
     */
    private TopicHomeRespEntityV8.TopicInfoBean topicInfo;
    /**
     * Forwarded unchanged in the success broadcast under "TYPE_CREATE_SHARE". It defaults to 1
     * when the arguments do not set it.
     */
    private int shareType = 1;


    /**
     * Hides the soft keyboard of whatever view holds focus before pausing. Without an activity it
     * only calls super.
     */
    @Override
    public void onPause() {

        Activity activity = getActivity();

        if (!ObjectUtils.isNotNull(activity)) {
            super.onPause();
            return;
        }

        // findFocus returns null when no view is focused, in which case there is no window token
        // to hide the keyboard from.
        View focusView = getActivity().getWindow().getDecorView().findFocus();
        if (ObjectUtils.isNotNull(focusView)) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);

        }
        super.onPause();
    }

    @Nullable
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must provide every id that initViews and bindListeners look up, including the
        // container frl_create_dynamic.
        return inflater.inflate(R.layout.fragment_create_dynamic_container, container, false);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // Sets up the toolbar before initViews, which also switches in the text child.
        // readArguments must run after initViews because it needs infoFragment to be found
        // already.
        toolbarListener.setTitle(getString(R.string.publish_dynamic));
        toolbarListener.setLeftVisibility(View.VISIBLE);
        toolbarListener.setRightText("发布");
        toolbarListener.setRightTextVisibility(View.VISIBLE);
        toolbarListener.setRightTextClickListener(this);

        initViews(view);

        bindListeners(view);

        readArguments();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards each result to both the current child and the info fragment, so whichever one
        // started the request can consume it.
        super.onActivityResult(requestCode, resultCode, data);
        if (ObjectUtils.isNotNull(currentFragment)) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (ObjectUtils.isNotNull(infoFragment)) {
            infoFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onResult(int type, Bundle bundle) {
        // Maps the selector index to a child class and a request type: 0→1 text, 1→2 image, 2→3
        // video, 3→4 vote, 4→6 link, 5→7 article. Any other index leaves the name empty, so
        // switchFragment does nothing and only the visibility reset below happens.
        String fragmentClassName = "";
        // Restores the plain input and its status line and hides the document bar. Case 5 then
        // undoes the first two, because the article editor has its own text area.
        inputView.setVisibility(View.VISIBLE);
        statusBar.setVisibility(View.VISIBLE);
        documentOperationLayout.setVisibility(View.GONE);
        switch (type) {
            case 0:
                fragmentClassName = CreateTextDynamicFragment.class.getName();
                reqEntity.setType(1);
                updateHint(getString(R.string.to_say_something));
                break;
            case 1:
                fragmentClassName = ImageDynamicFragment.class.getName();
                reqEntity.setType(2);
                updateHint(getString(R.string.to_say_something));
                break;
            case 2:
                fragmentClassName = CreateVideoDynamicNewFragment.class.getName();
                reqEntity.setType(3);
                updateHint(getString(R.string.to_say_something));
                break;
            case 3:
                fragmentClassName = CreateVoteDynamicFragment.class.getName();
                reqEntity.setType(4);
                updateHint(getString(R.string.vote_desc));
                break;
            case 4:
                fragmentClassName = LinkDynamicFragment.class.getName();
                reqEntity.setType(6);
                updateHint(getString(R.string.to_say_something));
                break;
            case 5:
                inputView.setVisibility(View.GONE);
                statusBar.setVisibility(View.GONE);
                reqEntity.setType(7);
                // Must run before switchFragment so that a non-null focus listener is handed to
                // the article fragment when it becomes current.
                initDocumentListener();
                fragmentClassName = ArticleEditFragment.class.getName();
                break;
        }

        switchFragment(fragmentClassName, bundle);

    }

    /**
     * Merges the settings chosen in another screen into the shared entity. A null bundle or a
     * missing "dynamic_create_entity" parcelable leaves everything unchanged. Type, content and
     * media fields are not touched here.
     */
    @Override
    public void onData(Bundle bundle) {
        if (ObjectUtils.isNull(bundle)) {
            return;
        }

        DynamicCreateReqEntity req = bundle.getParcelable("dynamic_create_entity");
        if (ObjectUtils.isNull(req)) {
            return;
        }

        //添加属性
        reqEntity.setForwardable(req.isForwardable());
        reqEntity.setVotable(req.isVotable());
        reqEntity.setCommentable(req.isCommentable());
        reqEntity.setAddress(req.getAddress());
        reqEntity.setLatitude(req.getLatitude());
        reqEntity.setLongitude(req.getLongitude());
        reqEntity.setAtUserIds(req.getAtUserIds());
        reqEntity.setViewUserIds(req.getViewUserIds());
        reqEntity.setViewType(req.getViewType());
        reqEntity.setInvisibleUserIds(req.getInvisibleUserIds());
        reqEntity.setTopicIds(req.getTopicIds()); //话题
        reqEntity.setShowFlag(req.getShowFlag());
    }

    @Override
    public void onClick(View v) {
        // Both the in-layout publish button and the toolbar's right text publish. The add-image
        // and add-video buttons delegate to the article fragment's media listener, which is
        // non-null only after the article child has been shown once.
        switch (v.getId()) {
            case R.id.btn_create_dynamic_publish:
            case com.obrania.R.id.txv_toolbar_right:
                publish();
                break;
            case R.id.imv_edit_document_add_image:
                if (ObjectUtils.isNotNull(documentActions)) {
                    documentActions.onAddImage();
                }
                break;
            case R.id.imv_edit_document_add_video:
                if (ObjectUtils.isNotNull(documentActions)) {
                    documentActions.onAddVideo();
                }
                break;
        }
    }

    /*
   * 处理返回操作
   *
   * @return (true) 已处理（弹出确认框或切回文字动态）
   * (false) 未处理
   * */
    @Override
    public boolean isCacheEnabled() {

        // Returns true when back is handled here, by a confirm dialog or by a return to the text
        // kind. It returns false so the caller performs the normal back action. With no activity
        // attached it never intercepts.
        final Activity activity = getActivity();

        if (ObjectUtils.isNull(activity)) {
            return false;
        }


        // 从指定入口进入时，确认后直接退出
        if (dynamicType != -1) {
            final AlertDialogFragment alertDialog = new AlertDialogFragment(getResources().getString(R.string.ensure_exit_edit));
            alertDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {

                    if (ObjectUtils.isNull(activity)) {
                        return;
                    }

                    fragmentListener.onBackRequested(true);
                }
            });
            alertDialog.show(getChildFragmentManager(), AlertDialogFragment.class.getName());
            return true;

        } else {
            // Vote, link and article kinds fall back to the text kind through onResult(0, null)
            // instead of leaving. A confirm dialog appears first only when the child reports edits
            // through hasEdits. Either way the method returns true.
            if (4 == reqEntity.getType() || 6 == reqEntity.getType() || 7 == reqEntity.getType()) {
                // 用户编辑了信息，已经开始编辑
                if (hasEdits()) {
                    String message = "";
                    if(4 == reqEntity.getType()){
                        message = getString(R.string.ensure_exit_vote_edit);
                    }else if(6 == reqEntity.getType()){
                        message = getString(R.string.ensure_exit_link_edit);
                    } else if (7 == reqEntity.getType()) {
                        message = "确定退出长文章编辑？";
                    }
                    final AlertDialogFragment alertDialog = new AlertDialogFragment(message);
                    alertDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {

                            if (ObjectUtils.isNull(activity)) {
                                return;
                            }

                            onResult(0, null);
                        }
                    });
                    alertDialog.show(getChildFragmentManager(), AlertDialogFragment.class.getName());
                } else {
                    onResult(0, null);
                }
                return true;
            } else {
                String content = inputView.getText().toString().trim();
                // For the remaining kinds, back asks for confirmation whenever something differs
                // from an empty text post: a type other than 1, non-blank input, a chosen address
                // or a view type other than 0. Example: a text post with blank input, no address
                // and view type 0 skips the dialog and returns false.
                if (1 != reqEntity.getType() || !SpanUtils.isBlank(content) || !SpanUtils.isBlank(reqEntity.getAddress()) || 0 != reqEntity.getViewType()) {
                    final AlertDialogFragment alertDialog = new AlertDialogFragment(getResources().getString(R.string.ensure_exit_edit));
                    alertDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {

                            if (ObjectUtils.isNull(activity)) {
                                return;
                            }

                            fragmentListener.onBackRequested(true);
                        }
                    });
                    alertDialog.show(getChildFragmentManager(), AlertDialogFragment.class.getName());
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Looks up the views, then attaches the length watcher and sizes the input. It starts with the
     * text kind and shows the usage guide the first time.
     */
    private void initViews(View root) {
        inputView = (EditText) root.findViewById(R.id.edt_create_dynamic_input);
        statusBar = (TextView) root.findViewById(R.id.txv_status_bar);
        qzoneShareBox = (CheckBox) root.findViewById(R.id.chb_create_dynamic_qzone_share);
        sinaShareBox = (CheckBox) root.findViewById(R.id.chb_create_dynamic_sina_share);
        timelineShareBox = (CheckBox) root.findViewById(R.id.chb_create_dynamic_timeline_share);
        scrollParent = (ScrollView) root.findViewById(R.id.scv_parent);
        documentOperationLayout = (LinearLayout) findView(root, R.id.lil_document_operation);
        operationStatusBar = (TextView) findView(root, R.id.txv_operation_status_bar);

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence characterSequence, int i, int start, int end) {

            }

            @Override
            public void onTextChanged(CharSequence characterSequence, int i, int start, int end) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String content = editable.toString();
                TextUtils.getTrimmedLength(content);
                int trimmedLength = editable.toString().trim().length();
                // Counts the trimmed length against maxTextLength. 520 characters give overCount
                // 20 and set the flag. The status text is cleared when it drops back under the
                // limit, and so also for an empty text.
                int overCount = trimmedLength - maxTextLength;
                textOverLimit = overCount > 0;

                if(overCount > 0){
                    // %4d pads the overflow count to a width of four. An overflow of 20 shows as
                    // two spaces followed by 20.
                    statusBar.setText(String.format("超过字数上限:%4d", overCount));
                }else{
                    statusBar.setText(null);
                }

            }
        });

        // The input's height is a fifth of the screen height, so 1920 px gives 384 px.
        // showUseMethodGuide uses the same fifth to place its dialog below the input.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputView.getLayoutParams();
        params.height = getResources().getDisplayMetrics().heightPixels / 5;
        inputView.setLayoutParams(params);

        // The type is set to 1 before the text child is switched in, so the entity and the shown
        // child agree from the start. The fragment's own arguments are passed to that child.
        reqEntity.setType(1);
        switchFragment(CreateTextDynamicFragment.class.getName(), getArguments());
        // The info fragment comes from the layout, so it exists once the view has been inflated.
        // readArguments relies on this lookup having run.
        infoFragment = getChildFragmentManager().findFragmentById(R.id.frg_create_dynamic_info);

        // The guide appears only while the preference flag is false. showUseMethodGuide sets the
        // flag true first, so the guide is shown once per install unless the preference is
        // cleared.
        boolean isUseMethodShow = PrefsReflector.getValue("create_dynamic_use_method", "use_method", false);
        if (!isUseMethodShow) {
            showUseMethodGuide();
        }

    }

    /**
     * 显示使用方法弹窗
     */
    public void showUseMethodGuide() {
        // The dialog offset is a fifth of the screen height plus the bdp_16 dimension in pixels.
        // On a 1920 px screen that is 384 px plus that dimension, which places the dialog just
        // below the input's area.
        PrefsReflector.putValue("create_dynamic_use_method", "use_method", true);
        int paddingTop = getResources().getDisplayMetrics().heightPixels / 5 +
                getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_16);
        UseMethodDialog dialog = new UseMethodDialog();
        dialog.setOffset(paddingTop);
        dialog.show(getChildFragmentManager());

    }

    private void bindListeners(View root) {
        // While the input can scroll, its parent ScrollView is told not to intercept the gesture
        // so the text scrolls inside the input, and interception is allowed again on ACTION_UP.
        // Returning false lets the EditText still handle the touch itself.
        inputView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (inputView.canScrollVertically(-1) || inputView.canScrollVertically(0)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        // These buttons sit in the document operation bar and are routed to onClick, which
        // forwards them to documentActions.
        findView(root, R.id.imv_edit_document_add_image).setOnClickListener(this);
        findView(root, R.id.imv_edit_document_add_video).setOnClickListener(this);

    }


    // 恢复参数
    private void readArguments() {
        // A missing bundle or missing keys leave the defaults: dynamicType -1, topicInfo null and
        // shareType 1. A dynamicType other than -1 makes back always confirm and exit.
        Bundle bundle = getArguments();

        if (ObjectUtils.isNotNull(bundle)) {
            dynamicType = bundle.getInt("TYPE_CREATE_DYNAMIC", -1);

            // 话题
            topicInfo = bundle.getParcelable("CREATE_DYNAMIC_TOPIC_INFO");

            shareType = bundle.getInt("TYPE_CREATE_SHARE", 1);

        }

        // 将话题和类型传给信息Fragment
        if (infoFragment instanceof DynamicCreateCallback) {
            // The topic is put in even when null, so the info fragment always receives both keys.
            Bundle restoredState = new Bundle();
            restoredState.putParcelable("CREATE_DYNAMIC_TOPIC_INFO", topicInfo);
            restoredState.putInt("TYPE_CREATE_DYNAMIC", dynamicType);
            ((DynamicCreateCallback) infoFragment).restoreState(restoredState);
        }

    }


    /**
     * Shows the child whose class name is fragmentName in frl_create_dynamic, reusing an instance
     * already added under that tag. The previous child is hidden rather than removed, so each
     * child keeps its edits when the user switches back.
     */
    private void switchFragment(String fragmentName, Bundle bundle) {

        // A blank name, or the class that is already current, returns early. Picking the same kind
        // twice therefore neither rebuilds nor re-fills the child.
        if (SpanUtils.isBlank(fragmentName) ||
                (ObjectUtils.isNotNull(currentFragment) && currentFragment.getClass().getName().equals(fragmentName))) {
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // 复用目标Fragment
        Fragment target = fm.findFragmentByTag(fragmentName);

        // 目标为空，新建之,传入参数
        if (ObjectUtils.isNull(target)) {
            // A new child gets the bundle as its arguments and uses its class name as tag, which
            // the lookup above relies on. An existing child gets the bundle through restoreState
            // instead, and that bundle may be null, as in the onResult(0, null) calls from back
            // handling.
            target = Fragment.instantiate(getActivity(), fragmentName, bundle);
            ft.add(R.id.frl_create_dynamic, target, fragmentName);
        } else if (target instanceof DynamicCreateCallback) {
            ((DynamicCreateCallback) target).restoreState(bundle);
        }


        // 隐藏当前Fragment
        if (ObjectUtils.isNotNull(currentFragment) && !currentFragment.getClass().getName().equals(fragmentName)) {
            ft.hide(currentFragment);
        }

        // 显示目标
        ft.show(target);
        // commitAllowingStateLoss lets the switch happen even after the instance state has been
        // saved, at the cost that such a switch may be lost if the state is later restored.
        ft.commitAllowingStateLoss();

        // currentFragment changes right away, although the commit runs asynchronously. Callers
        // must not assume the child's view already exists at this point.
        currentFragment = target;

        // The article child is rewired every time it becomes current. This covers its media action
        // listener, the focus listener built in initDocumentListener, a count listener that
        // updates the shared textOverLimit and the operation bar's status text, and a cursor
        // listener.
        if (currentFragment.getClass().getName().equals(ArticleEditFragment.class.getName())) {
            ArticleEditFragment frag = (ArticleEditFragment) currentFragment;
            documentActions = frag.getMediaActionListener();
            frag.setFocusListener(editDocumentListener);
            frag.setCountListener(new ArticleEditFragment.TextLimitListener() {
                @Override
                public void onLimitChanged(int overCount, boolean isOverLimit) {
                    textOverLimit = isOverLimit;

                    if(isOverLimit) {
                        operationStatusBar.setText(String.format("超过字数上限：%4d", overCount));
                    }else{
                        operationStatusBar.setText(null);
                    }

                }
            });

            frag.setScrollListener(new ArticleEditFragment.CursorPositionListener() {
                @Override
                public void onPositionChanged(TextView toolbar, int y) {
                    // Compares the cursor's y with the window y of the operation status bar.
                    // Example: with the bar at y=1500 and the cursor at 1600, the fragment's
                    // toolbar becomes invisible and the bar visible, and a cursor at 1400 does the
                    // reverse.
                    int[] location = new int[2];
                    operationStatusBar.getLocationInWindow(location);
                    toolbar.setVisibility(y > location[1] ? View.INVISIBLE : View.VISIBLE);
                    operationStatusBar.setVisibility(y > location[1] ? View.VISIBLE : View.INVISIBLE);

                }
            });
        }

    }

    private void updateHint(String newHint) {
        // The hint only changes while the input is blank. If the user has already typed text, the
        // old hint stays until the next change of kind.
        if (!SpanUtils.isBlank(inputView.getText().toString().trim())) {
            return;
        }

        inputView.setHint(newHint);

    }

    /**
     * Asks the current child through isValid whether it holds edits. This is false when there is
     * no child or the child does not implement DynamicCreateCallback.
     */
    private boolean hasEdits() {
        if (!ObjectUtils.isNull(currentFragment) && currentFragment instanceof DynamicCreateCallback) {
            return ((DynamicCreateCallback) currentFragment).isValid();
        }
        return false;
    }

    private void publish() {

        // This local entity, from the current child, shadows the field. Below, "reqEntity" is the
        // child's data and "this.reqEntity" is the shared entity that gets sent.
        DynamicCreateReqEntity reqEntity = null;

        if (ObjectUtils.isNotNull(currentFragment) && currentFragment instanceof DynamicCreateCallback) {
            reqEntity = ((DynamicCreateCallback) currentFragment).getRequestEntity();
        }

        // Publishing stops silently, with no message, when the child is not a
        // DynamicCreateCallback or returns no entity.
        if (ObjectUtils.isNull(reqEntity)) {
            return;
        }

        String content = inputView.getText().toString().trim();

        //如果是投票动态内容小于5个字
        if (4 == this.reqEntity.getType() || 5 == this.reqEntity.getType()) {
            if (SpanUtils.isBlank(content) || content.length() < 5) {
                ToastUtils2.showMessage(getString(R.string.vote_content_can_not_less_five));
                return;
            }
        } else if (1 == this.reqEntity.getType()) {
            //文字动态内容不能少于五个字
            if (SpanUtils.isBlank(content)) {
                ToastUtils2.showMessage(getString(R.string.content_can_not_empty));
                return;
            } else if (content.length() < 5) {
                ToastUtils2.showMessage(getString(R.string.content_can_not_less_five));
                return;
            }
        }

        // 内容超过长度限制
        if (textOverLimit) {
            ToastUtils2.showMessage("字数超过上限～");
            return;
        }

        // 标题
        this.reqEntity.setTitle(reqEntity.getTitle());
        // 投票左侧标题
        this.reqEntity.setLeftContent(reqEntity.getLeftContent());
        // 投票右侧标题
        this.reqEntity.setRightContent(reqEntity.getRightContent());
        // 投票类型
        this.reqEntity.setVoteType(reqEntity.getVoteType());

        // 内容
        if(this.reqEntity.getType() != 7) {
            this.reqEntity.setContent(content);
        }else{
            this.reqEntity.setContent(reqEntity.getContent());
        }

        // 文件列表
        this.reqEntity.setExtraList(reqEntity.getExtraList());

        // 自定义参数1
        this.reqEntity.setCustomText1(reqEntity.getCustomText1());
        // 自定义参数2
        this.reqEntity.setCustomText2(reqEntity.getCustomText2());
        this.reqEntity.setCustomText4(reqEntity.getCustomText4());
        // 视频文件路径
        this.reqEntity.setCustomText3(reqEntity.getCustomText3());
        this.reqEntity.setListVoteOptions(reqEntity.getListVoteOptions());
        this.reqEntity.setListVoteMaximum(reqEntity.getListVoteMaximum());
        this.reqEntity.setLinkUrl(reqEntity.getLinkUrl());
        this.reqEntity.setLinkTitle(reqEntity.getLinkTitle());
        this.reqEntity.setVoteMediaType(reqEntity.getVoteMediaType());
        this.reqEntity.setLongText(reqEntity.getLongText());
        this.reqEntity.setMultiLinks(reqEntity.getMultiLinks());


        // 检查可见/不可见的用户列表
        if (1 == this.reqEntity.getViewType()) {
            if (SpanUtils.isBlank(this.reqEntity.getViewUserIds())) {
                ToastUtils2.showMessage(getString(R.string.to_select_visiable_user));
                return;
            }
        } else if (2 == this.reqEntity.getViewType()) {
            if (SpanUtils.isBlank(this.reqEntity.getInvisibleUserIds())) {
                ToastUtils2.showMessage(getString(R.string.to_select_invisiable_user));
                return;
            }
        }


        ProcessTimer.logTime("file::start");
        // File preparation, including renaming, compression and the size check, runs off the UI
        // thread. The toolbar publish button is disabled for the whole round trip and re-enabled
        // only on a network, error-code, empty-reply or file-size failure.
        new AsyncTask<Void, Void, Map<String, File>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Switches to the loading status before the background work. Making the toolbar
                // button unclickable prevents a second publish during the round trip.
                switchStatus(10001);
                toolbarListener.getRightView().setClickable(false);
            }

            @Override
            protected Map<String, File> doInBackground(Void... params) {
                // Runs on a worker thread, where image compression, GIF copying and the video size
                // check happen.
                return buildFiles(params);
            }

            @Override
            protected void onPostExecute(Map<String, File> files) {
                onUploadFilesReady(files);
            }

            protected Map<String, File> buildFiles(Void... params) {
                // buildUploadFiles reads type and lists from the shared field entity rather than
                // from the child's copy. It may also rewrite the vote type to 4 or 5 before the
                // JSON is built.
                return buildUploadFiles(DynamicCreateFragment.this.reqEntity);
            }

            // Runs on the UI thread. When fileTooLarge is set, nothing is sent, the size prompt is
            // shown and the toolbar button is made clickable again.
            protected void onUploadFilesReady(Map<String, File> files) {
                super.onPostExecute(files);

                if (!fileTooLarge) {
                    if (NetworkUtils2.isNetworkConnected(getContext())) {
                        // 发送

                        KeyboardUtils.toggleSoftInput(inputView, getActivity(), true);
                        // The loading view's click listener does nothing, so taps during the
                        // upload are swallowed.
                        setLoadingClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                return;
                            }
                        });

                        // The entity is serialized only now, after buildUploadFiles has finished
                        // with it. The file map is null for a plain text post with no media.
                        uploadFiles(ApiConfig2.ApiUrls.DYNAMIC_CREATE, GsonUtils.toJson(DynamicCreateFragment.this.reqEntity), files, publishCallback);

                    } else {
                        // Without a network nothing is sent. The loading status is cleared and the
                        // button is enabled again so the user can retry.
                        switchStatus(10006);

                        enablePublish();

                        ToastUtils3.showMessage("网络不给力，请检查网络！");
                    }

                } else {
                    // fileTooLarge is set only by the video branch of buildUploadFiles, for a
                    // video of 50 MB or more.
                    new PromptDialog("视频不能大于50mb").show(getChildFragmentManager());
                    switchStatus(10006);
                    enablePublish();
                }
            }
        }.

                execute();
    }

    /** Makes the toolbar's publish button clickable again after a failed publish. */
    private void enablePublish() {
        // The toolbar listener is checked before use because this can run from callbacks that
        // arrive after the fragment's setup.
        if (toolbarListener != null) {
            toolbarListener.getRightView().setClickable(true);
        }
    }

    // 发布回调
    private ApiCallback publishCallback = new ApiCallback<DynamicCreateSuccessRespEntity>(DynamicCreateSuccessRespEntity.class) {

        // A null reply counts as failure and enables the button again. With a reply and an
        // attached activity, a share template is fetched and the broadcast is sent whether or not
        // the fetch succeeds. That broadcast finishes the activity, so the button is not enabled
        // again. The method returns true only on that path.
        @Override
        public boolean onSuccess(final DynamicCreateSuccessRespEntity entity) {
            boolean success = false;

            switchStatus(10002);
            if (ObjectUtils.isNull(entity)) {
                ToastUtils3.showMessageRes(R.string.publish_fail);
                enablePublish();
            } else {
                Activity activity = getActivity();
                if (!ObjectUtils.isNull(activity)) {
                    ProcessTimer.logTime("update::end");
                    ToastUtils3.showMessageRes(R.string.dynamic_publish_success);

                    // 获取分享模板后通知分享
                    ShareUtil.getInstance().fetchTemplateByType(4, entity.getItemId(), new ShareUtil.ShareCallback() {
                        @Override
                        public void onSuccess(ShareTemplateRespEntity data) {
                            sendShareBroadcast(data);
                        }

                        @Override
                        public void onFailure() {
                            sendShareBroadcast(null);
                        }
                    });

                    success = true;
                }
            }
            return success;
        }

        @Override
        public boolean onErrorCode(int code) {
            // Any error code clears the loading status, enables publishing again and shows the
            // failure toast.
            switchStatus(10006);
            enablePublish();
            ToastUtils3.showMessageRes(R.string.publish_fail);
            return false;
        }
    };

    /**
     * Builds the multipart file map for the shared entity's type, or returns null when there is
     * nothing to attach, as for type 1. Image keys use a two-digit index for 0–9, so index 3 gives
     * "UploadForm[pic][03]" and 12 gives "[12]". Missing files are skipped, which leaves gaps in
     * the indices. Animated images go up as they are or as a ".gif" copy, and still images are
     * compressed first.
     */
    private Map<String, File> buildUploadFiles(DynamicCreateReqEntity req) {

        Map<String, File> allFiles = null;
        int filesSize = 0;
        int size;
        List<String> listVotePkPic;
        List<String> extraList;
        String key;
        File file;
        File compressFile;
        // The flag is cleared on every build, so a previous oversized video does not block a later
        // attempt.
        fileTooLarge = false;
        switch (reqEntity.getType()) {
            case 2:
                extraList = reqEntity.getExtraList();
                allFiles = new HashMap<>();
                for (int j = 0; j < extraList.size(); j++) {
                    file = new File(extraList.get(j));
                    if (file.exists()) {
                        if (isAnimatedImage(file)) {
                            if (!isGifName(file.getName())) {
                                // An animated image without a .gif suffix is copied to the cache
                                // as "<name>.gif" and the copy is uploaded. The user's original
                                // file stays in place under its old name.
                                File gifFile = new File(MyApplication.getInstance().getCacheDir(), file.getName() + ".gif");
                                copyFile(file, gifFile);
                                if (gifFile.exists()) {
                                    key = "UploadForm[pic][" + (j < 10 ? ("0" + j) : j) + "]";
                                    allFiles.put(key, gifFile);
                                }
                            } else {
                                key = "UploadForm[pic][" + (j < 10 ? ("0" + j) : j) + "]";
                                allFiles.put(key, file);
                            }
                        } else {
                            compressFile = ImageCompressor.with(MyApplication.getInstance()).compress(file);
                            if (compressFile.exists()) {
                                key = "UploadForm[pic][" + (j < 10 ? ("0" + j) : j) + "]";
                                allFiles.put(key, compressFile);
                            }
                        }
                    }

                }
                break;
            case 3:
                allFiles = new HashMap<>();
                File videoFile = new File(req.getCustomText3());
                // The size is in whole megabytes by integer division: 52,428,800 bytes gives 50
                // and is refused, while one byte less gives 49 and passes. The file is added
                // either way, and the flag alone stops the upload.
                long videoFileSize = videoFile.length() / 1024 / 1024;

                if (videoFileSize >= 50) {
                    fileTooLarge = true;
                }

                allFiles.put("UploadForm[video]", videoFile);
                break;
            case 4:
            case 5:
                // For vote type 2 the two vote pictures come from customText1 and customText2 and
                // go under "vote_pics" keys 00 and 01.
                if (2 == reqEntity.getVoteType()) {
                    listVotePkPic = new ArrayList<>();
                    listVotePkPic.add(reqEntity.getCustomText1());
                    listVotePkPic.add(reqEntity.getCustomText2());
                    allFiles = new HashMap<>();
                    for (int j = 0; j < listVotePkPic.size(); j++) {
                        file = new File(listVotePkPic.get(j));
                        if (file.exists()) {
                            if (isAnimatedImage(file)) {
                                if (!isGifName(file.getName())) {
                                    File gifFile = new File(MyApplication.getInstance().getCacheDir(), file.getName() + ".gif");
                                    copyFile(file, gifFile);
                                    if (gifFile.exists()) {
                                        key = "UploadForm[vote_pics][" + (j < 10 ? ("0" + j) : j) + "]";
                                        allFiles.put(key, gifFile);
                                    }
                                } else {
                                    key = "UploadForm[vote_pics][" + (j < 10 ? ("0" + j) : j) + "]";
                                    allFiles.put(key, file);
                                }
                            } else {
                                compressFile = ImageCompressor.with(MyApplication.getInstance()).compress(file);
                                if (compressFile.exists()) {
                                    key = "UploadForm[vote_pics][" + (j < 10 ? ("0" + j) : j) + "]";
                                    allFiles.put(key, compressFile);
                                }
                            }
                        }
                    }
                }

                extraList = reqEntity.getExtraList();
                if (extraList != null && extraList.size() != 0) {
                    if (allFiles == null) {
                        allFiles = new HashMap<>();
                    }

                    for (int j = 0; j < extraList.size(); j++) {
                        file = new File(extraList.get(j));
                        if (file.exists()) {
                            if (isAnimatedImage(file)) {
                                if (!isGifName(file.getName())) {
                                    File gifFile = new File(MyApplication.getInstance().getCacheDir(), file.getName() + ".gif");
                                    copyFile(file, gifFile);
                                    if (gifFile.exists()) {
                                        key = "UploadForm[pic][" + (j < 10 ? ("0" + j) : j) + "]";
                                        allFiles.put(key, gifFile);
                                    }
                                } else {
                                    key = "UploadForm[pic][" + (j < 10 ? ("0" + j) : j) + "]";
                                    allFiles.put(key, file);
                                }
                            } else {
                                compressFile = ImageCompressor.with(MyApplication.getInstance()).compress(file);
                                if (compressFile.exists()) {
                                    key = "UploadForm[pic][" + (j < 10 ? ("0" + j) : j) + "]";
                                    allFiles.put(key, compressFile);
                                }
                            }
                        }
                    }
                }

                //视频处理
                if (!SpanUtils.isBlank(req.getCustomText3()) && !SpanUtils.isBlank(req.getCustomText4())) {
                    if (allFiles == null) {
                        allFiles = new HashMap<>();
                    }
                    allFiles.put("UploadForm[video]", new File(req.getCustomText3()));
                }
                // The type is rewritten here, after publish has validated it: vote type 3 is sent
                // as type 5 and every other vote type as 4.
                if (3 == reqEntity.getVoteType()) {
                    reqEntity.setType(5);
                } else {
                    reqEntity.setType(4);
                }
                break;
            case 6:

                //视频处理
                if (!SpanUtils.isBlank(req.getCustomText3()) && !SpanUtils.isBlank(req.getCustomText4())) {
                    if (filesSize == 0) {
                        allFiles = new HashMap<>();
                    }
                    allFiles.put("UploadForm[video]", new File(req.getCustomText3()));
                }

                extraList = reqEntity.getExtraList();
                if (extraList != null && extraList.size() != 0) {
                    if (allFiles == null) {
                        allFiles = new HashMap<>();
                    }

                    for (int j = 0; j < extraList.size(); j++) {
                        file = new File(extraList.get(j));
                        if (file.exists()) {
                            if (isAnimatedImage(file)) {
                                if (!isGifName(file.getName())) {
                                    File gifFile = new File(MyApplication.getInstance().getCacheDir(), file.getName() + ".gif");
                                    copyFile(file, gifFile);
                                    if (gifFile.exists()) {
                                        key = "UploadForm[pic][" + (j < 10 ? ("0" + j) : j) + "]";
                                        allFiles.put(key, gifFile);
                                    }
                                } else {
                                    key = "UploadForm[pic][" + (j < 10 ? ("0" + j) : j) + "]";
                                    allFiles.put(key, file);
                                }
                            } else {
                                compressFile = ImageCompressor.with(MyApplication.getInstance()).compress(file);
                                if (compressFile.exists()) {
                                    key = "UploadForm[pic][" + (j < 10 ? ("0" + j) : j) + "]";
                                    allFiles.put(key, compressFile);
                                }
                            }
                        }
                    }
                }
                break;
            case 7:
                // For articles the video needs only a non-blank customText3, unlike the vote and
                // link kinds, which also need customText4.
                if (!SpanUtils.isBlank(req.getCustomText3())) {
                    if (ObjectUtils.isNull(allFiles)) {
                        allFiles = new HashMap<>();
                    }

                    allFiles.put("UploadForm[video]", new File(req.getCustomText3()));
                }
                if (ObjectUtils.isNotNull(reqEntity.getExtraList()) && reqEntity.getExtraList().size() != 0) {
                    if (ObjectUtils.isNull(allFiles)) {
                        allFiles = new HashMap<>();
                    }

                    size = reqEntity.getExtraList().size();

                    for (int j = 0; j < size; j++) {
                        file = new File(reqEntity.getExtraList().get(j));
                        if (file.exists()) {
                            if (isAnimatedImage(file)) {
                                if (!isGifName(file.getName())) {
                                    File gifFile = new File(MyApplication.getInstance().getCacheDir(), file.getName() + ".gif");
                                    copyFile(file, gifFile);
                                    if (gifFile.exists()) {
                                        key = "UploadForm[pic][" + (j < 10 ? ("0" + j) : j) + "]";
                                        allFiles.put(key, gifFile);
                                    }
                                } else {
                                    key = "UploadForm[pic][" + (j < 10 ? ("0" + j) : j) + "]";
                                    allFiles.put(key, file);
                                }
                            } else {
                                compressFile = ImageCompressor.with(MyApplication.getInstance()).compress(file);
                                if (compressFile.exists()) {
                                    key = "UploadForm[pic][" + (j < 10 ? ("0" + j) : j) + "]";
                                    allFiles.put(key, compressFile);
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        return allFiles;
    }

    /**
     * Counts frames with GifDrawable. More than one frame means animated. Any file it cannot
     * decode, such as a JPEG or PNG, throws IOException and counts as not animated, so it goes to
     * the compression path. recycle releases the decoder's resources.
     */
    private boolean isAnimatedImage(File imageFile) {
        try {
            GifDrawable drawable = new GifDrawable(imageFile);
            int frames = drawable.getNumberOfFrames();
            drawable.recycle();
            return frames > 1;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否以gif为后缀名
     */
    private boolean isGifName(String fileName) {

        // Compares the text after the last dot exactly with "gif", so "a.GIF" and "a." give false,
        // and a name without a dot also gives false.
        if (!TextUtils.isEmpty(fileName)) {
            int index = fileName.lastIndexOf(".");
            if (index >= 0 && index < fileName.length()) {
                if (TextUtils.equals("gif", fileName.substring(index + 1)))
                    return true;
            }

        }
        return false;
    }

    /**
     * 把文件复制到 to，原文件保留不动；复制失败时删除 to
     */
    private void copyFile(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            // Copies in 8 KB chunks until read reports the end of the stream. On a failed copy the
            // partial file is deleted, so the caller's exists() check leaves that image out.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            to.delete();
        }
    }

    /**
     * Written by buildUploadFiles on the worker thread and read in onPostExecute on the UI thread
     * after the background step has finished.
     */
    private boolean fileTooLarge = false;

    /**
     * Collects the checked share targets in a fixed order (timeline, qzone, sina) as numeric
     * codes. It sends them locally with shareType and the template, which is null when the fetch
     * failed, and then finishes the activity. Without an activity nothing is sent and nothing
     * finishes.
     */
    private void sendShareBroadcast(ShareTemplateRespEntity data) {

        final Activity activity = getActivity();
        if (ObjectUtils.isNull(activity)) {
            return;
        }
        ArrayList<Integer> shareTypeList = new ArrayList<>();

        if (timelineShareBox.isChecked()) {
            shareTypeList.add(257);
        }

        if (qzoneShareBox.isChecked()) {
            shareTypeList.add(16);
        }

        if (sinaShareBox.isChecked()) {
            shareTypeList.add(256);
        }

        Intent intent = new Intent("DYNAMIC_CREATE_SUCCESS");
        intent.putExtra("TYPE_CREATE_SHARE", shareType);
        intent.putExtra("DYNAMIC_CREATE_SUCCESS_SHARE", shareTypeList);
        intent.putExtra("DYNAMIC_SHARE_TEMPLATE", data);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        lbm.sendBroadcast(intent);
        activity.finish();

    }

    /**
     * Builds the article focus listener once and reuses it. Focus in an editor shows the document
     * operation bar and the keyboard, and losing focus hides the bar.
     */
    private void initDocumentListener() {
        if (ObjectUtils.isNull(editDocumentListener)) {
            editDocumentListener = new EditDocumentLayout.OnFocusListener() {
                @Override
                public void onFocusChanged(boolean focus, EditText editText) {
                    if (focus) {
                        documentOperationLayout.setVisibility(View.VISIBLE);
                        InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, 0);
                    } else {
                        documentOperationLayout.setVisibility(View.GONE);
                    }
                }
            };

        }

    }

}
