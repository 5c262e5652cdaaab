/*
 * Walks the red packet flow through the wallet screens with the Screens helpers, which tap, type
 * and follow each newly started screen. It checks what the records and the 消息 tab show once
 * payment ends unpaid. One test watches the send button's listener appear and vanish as the fields
 * change. The last calls the payment API directly, and collect gathers each reply in arrival
 * order.
 */
package unnamed;

import android.app.Activity;
import android.util.Base64;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.application.MainActivity;
import com.nordenex.hepaiandroid.personal.Screens;
import com.nordenex.hepaiandroidnew.ui.act.AccountMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.MessageMainActivity;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.imlib.HepIMClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Red packets: one sent from the wallet goes through the pay screen and ends unpaid, so none is made and the
 * records stay empty, and the pay assistant tells so (its row in the 消息 tab opens its list of notices); an order
 * the app reports paid stays unpaid, as no payment service confirms one.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupRedPacketSendFragmentTest {

    @Test
    public void aSentRedPacketEndsUnpaidIsNotRecordedAndThePayAssistantTellsIt() {
        TestServer.newUser("13823000061", "Packet61");
        Activity wallet = Screens.open(AccountMainActivity.class, AccountMainFragment.class.getName());
        Screens.tapId(wallet, R.id.rel_nordenex_red_packet);
        Screens.next();
        Screens.tap("普通红包");
        Activity send = Screens.next();
        Screens.type(send, R.id.edt_num, "2");
        Screens.type(send, R.id.edt_value, "1.5");
        Screens.type(send, R.id.edt_bless, "新年快乐");
        // The total is count times amount: 2 × 1.5 gives ¥3.00.
        assertTrue(TestServer.texts(send).contains("¥3.00"));
        Screens.tapId(send, R.id.btn_send);
        Screens.next();
        TestServer.waitUntil(() -> Screens.texts().containsAll(java.util.Arrays.asList("¥3.00", "支付宝")));
        Screens.tap("确认支付");
        TestServer.waitUntil(() -> "发布红包失败".equals(Screens.toast()));

        Screens.tap("我的红包");
        Screens.tap("发出的红包");
        Activity records = Screens.next();
        // With no packet made, the sent list shows a count of 0 and a total of 0.00 under the
        // user's name.
        TestServer.waitUntil(() -> TestServer.texts(records).containsAll(java.util.Arrays.asList("Packet61共发出", "共发出0个红包", "0.00")));

        Activity main = Screens.open(MainActivity.class, null);
        Screens.tap("消息");
        // The 消息 tab's row shows the cancelled ¥3.00 order in its text.
        TestServer.waitUntil(() -> Screens.texts().contains("合拍红包 ￥3.00（支付宝）已取消"));
        Screens.touch(main, "支付助手");
        Activity assistant = Screens.next();
        assertEquals(MessageMainActivity.class, assistant.getClass());
        TestServer.waitUntil(() -> TestServer.texts(assistant).contains("合拍红包 ￥3.00（支付宝）已取消"));
        // After the notice list has been shown, the system conversation checked here has no unread
        // messages.
        assertEquals(0, HepIMClient.getInstance().getUnreadCount(HepConversationType.SYSTEM, "100016"));
    }

    /** An amount typed and then cleared leaves sending off when the count is changed after it. */
    @Test
    public void aClearedAmountKeepsSendingOffWhenTheCountChanges() {
        TestServer.newUser("13823000063", "Packet63");
        Activity wallet = Screens.open(AccountMainActivity.class, AccountMainFragment.class.getName());
        Screens.tapId(wallet, R.id.rel_nordenex_red_packet);
        Screens.next();
        Screens.tap("普通红包");
        Activity send = Screens.next();
        Screens.type(send, R.id.edt_num, "2");
        Screens.type(send, R.id.edt_value, "1.5");
        // A click listener on the send button stands for sending being on; with count 2 and amount
        // 1.5 it is set.
        assertTrue(send.findViewById(R.id.btn_send).hasOnClickListeners());
        Screens.type(send, R.id.edt_value, "");
        Screens.type(send, R.id.edt_num, "3");
        // Changing the count after the amount was cleared must not set the listener again.
        assertFalse(send.findViewById(R.id.btn_send).hasOnClickListeners());
    }

    @Test
    public void anOrderTheAppCallsPaidStaysUnpaid() throws Exception {
        TestServer.newUser("13823000062", "Packet62");
        final List<Object> answers = new ArrayList<>();
        // The memo is nested as a JSON string, not an object, inside the trade.
        JSONObject trade = new JSONObject().put("tt", 13).put("pt", 1)
                .put("memo", new JSONObject().put("at", "2.00").put("n", 1).put("t", 1).toString());
        RSAHelper rsa = RSAHelper.getInstance();
        // The trade is encrypted with the public key RSAHelper provides and sent Base64-encoded in
        // the data field.
        String data = new String(Base64.encode(rsa.encrypt(trade.toString().getBytes(), rsa.loadPublicKey(rsa.GetPublicKey())), Base64.DEFAULT));
        HttpHelper.request(ApiUrls.CREATE_PAY_ORDER, new JSONObject().put("data", data).put("pay_pass", "").toString(),
                collect(PayOrderEntity.class, answers));
        TestServer.waitUntil(() -> answers.size() == 1);
        String orderId = ((PayOrderEntity) answers.get(0)).getOrderId();

        // The app's own report claims result 1 for the same order, with the trade type 13 used
        // when creating it.
        HttpHelper.request(ApiConfig.Url.PAY_RESULT, new JSONObject().put("order_id", orderId).put("result", 1)
                .put("pay_type", 1).put("trade_type", 13).toString(), collect(PayResultEntity.class, answers));
        TestServer.waitUntil(() -> answers.size() == 2);
        // The server answers with result 2 instead of the 1 reported, so the report alone does not
        // mark the order paid.
        assertEquals(2, ((PayResultEntity) answers.get(1)).getResult());
    }

    /**
     * Adds each success to answers in arrival order, which the tests read by position. Any error
     * code fails the test by throwing an AssertionError from the callback.
     */
    private static <T> ApiCallback<T> collect(Class<T> type, final List<Object> answers) {
        return new ApiCallback<T>(type) {
            @Override
            public boolean onSuccess(T data) {
                answers.add(data);
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                throw new AssertionError("error " + errorCode);
            }
        };
    }

}
