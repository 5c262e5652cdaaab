package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obrania.model.LiveClickType;

import java.util.HashMap;
import java.util.Map;

public class UserNavigator {
    public static void reportLiveHomeClick(Context context, String userId) {
        // No click is dispatched when context is null or userId is null or empty.
        if (context == null || TextUtils.isEmpty(userId)) return;
        Map<String, Object> params = new HashMap<>();
        params.put("extra:live_goto_home", userId);
        LiveManager.getInstance().dispatchClick(context, params, LiveClickType.CLICK_LIVE_HOME);
    }
}
