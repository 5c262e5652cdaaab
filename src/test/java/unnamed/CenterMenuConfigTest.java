/*
 * Checks that the Me tab's menu grid sends each of four titled entries to its screen. The test
 * saves a logged-in account through AccountManager and opens PersonalFragment in
 * ContainerActivity. open then follows each entry as the device would: the click starts a link
 * intent, the package manager resolves it to SchemaActivity, and SchemaActivity, built on that
 * intent, starts the final screen, whose class is returned. find is a depth-first search by exact
 * text over the view tree.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.personal.IdentityValidateActivity;
import com.nordenex.hepaiandroid.personal.MyInviteActivity;
import com.nordenex.hepaiandroidnew.ui.act.AccountMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.SchemaActivity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.CenterMenuItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's menu grid from the bundled default: its entries reach the wallet, my meetings, topics and verification. */
@RunWith(RobolectricTestRunner.class)
public class CenterMenuConfigTest {

    @Test
    public void menuEntriesOpenTheirScreens() {
        // A saved account marked logged in lets PersonalFragment show the menu without a login
        // step.
        Account account = new Account();
        account.setUser_id("4711");
        account.setToken("tk");
        AccountManager.getInstance().saveAccount(account);
        AccountManager.getInstance().setLoggedIn(true);
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("FRG_NAME", PersonalFragment.class.getName());
        Activity personal = Robolectric.buildActivity(ContainerActivity.class, tab).setup().get();

        assertEquals(AccountMainActivity.class, open(personal, "钱包"));
        assertEquals(MyInviteActivity.class, open(personal, "我的邀约"));
        assertEquals(SquareActivity.class, open(personal, "关注的话题"));
        assertEquals(IdentityValidateActivity.class, open(personal, "身份认证"));
    }

    /** Taps the menu entry with this title and follows its link as the device would. */
    private static Class<?> open(Activity personal, String title) {
        // The title's TextView is found first, then the walk climbs its parents to the enclosing
        // CenterMenuItemView, which takes the click. The title must sit inside one.
        View entry = find(personal.getWindow().getDecorView(), title);
        assertNotNull(title, entry);
        while (!(entry instanceof CenterMenuItemView)) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        Intent link = shadowOf(personal).getNextStartedActivity();
        // Resolving the intent checks that the link itself targets SchemaActivity, not merely that
        // some screen started.
        ResolveInfo target = personal.getPackageManager().resolveActivity(link, 0);
        assertEquals(SchemaActivity.class.getName(), target.activityInfo.name);
        Activity schema = Robolectric.buildActivity(SchemaActivity.class, link).setup().get();
        // The screen SchemaActivity starts is the one the link leads to. Its class name is loaded
        // back into a Class for comparison, and an unknown name becomes an AssertionError.
        Intent screen = shadowOf(schema).getNextStartedActivity();
        try {
            return Class.forName(screen.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static View find(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches on its
        // characters alone. The first match in depth-first order is returned, or null if there is
        // none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
