/*
 * Hosts an interest-club web page in a bridge-enabled WebView and lets the page drive native
 * actions. Callers go through start, which packs page type, club id, extra query text and URL into
 * arguments that initView reads back before the URL is signed and loaded. Six named bridge
 * handlers are registered in a fixed order, and their position in handlerNames is the case number
 * that handleBridgeCall switches on. The page can open club cards, user chats, feedback, a toolbar
 * button, a blocking dialog, or a share sheet. Picking contacts from the share sheet calls the
 * invite API, then sends one chat message per contact, spaced 250 ms apart.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.personal.FeedbackActivity;
import com.nordenex.hepaiandroidnew.entity.ConnectionSelectEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ShareInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ShareTemplateRespEntity;
import com.nordenex.hepaiandroidnew.im.message.ClubInviteMessage;
import com.nordenex.hepaiandroidnew.ui.act.ConnectionSelectMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.imsdk.entity.HepConversationType;
import com.obrania.R;
import com.zwf.youmengsharelib.ShareConfig;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兴趣部落的web页面
 */
public class InterestClubWebFragment extends WebViewFragment {

    /**
     * 从兴趣部落过来时传入的页面类型
     */
    public static final String EXTRA_TYPE_KEY = "EXTRA_TYPE";

    public static final String EXTRA_FROM_KEY = "EXTRA_FROM";

    /**
     * 直接传入URL需要拼接的参数
     */
    public static final String EXTRA_PARAMETER_KEY = "EXTRA_PARAMETER";

    /**
     * Page type read from the arguments: 0 and 2 add a fixed toolbar link in initView, and -1 (the
     * default) or any other value adds none.
     */
    private int extraType;

    private static final String createClubHandlerName = "createInterestClub";

    private static final String conveneMemberHandlerName = "conveneInterestClubMember";

    private static final String clickUserInfoHandlerName = "clickUserInfo";

    private static final String showNavRightBtnHandlerName = "webShowNavRightBtn";

    private static final String showDialogHandlerName = "webShowDailog";

    private static final String showAdviceHandlerName = "showAdviceView";

    /**
     * The order of entries here is the switch key in handleBridgeCall, so adding or reordering
     * names means changing the cases there too.
     */
    private List<String> handlerNames = new ArrayList<>();

    public static final int REQUEST_CODE_CONNECTION_SELECT = 1003;

    /**
     * Empty string, not null, when no club id was passed, because initView reads it with an ""
     * default.
     */
    private String clubId;

    private String extraParameter;

    /**
     * Host of the URL as passed in, before signing, used to decide which followed links also get
     * signed.
     */
    private String pageHost;

    public static void start(Context context, String url) {
        // Type -1 and a null club id give a page with no toolbar link and no club_id query
        // parameter.
        start(context, -1, null, url);
    }

    public static void start(Context context, int type, String clubId, String url) {
        start(context, type, clubId, null, url);
    }

