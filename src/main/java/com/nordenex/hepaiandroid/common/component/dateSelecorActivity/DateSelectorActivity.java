/*
 * Lets the user pick a day on a calendar plus an hour and a minute on two wheels, and returns the
 * result as a Date with result code 24. Each wheel starts with a "-" item, so a wheel index is the
 * value plus one and index 0 means "no time". Choosing "-" on both wheels returns 23:59 of the
 * chosen day with the no-time flag set. Intent extras give an initial time and a limit time, both
 * in yyyyMMddHHmmss. The page-type extra decides whether the limit is the latest allowed time
 * (start) or the earliest (end). Each limited case also rejects a time earlier than now. The
 * scroll listeners keep the hourOfDay and minute fields current, and getSelectedTime applies them
 * to the calendar's day.
 */
package com.nordenex.hepaiandroid.common.component.dateSelecorActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.view.datewiget.CalendarView;
import com.nordenex.hepaiandroid.common.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.DateUtils2;
import unnamed.ListWheelAdapter;
import unnamed.PromptDialog;
import unnamed.WheelScrollListener;

/**
 * 时间选择器
 */

public class DateSelectorActivity extends MyBaseActivity implements View.OnClickListener {
    //返回时使用的结果码
    public static final int resultCode = 24;
    //传入及返回时间的字段
    public static final String extraTime = "extra_time";
    //是否没有时间，没有分钟
    public static final String extraNoTimeNoMin = "extra_no_time_no_min";
    //限制时间，格式:yyyyMMddHHmmss
    public static final String extraLeastTime = "extra_least_time";
    //表示前一个页面的类型，传入的是这个extraFromOtherPage，limitType是区别是限制开始时间还是结束时间
    public static final String extraFromOtherPage = "extra_from_other_page";
    //如果是限制最初，用1表示，不然为2。
    //静态常量决定选择器是用于选择开始时间还是结束时间
    public static final int limitTypeStart = 1;
    /**
     * With this page type, leastTime is the earliest time the selection may have.
     */
    public static final int limitTypeEnd = 2;
    private CalendarView calendarView;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private TextView amText;
    private TextView pmText;
    private Button submitButton;
    //如果存在没有时间、分钟的情况，采用这个值
    private boolean noTimeNoMin = false;
    //初始时间
    private String initialTime;
    //限制时间，格式:yyyyMMddHHmmss
    private String leastTime;
    /**
     * The selected hour, 0–23, read as the hour wheel index minus one. On submit with both wheels
     * on "-", it is forced to 23.
     */
    private int hourOfDay;
    /**
     * The selected minute, read as the minute wheel index minus one. It is forced to 59 in the
     * same no-time case.
     */
    private int minute;
    /**
     * Set only when the initial-time extra parses. Otherwise setDefaultTime fills it with the
     * current time plus one hour.
     */
    private Calendar calendar;
    /**
     * -1 when the extra is absent, which sends onClick to its default branch with no limit checks.
     */
    private int fromOtherPage;
    private Date date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearTitleBar();
        setTitle("指定时间");
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_data_selector, null);
        // initView must run before initWheels. It reads the extras and may set calendar and
        // noTimeNoMin, which setDefaultTime inside initWheels depends on.
        initView(view);
        initWheels();
        return view;
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        //获取intent传递过来的数据
        initialTime = getIntent().getStringExtra(extraTime);
        leastTime = getIntent().getStringExtra(extraLeastTime);
        fromOtherPage = getIntent().getIntExtra(extraFromOtherPage, -1);
        noTimeNoMin = getIntent().getBooleanExtra(extraNoTimeNoMin, false);

        //设置状态为加载完成
        setCompStatus(CompStatus.CONTENT);
        calendarView = (CalendarView) view.findViewById(R.id.calendarView);
        calendarView.setIsBeforeSelect(false);
        minuteWheel = (WheelView) view.findViewById(R.id.wlMin);
        //为分钟的轮子设置颜色
        minuteWheel.setShadowColor(0xEFF3F3F3, 0xCFF3F3F3, 0x00F3F3F3);
        hourWheel = (WheelView) view.findViewById(R.id.wlTime);
        //为小时数的轮子设置颜色
        hourWheel.setShadowColor(0xEFF3F3F3, 0xCFF3F3F3, 0x00F3F3F3);
        amText = (TextView) view.findViewById(R.id.tvAm);
        pmText = (TextView) view.findViewById(R.id.tvPm);
        submitButton = (Button) view.findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(this);
        // An empty or unparseable initial time leaves calendar null, so the default time is used.
        if (!TextUtils.isEmpty(initialTime)) {
            Calendar calendar = DateUtils2.parseCalendar(initialTime, "yyyyMMddHHmmss");
            if (calendar != null) {
                this.calendar = calendar;
                calendarView.setCalendar(calendar);
            }
        }
    }

    /**
     * 初始化小时数，分钟数轮子
     */
    private void initWheels() {
        //小时轮子
        List<String> hourList = new ArrayList<>();
        // Item 0 is the "-" placeholder, so item i+1 stands for hour i. For example, index 10
        // shows "09".
        hourList.add("-");
        for (int i = 0; i < 24; i++) {
            hourList.add(String.format("%02d", i));
        }
        ListWheelAdapter hourAdapter = new ListWheelAdapter(this, hourList);
        hourAdapter.setTextColor(Color.parseColor("#414141"));
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCyclic(false);
        hourWheel.addScrollingListener(hourChangedListener);
        //分钟轮子
        List<String> minuteList = new ArrayList<>();
        // Same layout as the hours: index 60 shows "59".
        minuteList.add("-");
        for (int i = 0; i < 60; i++) {
            minuteList.add(String.format("%02d", i));
        }
        ListWheelAdapter minuteAdapter = new ListWheelAdapter(this, minuteList);
        minuteAdapter.setTextColor(Color.parseColor("#414141"));
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCyclic(false);
        minuteWheel.addScrollingListener(minuteChangedListener);
        // Runs last because it positions the wheels, which needs their adapters set first.
        setDefaultTime();
    }

    private void setDefaultTime() {
        //如果没有设置时间，设置默认时间
        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            // after 23:00 that hour is tomorrow's, so the day shown follows it
            calendarView.setCalendar(calendar);
        }
        // For example, 14:30 gives hourOfDay 14 and minute 30, so the wheels land on items 15 and
        // 31.
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // In no-time mode both wheels show "-", but hourOfDay and minute still hold the calendar's
        // values.
        if (noTimeNoMin) {
            hourWheel.setCurrentItem(0);
            minuteWheel.setCurrentItem(0);
        } else {
            hourWheel.setCurrentItem(hourOfDay + 1);
            minuteWheel.setCurrentItem(minute + 1);
        }
        updateAmPmColor();
    }

    WheelScrollListener hourChangedListener = new WheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Moving the hour wheel to "-" forces the minute wheel to "-" as well and greys both
            // labels. hourOfDay and minute keep their previous values.
            if (hourWheel.getCurrentItem() == 0) {
                minuteWheel.setCurrentItem(0);
                amText.setTextColor(getResources().getColor(R.color.color_989898));
                pmText.setTextColor(getResources().getColor(R.color.color_989898));
            } else {
                // If the minute wheel is still on "-" here, minute becomes -1 until that wheel is
                // moved. Submit rejects that state.
                hourOfDay = hourWheel.getCurrentItem() - 1;
                minute = minuteWheel.getCurrentItem() - 1;
                updateAmPmColor();
            }
        }
    };
    WheelScrollListener minuteChangedListener = new WheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // The minute wheel counts only while an hour is chosen. Otherwise it is pushed back to
            // "-".
            if (hourWheel.getCurrentItem() != 0) {
                //分钟轮显示0时，默认调到1
                if (minuteWheel.getCurrentItem() == 0) {
                    minute = 0;
                    // Item 1 shows "00", matching minute 0.
                    minuteWheel.setCurrentItem(1);
                } else {
                    hourOfDay = hourWheel.getCurrentItem() - 1;
                    minute = minuteWheel.getCurrentItem() - 1;
                }
                updateAmPmColor();
            } else {
                //如果小时数轮在“- -”上
                minuteWheel.setCurrentItem(0);
                amText.setTextColor(getResources().getColor(R.color.color_989898));
                pmText.setTextColor(getResources().getColor(R.color.color_989898));
            }
        }
    };

    //根据小时数更新上午、下午字样
    public void updateAmPmColor() {
        //时间属于上午
        if (hourOfDay >= 0 && hourOfDay < 12) {
            // Hours 0–11 highlight AM and 12–23 highlight PM. For example, 11 highlights AM and 12
            // highlights PM.
            amText.setTextColor(getResources().getColor(R.color.color_414141));
            pmText.setTextColor(getResources().getColor(R.color.color_989898));
        } else {
            //时间属于下午
            amText.setTextColor(getResources().getColor(R.color.color_989898));
            pmText.setTextColor(getResources().getColor(R.color.color_414141));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener.
        switch (v.getId()) {
            case R.id.btnSubmit:
                //判断是否指定小时和分钟
                if (hourWheel.getCurrentItem() == 0 && minuteWheel.getCurrentItem() == 0) {
                    // Both wheels on "-" means no time was chosen, so the end of the selected day,
                    // 23:59, is used. The flag is returned so the caller can tell.
                    hourOfDay = 23;
                    minute = 59;
                    noTimeNoMin = true;
                } else {
                    noTimeNoMin = false;
                    // Exactly one wheel on "-" is rejected, and the screen stays open.
                    if (hourWheel.getCurrentItem() == 0 || minuteWheel.getCurrentItem() == 0) {
                        showAlert("请选择正确的时间", "如不指定具体时间，请把小时和分钟设置为“- -”");
                        return;
                    }
                }
                //获取当前时间
                Calendar c = Calendar.getInstance();
                //获取所选时间
                Calendar dateCalendar = getSelectedTime();
                // Any other page type, including -1 when the extra is absent, returns the
                // selection without checking the limit or the current time.
                switch (fromOtherPage) {
                    case limitTypeStart:
                        //开始时间需要判断结束时间
                        if (!TextUtils.isEmpty(leastTime)) {
                            //特殊值1、2不作为时间解析
                            if (TextUtils.equals(leastTime, "1") || TextUtils.equals(leastTime, "2")) {
                                //不限制时间
                                validateAndFinish(c, dateCalendar, "请选择正确的时间", "截止时间不可为过去");
                                // A leastTime of "1" or "2" means no limit. This break leaves the
                                // outer switch, so the parse below is skipped.
                                break;
                            }
                            //开始时间不能晚于结束时间
                            Calendar endTime = DateUtils2.parseCalendar(leastTime, "yyyyMMddHHmmss");
                            if (endTime != null) {
                                // A start must not be after the limit. For example, a limit of
                                // 18:00 with a selection of 19:00 on the same day shows the alert.
                                if (dateCalendar.after(endTime)) {
                                    showAlert("请选择正确的时间", "截止时间不得超过活动时间");
                                    return;
                                }
                                //所选时间不能早于当前时间
                                validateAndFinish(c, dateCalendar, "请选择正确的时间", "截止时间不可为过去");
                            }
                        } else {
                            //没有限制时间
                            validateAndFinish(c, dateCalendar, "请选择正确的时间", "截止时间不可为过去");
                        }
                        break;
                    case limitTypeEnd:
                        //结束时间需要判断开始时间
                        if (!TextUtils.isEmpty(leastTime)) {
                            Calendar tempDate = DateUtils2.parseCalendar(leastTime, "yyyyMMddHHmmss");
                            if (tempDate != null) {
                                // For an end time the limit must not be after the selection. Equal
                                // times pass because after() is strict.
                                if (tempDate.after(dateCalendar)) {
                                    showAlert("请选择正确的时间", "截止时间不得超过活动时间");
                                } else {
                                    validateAndFinish(c, dateCalendar, "请选择正确的时间", "时间不可为过去");
                                }
                            }
                        } else {
                            validateAndFinish(c, dateCalendar, "请选择正确的时间", "时间不可为过去");
                        }
                        break;
                    default:
                        setResultAndFinish();
                        break;
                }
        }
    }

    /**
     * 判断当前时间是否早于时间选择器设定时间
     */
    public void validateAndFinish(Calendar c, Calendar d, String title, String message) {
        //当前时间晚于所选时间则提示
        if (c.after(d)) {
            // Because after() is strict, a selection equal to the current time is accepted.
            showAlert(title, message);
        } else {
            setResultAndFinish();
        }
    }

    /**
     * 设置返回值并结束
     */
    public void setResultAndFinish() {
        //获取可用的时间
        Calendar calendar = getSelectedTime();
        Intent data = new Intent();
        // Sent as a java.util.Date, which is Serializable, so the caller reads it back with
        // getSerializableExtra.
        data.putExtra(extraTime, calendar.getTime());
        data.putExtra(extraNoTimeNoMin, noTimeNoMin);
        // The result code is 24 rather than RESULT_OK, so callers must check for 24.
        setResult(resultCode, data);
        finish();
    }

    public void showAlert(String title, String message) {
        PromptDialog promptDialog = new PromptDialog(title, message);
        promptDialog.setConfirmText("确认");
        promptDialog.show(getSupportFragmentManager());
    }

    /**
     * 获取选择器选定的时间
     */
    public Calendar getSelectedTime() {
        // Only hour and minute are overwritten. The day and the smaller fields come from the
        // calendar view's calendar.
        Calendar calendar = calendarView.getCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        return calendar;
    }
}
