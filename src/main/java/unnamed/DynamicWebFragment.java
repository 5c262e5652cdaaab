/*
 * Hosts a web page in a bridge WebView and turns named JavaScript calls from the page into native
 * screens and actions. onCreate fills jsHandlerNames in a fixed order, registers a local broadcast
 * receiver that reloads the page, and reads an optional feed item. configureWebView registers each
 * name with a handler that passes the name's list position to handleBridgeCall, so the switch
 * cases there depend on that order. Most handlers parse the JSON payload with parseEntity and
 * start an activity. The "more action" handler opens a list dialog whose choice comes back through
 * onAction and is applied to the stored selectedEntity. When a feed item is given, the toolbar's
 * right button opens a popup menu with copy, browser, share and report entries.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.photoview.PhotoViewActivity;
import com.nordenex.hepaiandroid.common.component.selectAddress.DetailMapActivity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicWebRespEntity;
import com.nordenex.hepaiandroidnew.im.message.RCMomentMessage;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.DynamicMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the toolbar and popup items, and as the result listener of
 * the action-sheet dialog it opens.
 */
public class DynamicWebFragment extends WebViewFragment implements View.OnClickListener, ActionListener {

    // 动态
    private DynamicListItemRespEntity listItem;

    // js handler
    private List<String> jsHandlerNames = new ArrayList<>();

    // popup menu
    private AnchorPopupWindow popupMenu;

    // entity
    private DynamicWebRespEntity selectedEntity;

    // callback
    private BridgeCallback callback;

