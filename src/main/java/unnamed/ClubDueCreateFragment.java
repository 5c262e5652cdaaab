/*
 * Screen for creating club dues, made of a theme, an amount per member and a deadline. initView
 * reads the club id, sets the title and binds the views, then onHide resets the limits and asks
 * the server for the club's dues limits. Only when that response arrives does applyDuesInfo store
 * the min, max and member count and enable submit. Meanwhile the amount watcher trims input to two
 * decimals, caps it at maxAmount and shows the member total, and the date picker fills endTime and
 * deadlineText. submit validates those fields, posts the dues and finishes the activity on
 * success.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroid.R;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubDueCreateFragment extends BaseFragment2 implements View.OnClickListener, FooterController {
    /**
     * Club id from the "CLUB_ID" argument; it is sent with both the limits request and the create
     * request.
     */
    private String clubId;

    //ui
    private EditText themeEdit;
    private EditText amountEdit;
    private EditText deadlineEdit;
    private TextView detailText;
    private TextView explainText;  //费用说明
    private Button submitButton;

    //data
    private float minAmount;
    private float maxAmount;
    /**
     * Number of members the amount is multiplied by in the detail text; 0 until the limits arrive,
     * so the total reads 0.00 until then.
     */
    private int memberCount;
    /**
     * Deadline in seconds since the epoch; it stays 0 until a date is picked, which submit rejects
     * with its endTime < 1 check.
     */
    private long endTime;
    /**
     * Deadline as "yyyy-MM-dd", shown in the deadline field and checked for emptiness on submit.
     */
    private String deadlineText;
    private Calendar selectedDate;  //时间选择器上次选中的时间

    /**
     * Gson-mapped body of the dues-info response; the SerializedName keys map the JSON fields num,
     * amount_max, amount_min and dues_explain to these fields.
     */
    class DuesInfo{
        @SerializedName("num")
        private int personCount;
        @SerializedName("amount_max")
        private float maxAmount;
        @SerializedName("amount_min")
        private float minAmount;
        @SerializedName("dues_explain")
        private String duesExplain;

        public int getPersonCount() {
            return personCount;
        }

        public void setPersonCount(int personCount) {
            this.personCount = personCount;
        }

        public float getMaxAmount() {
            return maxAmount;
        }

        public void setMaxAmount(float maxAmount) {
            this.maxAmount = maxAmount;
        }

        public float getMinAmount() {
            return minAmount;
        }

        public void setMinAmount(float minAmount) {
            this.minAmount = minAmount;
        }

        public String getDuesExplain() {
            return duesExplain;
        }

        public void setDuesExplain(String duesExplain) {
            this.duesExplain = duesExplain;
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interest_club_due_create, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        // Order matters: clubId must be read before onHide sends the request, and attachView must
        // bind the views before the callback's applyDuesInfo uses them.
        readArguments();
        onShow();
        attachView(view);
        onHide();
    }

    private void readArguments() {
        Bundle arguments = getArguments() ;
        clubId = arguments.getString("CLUB_ID");
    }

    @Override
    public void onShow() {
        getToolbarListener().setTitleText("俱乐部费用");
    }

    @Override
    public void attachView(View view) {
        themeEdit = (EditText) view.findViewById(R.id.edt_club_due_create_theme);
        amountEdit = (EditText) view.findViewById(R.id.edt_club_due_create_amount);
        // Rewrites the amount as it is typed. Each setText inside afterTextChanged calls this
        // watcher again with the new text, so every rewrite is handled by a nested pass.
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Captured once on entry, so the parse below uses this text even after a rewrite.
                String editText = s.toString();
                if(!TextUtils.isEmpty(editText)){
                    // more than two decimal places: cut the rest
                    if(s.toString().contains(".") && (s.length()-1 - s.toString().indexOf(".")) > 2){
                        // Example: "12.345" has its dot at index 2 and length 6, and 6-1-2 = 3 >
                        // 2, so it is cut to index 5, giving "12.34".
                        CharSequence subSequence = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        amountEdit.setText(subSequence);
                        amountEdit.setSelection(subSequence.length());
                        // The nested watcher pass has already handled the trimmed text, so this
                        // outer pass stops here.
                        return;
                    }

                    // substring(0) is the whole trimmed text, so this matches only a lone "." and
                    // turns it into "0.". The parse below of the original "." then fails and
                    // leaves the amount at 0.
                    if(s.toString().trim().substring(0).equals(".")){
                        CharSequence subSequence = "0" + s;
                        amountEdit.setText(subSequence);
                        amountEdit.setSelection(subSequence.length());
                    }
                    float doubleText = 0.00f ;
                    try {
                         // Parses the text as it was on entry; after the trimming above this call
                         // returns, as setText calls this watcher again with the new text.
                         doubleText = Float.valueOf(editText);
                        // The amount is clamped to the maximum, e.g. 500 with max 200 is rewritten
                        // as "200.00". Before the limits load both bounds are 0, so any positive
                        // input becomes "0.00". The minimum is checked on submit, as an amount
                        // being typed (the 1 of 15) may still be below it.
                        if (doubleText > maxAmount){
                            doubleText = maxAmount ;
                            amountEdit.setText(new DecimalFormat("0.00").format(doubleText));
                            // Puts the cursor back at the end after the rewrite.
                            amountEdit.setSelection(amountEdit.getText().length());
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The total is the member count times the amount; e.g. 20 members at 15.5
                    // gives "310.00".
                    detailText.setText(String.format("向俱乐部内%d人收款，共%s元",memberCount,formatAmount(doubleText * memberCount)));
                }else{
                    // Empty input shows the same sentence with a total of 0.00.
                    detailText.setText(String.format("向俱乐部内%d人收款，共%s元",memberCount,formatAmount(0)));
                }
            }
        });
        deadlineEdit = (EditText) view.findViewById(R.id.edt_club_due_create_deadline);
        detailText = (TextView) view.findViewById(R.id.txv_club_due_create_detail);
        submitButton = (Button) view.findViewById(R.id.btn_club_due_create_submit);
        explainText = (TextView) view.findViewById(R.id.txv_club_due_create_explain);
        // Submit stays disabled until applyDuesInfo enables it once the limits have loaded.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        deadlineEdit.setOnClickListener(this);
        // Both the row and the deadline field open the same date picker.
        view.findViewById(R.id.rl_club_due_create_time).setOnClickListener(this);
    }

    /**
     * Always two decimals; e.g. 3 gives "3.00" and 2.5 gives "2.50".
     */
    private String formatAmount(float value){
        return new DecimalFormat("0.00").format(value) ;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_club_due_create_time:
            case R.id.edt_club_due_create_deadline:
                showDeadlinePicker(v);
                break;
            case R.id.btn_club_due_create_submit:
                submit();
                break;
        }
    }

    private void showDeadlinePicker(View v) {
        // Year-month-day wheels, limited to the current year through two years ahead, with wheels
        // that wrap around.
        TimePopupWindow pwTime = new TimePopupWindow(getContext(), TimePopupWindow.Type.YEAR_MONTH_DAY);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        pwTime.setRange(currentYear, currentYear + 2);
        pwTime.setCyclic(true);
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Created on the first pick; until then showAtLocation receives null.
                if (selectedDate == null) {
                    selectedDate = Calendar.getInstance();
                }
                Date nowTime = new Date(System.currentTimeMillis());
                // A date at or before the current moment is replaced by now, so the deadline is
                // never earlier than the time of picking.
                Date mat = nowTime.compareTo(date) >= 0 ? (nowTime) : date;
                selectedDate.setTime(mat);
                deadlineText = DateUtils.format(mat, "yyyy-MM-dd");
                // Milliseconds divided by 1000 gives seconds, which is the unit submit sends as
                // end_time.
                endTime = mat.getTime() / 1000;
                if (!TextUtils.isEmpty(deadlineText)) {
                    deadlineEdit.setText(deadlineText);
                } else {
                    ToastUtils3.show("截止日期不能为空！");
                }
            }
        });
        // Passing the last selection makes the picker reopen on the date chosen before.
        pwTime.showAtLocation(v, Gravity.CENTER, 0, 0, selectedDate);
    }

    @Override
    public void onHide() {
        // With both limits at 0 until the response arrives, the amount watcher caps any input to
        // 0.00.
        minAmount = 0 ;
        maxAmount = 0 ;
        memberCount = 0 ;
        switchStatus(10001);
        requestDuesInfo();
    }

    /**
     * Sends only club_id; the success callback applies the limits only while the fragment still
     * has its activity.
     */
    public void requestDuesInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("club_id",clubId) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.getRequest(ApiConfig2.ApiUrls.CLUB_DUES_INFO, jsonObject, new ApiCallback<DuesInfo>(DuesInfo.class) {
            @Override
            public boolean onSuccess(DuesInfo baseResponse2) {
                if (getActivity() == null)
                    return false;
                return applyDuesInfo(baseResponse2);
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                if (getActivity() != null) {
                    // On error the status is switched but submit is not enabled, so the form
                    // cannot be sent without limits.
                    switchStatus(10006);
                }
                return false;
            }
        });
    }

    private boolean applyDuesInfo(final DuesInfo baseResponse2) {
        minAmount = baseResponse2.getMinAmount() ;
        maxAmount = baseResponse2.getMaxAmount();
        memberCount = baseResponse2.getPersonCount();
        submitButton.setEnabled(true);
        // Example: min 1 and max 200 produce a hint with the range "1.00-200.00".
        amountEdit.setHint(String.format("请输入%s-%s元内的金额",formatAmount(minAmount),formatAmount(maxAmount)));
        explainText.setText("俱乐部费用说明");
        // The click handler keeps this response, so the link opens the dues_explain value from the
        // latest limits.
        explainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterestClubWebFragment.start(getContext(),baseResponse2.getDuesExplain());
            }
        });
        switchStatus(10006);
        return true;
    }

    public void submit() {
        KeyboardUtils.toggleSoftInput(deadlineEdit, getContext(), true);
        // Checks run in order (theme, amount, minimum, deadline), and each failure shows a toast
        // and stops at the first problem.
        final String theme = themeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(theme)) {
            ToastUtils3.show("主题不能为空");
            return;
        }
        String amountText = amountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(amountText)) {
            ToastUtils3.show("请输入会费");
            return;
        }
        // Only the lower bound is checked here, because the watcher already caps the upper one;
        // e.g. with min 5, "3" is rejected with the range message.
        if (Float.valueOf(amountText) < minAmount) {
            ToastUtils3.show(String.format("请输入%s-%s元内的金额",formatAmount(minAmount),formatAmount(maxAmount)));
            return;
        }
        // Catches a deadline that was never picked, since endTime starts at 0.
        if (endTime < 1 || TextUtils.isEmpty(deadlineText)) {
            ToastUtils3.show("请选择截止日期");
            return;
        }


        JSONObject jsonObject = new JSONObject();
        try {
            // The amount is sent as the trimmed text rather than the parsed float, so the server
            // gets exactly what the field shows.
            jsonObject.put("club_id",clubId).put("end_time",endTime).put("theme",theme).put("amount",amountText) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        switchStatus(10001);
        // Blocks repeat taps while the request runs; only the error path makes the button
        // clickable again, since success finishes the activity.
        submitButton.setClickable(false);
        ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.CLUB_DUES_CREATE, jsonObject, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 baseResponse2) {
                if (getActivity() == null) {
                    return false;
                }
                //创建成功，通知列表刷新
                ToastUtils3.show(TextUtils.isEmpty(baseResponse2.getMsg()) ? "创建成功" : baseResponse2.getMsg());
                // The event is posted before finish(), so the dues list can reload.
                EventBus2.getDefault().post(new ClubDueListFragment.DueChangedEvent());
                getActivity().finish();
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                if (getActivity() != null) {
                    switchStatus(10006);
                    submitButton.setClickable(true);

                }
                return false;
            }
        });
    }
}
