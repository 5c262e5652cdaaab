/*
 * Walks the wallet screens of AccountMainFragment inside AccountMainActivity through Screens,
 * which taps views by id or text, types into fields and hands back each screen started next.
 * Recharge and withdrawal first ask for a pay password, so those tests confirm the prompt and set
 * one with setPassword before the target screen appears. The pay password test sets one and then
 * checks it on the change flow.
 */
package unnamed;

import android.app.Activity;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.personal.Screens;
import com.nordenex.hepaiandroidnew.ui.act.AccountMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The wallet (usercenter:///wallet): a recharge asks for a pay password first and then ends unpaid (the pay
 * stand-in cancels), the trade list shows it; the pay password is checked; a withdrawal needs a balance; the
 * scratch cards show that none is held.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountMainFragmentTest {

    @Test
    public void rechargeEndsUnpaidAndIsListed() {
        TestServer.newUser("13823000051", "Wallet51");
        Activity wallet = Screens.open(AccountMainActivity.class, AccountMainFragment.class.getName());
        // A new user's wallet is expected to show a zero balance.
        TestServer.waitUntil(() -> TestServer.texts(wallet).contains("￥0.00"));
        Screens.tapId(wallet, R.id.btn_recharge);
        Screens.tap("确定");
        // The prompt's 确定 leads to the set-password screen; the recharge screen comes only after
        // that password is saved.
        Screens.next();
        setPassword("123456");
        Activity recharge = Screens.next();
        Screens.type(recharge, R.id.edt_recharge_number, "12.5");
        Screens.tap("确定");
        // The payment ends unpaid with the 支付失败 toast. The trade list then shows the recharge as
        // cancelled, at the typed amount with two decimals: 12.5 shows as +12.50.
        TestServer.waitUntil(() -> "支付失败".equals(Screens.toast()));

        Screens.tapId(wallet, R.id.imb_toolbar_right);
        Screens.tap("交易明细");
        Activity trades = Screens.next();
        TestServer.waitUntil(() -> TestServer.texts(trades).containsAll(Arrays.asList("充值", "+12.50", "已取消")));
    }

    @Test
    public void wrongPayPasswordIsRefused() {
        TestServer.newUser("13823000052", "Wallet52");
        Activity wallet = Screens.open(AccountMainActivity.class, AccountMainFragment.class.getName());
        Screens.tapId(wallet, R.id.btn_payment_management);
        Screens.next();
        Screens.tap("设置支付密码");
        Screens.next();
        setPassword("246802");

        Screens.tapId(wallet, R.id.btn_payment_management);
        Screens.next();
        Screens.tap("修改支付密码");
        Screens.next();
        // A wrong current password brings up the error dialog, and its 重试 lets the digits be typed
        // again.
        digits("111111");
        TestServer.waitUntil(() -> Screens.texts().contains("支付密码错误,请重试."));
        Screens.tap("重试");
        digits("246802");
        // The right password leads on to the screen for the new password, identified by the
        // started intent's FRG_NAME.
        assertEquals(SetPaymentPasswordFragment.class.getName(), Screens.next().getIntent().getStringExtra("FRG_NAME"));
    }

    @Test
    public void withdrawalNeedsABoundAccountAndABalance() {
        TestServer.newUser("13823000053", "Wallet53");
        Activity wallet = Screens.open(AccountMainActivity.class, AccountMainFragment.class.getName());
        Screens.tapId(wallet, R.id.btn_carry_show);
        Screens.tap("确定");
        Screens.next();
        setPassword("135790");
        Activity bind = Screens.next();
        Screens.type(bind, R.id.edt_zhifubao_account, "13823000053");
        Screens.tapId(bind, R.id.btn_sure);
        // The bind screen checks for a real name before submitting, so the account alone only gets
        // this toast.
        assertEquals("请输入真实姓名", Screens.toast());
        Screens.type(bind, R.id.edt_zhifubao_name, "王小二");
        Screens.tapId(bind, R.id.btn_sure);
        Activity withdraw = Screens.next();
        TestServer.waitUntil(() -> TestServer.texts(withdraw).contains("13823000053(王小二)"));
        Screens.type(withdraw, R.id.edt_carry_show_number, "5");
        // With a zero balance any positive amount raises the over-balance hint, and 确定 then leaves
        // the screen open.
        assertTrue(TestServer.texts(withdraw).contains("输入金额超过零钱余额"));
        Screens.tapId(withdraw, R.id.btn_sure);
        assertTrue(!withdraw.isFinishing());
    }

    @Test
    public void scratchCardsShowThatNoneIsHeld() {
        TestServer.newUser("13823000054", "Wallet54");
        Activity wallet = Screens.open(AccountMainActivity.class, AccountMainFragment.class.getName());
        Screens.tap("刮刮卡");
        Activity scratch = Screens.next();
        TestServer.waitUntil(() -> TestServer.texts(scratch).containsAll(Arrays.asList("刮刮卡", "暂无刮刮卡，完成任务可获得")));
    }

    /** Types a new pay password twice on SetPaymentPasswordFragment's keypad and confirms it. */
    private static void setPassword(String password) {
        // Typed twice, for the entry and its confirmation; the call returns only after the 设置成功
        // toast.
        digits(password);
        digits(password);
        Screens.tap("确定");
        TestServer.waitUntil(() -> "设置成功".equals(Screens.toast()));
    }

    private static void digits(String password) {
        // Each character is tapped as the keypad key with that text, so the string must hold
        // digits only.
        for (char digit : password.toCharArray()) {
            Screens.tap(String.valueOf(digit));
        }
    }
}