    // receiver
    private DynamicReceiver dynamicReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册jsHandler
        registerJsHandlers();
        // 注册receiver
        dynamicReceiver = new DynamicReceiver();
        // Both success actions go to the same receiver, which reloads the page. It is registered
        // with LocalBroadcastManager, so only broadcasts sent inside this app process reach it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DYNAMIC_CREATE_SUCCESS");
        intentFilter.addAction("DYNAMIC_DELETE_SUCCESS");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dynamicReceiver, intentFilter);
        // 读取参数
        Bundle args = getArguments();
        if (!ObjectUtils.isNull(args)) {
            // When "WEB_PAGE_DYNAMIC" is absent listItem stays null. Then the toolbar menu is not
            // set up, and the share and report entries are hidden in the popup.
            listItem = args.getParcelable("WEB_PAGE_DYNAMIC");
        }
    }

    /**
     * The receiver is unregistered before super.onDestroy, while getActivity() still returns the
     * host activity.
     */
    @Override
    public void onDestroy() {
        // 取消注册receiver
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dynamicReceiver);
        super.onDestroy();
    }

    @Override
    protected void configureWebView(BridgeWebView webView) {
        if (!ObjectUtils.isNull(webView)) {
            // Registers every name in jsHandlerNames; with an empty list no bridge handler would
            // exist.
            for (int i = 0; i < jsHandlerNames.size(); i ++) {
                final String handlerName = jsHandlerNames.get(i);
                webView.registerHandler(handlerName, new JsHandler() {
                    @Override
                    public void handle(String data, BridgeCallback jsCallback) {
                        // indexOf looks the name up again when the call arrives. Because the names
                        // are unique this equals the loop index, e.g. "timelineToast" always maps
                        // to 13.
                        handleBridgeCall(jsHandlerNames.indexOf(handlerName), data, jsCallback);
                    }
                });
            }
        }
    }

    @Override
    protected PageWebViewClient createWebViewClient() {
        // DefaultWebHandler adds nothing, so the page uses the base PageWebViewClient behaviour.
        return new DefaultWebHandler();
    }

    @Override
    public void initView(View v, @Nullable Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        setupToolbar();
    }

    private void setupToolbar() {
        if (ObjectUtils.nonNull(listItem)) {
            // Only configured when a feed item was passed; right-button taps then go to onClick
            // and open the popup menu.
            getToolbarListener().setRightIcon(0);
            getToolbarListener().setLeftVisibility(R.drawable.simple_player_menu);
            getToolbarListener().setRightClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each popup entry dismisses the menu before running its action, so the next tap on the
        // toolbar button builds a fresh menu.
        switch (v.getId()) {
            // The toolbar button id comes from the obrania resources, not this module's R.
            case com.obrania.R.id.imb_toolbar_right:
                showPopupMenu(v);
                break;
            case R.id.cancel_copy_url:
                dismissPopupMenu();
                copyUrl();
                break;
            case R.id.txv_open_system_web:
                dismissPopupMenu();
                openInBrowser();
                break;
            case R.id.txv_dynamic_share:
                dismissPopupMenu();
                shareDynamic();
                break;
            case R.id.txv_dynamic_detail_report:
                dismissPopupMenu();
                reportDynamic();
                break;
            default:
                break;
        }
    }

    /**
     * handlerIndex为jsHandlerNames中的下标
     */
    @Override
    protected void handleBridgeCall(int handlerIndex, String data, BridgeCallback jsCallback) {
        // Indices follow the order in registerJsHandlers. Names at indices 0–4, 7, 9, 10, 12 and
        // 17 are registered with the bridge but fall to the default case and do nothing.
        switch (handlerIndex) {
            case 5: // timelineLocation
                openMap(data, jsCallback);
                break;
            case 6: // timelineLikeList
                openMomentList(data, jsCallback);
                break;
            case 8: // timelineDetail
                openDynamicDetail(data, jsCallback);
                break;
            case 11: // timelineMoreAction
                showActionSheet(data, jsCallback);
                break;
            case 13: // timelineToast
                if (!StringUtils.isBlank(data)) {
                    // The toast payload is parsed as a BaseResponse2 and its msg is shown; blank
                    // data shows nothing.
                    BaseResponse2 baseResponse2 = (BaseResponse2) GsonUtils.fromJson(data, new TypeToken<BaseResponse2>(){}.getType());
                    if (ObjectUtils.nonNull(baseResponse2)) {
                        ToastUtils2.showMessage(baseResponse2.getMsg());
                    }
                }
                break;
            case 14: // showOriginalImage
                openPhotoView(data, jsCallback);
                break;
            case 15: // playVideo
                openVideo(data, jsCallback);
                break;
            case 16: // userDetail
                openChat(data, jsCallback);
                break;
            case 18: // timelinePublish
                startActivity(new Intent(getActivity(), DynamicMainActivity.class));
                break;
            case 19: // pageLoadFinish
                // The page signals that it has finished loading through this bridge call, so the
                // status switch and the refresh-layout state change are driven from JavaScript.
                switchStatus(10006);
                if (isRefreshEnabled()) {
                    refreshLayout.setState(5);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAction(int action, Bundle args) {
        switch (action) {
            // Only action 10000 is handled. The chosen label arrives under "SELECT_ITEM_RESULT"
            // and is matched against the labels that showActionSheet built.
            case 10000:
                if (!ObjectUtils.isNull(args)) {
                    String selectedItem = args.getString("SELECT_ITEM_RESULT");
                    handleActionSelected(selectedItem);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only unregisters dynamicReceiver, and only while the fragment is attached to an activity.
     */
    protected void readArguments() {
        FragmentActivity activity = getActivity();
        if (!ObjectUtils.isNull(activity)) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(dynamicReceiver);
        }
    }

    /**
     * 注册js接口
     */
    private void registerJsHandlers() {
        // Each name's position is its handler index in handleBridgeCall, e.g. "timelineLocation"
        // is 5 and "pageLoadFinish" is 19. Inserting, removing or reordering names shifts these
        // indices and sends calls to the wrong case.
        jsHandlerNames.add("timelinePolling");
        jsHandlerNames.add("timelineLike");
        jsHandlerNames.add("timelineUnlike");
        jsHandlerNames.add("timelineComment");
        jsHandlerNames.add("timelineMore");
        jsHandlerNames.add("timelineLocation");
        jsHandlerNames.add("timelineLikeList");
        jsHandlerNames.add("timelineCommentList");
        jsHandlerNames.add("timelineDetail");
        jsHandlerNames.add("timelineScreened");
        jsHandlerNames.add("timelineReport");
        jsHandlerNames.add("timelineMoreAction");
        jsHandlerNames.add("timelineDetailShare");
        jsHandlerNames.add("timelineToast");
        jsHandlerNames.add("showOriginalImage");
        jsHandlerNames.add("playVideo");
        jsHandlerNames.add("userDetail");
        jsHandlerNames.add("timelineCommentTouch");
        jsHandlerNames.add("timelinePublish");
        jsHandlerNames.add("pageLoadFinish");
    }

    /**
     * 解析参数
     */
    protected DynamicWebRespEntity parseEntity(String data) {
        // Returns null for blank or unparsable data; the exception is only printed. Every caller
        // checks for null before using the result.
        DynamicWebRespEntity respEntity = null;
        if (!StringUtils.isBlank(data)) {
            try {
                respEntity = (DynamicWebRespEntity) GsonUtils.fromJson(data, new TypeToken<DynamicWebRespEntity>(){}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return respEntity;
    }

    /**
     * 打开图片浏览
     */
    private void openPhotoView(String data, BridgeCallback jsCallback) {
        if (!ObjectUtils.isNull(getActivity())) {
            DynamicWebRespEntity dynamicEntity = parseEntity(data);
            if (!ObjectUtils.isNull(dynamicEntity) && !ObjectUtils.isNull(dynamicEntity.getMediaList())) {
                Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                // The media list is copied into an ArrayList for the intent and passed as both the
                // full and the small picture list.
                intent.putExtra("extra_pic", new ArrayList<>(dynamicEntity.getMediaList()));
                intent.putExtra("extra_small_pic", new ArrayList<>(dynamicEntity.getMediaList()));
                // An index past the last item falls back to 0. For example, with 3 images index 3
                // opens the first image and index 2 opens the third.
                int position = dynamicEntity.getIndex() > dynamicEntity.getMediaList().size() - 1  ? 0 : dynamicEntity.getIndex();
                intent.putExtra("extra_position", position);
                startActivity(intent);
            }
        }
    }

    /**
     * 打开视频播放
     */
    private void openVideo(String data, BridgeCallback jsCallback) {
        FragmentActivity activity = getActivity();
        if (!ObjectUtils.isNull(activity)) {
            DynamicWebRespEntity dynamicEntity = parseEntity(data);
            if (!ObjectUtils.isNull(dynamicEntity)) {
                Intent intent = new Intent(activity, VideoPlayActivity.class);
                // Only the media URL is forwarded to the player activity.
                intent.putExtra("VIDEO_PLAY_URL", dynamicEntity.getMediaUrl());
                startActivity(intent);
            }
        }
    }

    /**
     * 打开动态详情
     */
    private void openDynamicDetail(String data, BridgeCallback jsCallback) {
        FragmentActivity activity = getActivity();
        if (!ObjectUtils.isNull(activity)) {
            DynamicWebRespEntity dynamicEntity = parseEntity(data);
            if (!ObjectUtils.isNull(dynamicEntity)) {
                // Builds the detail address as dynamicDetailUrl plus "?id=" and the item id, e.g.
                // "?id=42". The address is passed to DetailActivity, which hosts
                // DynamicDetailFragment2, together with the localized title.
                StringBuilder builder = new StringBuilder(ApiConfig.ApiUrls.dynamicDetailUrl);
                builder.append("?id=").append(dynamicEntity.getItemId());
                Intent intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("FRG_NAME", DynamicDetailFragment2.class.getName());
                Bundle bundle = new Bundle();
                bundle.putString("WEB_PAGE_URL", builder.toString());
                bundle.putString("WEB_PAGE_TITLE", getString(R.string.dynamic_detail));
                intent.putExtra("FRG_BUNDLE", bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * 打开地图
     */
    private void openMap(String data, BridgeCallback jsCallback) {
        FragmentActivity activity = getActivity();
        if (!ObjectUtils.isNull(activity)) {
            DynamicWebRespEntity dynamicEntity = parseEntity(data);
            if (!ObjectUtils.isNull(dynamicEntity)) {
                Intent intent = new Intent(activity, DetailMapActivity.class);
                intent.putExtra("extra_address", dynamicEntity.getAddress());
                intent.putExtra("extra_latitude", dynamicEntity.getLat());
                intent.putExtra("extra_longitude", dynamicEntity.getLng());
                startActivity(intent);
            }
        }
    }

    /**
     * 查看点赞列表
     */
    private void openMomentList(String data, BridgeCallback jsCallback) {
        FragmentActivity activity = getActivity();
        if (!ObjectUtils.isNull(activity)) {
            DynamicWebRespEntity dynamicEntity = parseEntity(data);
            if (!ObjectUtils.isNull(dynamicEntity)) {
                // The like-list page is opened in another DynamicWebFragment. Its bundle holds
                // only a URL and a title, with no "WEB_PAGE_DYNAMIC" entry.
                StringBuilder builder = new StringBuilder(ApiConfig.ApiUrls.momentListUrl);
                builder.append("?moment_id=").append(dynamicEntity.getMomentId());
                Intent intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("FRG_NAME", DynamicWebFragment.class.getName());
                Bundle bundle = new Bundle();
                bundle.putString("WEB_PAGE_URL", builder.toString());
                bundle.putString("WEB_PAGE_TITLE", getString(R.string.up_list));
                intent.putExtra("FRG_BUNDLE", bundle);
                startActivity(intent);
            }
        }
    }

    private void openChat(String data, BridgeCallback jsCallback) {
        if (!ObjectUtils.isNull(getActivity())) {
            DynamicWebRespEntity dynamicEntity = parseEntity(data);
            if (!ObjectUtils.isNull(dynamicEntity)) {
                // The numeric uid is turned into a string by concatenating it with an empty
                // string.
                ChatNavigator.openUserChat(getContext(), dynamicEntity.getUid() + "");
            }
        }
    }

    /**
     * 显示action sheet
     */
    private void showActionSheet(String data, BridgeCallback jsCallback) {
        FragmentActivity activity = getActivity();
        if (!ObjectUtils.isNull(activity)) {
            DynamicWebRespEntity dynamicEntity = parseEntity(data);
            if (!ObjectUtils.isNull(dynamicEntity)) {
                List<String> items = new ArrayList<>();
                // The logged-in user's id string is compared with the target user id converted to
                // a string. The owner gets Share and Cancel, anyone else gets Block, Share, Report
                // and Cancel.
                if (AccountManager.getInstance().getUserInfo().getUser_id().equals(dynamicEntity.getTargetUserId() + "")) {
                    items.add("分享");
                    items.add("取消");
                } else {
                    items.add("屏蔽");
                    items.add("分享");
                    items.add("举报");
                    items.add("取消");
                }
                Bundle bundle = new Bundle();
                // The cast holds because items was created as an ArrayList just above.
                bundle.putStringArrayList("DLG_LIST_SELECT_ITEMs", (ArrayList<String>) items);
                NetworkDialogFragment dialogFragment =
                        (NetworkDialogFragment) Fragment.instantiate(
                                activity,
                                ListSelectDialog.class.getName(),
                                bundle
                        );
                dialogFragment.show(getChildFragmentManager(), ListSelectDialog.class.getName());
                // The entity and JS callback are stored for onAction. Only one selection is
                // pending at a time, and opening another action sheet overwrites both.
                dialogFragment.setResultCallback(this);
                selectedEntity = dynamicEntity;
                callback = jsCallback;
            }
        }
    }

    /**
     * 处理item点击事件
     */
    private void handleActionSelected(String action) {
        FragmentActivity activity = getActivity();
        if (!ObjectUtils.isNull(activity) && !StringUtils.isBlank(action)) {
            // Labels are matched as exact strings against those added in showActionSheet. "取消"
            // (cancel) and any other value do nothing.
            if ("分享".equals(action)) {// 分享
                // The share text is passed for two arguments, alongside the share picture and URL
                // of the stored entity.
                ShareHelper2.showShareDialog(
                        activity,
                        selectedEntity.getSharePic(),
                        selectedEntity.getShareText(),
                        selectedEntity.getShareText(),
                        selectedEntity.getShareUrl()
                );
            } else if ("屏蔽".equals(action)) {// 屏蔽
                UserTypeRequest request = new UserTypeRequest();
                request.setTargetUserId(selectedEntity.getTargetUserId());
                request.setType(1);
                // Sends a block request for the target user; the toast shows the server message,
                // or a default success text when the response is null.
                sendPostRequest(ApiConfig.ApiUrls.blockUrl, GsonUtils.toJson(request), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 response) {
                        ToastUtils2.showMessage(ObjectUtils.nonNull(response) ? response.getMsg() : "屏蔽成功");
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        // The error path tells the user that the block failed.
                        ToastUtils2.showMessage("屏蔽失败");
                        return false;
                    }
                });
            } else if ("举报".equals(action)) {// 举报
                ReplyUserRequest request = new ReplyUserRequest();
                request.setRUserId(selectedEntity.getTargetUserId());
                // The report request carries only the target user id; as with blocking, a null
                // response shows a default success text.
                sendPostRequest(ApiConfig.ApiUrls.reportUrl, GsonUtils.toJson(request), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 response) {
                        ToastUtils2.showMessage(ObjectUtils.nonNull(response) ? response.getMsg() : "成功举报");
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        ToastUtils2.showMessage("举报失败");
                        return false;
                    }
                });
            }
        }
    }

    /**
     * 显示pop menu
     */
    private void showPopupMenu(View anchor) {
        FragmentActivity activity = getActivity();
        if (!ObjectUtils.isNull(activity)) {
            // The popup is built once and reused until dismissPopupMenu clears it. Share and
            // report are shown only when a feed item was given.
            if (ObjectUtils.isNull(popupMenu)) {
                View popupMenuView = LayoutInflater.from(activity).inflate(R.layout.popup_dynamic_base_web, null);
                popupMenuView.findViewById(R.id.cancel_copy_url).setOnClickListener(this);
                popupMenuView.findViewById(R.id.txv_open_system_web).setOnClickListener(this);
                popupMenuView.findViewById(R.id.txv_dynamic_share).setOnClickListener(this);
                popupMenuView.findViewById(R.id.txv_dynamic_detail_report).setOnClickListener(this);

                if (ObjectUtils.nonNull(listItem)) {
                    popupMenuView.findViewById(R.id.txv_dynamic_share).setVisibility(View.VISIBLE);
                    popupMenuView.findViewById(R.id.txv_dynamic_detail_report).setVisibility(View.VISIBLE);
                } else {
                    popupMenuView.findViewById(R.id.txv_dynamic_share).setVisibility(View.GONE);
                    popupMenuView.findViewById(R.id.txv_dynamic_detail_report).setVisibility(View.GONE);
                }
                popupMenu = new AnchorPopupWindow(popupMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Vertical offset taken from a obrania dimension, so the menu sits just below the
            // anchor.
            int y = (int) getResources().getDimension(com.obrania.R.dimen.bdp_6);
            popupMenu.showAsDropDown(anchor, 0, y);
        }
    }

    /**
     * 关闭pop menu
     */
    private void dismissPopupMenu() {
        if (!ObjectUtils.isNull(popupMenu) && popupMenu.isShowing()) {
            popupMenu.dismiss();
            // Cleared only when dismissed through this method; a popup closed any other way keeps
            // its instance and is shown again as it is.
            popupMenu = null;
        }
    }

    /**
     * 复制url
     */
    private void copyUrl() {
        if (!ObjectUtils.isNull(getActivity())) {
            android.text.ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the current page url using the older text-only ClipboardManager API.
            clipboardManager.setText(url);
        }
    }

    /**
     * 打开系统浏览器
     */
    private void openInBrowser() {
        if (!ObjectUtils.isNull(getActivity())) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // ACTION_VIEW with the page url lets the system choose an app that can open the link.
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    /**
     * 分享动态
     */
    private void shareDynamic() {
        FragmentActivity activity = getActivity();
        if (!ObjectUtils.isNull(activity)) {
            if (activity instanceof FragmentActivity) {
                if (!ObjectUtils.isNull(listItem)) {
                    int sourceType;
                    // sourceType is 341 only when a user is logged in and owns the item; a
                    // logged-out user or any other user gets 342.
                    if (AccountManager.getInstance().isLogin() && TextUtils.equals(AccountManager.getInstance().getLoginUser().getUser_id(), listItem.getUserId() + "")) {
                        sourceType = 341;
                    } else {
                        sourceType = 342;
                    }
                    RCMomentMessage rcMomentMessage = new RCMomentMessage();
                    // The message carries the item id, type and content as strings. The share call
                    // also gets the item id, the fixed value 4 and the source type.
                    rcMomentMessage.setId(String.valueOf(listItem.getItemId()));
                    rcMomentMessage.setType(String.valueOf(listItem.getType()));
                    // 获取动态内容
                    rcMomentMessage.setInfo(listItem.getContent());
                    ShareHelper.getInstance()
                            .shareDynamicTransmit(
                                    getActivity(),
                                    4,
                                    listItem.getItemId() + "",
                                    sourceType,
                                    rcMomentMessage
                            );
                }
            }
        }
    }

    /**
     * 举报动态
     */
    private void reportDynamic() {
        if (!ObjectUtils.isNull(getActivity()) && !ObjectUtils.isNull(listItem)) {
            // Passes the item owner's id, the item id and the fixed value 5 to the report screen.
            ReportLauncher.launch(
                    getContext(),
                    listItem.getUserId() + "",
                    listItem.getItemId() + "",
                    5
            );
        }
    }

    class DynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ObjectUtils.nonNull(intent)) {
                if ("DYNAMIC_CREATE_SUCCESS".equals(intent.getAction())
                        || "DYNAMIC_DELETE_SUCCESS".equals(intent.getAction())) {
                    // Either a create or a delete broadcast reloads the whole page so it shows the
                    // changed list.
                    reload();
                }
            }
        }

    }

    class DefaultWebHandler extends PageWebViewClient {

    }

}
