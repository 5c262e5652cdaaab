/*
 * Lets the user edit a FiterInfo search filter and hands it back to the caller. initData takes the
 * filter from the intent, or a new one, hides the sort and address rows in near-meet mode, and
 * copies the filter into the controls through applyFilterInfo. The search button reads the
 * controls back into the same object with collectFilter, marks it applied, returns it under
 * EXTRA_OBJECT with RESULT_OK and finishes. The address row opens SelectCityActivity, whose result
 * sets cityCode and cityName from the most specific non-empty place level.
 */
package com.nordenex.hepaiandroid.meet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.component.selectAddress.SelectCityActivity;
import com.nordenex.hepaiandroid.common.config.place.Address;
import com.nordenex.hepaiandroid.common.view.ChooseGroup;
import com.nordenex.hepaiandroid.common.view.TextCheckBoxItem;
import com.nordenex.hepaiandroid.personal.FiterInfo;

import unnamed.ProvinceCityPickerDialog;

/**
 * 筛选
 */
public class MeetFilterActivity extends MyBaseActivity {
    public static final String EXTRA_OBJECT = "extra_object";
    public static final String EXTRA_NEAR_MEET = "extra_near_meet";
    /**
     * Shown in addressText. Within this class it is set only from the city picker's result, so
     * initData displays whatever it holds at that moment.
     */
    public String cityName;

    private ChooseGroup sortGroup;
    private ChooseGroup sexGroup;
    private TextCheckBoxItem photoCheck;
    private TextCheckBoxItem peopleCheck;
    private TextCheckBoxItem videoCheck;
    private Button searchButton;
    private ChooseGroup modeGroup;
    private LinearLayout addressLayout;
    private TextView addressText;
    private ProvinceCityPickerDialog cityPickerDialog;

    private FiterInfo filterInfo;
    /**
     * Loaded from the filter's area id, replaced by a picked place, and written back in
     * collectFilter.
     */
    private String cityCode;
    /**
     * Near-meet mode, read from EXTRA_NEAR_MEET with a default of false.
     */
    private boolean nearMeet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_meet_filter, container, false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatus(CompStatus.CONTENT);
        setTitle("筛选");
        // bindViews must run before initData, which reads and writes the bound views.
        clearTitleBar();
        bindViews();
        initData();
    }

    private void applyFilterInfo(FiterInfo fiterInfo) {
        // sort_type 1 maps to index 0 and every other value maps to index 1. collectFilter inverts
        // this, so sort_type 0 goes to index 1 and back to 0, while a value such as 2 comes back
        // as 0.
        if(fiterInfo.getSort_type()==1){
            sortGroup.setCheckByIndex(0);
        } else {
            sortGroup.setCheckByIndex(1);
        }

        // Sex and mode are stored as the option index itself, so their values must be valid
        // positions in these groups.
        sexGroup.setCheckByIndex(fiterInfo.getSex());
        modeGroup.setCheckByIndex(fiterInfo.getMode());
        photoCheck.setChecked(fiterInfo.getPho_check());
        peopleCheck.setChecked(fiterInfo.getZhima_check());
        videoCheck.setChecked(fiterInfo.getVideo_check());
        // Keeps the existing area, so it survives a search made without a new pick.
        cityCode = fiterInfo.getFilter_area_id();
    }


    private void bindViews() {
        sortGroup = (ChooseGroup) findViewById(R.id.rg_sort_activity_meet_filter);
        sexGroup = (ChooseGroup) findViewById(R.id.rg_sex_activity_meet_filter);
        peopleCheck=(TextCheckBoxItem)findViewById(R.id.cb_people_activity_meet_fileter);//真人
        videoCheck=(TextCheckBoxItem)findViewById(R.id.cb_video_activity_meet_fileter);//视频验证
        photoCheck=(TextCheckBoxItem)findViewById(R.id.cb_photo_activity_meet_fileter);//照片验证
        modeGroup=(ChooseGroup)findViewById(R.id.rg_mode_activity_meet_filter);//付费方式
        searchButton = (Button) findViewById(R.id.btn_search_activity_meet_filter);

        addressLayout=(LinearLayout)findViewById(R.id.llAddress) ;
        addressText=(TextView) findViewById(R.id.tvAddress);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // collectFilter writes into the same filterInfo that came in through the intent, so
               // the returned object is the edited input.
               collectFilter();
                Intent intent=new Intent();
                intent.putExtra(EXTRA_OBJECT,filterInfo);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCitySelector();
            }
        });

    }

    private void initData() {
        filterInfo = (FiterInfo) getIntent().getSerializableExtra(EXTRA_OBJECT);
        nearMeet = getIntent().getBooleanExtra(EXTRA_NEAR_MEET, false);
        // When no filter is passed in, start from a new FiterInfo; collectFilter fills it the same
        // way.
        if (filterInfo == null) {
            filterInfo = new FiterInfo();
        }

        // Hidden rows keep their state: collectFilter still reads the sort group's checked
        // position and cityCode.
        if (nearMeet) {
            sortGroup.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
        }
        applyFilterInfo(filterInfo);
        addressText.setText(cityName);

        // The address row stays visible only when the second sort option is selected at startup;
        // its visibility is decided here once, not on later changes.
        if (sortGroup.getSingleCheckedPosition() == 0) {
            addressLayout.setVisibility(View.GONE);
        }


    }

    /**
     * 收集筛选器信息
     */
    private void collectFilter() {
        // Index 1 saves sort_type 0; any other index saves 1.
        filterInfo.setSort_type(sortGroup.getSingleCheckedPosition()==1?0:1);
        filterInfo.setSex(sexGroup.getSingleCheckedPosition());
        filterInfo.setMode(modeGroup.getSingleCheckedPosition());
        filterInfo.setPho_check(photoCheck.getIntChecked());
        filterInfo.setZhima_check(peopleCheck.getIntChecked());
        filterInfo.setVideo_check(videoCheck.getIntChecked());
        filterInfo.setFilter_area_id(cityCode);
        // Marks the returned filter as applied.
        filterInfo.setIs_filter(1);
    }


    /**
     * 开启新的选择地址界面
     */
    private void openCitySelector() {
        Intent it = new Intent(this, SelectCityActivity.class);
        // Request code 0 is not checked on return; onActivityResult looks only at the result code.
        this.startActivityForResult(it, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 123 carries a picked place; any other result, including a cancel,
        // leaves the current choice unchanged.
        if (resultCode == 123) {
            Address address = (Address) data.getSerializableExtra("extra_object");
            if (address != null) {
                // The most specific non-empty level wins: with the city empty and the province
                // set, the province's code and name are used.
                if (!TextUtils.isEmpty(address.getCity())) {
                    this.cityCode = address.getCityCode();
                    this.cityName = address.getCity();
                } else if (!TextUtils.isEmpty(address.getProvince())) {
                    this.cityCode = address.getProvinceCode();
                    this.cityName = address.getProvince();
                } else if (!TextUtils.isEmpty(address.getCountry())) {
                    this.cityCode = address.getCountryCode();
                    this.cityName = address.getCountry();
                }
            }

            if (address != null) {
                // The chosen city is shown; all three levels empty keep the one shown before.
                addressText.setText(cityName);
            }
        }
    }

}
