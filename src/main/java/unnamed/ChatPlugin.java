/*
 * Base class for one action in a chat plugin panel. It holds icon and title resource ids, a
 * position index, and the conversation and context set by whoever shows it. Subclasses supply
 * onClick and can override onActivityResult. encodeRequestCode packs the index into a request code
 * so results can be traced back to the plugin.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.nordenex.imsdk.entity.HepConversation;

public abstract class ChatPlugin {
    private int iconRes;
    private int titleRes;
    /**
     * Read by encodeRequestCode. It must be set before encoding so that each plugin gets different
     * high bits.
     */
    private int index;
    private HepConversation conversation;
    private Context context;

    public ChatPlugin(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public abstract void onClick();

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setConversation(HepConversation conversation) {
        this.conversation = conversation;
    }

    public HepConversation getConversation() {
        return conversation;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The index goes above the low 7 bits. For example, index 2 and code 5 give (3 << 7) + 5 =
     * 389. The +1 keeps index 0 away from plain codes. A code of -1 passes through unchanged. Any
     * other code outside 0 to 127 throws, including other negative values.
     */
    protected int encodeRequestCode(int requestCode) {
        if (requestCode == -1) {
            return -1;
        } else if ((requestCode & ~0x7f) != 0) {
            throw new IllegalArgumentException("Can only use lower 7 bits for requestCode");
        } else {
            return ((index + 1) << 7) + (requestCode & 0x7f);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