    public static void start(Context context, int type, String clubId, String extraParameter, String url) {
        // The keys written here must match the ones initView reads; a null extraParameter or
        // clubId reads back as "" because the default-taking getString also covers null values.
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE_KEY, type);
        bundle.putString(EXTRA_PARAMETER_KEY, extraParameter);
        bundle.putString("WEB_PAGE_URL", url);
        bundle.putString("CLUB_ID", clubId);
        ContainerActivity.start(context, InterestClubWebFragment.class, bundle);
    }

    @Override
    protected boolean isDefaultUrlHandling() {
        return true;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override public void initView(View view, @Nullable Bundle savedInstanceState) {
        extraType = getArguments().getInt(EXTRA_TYPE_KEY, -1);
        clubId = getArguments().getString("CLUB_ID", "");
        extraParameter = getArguments().getString(EXTRA_PARAMETER_KEY, "");
        // pageHost is taken before buildUrl so it reflects the caller's URL, and url is rewritten
        // before super.initView so anything the superclass does with url sees the signed address.
        pageHost = Uri.parse(url).getHost();
        url = buildUrl(url, extraParameter);
        super.initView(view, savedInstanceState);
        switch (extraType) {
            case 0:
                getToolbarListener().setRightText("等级说明");
                getToolbarListener().setRightTextVisibility(View.VISIBLE);
                getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        InterestClubWebFragment.start(getContext(), ApiConfig.ApiUrls.levelDescriptionUrl);
                    }
                });
                break;
            case 2:
                getToolbarListener().setRightText("活动规则");
                getToolbarListener().setRightTextVisibility(View.VISIBLE);
                getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        InterestClubWebFragment.start(getContext(), ApiConfig.ApiUrls.activityRuleUrl);
                    }
                });
                break;
        }
    }

    private String buildUrl(String url, String extraParameter) {
        String paramFlag = url.contains("?") ? "&" : "?";
        String myUrl = url + paramFlag + ApiRequestBuilder.buildSignedParams();
        // extraParameter takes precedence: with "x=2" the URL ends "&x=2" and club_id is not
        // added. club_id is added only when extraParameter is empty and the clubId field is set.
        // The club id comes from the field, not from an argument.
        if (!TextUtils.isEmpty(extraParameter)) {
            myUrl = myUrl + "&" + extraParameter;
        } else if (!TextUtils.isEmpty(clubId)) {
            myUrl = myUrl + "&club_id=" + clubId;
        }
        return myUrl;
    }

    private boolean isPageHost(String link) {
        String host = Uri.parse(link).getHost();
        // Host comparison ignores case, and a link with no parsable host (a relative or
        // non-hierarchical URI) never matches.
        return host != null && host.equalsIgnoreCase(pageHost);
    }

    @Override
    public boolean isCacheEnabled() {
        // Steps the WebView back one history entry and reports true when it has history. Only when
        // there is nothing to go back to does it defer to the superclass result.
        boolean isBack;
        WebView webView = super.getWebView();
        if (ObjectUtils.isNotNull(webView) && webView.canGoBack()) {
            webView.goBack();
            isBack = true;
        } else {
            isBack = super.isCacheEnabled();
        }
        return isBack;
    }

    @Override
    protected void configureWebView(BridgeWebView webView) {
        handlerNames.add(createClubHandlerName);
        handlerNames.add(conveneMemberHandlerName);
        handlerNames.add(clickUserInfoHandlerName);
        handlerNames.add(showNavRightBtnHandlerName);
        handlerNames.add(showDialogHandlerName);
        handlerNames.add(showAdviceHandlerName);
        for (int i = 0; i < handlerNames.size(); i++) {
            final String handlerName = handlerNames.get(i);
            // Each handler captures its own name and looks up its index when called, so a call
            // from the page named "clickUserInfo" arrives as case 2.
            webView.registerHandler(handlerName, new JsHandler() {
                @Override
                public void handle(String data, BridgeCallback callback) {
                    handleBridgeCall(handlerNames.indexOf(handlerName), data, callback);
                }
            });
        }
    }

    @Override
    protected void handleBridgeCall(int whichHandler, String data, BridgeCallback callback) {
        // Indices match the add order in configureWebView. An index outside 0 to 5 does nothing.
        switch (whichHandler) {
            case 0:
                showClubCard(data);
                break;
            case 1:
                openShareDialog();
                break;
            case 2:
                openUserProfile(data);
                break;
            case 3:
                setRightButton(data);
                break;
            case 4:
                showDialog(data);
                break;
            case 5:
                openFeedback();
                break;
        }
    }

    private void openFeedback() {
        startActivity(new Intent(getContext(), FeedbackActivity.class));
    }

    private void showDialog(String data) {
        try {
            // The page must send a JSON object; malformed data is logged and no dialog appears.
            JSONObject jsonObject = new JSONObject(data);
            String message = jsonObject.optString("message");
            // The dialog appears only when "show" is exactly 1. A missing or non-numeric field
            // reads as 0 and is ignored.
            boolean shouldShow = jsonObject.optInt("show") == 1;
            if (shouldShow) {
                PromptDialog dialog = new PromptDialog(message);
                // Because the dialog cannot be cancelled, it can only be closed through the
                // confirm button, and both the confirm and dismiss listeners finish the host
                // activity.
                dialog.setCancelable(false);
                dialog.setConfirmText("确定");
                dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getActivity().finish();
                    }
                });
                dialog.setConfirmListener(new PromptDialog.ConfirmListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        getActivity().finish();
                    }
                });
                dialog.show(getFragmentManager());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setRightButton(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString throws when either key is missing, which lands in the catch below and
            // hides the right button rather than showing a half-set one.
            final String title = jsonObject.getString("button_title");
            final String uri = jsonObject.getString("button_uri");
            getToolbarListener().setRightText(title);
            getToolbarListener().setRightTextVisibility(View.VISIBLE);
            getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(uri)) {
                        // URIs starting with "http" open in a new instance of this fragment, and
                        // the custom-scheme prefix is passed to openSchema. Any other non-empty
                        // URI makes the button do nothing.
                        if (uri.startsWith("http")) {
                            InterestClubWebFragment.start(getContext(), uri);
                        } else if (uri.startsWith("nordenex")) {
                            ToastUtils3.openSchema(getContext(), uri);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            getToolbarListener().setRightTextVisibility(View.GONE);
        }
    }

    private void showClubCard(String data) {
        try {
            // Catches every Exception, so both bad JSON and a failure in dispatchEntry are only
            // logged.
            PayTipResult model = GsonUtils.fromJson(data, PayTipResult.class);
            SquareEntryDispatcher.dispatchEntry(getActivity(), model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openUserProfile(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optString gives "" when "uid" is absent, and that empty id is still passed to
            // openUserChat.
            String userId = jsonObject.optString("uid");
            ChatNavigator.openUserChat(getContext(), userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openShareDialog() {
        // Asks for share template type 9 for the current club. A failure is silently ignored and
        // no sheet appears.
        ShareUtil.getInstance().fetchTemplateByType(9, clubId, new ShareUtil.ShareCallback() {

            @Override public void onSuccess(ShareTemplateRespEntity shareTemplateRespEntity) {
                // The fetch is asynchronous, so the fragment may have been detached by the time it
                // returns. Without an activity there is nothing to host the sheet.
                if (getActivity() == null) return;
                if (shareTemplateRespEntity != null) {
                    List<SharePlatformItem> shareList = ShareUtil.buildShareItems(shareTemplateRespEntity);
                    showShareDialog(getActivity(), shareTemplateRespEntity, shareList, 400);
                }
            }

            @Override public void onFailure() {

            }
        });
    }

    private void showShareDialog(FragmentActivity context,
                                 final ShareTemplateRespEntity templateItem, List<SharePlatformItem> platforms, int shareDirectly) {
        if (!ObjectUtils.isNull(getActivity())) {
            // The 400 from openShareDialog arrives here as the position value handed to the
            // dialog.
            ShareHelper.ShareParams params = new ShareHelper.ShareParams().setPlatforms(platforms).setPosition(shareDirectly);
            final ShareDialogFragment dialog =
                    new ShareDialogFragment(params.getPlatforms(), templateItem, params.getPosition(),
                            params.getMessage());
            dialog.setShareListener(new ShareDialogFragment.ShareListener() {
                @Override public void onShare(SharePlatformItem platformItem,
                                                         ShareTemplateRespEntity templateItem, int shareType, int shareContext, MessageContent message) {
                    // The connection-picker platform leaves the result to onActivityResult. Extra
                    // 17 and the include-group flag are sent to the picker, which is expected to
                    // return both users and groups.
                    if (platformItem.getPlatform() == ShareConfig.Platform.NORDENEX) {
                        Intent intent = new Intent(getContext(), ConnectionSelectMainActivity.class);
                        intent.putExtra("CONNECTION_SELECT_DO_WHAT", 17);
                        intent.putExtra("CONNECTION_SELECT_IS_INCLUDE_GROUP", true);
                        startActivityForResult(intent, REQUEST_CODE_CONNECTION_SELECT);
                    } else if (platformItem.getPlatform() == ShareConfig.Platform.COPY) {
                        ShareUtil.copyToClipboard(getContext(), templateItem.getUrl().getContent());
                        ToastUtils3.show("复制成功");
                    } else if (platformItem.getPlatform() == ShareConfig.Platform.MORE) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            // Any exception while building or launching the system share chooser,
                            // such as a null moreShare entry, is swallowed.
                            intent.putExtra(Intent.EXTRA_TEXT, templateItem.getMoreShare().getContent());
                            intent.setType("text/plain");
                            startActivity(Intent.createChooser(intent, templateItem.getMoreShare().getTitle()));
                        } catch (Exception e) {
                        }
                    } else {
                        ShareHelper.getInstance().dispatchShare(getActivity(), platformItem, templateItem, shareContext, message);
                    }
                }
            });
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ShareDialogStyle);
            FragmentManager manager = context.getSupportFragmentManager();
            // commitAllowingStateLoss lets the sheet be added after the activity has saved its
            // state without throwing. The isDestroyed check skips a manager that can no longer
            // accept transactions.
            if (!manager.isDestroyed()) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(dialog, dialog.getClass().getCanonicalName());
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker started with REQUEST_CODE_CONNECTION_SELECT
        // triggers invites. The selected list comes back under the same key that was used as the
        // request extra.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CONNECTION_SELECT) {
            String id = data.getStringExtra("CONNECTION_SELECT_ID");
            List<ConnectionSelectEntity> entities = data.getParcelableArrayListExtra("CONNECTION_SELECT_DO_WHAT");
            inviteMembers(clubId, entities);
        }
    }

    private void inviteMembers(final String clubId, final List<ConnectionSelectEntity> entities) {
        JSONObject reqBody = new JSONObject();
        try {
            // Only club_id is sent. A JSONException from put is logged and the request still goes
            // out.
            reqBody.put("club_id", clubId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.getRequest(ApiConfig.ApiUrls.clubInviteUrl, reqBody, new ApiCallback<ShareTemplateRespEntity>(
                ShareTemplateRespEntity.class) {
            @Override
            public boolean onSuccess(ShareTemplateRespEntity data) {
                // A null body returns false and no messages are sent; error codes also return
                // false.
                if (data == null) return false;
                sendInviteMessages(clubId, data, entities);
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

    private void sendInviteMessages(String clubId, ShareTemplateRespEntity inviteMessage,
                                    final List<ConnectionSelectEntity> entities) {
        Account account = AccountManager.getInstance().getAccount();
        // Falls back to an empty inviter id when no account is signed in, so messages are still
        // sent.
        String inviteId = "";
        if (account != null) {
            inviteId = account.getUser_id();
        }
        // One message object is built and shared by every send below.
        final ClubInviteMessage message = new ClubInviteMessage();
        ShareInfoRespEntity info = inviteMessage.getInAppShare();
        message.setContent(info.getContent());
        message.setId(clubId);
        message.setInviteUserId(inviteId);
        message.setPic(info.getPic());
        message.setTitle(info.getTitle());
        message.setInfo(info.getInfo());
        // Each send is posted on the current thread's looper, 250 ms after the one before, so
        // the thread is not held while the invites go out.
        Handler handler = new Handler();
        long delay = 0;
        // Delays grow by 250 per contact: three contacts are sent at 0, 250 and 500 ms.
        for (final ConnectionSelectEntity entity : entities) {
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    // type 0 is a single user, anything else a group
                    if (entity.getType() == 0) {
                        MessageSender.getInstance().sendMessage(HepConversationType.PRIVATE, entity.getId(), message, null);
                    } else {
                        MessageSender.getInstance().sendMessage(HepConversationType.GROUP, entity.getId(), message, null);
                    }
                }
            }, delay);
            delay += 250;
        }
    }

    @Override
    protected PageWebViewClient createWebViewClient() {
        // Swaps in a client that signs same-host links as the user follows them.
        return new UrlInterceptClient();
    }

    class UrlInterceptClient extends PageWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http links on the page's own host without "Android" get the page's parameters appended
            String newUrl = url;
            if (url.startsWith("http") && isPageHost(url)) {
                if (!url.contains("Android")) {
                    newUrl = buildUrl(url, extraParameter);
                }
            }
            return super.shouldOverrideUrlLoading(view, newUrl);
        }
    }
}
