/*
 * Edits the partner requirements (age, height, income, education, area, housing, marriage history)
 * held in a MeetBlindTemplateRespEntity. setTemplate converts each stored 1-based code into an
 * index into the matching AppConfigUtil option array, shows that text, and only then attaches the
 * click listener to the seven buttons. Each click opens a wheel dialog or the city selector, and
 * the choice is written back into the same template object as a code. hasChanged records whether
 * any choice was written, and getTemplate hands out the edited template. initView must run before
 * setTemplate, because setTemplate uses the button fields.
 */
package com.nordenex.hepaiandroidnew.ui.frg.meet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.selectAddress.SelectCityActivity;
import com.nordenex.hepaiandroid.common.config.place.Address;
import com.nordenex.hepaiandroid.common.view.TextArrowButton;
import com.nordenex.hepaiandroid.common.view.wheelview.WheelView;
import com.nordenex.hepaiandroidnew.entity.json.resp.MeetBlindTemplateRespEntity;

import unnamed.AccountManager;
import unnamed.AppConfigUtil;
import unnamed.BaseFragment2;
import unnamed.ObjectUtils;
import unnamed.TemplateSelectionView;
import unnamed.ToastUtils2;
import unnamed.WheelItemSelectListener;
import unnamed.YearPickerDialog;

/**
 * Works on a template object shared with its caller. Pickers change that object in place instead
 * of building a new one.
 */
public class MeetCreateChooseMateFragment extends BaseFragment2 implements TemplateSelectionView{

    // 编辑CODE
    private final int requestCode = 205;
    // 年龄
    private TextArrowButton ageButton;
    // 身高
    private TextArrowButton heightButton;
    // 月收入
    private TextArrowButton incomeButton;
    // 学历
    private TextArrowButton educationButton;
    // 所在地
    private TextArrowButton areaButton;
    // 购房
    private TextArrowButton homeButton;
    // 情感经历
    private TextArrowButton emotionButton;
    // 模板
    private MeetBlindTemplateRespEntity blindTemplate;
    // 模板是否有变化
    private boolean hasChanged;

