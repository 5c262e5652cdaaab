/*
 * Fetches a share template from a server endpoint chosen by share type, builds an ordered list of
 * share platform items from the template's rank string, and copies text to the clipboard.
 * fetchTemplateByType maps a type constant to an endpoint and an id parameter. It hands both to
 * fetchTemplate, which sends the request and reports the outcome through ShareCallback. The
 * template passed to onSuccess is what buildShareItems takes, and its result holds the
 * SharePlatformItem elements that ShareGridAdapter displays.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.nordenex.hepaiandroidnew.entity.json.resp.ShareTemplateRespEntity;
import com.obrania.R;
import com.zwf.youmengsharelib.ShareConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareUtil {
	//分享类型
	public static final int TYPE_SHARE_APP = 1;
	public static final int TYPE_SHARE_PLAIN = 2;
	public static final int TYPE_SM = 3;
	public static final int TYPE_MOMENT = 4;
	public static final int TYPE_TOPIC = 5;
	public static final int TYPE_PLAIN_2 = 6;
	public static final int TYPE_LIVE_ROOM = 7;
	public static final int TYPE_CLUB = 8;
	public static final int TYPE_CLUB_ALT = 9;
	
	/**
	 * Created lazily by getInstance on the first call; the instance itself holds no fields.
	 */
	private static ShareUtil instance;
	
	private ShareUtil(){}
	
	public static ShareUtil getInstance(){
		if(instance == null){
			instance = new ShareUtil();
		}
		return instance;
	}
	
	/**
	 * extendid is sent only for types tied to one object: SM, moment, topic, live room and both
	 * club types. The two club types share the club_id key but go to different endpoints. App and
	 * both plain types send an empty JSON object. A type outside 1 to 9 leaves apiurl empty, so no
	 * request is made and the callback is never called.
	 */
	public void fetchTemplateByType(int type, String extendid , final ShareCallback callback){
		String apiurl = "";
		JSONObject data_json = new JSONObject();
		switch (type) {
		case TYPE_SHARE_APP:
			apiurl = ApiConfig.ApiUrls.SHARE_TEMPLATE_APP;
			break;
		case TYPE_SHARE_PLAIN:
			apiurl = ApiConfig.ApiUrls.SHARE_TEMPLATE_PLAIN;
			break;
		case TYPE_SM:
			try {
				data_json.put("sm_id", extendid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			apiurl = ApiConfig.ApiUrls.SHARE_TEMPLATE_SM;
			break;
		case TYPE_MOMENT:
			try {
				data_json.put("moment_id", extendid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			apiurl = ApiConfig.ApiUrls.SHARE_TEMPLATE_MOMENT;
			break;
		case TYPE_TOPIC:
			try {
				data_json.put("topic_id", extendid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			apiurl = ApiConfig.ApiUrls.SHARE_TEMPLATE_TOPIC;
			break;
		case TYPE_PLAIN_2:
			apiurl = ApiConfig.ApiUrls.SHARE_TEMPLATE_PLAIN_2;
			break;
		case TYPE_LIVE_ROOM:
			try {
				data_json.put("live_room_id", extendid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			apiurl = ApiConfig.ApiUrls.SHARE_TEMPLATE_LIVE_ROOM;
			break;
		case TYPE_CLUB:
			try {
				data_json.put("club_id", extendid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			apiurl = ApiConfig.ApiUrls.SHARE_TEMPLATE_CLUB;
			break;
		case TYPE_CLUB_ALT:
			try {
				data_json.put("club_id", extendid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			apiurl = ApiConfig.ApiUrls.SHARE_TEMPLATE_CLUB_ALT;
			break;
		}
		fetchTemplate(apiurl, data_json, callback);
	}
	
	public void fetchTemplate(String apiurl, JSONObject params, final ShareCallback callback){
		// An empty URL returns at once, with no request and no callback; otherwise params are sent
		// as their JSON text.
		if(!TextUtils.isEmpty(apiurl)){
			ApiRequestBuilder.getJsonString(apiurl, params.toString(), new ApiCallback<ShareTemplateRespEntity>(ShareTemplateRespEntity.class) {

				@Override
				public boolean onSuccess(ShareTemplateRespEntity entity) {
					// The entity is passed on only when ObjectUtils.isNull reports the callback as
					// present.
					if(!ObjectUtils.isNull(callback)){
						callback.onSuccess(entity);
					}
					return false;
				}

				@Override
				public boolean onErrorCode(int errorCode) {
					// Any error code reaches the caller as onFailure, and the code itself is not
					// passed along.
					callback.onFailure();
					return false;
				}
			});
		}
	}
	
	/**
	 * Orders the platforms by the template's comma-separated rank string, where each entry is
	 * matched against the ordinal of ShareConfig.Platform, meaning its declaration position in
	 * that enum. For example, "3,0,7" yields the items whose platforms have ordinals 3, 0 and 7,
	 * in that order.
	 */
	public static List<SharePlatformItem> buildShareItems(ShareTemplateRespEntity template){
		SharePlatformItem friends_item = new SharePlatformItem(ShareConfig.Platform.WECHATMOMENTS, "微信朋友圈", R.mipmap.btn_share_friends);
		SharePlatformItem weibo_item = new SharePlatformItem(ShareConfig.Platform.SINAWEIBO, "新浪微博", R.mipmap.btn_share_sina);
		SharePlatformItem qzone_item = new SharePlatformItem(ShareConfig.Platform.QZONE, "QQ空间", R.mipmap.btn_share_qqzone);
		SharePlatformItem qq_item = new SharePlatformItem(ShareConfig.Platform.QQ, "QQ", R.mipmap.btn_share_qq);
		SharePlatformItem wechat_item = new SharePlatformItem(ShareConfig.Platform.WECHAT, "微信", R.mipmap.btn_share_wechat);
		SharePlatformItem nordenex_item = new SharePlatformItem(ShareConfig.Platform.NORDENEX, "合拍", R.mipmap.btn_share_nordenex);
		SharePlatformItem tongxunlu_item = new SharePlatformItem(ShareConfig.Platform.SMS, "通讯录", R.mipmap.btn_share_tongxunlu);
		SharePlatformItem link_item = new SharePlatformItem(ShareConfig.Platform.COPY, "复制", com.nordenex.hepaiandroid.R.mipmap.btn_share_fuzhilianjie);
		SharePlatformItem more_item = new SharePlatformItem(ShareConfig.Platform.MORE, "更多", R.mipmap.btn_share_more);
		
		List<SharePlatformItem> tmp_items = new ArrayList<SharePlatformItem>();
		tmp_items.add(friends_item);	//微信朋友圈
		tmp_items.add(weibo_item);		//新浪微博
		tmp_items.add(qzone_item);		//QQ空间
		tmp_items.add(qq_item);			//QQ
		tmp_items.add(wechat_item);		//微信
		tmp_items.add(nordenex_item);		//合拍
		tmp_items.add(tongxunlu_item);	//通讯录
		tmp_items.add(link_item);		//复制
		tmp_items.add(more_item);		//更多
		
		List<SharePlatformItem> result_items = new ArrayList<SharePlatformItem>();
		// A null or empty rank string gives an empty list.
		if(!TextUtils.isEmpty(template.getRankStr())){
			String[] ranks = template.getRankStr().split(",");
			for (int i = 0, n = ranks.length; i < n; i++){
				// Only the first eight entries are read, so at most eight of the nine items
				// appear.
				if(i >= 8){
					break;
				}
				// A non-numeric entry, including one with spaces such as " 2", makes
				// Integer.valueOf throw NumberFormatException. An index that matches no item adds
				// nothing, and a repeated index adds that item again.
				int index = Integer.valueOf(ranks[i]);
				for(SharePlatformItem item : tmp_items){
					if(item.getPlatform().ordinal() == index){
						result_items.add(item);
					}
				}
			}
		}
		return result_items;
	}
	
	/**
	 * Receives the outcome of fetchTemplate: the parsed template on success, or onFailure on an
	 * error code.
	 */
	public interface ShareCallback{
		public void onFailure();
		public void onSuccess(ShareTemplateRespEntity template);
	}
	
	/**
	 * 将content复制到剪贴板
	 * @param context
	 * @param content
	 */
	public static void copyToClipboard(Context context, String content){
		// A null context returns without copying anything.
		if(context == null){
			return;
		}
		
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip carries no label, only the content as plain text.
		clipboard.setPrimaryClip(ClipData.newPlainText(null, content));
	}
}
