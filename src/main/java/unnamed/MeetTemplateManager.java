/*
 * Caches meeting templates. The template list is kept in memory and mirrored as JSON in
 * PrefsHelper. The version and holiday flag live only in preferences, and the title template lives
 * only in memory. requestTemplate sends the stored version and a club id to the server and passes
 * the response to the caller's callback first. It then stores the new title template, version and
 * holiday flag, plus the theme list when that list is non-empty. getTemplates restores the list
 * from preferences the first time it is needed after a restart.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroidnew.entity.json.resp.MeetTemplateRespEntity;

import java.util.List;

import org.json.JSONObject;

/**
 * 聚会相关缓存
 */

public class MeetTemplateManager {

    private static MeetTemplateManager instance;

    /**
     * Null until the list is loaded from preferences or set. Null also means no templates are
     * stored.
     */
    private List<MeetHolidayModel> templates;
    /**
     * Set only by a successful requestTemplate, so it is null after a restart until the next
     * response arrives.
     */
    private MeetTemplateRespEntity.TitleTemplate titleTemplate;

    public static MeetTemplateManager getInstance() {
        if (instance == null) {
            instance = new MeetTemplateManager();
        }
        return instance;
    }

    private MeetTemplateManager() {
    }

    public List<MeetHolidayModel> getTemplates() {
        // Returns the cached list without rereading preferences. An empty stored string or a parse
        // failure leaves the list null, so the next call tries again.
        if (templates == null) {
            try {
                String json = getPreferences().getString("CURRENT_MEET_TEMPLATE", "");
                if (!TextUtils.isEmpty(json)) {
                    templates = GsonUtils.fromJson(json, new TypeToken<List<MeetHolidayModel>>() {
                    }.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return templates;
    }

    /** True once templates are held, in memory or in preferences. */
    public boolean isLoaded() {
        return getTemplates() != null;
    }

    public void setTemplates(List<MeetHolidayModel> datas) {
        this.templates = datas;
        // Null is stored as an empty string, which getTemplates reads as no templates.
        if (ObjectUtils.isNull(templates)) {
            getPreferences().putString("CURRENT_MEET_TEMPLATE", "");
        } else {
            getPreferences().putString("CURRENT_MEET_TEMPLATE",
                    GsonUtils.toJson(datas, new TypeToken<List<MeetHolidayModel>>() {
                    }.getType()));
        }
    }

    public int getVersion() {
        // Defaults to 0 when no version was saved. requestTemplate sends this value as
        // theme_version.
        return getPreferences().getInt("CURRENT_MEET_TEMPLATE_VERSION", 0);
    }

    public void setVersion(int templateVersion) {
        getPreferences().putInt("CURRENT_MEET_TEMPLATE_VERSION", templateVersion);
    }

    public boolean isHoliday() {
        return getPreferences().getBoolean("CURRENT_MEET_TEMPLATE_IS_HOLIDAY", false);
    }

    public void setHoliday(boolean isHoliday) {
        getPreferences().putBoolean("CURRENT_MEET_TEMPLATE_IS_HOLIDAY", isHoliday);
    }

    public MeetTemplateRespEntity.TitleTemplate getTitleTemplate() {
        return titleTemplate;
    }

    public void requestTemplate(Context context, String clubId, final ApiCallback<MeetTemplateRespEntity> listener) {
        if (ObjectUtils.isNotNull(context) && NetworkUtils2.isConnected(context)) {
            JSONObject jsonObject = new JSONObject();
            // If put throws, the request still goes out with whatever fields were already added.
            try {
                jsonObject.put("theme_version", getVersion());
                jsonObject.put("club_id", clubId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.MEET_TEMPLATE,
                    jsonObject.toString(), new ApiCallback<MeetTemplateRespEntity>(MeetTemplateRespEntity.class) {
                        @Override
                        public boolean onSuccess(MeetTemplateRespEntity entity) {
                            boolean success = false;
                            if (null != listener) {
                                // The caller's callback runs before the cache is updated, so
                                // during its onSuccess this manager still returns the old version
                                // and templates.
                                listener.onSuccess(entity);
                            }
                            if (!ObjectUtils.isNull(entity)) {
                                titleTemplate = entity.getTitleTemplate();
                                setVersion(entity.getThemeVersion());
                                // The server sends the holiday flag as an int, and only 1 counts
                                // as a holiday.
                                setHoliday(entity.getIsHoliday() == 1);
                                // A missing or empty theme list keeps the stored templates, while
                                // the version is still updated.
                                if (ObjectUtils.isNotNull(entity.getThemes()) && entity.getThemes().size() > 0) {
                                    setTemplates(entity.getThemes());
                                }
                                success = true;
                            }
                            return success;
                        }

                        @Override
                        public boolean onErrorCode(int code) {
                            // Errors change no cached state and are only passed on to the caller's
                            // callback.
                            if (null != listener) {
                                listener.onErrorCode(code);
                            }
                            return false;
                        }
                    });
        } else {
            // When offline or without a context, no request is sent and the callback is not
            // called; the user only sees a toast.
            ToastUtils3.showToast("网络不给力，请检查网络！");
        }
    }

    private PrefsHelper getPreferences() {
        return PrefsHelper.getInstance();
    }

}