    /**
     * Only a successful picker choice or city result sets the flag. setTemplate never resets it,
     * so loading a new template keeps an earlier "changed" state.
     */
    public MeetCreateChooseMateFragment() {
        this.hasChanged = false;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root.
        return inflater.inflate(R.layout.fragment_meet_create_choose_mate, null);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        // initViews must come first, because setTextMinWidths dereferences every button it
        // assigns.
        initViews(rootView);
        setTextMinWidths();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!ObjectUtils.isNull(data)) {
            // The parameter requestCode shadows the field, so this.requestCode (205, the value
            // used by openCitySelector) is what is compared here.
            if (requestCode == this.requestCode) {
                // The city picker returns an Address under the "extra_object" key.
                Address city = (Address) data.getSerializableExtra("extra_object");
                // A missing address or an empty city code only shows a toast. The template and
                // hasChanged stay untouched.
                if (!ObjectUtils.notNull(city) || TextUtils.isEmpty(city.getCityCode())) {
                    ToastUtils2.showMessage("所在地不能为空！");
                    return;
                }
                // Both the city code and the area name are written to the template.
                this.hasChanged = true;
                this.areaButton.setContentText(city.getCity());
                this.blindTemplate.setTargetAreaId(city.getCityCode());
                this.blindTemplate.setTargetAreaName(city.getCity());
            }
        }
    }

    @Override
    public void setTemplate(MeetBlindTemplateRespEntity blindTemplate) {
        // Does nothing while detached. A null template is replaced by an empty one, so
        // blindTemplate is non-null after any call made while attached.
        if (!ObjectUtils.isNull(getActivity())) {
            if (ObjectUtils.isNull(blindTemplate)) {
                blindTemplate = new MeetBlindTemplateRespEntity();
            }
            this.blindTemplate = blindTemplate;
            // Code 0 means unset and shows the hint. Code n shows option n-1, for example age code
            // 3 shows getAgeOptions()[2]. A code outside the array falls back to option 0 instead
            // of throwing.
            if (blindTemplate.getTargetAge() != 0) {
                int age = blindTemplate.getTargetAge() - 1;
                if (age < 0 || age >= AppConfigUtil.getAgeOptions().length) {
                    age = 0;
                }
                this.ageButton.setContentText(AppConfigUtil.getAgeOptions()[age]);
            } else {
                this.ageButton.setHint("未填写");
            }
            if (blindTemplate.getTargetHeight() != 0) {
                int height;
                // Height codes depend on the user's sex. Sex 1 reads getFemaleHeightOptions with
                // an offset of 9, and anyone else, including a null user, reads
                // getMaleHeightOptions with an offset of 19. Code 1 is reserved for index 0 in
                // both.
                if (ObjectUtils.notNull(AccountManager.getInstance().getUser()) && AccountManager.getInstance().getUser().getSex() == 1) {
                    if (blindTemplate.getTargetHeight() == 1) {
                        height = 0;
                    } else {
                        // For example, code 15 gives index 6 of the female options. Codes 2 to 8
                        // would go negative and are clamped to 0.
                        height = blindTemplate.getTargetHeight() - 9;
                        if (height < 0 || height >= AppConfigUtil.getFemaleHeightOptions().length) {
                            height = 0;
                        }
                    }
                    this.heightButton.setContentText(AppConfigUtil.getFemaleHeightOptions()[height]);
                } else {
                    if (blindTemplate.getTargetHeight() == 1) {
                        height = 0;
                    } else {
                        // For example, code 25 gives index 6 of the male options. Codes 2 to 18 go
                        // negative and are clamped to 0.
                        height = blindTemplate.getTargetHeight() - 19;
                        if (height < 0 || height >= AppConfigUtil.getMaleHeightOptions().length) {
                            height = 0;
                        }
                    }
                    this.heightButton.setContentText(AppConfigUtil.getMaleHeightOptions()[height]);
                }
            } else {
                this.heightButton.setHint("未填写");
            }
            if (blindTemplate.getTargetIncome() != 0) {
                // Same 1-based mapping as age, using the income array that includes the "any"
                // choice.
                int income = blindTemplate.getTargetIncome() - 1;
                if (income < 0 || income >= AppConfigUtil.getIncomeOptionsWithAny().length) {
                    income = 0;
                }
                this.incomeButton.setContentText(AppConfigUtil.getIncomeOptionsWithAny()[income]);
            } else {
                this.incomeButton.setHint("未填写");
            }
            if (blindTemplate.getTargetEducation() != 0) {
                // Same 1-based mapping, using the education array that includes the "any" choice.
                int education = blindTemplate.getTargetEducation() - 1;
                if (education < 0 || education >= AppConfigUtil.getEducationOptionsWithAny().length) {
                    education = 0;
                }
                this.educationButton.setContentText(AppConfigUtil.getEducationOptionsWithAny()[education]);
            } else {
                this.educationButton.setHint("未填写");
            }
            // The area is shown by name here; the city picker writes both the code and the name.
            if (!TextUtils.isEmpty(blindTemplate.getTargetAreaName())) {
                this.areaButton.setContentText(blindTemplate.getTargetAreaName());
            } else {
                this.areaButton.setHint("未填写");
            }
            if (blindTemplate.getTargetHouse() != 0) {
                // Housing code n shows getHousingOptions()[n-1], and code 0 leaves the hint.
                int house = blindTemplate.getTargetHouse() - 1;
                if (house < 0 || house >= AppConfigUtil.getHousingOptions().length) {
                    house = 0;
                }
                this.homeButton.setContentText(AppConfigUtil.getHousingOptions()[house]);
            }else {
                this.homeButton.setHint("未填写");
            }
            if (blindTemplate.getTargetMarry() != 0) {
                // The emotion button shows marriage history. Code n maps to
                // getMarriageHistoryOptions()[n-1].
                int marry = blindTemplate.getTargetMarry() - 1;
                if (marry < 0 || marry >= AppConfigUtil.getMarriageHistoryOptions().length) {
                    marry = 0;
                }
                this.emotionButton.setContentText(AppConfigUtil.getMarriageHistoryOptions()[marry]);
            } else {
                this.emotionButton.setHint("未填写");
            }
            // Listeners are attached only here, after blindTemplate has been assigned. Every
            // picker callback can therefore dereference blindTemplate, and no picker opens before
            // a template is set.
            this.ageButton.setOnClickListener(this.clickListener);
            this.heightButton.setOnClickListener(this.clickListener);
            this.incomeButton.setOnClickListener(this.clickListener);
            this.educationButton.setOnClickListener(this.clickListener);
            this.areaButton.setOnClickListener(this.clickListener);
            this.homeButton.setOnClickListener(this.clickListener);
            this.emotionButton.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public boolean hasTemplate() {
        // Reports whether the user edited anything, not whether a template exists.
        return this.hasChanged;
    }

    @Override
    public MeetBlindTemplateRespEntity getTemplate() {
        // Returns null if setTemplate never ran while the fragment was attached.
        return this.blindTemplate;
    }

    private void initViews(View rootView) {
        ageButton = (TextArrowButton) rootView.findViewById(R.id.txa_age);
        heightButton = (TextArrowButton) rootView.findViewById(R.id.txa_high);
        incomeButton = (TextArrowButton) rootView.findViewById(R.id.txa_income);
        educationButton = (TextArrowButton) rootView.findViewById(R.id.txa_education);
        areaButton = (TextArrowButton) rootView.findViewById(R.id.txa_area);
        homeButton = (TextArrowButton) rootView.findViewById(R.id.txa_buy_home);
        emotionButton = (TextArrowButton) rootView.findViewById(R.id.txa_emotion);
    }

    /**
     * 设置最小宽度
     */
    private void setTextMinWidths() {
        // Every button gets the same minimum text width, taken from the bdp_60 dimension.
        this.ageButton.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_60));
        this.heightButton.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_60));
        this.incomeButton.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_60));
        this.educationButton.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_60));
        this.areaButton.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_60));
        this.homeButton.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_60));
        this.emotionButton.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_60));
    }

    /**
     * 打开城市选择
     */
    private void openCitySelector(int requestCode) {
        if (!ObjectUtils.isNull(getActivity())) {
            Intent intent = new Intent(getActivity(), SelectCityActivity.class);
            // Started on the host activity with request code 205, the value onActivityResult
            // compares against.
            getActivity().startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 显示年龄选择器
     */
    private void showAgePicker() {
        if (!ObjectUtils.isNull(getActivity())) {
            // The option array passed here is the same one the listener indexes, so a wheel
            // position lines up with the displayed text.
            YearPickerDialog yearPickerDialog = new YearPickerDialog(AppConfigUtil.getAgeOptions(), "");
            yearPickerDialog.setItemSelectListener(new WheelItemSelectListener() {
                @Override
                public void onItemSelected(WheelView view, int position) {
                    if (!ObjectUtils.isNull(getActivity())) {
                        // Position -1 means nothing was chosen and only produces the toast.
                        if (position != -1) {
                            try {
                                // Set before the array lookup and setter. An exception from either
                                // is swallowed, leaving the flag true.
                                hasChanged = true;
                                ageButton.setContentText(AppConfigUtil.getAgeOptions()[position]);
                                // This is the inverse of setTemplate: position p is stored as code
                                // p+1, so position 0 becomes code 1.
                                blindTemplate.setTargetAge(position + 1);
                            } catch (Exception e) {
                            }
                            return;
                        }
                        ToastUtils2.showMessage("年龄不能为空！");
                    }
                }
            });
            yearPickerDialog.show(getChildFragmentManager());
            yearPickerDialog.setGravity(Gravity.CENTER);
            // The current button text is passed after show(), so the dialog starts from what is
            // displayed. A hint-only button passes whatever getContentText returns for it.
            yearPickerDialog.setDefaultValue(ageButton.getContentText());
        }
    }

    /**
     * 显示身高选择器
     */
    private void showHeightPickerFemale() {
        if (!ObjectUtils.isNull(getActivity())) {
            // Uses the male height options, matching setTemplate's branch for any user whose sex
            // is not 1.
            YearPickerDialog yearPickerDialog = new YearPickerDialog(AppConfigUtil.getMaleHeightOptions(), "");
            yearPickerDialog.setItemSelectListener(new WheelItemSelectListener() {
                @Override
                public void onItemSelected(WheelView view, int position) {
                    if (!ObjectUtils.isNull(getActivity())) {
                        if (position != -1) {
                            try {
                                hasChanged = true;
                                heightButton.setContentText(AppConfigUtil.getMaleHeightOptions()[position]);
                                // Position 0 stores code 1, and position p stores p+19, for
                                // example 6 → 25. setTemplate reverses this with -19.
                                if (position == 0) {
                                    blindTemplate.setTargetHeight(1);
                                } else {
                                    blindTemplate.setTargetHeight(position + 19);
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            ToastUtils2.showMessage("身高不能为空！");
                        }
                    }
                }
            });
            yearPickerDialog.show(getChildFragmentManager());
            yearPickerDialog.setGravity(Gravity.CENTER);
            yearPickerDialog.setDefaultValue(heightButton.getContentText());
        }
    }

    /**
     * 显示身高选择器
     */
    private void showHeightPickerMale() {
        if (!ObjectUtils.isNull(getActivity())) {
            // Uses the female height options, matching setTemplate's branch for sex 1.
            YearPickerDialog yearPickerDialog = new YearPickerDialog(AppConfigUtil.getFemaleHeightOptions(), "");
            yearPickerDialog.setItemSelectListener(new WheelItemSelectListener() {
                @Override
                public void onItemSelected(WheelView view, int position) {
                    if (!ObjectUtils.isNull(getActivity())) {
                        if (position != -1) {
                            try {
                                hasChanged = true;
                                heightButton.setContentText(AppConfigUtil.getFemaleHeightOptions()[position]);
                                // Position 0 stores code 1, and position p stores p+9, for example
                                // 6 → 15. setTemplate reverses this with -9.
                                if (position == 0) {
                                    blindTemplate.setTargetHeight(1);
                                } else {
                                    blindTemplate.setTargetHeight(position + 9);
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            ToastUtils2.showMessage("身高不能为空！");
                        }
                    }
                }
            });
            yearPickerDialog.show(getChildFragmentManager());
            yearPickerDialog.setGravity(Gravity.CENTER);
            yearPickerDialog.setDefaultValue(heightButton.getContentText());
        }
    }

    /**
     * 显示收入选择器
     */
    private void showIncomePicker() {
        if (!ObjectUtils.isNull(getActivity())) {
            YearPickerDialog yearPickerDialog = new YearPickerDialog(AppConfigUtil.getIncomeOptionsWithAny(), "");
            yearPickerDialog.setItemSelectListener(new WheelItemSelectListener() {
                @Override
                public void onItemSelected(WheelView view, int position) {
                    if (!ObjectUtils.isNull(getActivity())) {
                        if (position != -1) {
                            try {
                                hasChanged = true;
                                incomeButton.setContentText(AppConfigUtil.getIncomeOptionsWithAny()[position]);
                                // Position p is stored as income code p+1, and setTemplate reads
                                // it back with -1.
                                blindTemplate.setTargetIncome(position + 1);
                            } catch (Exception e) {
                            }
                            return;
                        }
                        ToastUtils2.showMessage("收入不能为空！");
                    }
                }
            });
            yearPickerDialog.show(getChildFragmentManager());
            yearPickerDialog.setGravity(Gravity.CENTER);
            yearPickerDialog.setDefaultValue(incomeButton.getContentText());
        }
    }

    /**
     * 显示学历选择器
     */
    private void showEducationPicker() {
        if (!ObjectUtils.isNull(getActivity())) {
            YearPickerDialog yearPickerDialog = new YearPickerDialog(AppConfigUtil.getEducationOptionsWithAny(), "");
            yearPickerDialog.setItemSelectListener(new WheelItemSelectListener() {
                @Override
                public void onItemSelected(WheelView view, int position) {
                    if (!ObjectUtils.isNull(getActivity())) {
                        if (position != -1) {
                            try {
                                hasChanged = true;
                                educationButton.setContentText(AppConfigUtil.getEducationOptionsWithAny()[position]);
                                // Position p is stored as education code p+1.
                                blindTemplate.setTargetEducation(position + 1);
                            } catch (Exception e) {
                            }
                            return;
                        }
                        ToastUtils2.showMessage("学历不能为空！");
                    }
                }
            });
            yearPickerDialog.show(getChildFragmentManager());
            yearPickerDialog.setGravity(Gravity.CENTER);
            yearPickerDialog.setDefaultValue(educationButton.getContentText());
        }
    }

    /**
     * 显示购房选择器
     */
    private void showHomePicker() {
        if (!ObjectUtils.isNull(getActivity())) {
            YearPickerDialog yearPickerDialog = new YearPickerDialog(AppConfigUtil.getHousingOptions(), "");
            yearPickerDialog.setItemSelectListener(new WheelItemSelectListener() {
                @Override
                public void onItemSelected(WheelView view, int position) {
                    if (!ObjectUtils.isNull(getActivity())) {
                        if (position != -1) {
                            try {
                                hasChanged = true;
                                homeButton.setContentText(AppConfigUtil.getHousingOptions()[position]);
                                // Position p is stored as housing code p+1.
                                blindTemplate.setTargetHouse(position + 1);
                            } catch (Exception e) {
                            }
                            return;
                        }
                        ToastUtils2.showMessage("购房情况不能为空！");
                    }
                }
            });
            yearPickerDialog.show(getChildFragmentManager());
            yearPickerDialog.setGravity(Gravity.CENTER);
            yearPickerDialog.setDefaultValue(homeButton.getContentText());
        }
    }

    /**
     * 显示婚恋经历选择器
     */
    private void showEmotionPicker() {
        if (!ObjectUtils.isNull(getActivity())) {
            YearPickerDialog yearPickerDialog = new YearPickerDialog(AppConfigUtil.getMarriageHistoryOptions(), "");
            yearPickerDialog.setItemSelectListener(new WheelItemSelectListener() {
                @Override
                public void onItemSelected(WheelView view, int position) {
                    if (!ObjectUtils.isNull(getActivity())) {
                        if (position != -1) {
                            try {
                                hasChanged = true;
                                emotionButton.setContentText(AppConfigUtil.getMarriageHistoryOptions()[position]);
                                // The emotion button stores the marriage history code, position
                                // p+1.
                                blindTemplate.setTargetMarry(position + 1);
                            } catch (Exception e) {
                            }
                            return;
                        }
                        ToastUtils2.showMessage("婚姻情况不能为空！");
                    }
                }
            });
            yearPickerDialog.show(getChildFragmentManager());
            yearPickerDialog.setGravity(Gravity.CENTER);
            yearPickerDialog.setDefaultValue(emotionButton.getContentText());
        }
    }

    /**
     * 点击监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches on the view id. Each of the seven buttons set in setTemplate has a case
            // here.
            switch (view.getId()) {
                case R.id.txa_age:
                    showAgePicker();
                    break;
                case R.id.txa_high:
                    // The same sex test as setTemplate. showHeightPickerMale serves sex 1 with the
                    // female options, so reading and writing use the same array and offset.
                    if (ObjectUtils.notNull(AccountManager.getInstance().getUser()) && AccountManager.getInstance().getUser().getSex() == 1) {
                        showHeightPickerMale();
                    } else {
                        showHeightPickerFemale();
                    }
                    break;
                case R.id.txa_income:
                    showIncomePicker();
                    break;
                case R.id.txa_education:
                    showEducationPicker();
                    break;
                case R.id.txa_area:
                    // Passes the 205 field, which onActivityResult checks.
                    openCitySelector(requestCode);
                    break;
                case R.id.txa_buy_home:
                    showHomePicker();
                    break;
                case R.id.txa_emotion:
                    showEmotionPicker();
                    break;
            }
        }
    };
}
