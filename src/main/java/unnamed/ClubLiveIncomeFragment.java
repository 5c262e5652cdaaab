/*
 * Shows a club's live-stream income summary for one month and hosts two paged list fragments below
 * it. initView calls onShow, attachView and onHide in that order: the toolbar title is set, the
 * views are looked up, then onHide reads CLUB_ID from the arguments, sets the month to the current
 * one, wires the pager and tabs, creates both list pages and requests the summary. Picking a month
 * in the time popup updates the label, pushes the month to every page and reloads the summary. The
 * loaded summary is kept in incomeInfo, which the withdraw dialog and the withdraw request both
 * read, and a confirmed withdraw result reloads the summary again.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.nordenex.hepaiandroid.R;
import com.obrania.widget.tab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ClubLiveIncomeFragment extends BaseFragment2 implements View.OnClickListener, FooterController {

    private TextView currentMoneyText, withdrawText, totalIncomeText, taxText, hasWithdrawText;

    private String clubId;

    private TextView dateText;

    /**
     * Holds the selected month. loadIncomeData formats it as yyyy-MM for the time parameter, and
     * showTimePicker passes it to the popup as the starting point.
     */
    private Calendar calendar;


    /**
     * Last summary returned by the income request. It stays null until the first successful
     * response, which keeps showWithdrawDialog from showing anything before then.
     */
    private IncomeRecordResp.IncomeSummary incomeInfo;
    /**
     * Created on the first tap on the date label and reused after that, so its listener and year
     * range are set only once.
     */
    private TimePopupWindow timePopup;


    /**
     * Each constant's code matches its pager position, and getPageTitle passes that position to
     * fromCode.
     */
    enum IncomePageType {
        IncomeDetail(0, "收入明细", ClubLiveIncomeListFragment.class),
        WithdrawDetail(1, "提现明细", ClubLiveIncomeListFragment.class);

        public final int code;
        public final String title;
        public final Class<?> pageClass;

        IncomePageType(int code, String title, Class<?> pageClass) {
            this.code = code;
            this.title = title;
            this.pageClass = pageClass;
        }

        /**
         * Linear search over the constants. Any code with no match, such as 5 or -1, falls back to
         * IncomeDetail rather than returning null.
         */
        public static IncomePageType fromCode(int code) {
            IncomePageType[] pageTypes = values();
            for (IncomePageType pageType : pageTypes) {
                if (pageType.code == code) {
                    return pageType;
                }
            }
            return IncomeDetail;
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_live_income, container, false);
    }

    /**
     * The order matters: attachView must run before onHide, because onHide writes to dateText,
     * viewPager and tabLayout, which are found there.
     */
    @Override
    protected void initView(View root, @Nullable Bundle savedInstanceState) {
        onShow();
        attachView(root);
        onHide();
    }

    @Override
    public void onShow() {
        getToolbarListener().setTitleText("直播收益");
    }

    @Override
    public void attachView(View root) {
        currentMoneyText = (TextView) root.findViewById(R.id.txv_my_live_current_money);
        withdrawText = (TextView) root.findViewById(R.id.txv_my_live_withdraw);
        totalIncomeText = (TextView) root.findViewById(R.id.txv_my_live_total_income);
        taxText = (TextView) root.findViewById(R.id.txv_my_live_tax);
        hasWithdrawText = (TextView) root.findViewById(R.id.txv_my_live_has_withdraw);
        dateText = (TextView) root.findViewById(R.id.txv_club_live_income_date);
        tabLayout = (SlidingTabLayout) root.findViewById(R.id.tbl_toolbar_interest);
        viewPager = (ViewPager) root.findViewById(R.id.live_pager);

        dateText.setOnClickListener(this);
    }

    @Override
    public void onHide() {
        // getArguments() must be non-null and hold CLUB_ID as a string. The same string is sent as
        // club_id in both the income request and the withdraw request.
        clubId = getArguments().getString("CLUB_ID");
        calendar = Calendar.getInstance();

        // now feeds both the date label and the month string given to each new page, so both start
        // in agreement with calendar.
        Date now = calendar.getTime();
        updateDateText(now);

        // getItem reads pages by position, so pages must hold one fragment per IncomePageType by
        // the time the pager asks for items.
        pagerAdapter = new IncomePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With the offscreen limit equal to the page count (2), both list pages stay alive while
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(IncomePageType.values().length);
        tabLayout.setViewPager(viewPager);
        // Tapping a tab and re-tapping the selected one both move the pager to that position.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                viewPager.setCurrentItem(position);
            }
        });

        try {
            // The string club id is parsed to an int for the list pages. If anything in this block
            // throws, the exception is only printed, and the pages that were not yet added and the
            // summary request are skipped.
            int clubId = Integer.parseInt(this.clubId);
            // Page order matches IncomePageType: position 0 is built with type 1 and position 1
            // with type 2, each with the month as yyyy-MM.
            pages.add(ClubLiveIncomeListFragment.newInstance(clubId, 1, formatMonth(now)));
            pages.add(ClubLiveIncomeListFragment.newInstance(clubId, 2, formatMonth(now)));

            loadIncomeData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The withdraw case is reachable only after handleIncomeData has attached this listener
        // for a positive amount.
        switch (v.getId()) {
            case R.id.txv_my_live_withdraw://提现
                showWithdrawDialog();
                break;
            case R.id.txv_club_live_income_date://日期选择
                showTimePicker();
                break;
        }
    }

    private void showTimePicker() {
        if (timePopup == null) {
            timePopup = new TimePopupWindow(getActivity(), TimePopupWindow.Type.YEAR_MONTH);
            //时间选择后回调
            timePopup.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

                @Override
                public void onTimeSelect(Date date) {
                    updateDateText(date);

                    if (null == calendar) {
                        calendar = Calendar.getInstance();
                    }
                    // calendar must be updated before loadIncomeData runs, because that method
                    // reads the month from it.
                    calendar.setTime(date);

                    // Every page gets the new month, and the summary is reloaded for it.
                    for (ClubLiveIncomeListFragment clubLiveIncomeListFragment : pages) {
                        if (null != clubLiveIncomeListFragment) {
                            clubLiveIncomeListFragment.setDate(formatMonth(date));
                        }
                    }
                    loadIncomeData();
                }
            });
            Calendar now = Calendar.getInstance();
            // Selectable years run from 1930 to the current year.
            timePopup.setRange(1930, now.get(Calendar.YEAR));
            if (null == calendar) {
                calendar = Calendar.getInstance();
            }

            // On the first show the popup opens at today's date. Later shows pass calendar as the
            // last selection left it.
            calendar.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        }
        timePopup.showAtLocation(dateText, Gravity.CENTER, 0, 0, calendar);
    }

    /**
     * A null date leaves the label unchanged. Otherwise the label shows a fixed prefix followed by
     * the year and month in the pattern yyyy年MM月.
     */
    public void updateDateText(Date date) {
        if (null != date) {
            StringBuilder builder = new StringBuilder();
            String formatedDate = DateUtils.format(date, "yyyy年MM月");
            builder.append("日期：").append(formatedDate);
            dateText.setText(builder.toString());
        }
    }

    /**
     * Returns the yyyy-MM form that is sent to the server and to the list pages. A null date gives
     * an empty string.
     */
    public String formatMonth(Date date) {
        if (null != date) {
            return DateUtils.format(date, "yyyy-MM");
        }
        return "";
    }

    /**
     * The dialog text is built from the current incomeInfo each time the dialog is shown. Nothing
     * is shown if income has not loaded yet.
     */
    public void showWithdrawDialog() {
        if (null != incomeInfo) {
            StringBuilder sb = new StringBuilder();
            // The message lists incomeInfo's amount and its tax amount on two lines joined by
            // CRLF.
            sb.append("本次提现金额为：").append(incomeInfo.getAmount()).append("\r\n");
            sb.append("本次冻结的个人税押金为：").append(incomeInfo.getTaxAmount());

            ConfirmDialog withdrawConfirmDialog = new ConfirmDialog(getActivity(), getString(R.string.dialog_title_warn), sb.toString(), true);
            withdrawConfirmDialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // Confirming sends the withdraw request; cancelling does nothing.
                    requestWithdraw();
                }

                @Override
                public void onCancel() {
                }
            });
            withdrawConfirmDialog.show();
        }
    }

    /**
     * Withdraws the full amount from incomeInfo, so it relies on showWithdrawDialog having checked
     * that incomeInfo is non-null. Status 10001 is set before the POST, and 10006 is set on an
     * error code or an exception.
     */
    public void requestWithdraw() {
        try {
            if (NetworkUtils2.isNetworkAvailable(getContext())) {
                switchStatus(10001);
                JSONObject jsonObject = new JSONObject();
                // club_id is sent as the string read from the arguments, not as the parsed int.
                jsonObject.put("amount", incomeInfo.getAmount());
                jsonObject.put("club_id", clubId);
                ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.clubLiveWithdraw, jsonObject.toString(), new ApiCallback<ResponseMessage>(ResponseMessage.class) {
                    @Override
                    public boolean onSuccess(ResponseMessage t) {
                        return handleWithdrawResult(t);
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        switchStatus(10006);
                        return false;
                    }
                });
            } else {
                // Without a network only a toast is shown, and the status is not switched.
                ToastUtils3.show("网络不给力，请检查网络！");
            }
        } catch (Exception e) {
            switchStatus(10006);
        }
    }

    /**
     * Returns true only when a response arrived and the fragment is still attached to an activity.
     * Otherwise nothing is shown and false goes back to the callback.
     */
    private boolean handleWithdrawResult(ResponseMessage responseMessage) {
        boolean result = false;
        if (responseMessage != null && getActivity() != null) {
            result = true;
            switchStatus(10006);
            // The alert is created for each result, so its message is that of the latest response.
            ConfirmDialog incomeAlertDialog = new ConfirmDialog(getActivity(), getString(R.string.dialog_title_warn), responseMessage.getMessage(), false);
            incomeAlertDialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // Pressing the confirm text reloads the summary for the month currently held
                    // in calendar.
                    loadIncomeData();
                }

                @Override
                public void onCancel() {
                }
            });
            incomeAlertDialog.setConfirmText("我知道了");
            incomeAlertDialog.show();
        }
        return result;
    }

    /**
     * Requests the summary for the month held in calendar, with type 1 and page 1. calendar must
     * already be set, which onHide does before the first call.
     */
    public void loadIncomeData() {
        try {
            if (NetworkUtils2.isNetworkAvailable(getContext())) {
                switchStatus(10001);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("club_id", clubId);
                jsonObject.put("time", formatMonth(calendar.getTime()));
                jsonObject.put("type", 1);
                jsonObject.put("page", 1);

                ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.clubLiveIncome, jsonObject.toString(), new ApiCallback<IncomeRecordResp>(IncomeRecordResp.class) {
                    @Override
                    public boolean onSuccess(IncomeRecordResp t) {
                        return handleIncomeData(t);
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        switchStatus(10006);
                        return false;
                    }
                });
            } else {
                ToastUtils3.show("网络不给力，请检查网络！");
            }
        } catch (Exception e) {
            switchStatus(10006);
        }
    }

    /**
     * Runs on a successful response. It stores the summary, fills the four amount labels through
     * the same format string, and turns withdraw on only when there is money to withdraw.
     */
    private boolean handleIncomeData(IncomeRecordResp incomeRecordResp) {
        boolean result = false;
        if (null != incomeRecordResp && getActivity() != null) {
            result = true;

            incomeInfo = incomeRecordResp.getInfo();
            currentMoneyText.setText(String.format(getString(R.string.live_my_live_money), incomeInfo.getAmount()));

            // An amount of 0 or less removes the click listener and shows the plain background, so
            // the withdraw dialog cannot be opened. Any positive amount sets the pressed
            // background and re-attaches the listener.
            if (incomeInfo.getAmount() > 0) {
                withdrawText.setBackgroundResource(R.drawable.live_my_live_withdraw_press);
                withdrawText.setOnClickListener(this);
            } else {
                withdrawText.setOnClickListener(null);
                withdrawText.setBackgroundResource(R.drawable.live_my_live_withdraw);
            }
            totalIncomeText.setText(String.format(getString(R.string.live_my_live_money), incomeInfo.getMonthIncome()));
            taxText.setText(String.format(getString(R.string.live_my_live_money), incomeInfo.getMonthTax()));
            hasWithdrawText.setText(String.format(getString(R.string.live_my_live_money), incomeInfo.getMonthWidthdraw()));
            switchStatus(10006);
        }
        return result;
    }

    /**
     * Filled in onHide in IncomePageType order. The adapter and the month-update loop both read
     * it.
     */
    private List<ClubLiveIncomeListFragment> pages = new ArrayList<>();

    private IncomePagerAdapter pagerAdapter;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * The page count and titles come from IncomePageType, while the fragments come from pages at
     * the same index.
     */
    public class IncomePagerAdapter extends FragmentStatePagerAdapter {

        IncomePagerAdapter(FragmentManager fragmentManagercc) {
            super(fragmentManagercc);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return IncomePageType.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return IncomePageType.fromCode(position).title;
        }
    }

}
