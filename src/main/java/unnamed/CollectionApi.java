/*
 * Static helpers behind a moment's more menu: they build the menu labels, show them in a list
 * dialog, and send favourite, unfavourite and delete requests whose JSON body holds only
 * moment_id. Sharing adds an in-app forward platform to the share picker and, when no message is
 * given, builds a moment card for in-app contacts. The many alternative names each route to one
 * implementation per action, so a change there reaches every caller. Two openers pass the author's
 * id to ChatNavigator.openUserChat or show the moment's link in a web page.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.LinkInfoRespEntity;
import com.nordenex.hepaiandroidnew.im.message.RCMomentMessage;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

import com.zwf.youmengsharelib.ShareConfig;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourite (collect), delete, share and menu helpers for moments in the dynamic lists.
 */
public class CollectionApi {

    public static final String COLLECT_URL = ApiUrls.HOST + "/collect";

    /**
     * isCollect 1 means the moment is already a favourite, so the label offers to undo it; any
     * other value, 0 or unknown, offers to add it.
     */
    public static String getCollectLabel(int isCollect) {
        return isCollect == 1 ? "取消收藏" : "收藏";
    }

    public static String getCollectText(int isCollect) {
        return getCollectLabel(isCollect);
    }

    /**
     * Share, favourite, then delete for the user's own moments or report for others', then cancel.
     */
    public static ArrayList<String> getMenuItems(Object userId, int isCollect) {
        ArrayList<String> items = new ArrayList<>();
        // Positions are fixed: 0 share, 1 the favourite toggle, 2 delete or report, 3 cancel.
        items.add("分享");
        items.add(getCollectLabel(isCollect));
        Account account = AccountManager.getInstance().getUserInfo();
        // The ids are compared as strings, so a numeric or string userId both match. With no
        // logged-in account every moment counts as another's and gets 举报. Example: userId 42 and
        // account id "42" give 删除.
        boolean own = account != null && String.valueOf(userId).equals(account.getUser_id());
        items.add(own ? "删除" : "举报");
        items.add("取消");
        return items;
    }

    public static ArrayList<String> buildMenuItems(Object userId, int isCollect) {
        return getMenuItems(userId, isCollect);
    }

    public static ArrayList<String> buildMoreItems(Object userId, int isCollect) {
        return getMenuItems(userId, isCollect);
    }

    public static ArrayList<String> getCollectMenu(Object userId, int isCollect) {
        return getMenuItems(userId, isCollect);
    }

    /**
     * Shows the items in a list dialog whose choice goes to the listener.
     */
    public static void showMoreDialog(Fragment fragment, ArrayList<String> items, ActionListener listener) {
        Bundle args = new Bundle();
        // The items reach the dialog only through this arguments bundle, under this key.
        args.putStringArrayList("DLG_LIST_SELECT_ITEMs", items);
        // ListSelectDialog is created by class name and cast to NetworkDialogFragment, so it has
        // to be a subclass of it or the cast throws ClassCastException.
        NetworkDialogFragment dialog = (NetworkDialogFragment) Fragment.instantiate(fragment.getActivity(), ListSelectDialog.class.getName(), args);
        dialog.show(fragment.getChildFragmentManager(), ListSelectDialog.class.getName());
        // The callback is set after show(), which only commits a fragment transaction, so the
        // dialog is not yet on screen and no choice can arrive before the listener is in place.
        dialog.setResultCallback(listener);
    }

    public static void collect(Object momentId, ApiCallback callback) {
        ApiRequestBuilder.postRequest(COLLECT_URL, momentParams(momentId), callback);
    }

    /**
     * addCollect and collectMoment are other names for collect and send the same request.
     */
    public static void addCollect(Object momentId, ApiCallback callback) {
        collect(momentId, callback);
    }

    public static void collectMoment(Object momentId, ApiCallback callback) {
        collect(momentId, callback);
    }

    public static void cancelCollect(Object momentId, ApiCallback callback) {
        ApiRequestBuilder.postRequest(ApiUrls.CANCEL_COLLECT_URL, momentParams(momentId), callback);
    }

    /**
     * The third argument (true where callers ask for the default handling) changes nothing here.
     */
    public static void cancelCollect(Object momentId, ApiCallback callback, boolean notify) {
        cancelCollect(momentId, callback);
    }

