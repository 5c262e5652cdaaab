package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obrania.model.LiveClickType;

import java.util.HashMap;
import java.util.Map;

public class UserNavigator {
    public static void reportLiveHomeClick(Context context, String flag) {
        // No click is dispatched when context is null or flag is null or empty.
        if (context == null || TextUtils.isEmpty(flag)) return;
        Map<String, Object> params = new HashMap<>();
        params.put("extra:live_goto_home", flag);
        LiveManager.getInstance().dispatchClick(context, params, LiveClickType.CLICK_LIVE_HOME);
    }
}
