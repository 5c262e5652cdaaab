package unnamed;

import java.util.Date;
import java.util.Locale;

/**
 * Formatting of money and record times, and whether a user id is the logged-in user's.
 */
public class FormatUtils {

    /**
     * The amount with two decimals.
     */
    public static String formatMoney(double amount) {
        return String.format(Locale.CHINA, "%.2f", amount);
    }

    /**
     * Type 1 is "MM-dd HH:mm", any other "yyyy-MM-dd HH:mm".
     */
    public static String formatTimeByType(Date date, int type) {
        return DateUtils.format(date, type == 1 ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }

    public static boolean isCurrentUser(String userId) {
        com.nordenex.hepaiandroid.account.dao.Account account = AccountManager.getInstance().getAccount();
        return account != null && userId != null && userId.equals(account.getUser_id());
    }
}