    /**
     * Both removeCollect overloads send the cancelCollect request; notify is ignored.
     */
    public static void removeCollect(Object momentId, ApiCallback callback) {
        cancelCollect(momentId, callback);
    }

    public static void removeCollect(Object momentId, ApiCallback callback, boolean notify) {
        cancelCollect(momentId, callback);
    }

    /**
     * Sends the same moment_id body as the favourite calls, only to the delete endpoint.
     */
    public static void deleteMoment(Object momentId, ApiCallback callback) {
        ApiRequestBuilder.postRequest(ApiUrls.DELETE_MOMENT, momentParams(momentId), callback);
    }

    /**
     * Builds the request body shared by collect, cancel and delete. String.valueOf turns a null id
     * into the text "null" rather than failing; a JSONException is only printed, and the body is
     * returned anyway.
     */
    private static JSONObject momentParams(Object momentId) {
        JSONObject params = new JSONObject();
        try {
            params.put("moment_id", String.valueOf(momentId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Shows the share picker for the moment; message (else a card of the moment) goes to in-app contacts.
     */
    public static void share(Activity activity, MessageContent message, DynamicListItemRespEntity entity) {
        // The picker needs a FragmentActivity and the ids come from the entity; without either the
        // method returns and nothing is shared.
        if (!(activity instanceof FragmentActivity) || entity == null) {
            return;
        }
        // Besides the platforms, a moment can be forwarded as the user's own moment (兴趣圈).
        List<SharePlatformItem> platforms = ShareHelper.getAllPlatforms();
        platforms.add(new SharePlatformItem(ShareConfig.Platform.NORDENEX_DYNAMIC_TRANSMIT, "兴趣圈", R.mipmap.btn_trends_xingququan2_select));
        if (message == null) {
            // The app's own row sends the moment to friends as a card, built as the moment screens build it.
            RCMomentMessage moment = new RCMomentMessage();
            // The card carries the moment's id and type as text, via String.valueOf, and its
            // content as the info.
            moment.setId(String.valueOf(entity.getItemId()));
            moment.setType(String.valueOf(entity.getType()));
            moment.setInfo(entity.getContent());
            message = moment;
        }
        // The builder gets the id, the whole entity, the message and the extended platform list,
        // so the picker shows the 兴趣圈 row beside the usual platforms.
        ShareHelper.getInstance().shareWithBuilder((FragmentActivity) activity, ShareUtil.TYPE_MOMENT,
                new ShareHelper.ShareParams().setId(entity.getItemId()).setDynamicItem(entity).setMessage(message).setPlatforms(platforms));
    }

    public static void share(Activity activity, DynamicListItemRespEntity entity) {
        share(activity, null, entity);
    }

    public static void shareMoment(Activity activity, DynamicListItemRespEntity entity) {
        share(activity, null, entity);
    }

    public static void shareMoment(Activity activity, MessageContent message, DynamicListItemRespEntity entity) {
        share(activity, message, entity);
    }

    public static void shareDynamic(Activity activity, DynamicListItemRespEntity entity) {
        share(activity, null, entity);
    }

    public static void shareWithTopics(Activity activity, DynamicListItemRespEntity entity) {
        share(activity, null, entity);
    }

    /**
     * Opens the page of the moment's author.
     */
    public static void openCollection(Activity activity, String source, DynamicListItemRespEntity entity) {
        // A null activity or entity does nothing; the author id is passed on as text.
        if (activity != null && entity != null) {
            ChatNavigator.openUserChat(activity, String.valueOf(entity.getUserId()));
        }
    }

    /**
     * Opens the moment's link in the in-app browser, handing on the moment for the page's menu.
     */
    public static void openLink(FragmentActivity activity, LinkInfoRespEntity linkInfo, DynamicListItemRespEntity entity) {
        // Without linkInfo nothing opens; the entity may be null and is still put in the bundle as
        // a null Parcelable.
        if (activity != null && linkInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("WEB_PAGE_URL", linkInfo.getLinkUrl());
            bundle.putString("WEB_PAGE_TITLE", linkInfo.getLinkTitle());
            bundle.putParcelable("WEB_PAGE_DYNAMIC", entity);
            // ContainerActivity hosts DynamicWebFragment with the url, title and moment in its
            // arguments.
            ContainerActivity.start(activity, DynamicWebFragment.class, bundle);
        }
    }
}
