/*
 * Lets the user toggle four message-notification settings kept by MessageSettings, and opens the
 * live-reminder page. bindViews loads each stored value into its checkbox and then attaches this
 * activity as the listener. onCheckedChanged writes each toggle back at once.
 */
package com.nordenex.hepaiandroid.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.view.IconTextArrowButton;

import unnamed.LiveNavigator;
import unnamed.MessageSettings;

public class MessageSettingActivity extends MyBaseActivity implements CompoundButton.OnCheckedChangeListener{

    private CheckBox checkAntiHarass;

    private CheckBox checkSound;

    private CheckBox checkVibrate;

    private CheckBox checkLockScreen;

    private IconTextArrowButton liveRemindButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("消息提醒");
        clearTitleBar();
        setCompStatus(CompStatus.CONTENT);
    }

    @Override
    public View onCreateContentView(LayoutInflater li, ViewGroup vg, Bundle b) {
        View v = li.inflate(R.layout.activity_message_setting, null);
        bindViews(v);
        initData();
        return v;
    }

    private void bindViews(View v){
        checkAntiHarass = (CheckBox) v.findViewById(R.id.cbAntiHarass);
        checkSound = (CheckBox) v.findViewById(R.id.cbSound);
        checkVibrate = (CheckBox) v.findViewById(R.id.cbVibrate);
        checkLockScreen = (CheckBox) v.findViewById(R.id.cbLockScreenMsg);
        liveRemindButton = (IconTextArrowButton) v.findViewById(R.id.btn_live_remind);
        // Stored values are applied before the listeners are attached, so these initial setChecked
        // calls do not write the same values back through onCheckedChanged.
        checkAntiHarass.setChecked(MessageSettings.isAntiHarassment());
        checkSound.setChecked(MessageSettings.isSound());
        checkVibrate.setChecked(MessageSettings.isVibrate());
        checkLockScreen.setChecked(MessageSettings.isLockScreenMsg());
        checkVibrate.setOnCheckedChangeListener(this);
        checkSound.setOnCheckedChangeListener(this);
        checkAntiHarass.setOnCheckedChangeListener(this);
        checkLockScreen.setOnCheckedChangeListener(this);
        // Taps go to onClick below, which passes them to the base class first.
        liveRemindButton.setOnClickListener(this);

    }

    private void initData(){

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Identifies the source by reference against the four bound checkboxes; any other
        // CompoundButton is ignored.
        if(buttonView==checkVibrate){
            MessageSettings.setVibrate(isChecked);
        }
        else if(buttonView == checkSound){
            MessageSettings.setSound(isChecked);
        }
        else if(buttonView == checkAntiHarass){
            MessageSettings.setAntiHarassment(isChecked);
        }
        else if(buttonView == checkLockScreen){
            MessageSettings.setLockScreenMsg(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the live-remind id has an action; other ids get only the base class handling.
        switch (v.getId()){
            case R.id.btn_live_remind:
                LiveNavigator.getInstance().startMsgNotice(this);
                break;
        }
    }

}
