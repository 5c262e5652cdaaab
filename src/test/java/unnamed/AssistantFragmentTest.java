package unnamed;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.application.MainActivity;
import com.nordenex.hepaiandroid.personal.Screens;
import com.nordenex.hepaiandroidnew.ui.act.AccountMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.MessageMainActivity;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.imlib.HepIMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/**
 * The assistants' messages: a payment that ends unpaid is told by the pay assistant, whose row in the 消息 tab
 * opens its list of notices.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantFragmentTest {

    @Test
    public void theCancelledPaymentReachesThePayAssistantsList() {
        TestServer.newUser("13823000071", "Assist71");
        Activity wallet = Screens.open(AccountMainActivity.class, AccountMainFragment.class.getName());
        Screens.tapId(wallet, R.id.rel_nordenex_red_packet);
        Screens.next();
        Screens.tap("普通红包");
        Activity send = Screens.next();
        Screens.type(send, R.id.edt_num, "2");
        Screens.type(send, R.id.edt_value, "1.5");
        Screens.tapId(send, R.id.btn_send);
        Screens.next();
        Screens.tap("确认支付");
        TestServer.waitUntil(() -> "发布红包失败".equals(Screens.toast()));

        Activity main = Screens.open(MainActivity.class, null);
        Screens.tap("消息");
        TestServer.waitUntil(() -> Screens.texts().contains("合拍红包 ￥3.00（支付宝）已取消"));
        touch(main, "支付助手");
        Activity assistant = Screens.next();
        assertEquals(MessageMainActivity.class, assistant.getClass());
        TestServer.waitUntil(() -> TestServer.texts(assistant).contains("合拍红包 ￥3.00（支付宝）已取消"));
        assertEquals(0, HepIMClient.getInstance().getUnreadCount(HepConversationType.SYSTEM, "100016"));
    }

    /** A finger on the shown text (the list's rows take taps by touch). */
    private static void touch(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        int[] at = new int[2];
        found.get(found.size() - 1).getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 5, at[1] + 5, 0));
        }
    }
}
