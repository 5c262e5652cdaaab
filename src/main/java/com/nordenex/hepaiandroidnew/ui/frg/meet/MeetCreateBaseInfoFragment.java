/*
 * Edits the base fields of a blind-date profile template: height, weight, income, current area,
 * hometown, birthday, profession, relationship status, education and a personal manifesto.
 * setTemplate fills each button from a template entity, or from a new one when none is given, and
 * only then attaches the shared click listener. A tap opens a wheel dialog, a date popup or a
 * selector activity. Height, weight, birthday, area and hometown are each posted in their own
 * request, and blindTemplate and the button change only on success; education, profession and
 * manifesto are applied locally without a post.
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

import com.bigkoo.pickerview.TimePopupWindow;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.selectAddress.SelectCityActivity;
import com.nordenex.hepaiandroid.common.config.place.Address;
import com.nordenex.hepaiandroid.common.view.TextArrowButton;
import com.nordenex.hepaiandroid.common.view.wheelview.WheelView;
import com.nordenex.hepaiandroidnew.entity.MainTagEntity;
import com.nordenex.hepaiandroidnew.entity.TagEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MeetBlindTemplateRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiCommonResponse;
import unnamed.ApiUrls2;
import unnamed.AppSettings;
import unnamed.BaseFragment2;
import unnamed.DateUtils;
import unnamed.DateUtils2;
import unnamed.HttpClient2;
import unnamed.JsonCallback;
import unnamed.ObjectUtils;
import unnamed.OnYearSelectedListener;
import unnamed.TagSelectFragment;
import unnamed.TemplateSelectionView;
import unnamed.ToastUtils2;
import unnamed.YearPickerDialog;

public class MeetCreateBaseInfoFragment extends BaseFragment2 implements TemplateSelectionView {

    private TextArrowButton heightButton;
    private TextArrowButton weightButton;
    TextArrowButton incomeButton;
    private TextArrowButton areaButton;
    private TextArrowButton homeButton;
    private TextArrowButton birthdayButton;
    private TextArrowButton professionButton;
    TextArrowButton emotionButton;
    private TextArrowButton educationButton;
    private TextArrowButton emotionManifestoButton;
    /**
     * Initial date for the birthday popup; setTemplate sets it from the stored birthday or to 1
     * January 1990, and each popup selection overwrites it.
     */
    private Calendar birthdayCalendar;
    /**
     * The template being edited. Only setTemplate assigns it and getTemplate returns it, while the
     * pickers and result handlers read and update it, so they expect setTemplate to have run
     * first.
     */
    MeetBlindTemplateRespEntity blindTemplate;
    /**
     * Earliest year offered by the birthday popup; the latest is the current year.
     */
    private final int minYear = 1930;
    /**
     * Request codes handed to startActivityForResult and matched in onActivityResult. The area and
     * home codes open the same city selector and differ only in the posted key and the template
     * fields they update.
     */
    private final int areaRequestCode = 201;
    private final int homeRequestCode = 202;
    private final int professionRequestCode = 601;
    private final int emotionManifestoRequestCode = 602;
    /**
     * Returned by hasTemplate. It is set when height, weight, birthday, area, hometown or
     * education is chosen, and IncomeWheelListener also sets it directly.
     */
    boolean changed = false;

    // Lets the income and emotion listener classes post their updates through the private helper.
    static void postUserInfoFor(MeetCreateBaseInfoFragment fragment, JSONObject jsonObject, JsonCallback callback) {
        fragment.postUserInfo(jsonObject, callback);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout parameters are not applied.
        return inflater.inflate(R.layout.fragment_meet_create_base_info, null);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        // Views must be bound first, because setButtonMinWidths and setTemplate use the button
        // fields.
        bindViews(rootView);
        setButtonMinWidths();
    }

    @Override
    public void setTemplate(MeetBlindTemplateRespEntity template) {
        // When the fragment is detached nothing happens: blindTemplate keeps its old value and no
        // click listener is attached.
        if(!ObjectUtils.isEmpty(getActivity())){
            if(ObjectUtils.isEmpty(template)){
                blindTemplate = new MeetBlindTemplateRespEntity();
            }else {
                blindTemplate = template;
            }
            // template is pointed at blindTemplate, so the code below reads, and fills in tag
            // lists on, the same object that getTemplate returns.
            template = blindTemplate;
            // Zero means unset for stature and weight and shows the 未填写 hint; otherwise the number
            // gets its unit, so 172 shows "172cm".
            if (template.getStature() != 0) {
                heightButton.setContentText(template.getStature() + "cm");
            } else {
                heightButton.setHint("未填写");
            }
            if (template.getWeight() != 0) {
                weightButton.setContentText(template.getWeight() + "kg");
            } else {
                weightButton.setHint("未填写");
            }
            if (template.getIncome() != 0) {
                // Maps the stored income code back to an option row, the reverse of
                // IncomeWheelListener. Code 127 gives row 7, a code c below the options length
                // gives row c - 1 (code 3 gives row 2), and any other code stays at row 0.
                int index = 0;
                if (template.getIncome() == 127) {
                    index = 7;
                } else {
                    if (template.getIncome() < AppSettings.getIncomeOptions().length) {
                        index = template.getIncome()-1;
                    }
                }
                incomeButton.setContentText(AppSettings.getIncomeOptions()[index]);
            } else {
                incomeButton.setHint("未填写");
            }

            if (!TextUtils.isEmpty(template.getAreaName())) {
                areaButton.setContentText(template.getAreaName());
            } else {
                areaButton.setHint("未填写");
            }

            if (!TextUtils.isEmpty(template.getHomeAreaName())) {
                homeButton.setContentText(template.getHomeAreaName());
            } else {
                homeButton.setHint("未填写");
            }
            //生日
            if (!TextUtils.isEmpty(template.getBirthday())) {
                // The calendar only seeds the birthday popup. When no birthday is stored it starts
                // at 1990年01月01日, while the button shows the hint.
                birthdayCalendar = DateUtils2.parseCalendar(template.getBirthday(), "yyyy年MM月dd日");
            } else {
                birthdayCalendar = DateUtils2.parseCalendar("1990年01月01日", "yyyy年MM月dd日");
            }
            if (!TextUtils.isEmpty(template.getBirthday())) {
                birthdayButton.setContentText(template.getBirthday());
            } else {
                birthdayButton.setHint("未填写");
            }
            //职业
            if (ObjectUtils.isNotEmpty(template.getProfession())) {
                // The entity's type name becomes the button label and its content becomes the
                // value text.
                professionButton.setText(template.getProfession().getTypeName());
                professionButton.setContentText(template.getProfession().getContent());
                //提取tag
                if (ObjectUtils.isEmpty(template.getProfession().getTagList())) {
                    // Tags are extracted only when the stored list is empty, so an existing list
                    // is kept as it is.
                    template.getProfession().setTagList(new ArrayList<TagEntity>());
                    appendTags(template.getProfession().getContent(), template.getProfession().getTagList());
                }
            }
            //感情状态
            if (template.getEmotion() != 0) {
                // Same mapping as income but against getMarriageStatusOptions: 127 gives row 5, a
                // code c below the length gives row c - 1, and others give row 0. The picker
                // itself lists getSingleOrDivorcedOptions.
                int index = 0;
                if (template.getEmotion() == 127) {
                    index = 5;
                } else {
                    if (template.getEmotion() < AppSettings.getMarriageStatusOptions().length) {
                        index = template.getEmotion() - 1;
                    }
                }
                emotionButton.setContentText(AppSettings.getMarriageStatusOptions()[index]);
            } else {
                emotionButton.setHint("未填写");
            }
            //学历
            if (template.getEducation() != 0) {
                // showEducationPicker stores codes as row + 1, so code 3 shows row 2; out-of-range
                // codes show row 0.
                int index = template.getEducation() - 1;
                if(index < 0 || index >= AppSettings.getEducationOptions().length){
                    index = 0; //控制数组不越界
                }
                educationButton.setContentText(AppSettings.getEducationOptions()[index]);
            } else {
                educationButton.setHint("未填写");
            }
            //个人宣言
            if (ObjectUtils.isNotEmpty(template.getMemo())) {
                emotionManifestoButton.setText(template.getMemo().getTypeName());
                emotionManifestoButton.setContentText(template.getMemo().getContent());
                //提取tag
                if (!TextUtils.isEmpty(template.getMemo().getContent())) {
                    // Unlike profession, a manifesto with no tags gets its whole content as a
                    // single tag rather than being split on "，".
                    if (ObjectUtils.isEmpty(template.getMemo().getTagList())) {
                        template.getMemo().setTagList(new ArrayList<TagEntity>());
                        TagEntity tagEntity = new TagEntity();
                        tagEntity.setTagName(template.getMemo().getContent());
                        template.getMemo().getTagList().add(tagEntity);
                    }
                }
            }

            // Listeners are attached only after blindTemplate is set, so a click cannot open a
            // picker before the template exists.
            heightButton.setOnClickListener(clickListener);
            weightButton.setOnClickListener(clickListener);
            incomeButton.setOnClickListener(clickListener);
            areaButton.setOnClickListener(clickListener);
            homeButton.setOnClickListener(clickListener);
            birthdayButton.setOnClickListener(clickListener);
            professionButton.setOnClickListener(clickListener);
            emotionButton.setOnClickListener(clickListener);
            educationButton.setOnClickListener(clickListener);
            emotionManifestoButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Reports whether an edit was made here, not whether a template exists; it stays false after
     * setTemplate until a choice sets changed.
     */
    @Override
    public boolean hasTemplate() {
        return changed;
    }

    /**
     * Returns the edited entity itself, which is null until setTemplate has run with an attached
     * activity.
     */
    @Override
    public MeetBlindTemplateRespEntity getTemplate() {
        return blindTemplate;
    }

    /**
     * The selectors are started from the host activity, so results reach this method only when
     * that activity passes them on. The plain request codes are compared.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing result intent skips every branch.
        if(!ObjectUtils.isEmpty(data)){
            if (requestCode == areaRequestCode) {
                final Address address = (Address) data.getSerializableExtra("extra_object");
                // Only an address with a non-empty city code is posted as area_id. The button and
                // template take the city name and code only once the server accepts.
                if (ObjectUtils.isNotEmpty(address) && !TextUtils.isEmpty(address.getCityCode())) {
                    changed = true;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("area_id", address.getCityCode());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    postUserInfo(jsonObject, new JsonCallback(ApiCommonResponse.class) {
                        @Override
                        public boolean onSuccess(Object data) {
                            // The callback captures the final address, so the name and code stored
                            // are those of the selection that was posted.
                            areaButton.setContentText(address.getCity());
                            //更新模板信息
                            blindTemplate.setAreaId(address.getCityCode());
                            blindTemplate.setAreaName(address.getCity());
                            return false;
                        }

                        @Override
                        public boolean onErrorCode(int errorCode) {
                            return false;
                        }
                    });
                } else {
                    ToastUtils2.showMessage("所在地不能为空！");
                }
            } else if (requestCode == homeRequestCode) {
                final Address address = (Address) data.getSerializableExtra("extra_object");
                // Same flow as the area branch, posted as home_area_id and stored in the home
                // fields.
                if (ObjectUtils.isNotEmpty(address) && !TextUtils.isEmpty(address.getCityCode())) {
                    changed = true;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("home_area_id", address.getCityCode());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    postUserInfo(jsonObject, new JsonCallback(ApiCommonResponse.class) {
                        @Override
                        public boolean onSuccess(Object data) {
                            homeButton.setContentText(address.getCity());
                            //更新模板信息
                            blindTemplate.setHomeAreaId(address.getCityCode());
                            blindTemplate.setHomeAreaName(address.getCity());
                            return false;
                        }

                        @Override
                        public boolean onErrorCode(int errorCode) {
                            return false;
                        }
                    });
                } else {
                    ToastUtils2.showMessage("故乡不能为空！");
                }
            } else if (requestCode == professionRequestCode) {
                // Profession and manifesto results are not posted. They only replace the template
                // entity and the button text, and they do not set changed.
                onProfessionResult(data);
            } else if (requestCode == emotionManifestoRequestCode) {
                onEmotionManifestoResult(data);
            }
        }
    }

    private void bindViews(View parent) {
        heightButton = (TextArrowButton) parent.findViewById(R.id.txa_high);
        weightButton = (TextArrowButton) parent.findViewById(R.id.txa_weight);
        incomeButton = (TextArrowButton) parent.findViewById(R.id.txa_income);
        areaButton = (TextArrowButton) parent.findViewById(R.id.txa_area);
        homeButton = (TextArrowButton) parent.findViewById(R.id.txa_home);
        birthdayButton = (TextArrowButton) parent.findViewById(R.id.txa_birthday);
        professionButton = (TextArrowButton) parent.findViewById(R.id.txa_profession);
        emotionButton = (TextArrowButton) parent.findViewById(R.id.txa_emotion);
        educationButton = (TextArrowButton) parent.findViewById(R.id.txa_education);
        emotionManifestoButton = (TextArrowButton) parent.findViewById(R.id.txa_emotion_manifesto);
    }

    /**
     * All ten buttons get the same minimum label width from the bdp_60 dimension.
     */
    private void setButtonMinWidths() {
        heightButton.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_60));
        weightButton.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_60));
        incomeButton.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_60));
        areaButton.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_60));
        homeButton.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_60));
        birthdayButton.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_60));
        professionButton.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_60));
        emotionButton.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_60));
        educationButton.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_60));
        emotionManifestoButton.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_60));
    }

    /**
     * Splits on the full-width comma "，", the separator joinTagNames writes, and adds one tag per
     * piece, so "A，B" adds A and B. String.split drops trailing empty pieces, but a doubled
     * separator yields a tag with an empty name.
     */
    private void appendTags(String profession, List<TagEntity> tagList) {
        if (!TextUtils.isEmpty(profession)) {
            final String tag = "，";
            String[] tags = profession.split(tag);
            if (!ObjectUtils.isEmpty(tags)) {
                for (int i = 0; i < tags.length; i++) {
                    TagEntity tagEntity = new TagEntity();
                    tagEntity.setTagName(tags[i]);
                    tagList.add(tagEntity);
                }
            }
        }
    }

    /**
     * Routes each button tap by view id; setTemplate is the only place it is attached to the
     * buttons.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txa_high:
                    showHeightPicker();
                    break;
                case R.id.txa_weight:
                    showWeightPicker();
                    break;
                case R.id.txa_income:
                    showIncomePicker();
                    break;
                case R.id.txa_area:
                    openCitySelector(areaRequestCode);
                    break;
                case R.id.txa_home:
                    openCitySelector(homeRequestCode);
                    break;
                case R.id.txa_birthday:
                    showBirthdayPicker();
                    break;
                case R.id.txa_profession:
                    openProfessionSelector();
                    break;
                case R.id.txa_emotion:
                    showEmotionPicker();
                    break;
                case R.id.txa_education:
                    showEducationPicker();
                    break;
                case R.id.txa_emotion_manifesto:
                    openEmotionManifestoSelector();
                    break;
            }
        }
    };

    /**
     * Skipped when detached. With no stored height it pre-selects 180cm when sex is 1 and 160cm
     * otherwise; else it pre-selects the button's text, such as "170cm".
     */
    private void showHeightPicker() {
        if(!ObjectUtils.isEmpty(getActivity())){
            YearPickerDialog pickerDialog = new YearPickerDialog(AppSettings.getNumberOptionsFrom100(), "cm");
            if (blindTemplate.getStature() == 0) {
                if (blindTemplate.getSex() == 1) {
                    pickerDialog.setSelectedItem("180cm");
                } else {
                    pickerDialog.setSelectedItem("160cm");
                }
            } else {
                pickerDialog.setSelectedItem(heightButton.getContentText());
            }
            pickerDialog.setOnSelectedListener(new OnYearSelectedListener() {
                @Override
                public void onWheelChanged(WheelView wheel, int index) {
                    // An index of -1 means nothing is selected and only shows a toast; otherwise
                    // the option string is posted as stature.
                    if (index != -1) {
                        changed = true;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("stature", AppSettings.getNumberOptionsFrom100()[index]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        postUserInfo(jsonObject, new JsonCallback(ApiCommonResponse.class) {
                            @Override
                            public boolean onSuccess(Object data) {
                                // The template is updated before the button, so if parsing the
                                // option fails, both stay unchanged and the exception is
                                // swallowed.
                                try {
                                    //更新模板
                                    blindTemplate.setStature(Integer.parseInt(AppSettings.getNumberOptionsFrom100()[index]));
                                    heightButton.setContentText(AppSettings.getNumberOptionsFrom100()[index] + "cm");
                                } catch (Exception e) {
                                }
                                return false;
                            }

                            @Override
                            public boolean onErrorCode(int errorCode) {
                                return false;
                            }
                        });
                    } else {
                        ToastUtils2.showMessage("身高不能为空！");
                    }
                }
            });
            pickerDialog.showDialog(getChildFragmentManager());
            pickerDialog.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Works like the height picker, with defaults of 60kg for sex 1 and 45kg otherwise. The
     * attached-activity check happens only inside the selection handler.
     */
    private void showWeightPicker() {
        YearPickerDialog pickerDialog = new YearPickerDialog(AppSettings.getNumberOptionsFrom30(), "kg");
        if (blindTemplate.getWeight() == 0) {
            if (blindTemplate.getSex() == 1) {
                pickerDialog.setSelectedItem("60kg");
            } else {
                pickerDialog.setSelectedItem("45kg");
            }
        } else {
            pickerDialog.setSelectedItem(weightButton.getContentText());
        }
        pickerDialog.setOnSelectedListener(new OnYearSelectedListener() {
            @Override
            public void onWheelChanged(WheelView wheel, int index) {
                if(!ObjectUtils.isEmpty(getActivity())){
                    if (index != -1) {
                        changed = true;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("weight", AppSettings.getNumberOptionsFrom30()[index]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        postUserInfo(jsonObject, new JsonCallback(ApiCommonResponse.class) {
                            @Override
                            public boolean onSuccess(Object data) {
                                // Here the button is set before parsing, so a parse failure still
                                // changes the button text while the template keeps its old weight.
                                try {
                                    weightButton.setContentText(AppSettings.getNumberOptionsFrom30()[index] + "kg");
                                    //更新模板信息
                                    blindTemplate.setWeight(Integer.parseInt(AppSettings.getNumberOptionsFrom30()[index]));
                                } catch (Exception e) {
                                }
                                return false;
                            }

                            @Override
                            public boolean onErrorCode(int errorCode) {
                                return false;
                            }
                        });
                    } else {
                        ToastUtils2.showMessage("体重不能为空！");
                    }
                }

            }
        });
        pickerDialog.showDialog(getChildFragmentManager());
        pickerDialog.setGravity(Gravity.CENTER);
    }

    private void showIncomePicker() {
        // Selection is handled by IncomeWheelListener, which maps the wheel index back to
        // an income code.
        YearPickerDialog pickerDialog = new YearPickerDialog(AppSettings.getIncomeOptions(), "");
        pickerDialog.setOnSelectedListener(new IncomeWheelListener(this));
        pickerDialog.showDialog(getChildFragmentManager());
        pickerDialog.setGravity(Gravity.CENTER);
        // Pre-selects the current button text; unlike height and weight, there is no default when
        // income is unset.
        pickerDialog.setSelectedItem(incomeButton.getContentText());
    }

    /**
     * Both area and hometown use this; only the request code tells onActivityResult which field to
     * update.
     */
    private void openCitySelector(int requestCode) {
        if(!ObjectUtils.isEmpty(getActivity())){
            Intent intent = new Intent(getActivity(), SelectCityActivity.class);
            getActivity().startActivityForResult(intent, requestCode);
        }
    }

    private void showBirthdayPicker() {
        if(!ObjectUtils.isEmpty(getActivity())){
            TimePopupWindow pickerPopWin = new TimePopupWindow(getActivity(), TimePopupWindow.Type.YEAR_MONTH_DAY);
            // Years range from minYear to the current year.
            pickerPopWin.setRange(minYear, Calendar.getInstance().get(Calendar.YEAR));
            pickerPopWin.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    if(!ObjectUtils.isEmpty(getActivity())){
                        // The calendar is created on demand when null, then moved to the picked
                        // date before posting, so the popup reopens at that date even when the
                        // post fails.
                        if (birthdayCalendar == null) {
                            birthdayCalendar = Calendar.getInstance();
                        }
                        birthdayCalendar.setTime(date);
                        // Sent as yyyyMMdd; the template stores yyyy年MM月dd日, the pattern
                        // setTemplate parses.
                        final String birthday = DateUtils.formatDate(date, "yyyyMMdd");
                        if (!TextUtils.isEmpty(birthday)) {
                            changed = true;
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("birthday", birthday);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            postUserInfo(jsonObject, new JsonCallback(ApiCommonResponse.class) {
                                @Override
                                public boolean onSuccess(Object data) {
                                    // For 5 March 1992 the post carries "19920305", and on success
                                    // the button and template get "1992年03月05日".
                                    birthdayButton.setContentText(DateUtils.formatDate(date, "yyyy年MM月dd日"));
                                    //更新模板信息
                                    blindTemplate.setBirthday(DateUtils.formatDate(date, "yyyy年MM月dd日"));
                                    return false;
                                }

                                @Override
                                public boolean onErrorCode(int errorCode) {
                                    return false;
                                }
                            });
                        } else {
                            ToastUtils2.showMessage("生日不能为空！");
                        }
                    }
                }
            });
            // Opens centred over the birthday button, starting at birthdayCalendar.
            pickerPopWin.showAtLocation(birthdayButton, Gravity.CENTER, 0, 0, birthdayCalendar);
        }
    }

    private void showEmotionPicker() {
        if(!ObjectUtils.isEmpty(getActivity())){
            YearPickerDialog pickerDialog = new YearPickerDialog(AppSettings.getSingleOrDivorcedOptions(), "");
            // Selection is handled by EmotionWheelListener, whose success callback
            // is EmotionUpdateCallback.
            pickerDialog.setOnSelectedListener(new EmotionWheelListener(this));
            pickerDialog.showDialog(getChildFragmentManager());
            pickerDialog.setGravity(Gravity.CENTER);
            pickerDialog.setSelectedItem(emotionButton.getContentText());
        }
    }

    private void showEducationPicker() {
        if(!ObjectUtils.isEmpty(getActivity())){
            YearPickerDialog pickerDialog = new YearPickerDialog(AppSettings.getEducationOptions(), "");
            pickerDialog.setOnSelectedListener(new OnYearSelectedListener() {
                @Override
                public void onWheelChanged(WheelView wheel, final int index) {
                    if(!ObjectUtils.isEmpty(getActivity())){
                        // No request is sent for education: the button and template change at
                        // once, with code index + 1, so row 0 is stored as 1.
                        if (index != -1) {
                            changed = true;
                            educationButton.setContentText(AppSettings.getEducationOptions()[index]);
                            //更新模板信息
                            blindTemplate.setEducation(index + 1);
                        } else {
                            ToastUtils2.showMessage("学历不能为空！");
                        }
                    }
                }
            });
            pickerDialog.showDialog(getChildFragmentManager());
            pickerDialog.setGravity(Gravity.CENTER);
            pickerDialog.setSelectedItem(educationButton.getContentText());
        }
    }

    /**
     * Sends one JSON object as a string to the update-user-info endpoint. Each caller sends its
     * own single-key object, and the callback decides what changes on success.
     */
    private void postUserInfo(JSONObject jsonObject, JsonCallback callback) {
        HttpClient2.postJsonString(ApiUrls2.ApiEndpoints.UPDATE_USER_INFO, jsonObject.toString(), callback);
    }

    /**
     * Opens SquareActivity hosting TagSelectFragment, named by FRG_NAME with its arguments under
     * FRG_BUNDLE. An existing profession is passed as EXTRA_CATEGORY_INFO, with its redirect URL
     * as EXTRA_URL; otherwise the bundle is empty.
     */
    private void openProfessionSelector() {
        if(!ObjectUtils.isEmpty(getActivity())){
            Intent intent = new Intent(getActivity(), SquareActivity.class);
            Bundle arguments = new Bundle();
                if (ObjectUtils.isNotEmpty(blindTemplate.getProfession())) {
                    arguments.putString("EXTRA_URL", blindTemplate.getProfession().getRedirUrl());
                    arguments.putParcelable("EXTRA_CATEGORY_INFO", blindTemplate.getProfession());
                }
            intent.putExtra("FRG_NAME", TagSelectFragment.class.getName());
            intent.putExtra("FRG_BUNDLE", arguments);
            getActivity().startActivityForResult(intent, professionRequestCode);
        }
    }

    /**
     * The returned entity's tag names are joined into its content, so tags A and B give "A，B", and
     * the entity replaces the template's profession object.
     */
    private void onProfessionResult(Intent data) {
        if(!ObjectUtils.isEmpty(data)&&!ObjectUtils.isEmpty(getActivity())){
            MainTagEntity tagEntity = data.getParcelableExtra("EXTRA_CATEGORY_INFO");
            if (!ObjectUtils.isEmpty(tagEntity)) {
                String tagsString = joinTagNames(tagEntity.getTagList());
                tagEntity.setContent(tagsString);
                //更新模板信息
                blindTemplate.setProfession(tagEntity);

                professionButton.setContentText(tagsString);
            }
        }

    }

    /**
     * Same launch as openProfessionSelector, passing the manifesto entity and using
     * emotionManifestoRequestCode.
     */
    private void openEmotionManifestoSelector() {
        if(!ObjectUtils.isEmpty(getActivity())){
            Intent intent = new Intent(getActivity(), SquareActivity.class);
            Bundle arguments = new Bundle();
                if (ObjectUtils.isNotEmpty(blindTemplate.getMemo())) {
                    arguments.putString("EXTRA_URL", blindTemplate.getMemo().getRedirUrl());
                    arguments.putParcelable("EXTRA_CATEGORY_INFO", blindTemplate.getMemo());
                }
            intent.putExtra("FRG_NAME", TagSelectFragment.class.getName());
            intent.putExtra("FRG_BUNDLE", arguments);
            getActivity().startActivityForResult(intent, emotionManifestoRequestCode);
        }
    }

    /**
     * Mirrors onProfessionResult for the manifesto: the joined tag names become the content and
     * the entity replaces the template's memo.
     */
    private void onEmotionManifestoResult(Intent data) {
        if(!ObjectUtils.isEmpty(data)&&!ObjectUtils.isEmpty(getActivity())){
            MainTagEntity tagEntity = data.getParcelableExtra("EXTRA_CATEGORY_INFO");
            if (!ObjectUtils.isEmpty(tagEntity)) {
                String tagsString = joinTagNames(tagEntity.getTagList());
                tagEntity.setContent(tagsString);
                //更新模板信息
                blindTemplate.setMemo(tagEntity);

                emotionManifestoButton.setContentText(tagsString);
            }
        }

    }

    /**
     * Joins tag names with "，" and no trailing separator, so A, B and C give "A，B，C"; an empty
     * list gives an empty string. appendTags splits on the same separator.
     */
    private String joinTagNames(List<TagEntity> tagList) {
        StringBuffer buffer = new StringBuffer();
        if (ObjectUtils.isNotEmpty(tagList)) {
            for (int i = 0; i < tagList.size(); i++) {
                buffer.append(tagList.get(i).getTagName());
                if (i != tagList.size() - 1) {
                    buffer.append("，");
                }
            }
        }
        return buffer.toString();
    }

}
