/*
 * Edits a topic that is being upgraded: it loads the topic's details by id, fills the icon, title,
 * intro, area, type and tag controls, and sends each edit on its own path. A title change goes
 * through a dialog and is saved at once. The intro, area, phone check, cover image and category
 * come back through onActivityResult. Tags arrive as an EventCenter event, and the fragment
 * registers for those in initView and unregisters in onDestroyView. The area Address can come from
 * the server's city, from the city picker or from a one-time location fix. The submit button runs
 * validateForm and then posts the upgrade with that Address's city code.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.common.component.selectAddress.SelectCityActivity;
import com.nordenex.hepaiandroid.common.config.place.Address;
import com.nordenex.hepaiandroid.common.config.place.China;
import com.nordenex.hepaiandroid.common.config.place.PlaceBase;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroid.common.view.IconTextArrowButton;
import com.nordenex.hepaiandroid.common.view.TextArrowButton;
import com.nordenex.hepaiandroidnew.entity.json.resp.InteretTab;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8;
import com.nordenex.hepaiandroidnew.imagedeal.ImageCompressOption;
import com.nordenex.hepaiandroidnew.ui.act.SettingMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.act.TopicAddTagActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicUpdateFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Request codes matched in onActivityResult. 100 is matched there as well, for the image
     * picker, and so is categoryRequestCode.
     */
    public static final int REQUEST_INTRO = 1;
    public static final int REQUEST_AREA = 2;
    public static final int REQUEST_PHONE = 3;

    private TopicHomeRespEntityV8.TopicInfoBean topicInfo;

    private ImageView iconView;
    private TextArrowButton titleButton;
    private TextArrowButton introButton;
    private TextArrowButton areaButton;
    private IconTextArrowButton phoneAuthButton;
    private TextArrowButton topicTypeButton;
    private FlowLayout tagsFlowLayout;

    private ArrayList<InteretTab> interestTabs;
    private Address address;

    /**
     * Used with the host activity's startActivityForResult, not the fragment's. This fragment's
     * onActivityResult receives that result only if the activity passes it on.
     */
    private final int categoryRequestCode = 4001;

    /**
     * The entity goes into the bundle under "extra_topic_entity", which initView reads back.
     * Arguments are therefore required when this fragment is started any other way.
     */
    public static void launch(Context context, TopicHomeRespEntityV8.TopicInfoBean topicInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_topic_entity", topicInfo);
        SquareActivity.startWithBundle(context, TopicUpdateFragment.class.getName(), bundle);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_update, container, false);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Registering before topicInfo is set means an early tab event finds topicInfo null, and
        // onEvent ignores it.
        EventCenter.getInstance().register(this);
        topicInfo = getArguments().getParcelable("extra_topic_entity");
        initViews(rootView);
        loadTopicInfo();
    }

    private void loadTopicInfo() {
        // The request is bracketed by status switches: 10001 before it, 10006 after a success,
        // 10004 after an error.
        switchStatus(10001);
        TopicRequests.getTopicDetail(topicInfo.getTopicId(), new ApiCallback<TopicDetailResponse>(TopicDetailResponse.class) {
            @Override
            public boolean onSuccess(TopicDetailResponse resp) {
                // No activity means the fragment is detached, so the views are not touched.
                if (ObjectUtils.isEmpty(getActivity())) {
                    return false;
                } else {
                    bindInfo(resp);
                    switchStatus(10006);
                    return true;
                }
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                switchStatus(10004);
                return false;
            }
        });
    }

    private void bindInfo(TopicDetailResponse resp) {
        ImageUrlLoader.load(iconView, resp.getTopicInfo().getIcon());
        setButtonText(titleButton, resp.getTopicInfo().getTitle());
        setButtonText(introButton, resp.getTopicInfo().getIntroduction());
        setButtonText(topicTypeButton, resp.getTopicInfo().getTagClassName());

        // With no city from the server, the area starts blank and a location fix may fill both the
        // text and the Address.
        if(ObjectUtils.isEmpty(resp.getTopicInfo().getCity())) {
            setButtonText(areaButton, "");
            startLocation();
        } else {
            setButtonText(areaButton, resp.getTopicInfo().getCity());

            // The Address is created once and then overwritten with the server's city and city
            // code, so submitUpgrade has a code to send.
            if(address == null) {
                address = new Address();
            }

            address.setCity(resp.getTopicInfo().getCity());
            address.setCityCode(resp.getTopicInfo().getCityCode());
        }

        showInterestTabs(resp.getTopicInfo().getTags());

        //判断是否已经定义过话题类型
        if((!TextUtils.isEmpty(resp.getTopicInfo().getTagClass()) && !"0".equals(resp.getTopicInfo().getTagClass())) || "0".equals(resp.getTopicInfo().getTopicLevel())){
            // The type button is locked when a type is already set, or when the topic level is
            // "0". For example, tagClass "3" locks it. tagClass "0" with topicLevel "1" leaves it
            // clickable and shows the arrow.
            topicTypeButton.setOnClickListener(null);
            topicTypeButton.setArrowVisibility(View.GONE);
        } else {
            topicTypeButton.setOnClickListener(this);
            topicTypeButton.setArrowVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventCenter.getInstance().unregister(this);
    }

    // 接收标签列表
    @EventHandler
    public void onEvent(ArrayList<InteretTab> tabs) {
        // Tab events that arrive before the arguments are read are dropped.
        if(ObjectUtils.isEmpty(topicInfo)) {
            return;
        }
        interestTabs = tabs;
        // 显示内容
        showInterestTabs(tabs);
    }

    private void initViews(View v) {
        getToolbarListener().setTitleText("\u8bdd\u9898\u5347\u7ea7");
        // 0 is the value of View.VISIBLE.
        getToolbarListener().setLeftVisibility(0);
        getToolbarListener().setRightTextVisibility(0);
        getToolbarListener().setRightText("\u63d0\u4ea4");
        getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submitUpgrade runs only after every check in validateForm has passed.
                // submitUpgrade reads address without a null check and relies on this.
                if(validateForm()) {
                    submitUpgrade();
                }
            }
        });

        // icon and title are resolved from com.obrania.R, not from the app's R, and the onClick
        // switch matches on those same ids.
        iconView = (ImageView) findView(v, com.obrania.R.id.icon);
        titleButton = (TextArrowButton) findView(v, com.obrania.R.id.title);
        introButton = (TextArrowButton) findView(v, R.id.introduction);
        areaButton = (TextArrowButton) findView(v, R.id.area);
        phoneAuthButton = (IconTextArrowButton) findView(v, R.id.phone_auth);
        topicTypeButton = (TextArrowButton) findView(v, R.id.topic_type);
        tagsFlowLayout = (FlowLayout) findView(v, R.id.topic_tags_flow);

        iconView.setOnClickListener(this);
        titleButton.setOnClickListener(this);
        areaButton.setOnClickListener(this);
        introButton.setOnClickListener(this);
        findView(v, R.id.topic_tags_layout).setOnClickListener(this);

        titleButton.setArrowVisibility(View.VISIBLE);
        introButton.setArrowVisibility(View.VISIBLE);
        areaButton.setArrowVisibility(View.VISIBLE);

        // Reads the stored account now. onActivityResult calls this again after a phone check.
        refreshAuthState();
    }

    /**
     * Rebuilds the tag chips from scratch. It is called both from server data in bindInfo and from
     * tab events.
     */
    private void showInterestTabs(List<InteretTab> tabs) {
        if(ObjectUtils.isEmpty(topicInfo)) {
            return;
        }

        // A null or empty list returns before removeAllViews, so the chips already shown stay in
        // place.
        if (ObjectUtils.isEmpty(tabs)) {
            return;
        }

        // Clearing first keeps repeated calls from stacking duplicate chips.
        tagsFlowLayout.removeAllViews();
        tagsFlowLayout.setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
        tagsFlowLayout.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));

        for (int i = 0 ; i < tabs.size() ; i++) {
            // Each chip gets its own params object, because the flow layout holds one per child
            // view.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);

            final InteretTab tab = tabs.get(i);
            TextView tvTab = new TextView(getContext());
            tvTab.setText(tab.getTagName());

            tvTab.setPadding(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_8),
                    getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_3), getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_8),
                    getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_3));

            tvTab.setBackgroundResource(R.drawable.blue_btn_topic_tab_light_bg);
            tvTab.setTextColor(Color.parseColor("#2e2e2e"));
            tvTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tagsFlowLayout.addView(tvTab,params);

            tvTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ObjectUtils.isNotEmpty(getContext())) {

                    }
                }
            });
        }
    }

    /**
     * Sends the topic id and the selected city code. On success it posts CloseTopicEvent and
     * closes the host activity. On error it only resets the status and leaves the screen open.
     */
    private void submitUpgrade() {
        switchStatus(10001);
        TopicRequests.updateTopicTags(topicInfo.getTopicId(), address.getCityCode(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 resp) {
                switchStatus(10006);

                // A toast appears only when the response carries a non-blank message.
                if(ObjectUtils.isNotEmpty(resp) && (!SpanUtils.isBlank(resp.getMsg()))) {
                    ToastUtils3.show(resp.getMsg());
                }

                EventCenter.getInstance().post(new CloseTopicEvent(topicInfo.getTopicId()));

                if(ObjectUtils.isNotEmpty(getActivity())) {
                    getActivity().finish();
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                switchStatus(10006);
                return false;
            }
        });
    }

    /**
     * Runs the checks in order and shows only the first failure. A stored account with a username
     * counts as verified, and the username is set from the phone check result. The title check
     * reads the button's text, while the intro check reads topicInfo's content, which
     * onActivityResult updates.
     */
    private boolean validateForm() {
        boolean validate = false;

        Account account = AccountManager.getInstance().getAccount();

        if(account == null || TextUtils.isEmpty(account.getUsername())) {
            ToastUtils2.showMessage("\u8bf7\u5148\u901a\u8fc7\u8ba4\u8bc1");
        } else if(ObjectUtils.isEmpty(address)) {
            ToastUtils3.show("\u8bf7\u9009\u62e9\u5730\u533a");
        } else if(SpanUtils.isBlank(titleButton.getContentText())) {
            ToastUtils3.show("\u8bf7\u586b\u5199\u8bdd\u9898\u540d\u79f0");
        } else if(SpanUtils.isBlank(topicInfo.getTopicContent())) {
            ToastUtils3.show("\u8bf7\u586b\u5199\u8bdd\u9898\u7b80\u4ecb");
        } else {
            validate = true;
        }

        return validate;
    }

    /**
     * A non-empty username counts as verified. Only the unverified branch attaches the click
     * handler that opens the phone check.
     */
    private void refreshAuthState() {
        Account account = AccountManager.getInstance().getAccount();

        if(account == null || TextUtils.isEmpty(account.getUsername())) {
            phoneAuthButton.setSubText("(\u672a\u8ba4\u8bc1)");
            phoneAuthButton.setSubTextColor(Color.parseColor("#e50000"));
            phoneAuthButton.showArrow();
            phoneAuthButton.setOnClickListener(this);
        } else {
            phoneAuthButton.setSubText("(\u5df2\u8ba4\u8bc1)");
            phoneAuthButton.setSubTextColor(Color.parseColor("#0ec200"));
            phoneAuthButton.hideArrow();
        }
    }

    /**
     * Null buttons are skipped. Blank text becomes "", and the button is made visible either way.
     */
    private void setButtonText(TextArrowButton button, String contentText) {
        if(button != null) {
            button.setVisibility(View.VISIBLE);
            if(SpanUtils.isBlank(contentText)) {
                button.setContentText("");
            } else {
                button.setContentText(contentText);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The icon and title cases use the com.obrania ids that initViews looked up. The 100
            // passed to ImagePicker.pick matches the case 100 in onActivityResult.
            case com.obrania.R.id.icon:
                ImagePicker.pick(getActivity(), 100, 1, 0, new ImageCompressOption(), 5);
                break;
            case com.obrania.R.id.title:
                showTitleDialog();
                break;
            case R.id.introduction:
                TopicIntroEditFragment.startForResult(this.getActivity(), topicInfo, REQUEST_INTRO);
                break;
            case R.id.topic_type:
                showTypeDialog();
                break;
            case R.id.topic_tags_layout:
                // The check reads topicInfo's tagClass. handleCategoryResult updates that value,
                // so once a category is chosen the tag screen opens instead of the prompt.
                if( ObjectUtils.isNotEmpty(topicInfo) && TextUtils.isEmpty(topicInfo.getTagClass())){
                    PromptDialog dialog =  new PromptDialog("\u8bf7\u5148\u5b8c\u5584\u8bdd\u9898\u7c7b\u578b");
                    dialog.show(getChildFragmentManager());
                }else {
                    TopicAddTagActivity.start(getActivity(), topicInfo);
                }
                break;
            case R.id.area:
                Intent intent = new Intent(getActivity(), SelectCityActivity.class);
                intent.putExtra("SELECT_CITY_FULLCHINA_TAG", true);
                // The result is accepted only with result code 123, as matched in
                // onActivityResult.
                startActivityForResult(intent, REQUEST_AREA);
                break;
            case R.id.phone_auth:
                Intent phoneIntent = new Intent(getActivity(), SettingMainActivity.class);
                phoneIntent.putExtra("FRG_NAME", RegisterValidPhoneFragment.class.getName()); // 指定加载哪个fragment
                startActivityForResult(phoneIntent, REQUEST_PHONE);
                break;
        }
    }

    /**
     * The category picker opens only after the user confirms the prompt. The request goes out from
     * the activity with categoryRequestCode.
     */
    private void showTypeDialog() {
        if(ObjectUtils.isEmpty(getActivity())) {
            return;
        }

        PromptDialog promptDialog = new PromptDialog("\u8bdd\u9898\u7c7b\u578b\u4ec5\u80fd\u7f16\u8f91\u4e00\u6b21\uff0c\u4e4b\u540e\u5c06\u65e0\u6cd5\u4fee\u6539");
        promptDialog.setConfirmListener(new PromptDialog.ConfirmListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                if(ObjectUtils.isEmpty(getActivity())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), SquareActivity.class);
                intent.putExtra("FRG_NAME", TopicCategorySelectFragment.class.getName());
                getActivity().startActivityForResult(intent, categoryRequestCode);
            }
        });

        promptDialog.show(getChildFragmentManager());
    }

    private void showTitleDialog() {
        // The dialog is pre-filled with the title currently on the button.
        final AlertDialogFragment dialog = new AlertDialogFragment("\u8bdd\u9898\u6807\u9898", titleButton.getContentText(), "\u8f93\u5165\u8bdd\u9898\u6807\u9898,3-10\u4e2a\u5b57");
        dialog.setShowInput(true);
        // The input limit counts chars, while validateTitle counts weighted chars from 6 to 20.
        // Ten chars in the 0x0391–0xFFE5 range weigh 20 and pass, and ten Latin letters weigh 10
        // and also pass.
        dialog.setMaxLength(10);
        dialog.setButtonClickListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface) {
                // Reads the input only while the dialog is still attached.
                if(dialog.isAdded()) {
                    String title = dialog.getInputText();

                    // The button shows the new title before the server request. Neither callback
                    // of updateTitle changes it back.
                    if(validateTitle(title)) {
                        titleButton.setContentText(title);
                        updateTitle(title);
                    }
                }
            }
        });

        dialog.setAutoShowKeyboard(true);

        // The dialog is not shown while the activity is finishing.
        if(!getActivity().isFinishing()) {
            dialog.show(getActivity().getSupportFragmentManager());
        }
    }

    /**
     * Uses countChars weights. "ab" weighs 2 and is rejected as too short. "abcdef" weighs 6 and
     * passes. Eleven chars in the 0x0391–0xFFE5 range weigh 22 and are rejected as too long.
     */
    private boolean validateTitle(String title) {
        boolean validate = false;
        int charCount = 0;

        if(TextUtils.isEmpty(title)) {
            ToastUtils2.showMessage("\u8bf7\u586b\u5199\u8bdd\u9898\u6807\u9898");
        } else {
            charCount = countChars(title);

            if ( charCount< 6) {
                ToastUtils2.showMessage("\u8bdd\u9898\u540d\u5b57\u4e0d\u80fd\u5c11\u4e8e3\u4e2a\u5b57\u54e6");
            } else if (charCount > 20) {
                ToastUtils2.showMessage("\u8bdd\u9898\u540d\u5b57\u4e0d\u80fd\u5927\u4e8e10\u4e2a\u5b57\u54e6");
            } else {
                validate = true;
            }
        }

        return validate;
    }

    // 全角字符计2，半角字符计1
    private int countChars(String text){
        // Sums a weight for each UTF-16 char and returns the total.
        char[] ch = text.toCharArray();
        int count=0;

        for(int i = 0;i < ch.length;i++)
        {
            char temp = ch[i];

            // Chars from 0x0100 to 0x0390 and chars above 0xFFE5 match neither branch, so they add
            // 0.
            if(temp >= 0x0391 && temp <= 0xFFE5) {
                count = count + 2;
            } else if(temp >= 0x0000 && temp <= 0x00FF) {
                count = count + 1;
            }
        }

        return count;
    }

    /**
     * Saves the title on the server. On success it posts TopicUpdateEvent with the topic id.
     */
    private void updateTitle(String title) {
        switchStatus(10001);

        // Concatenating with "" turns the topic id into a String for this request.
        TopicRequests.updateTopicInfo(""+topicInfo.getTopicId(), title, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 resp) {
                switchStatus(10006);

                if(ObjectUtils.isNotEmpty(resp) && (!SpanUtils.isBlank(resp.getMsg()))) {
                    ToastUtils3.show(resp.getMsg());
                }

                EventCenter.getInstance().post(new TopicUpdateEvent(topicInfo.getTopicId()));
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                switchStatus(10006);
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_INTRO:
                if(resultCode == Activity.RESULT_OK) {
                    String intro = data.getStringExtra("extra_intro");

                    if(!TextUtils.isEmpty(intro)) {
                        // Stored on topicInfo so that validateForm sees the intro, since
                        // validateForm checks getTopicContent rather than the button.
                        topicInfo.setTopicContent(intro);
                        introButton.setContentText(intro);
                    }
                }

                break;
            case REQUEST_AREA:
                // Only result code 123 is accepted. Any other code keeps the previous Address.
                if(resultCode == 123) {
                    address = (Address) data.getSerializableExtra("extra_object");
                    areaButton.setContentText(address.getCity());
                }
                break;
            case REQUEST_PHONE:
                if(resultCode == Activity.RESULT_OK) {
                    String phone = data.getStringExtra("phone");
                    Account account = AccountManager.getInstance().getAccount();
                    if(account != null) {
                        // The returned phone becomes the account's username and is saved, which is
                        // what refreshAuthState and validateForm treat as verified.
                        account.setUsername(phone);
                        AccountManager.getInstance().saveAccount(account);
                    }
                    refreshAuthState();
                }
                break;
            case 100:
                // Either RESULT_OK or 101 counts as a pick, and only the first path in the list is
                // uploaded.
                if (resultCode == Activity.RESULT_OK || resultCode == 101) {
                    List<String> list = ImagePicker.getResult(data);

                    if(ObjectUtils.isNotEmpty(list) && list.size() > 0) {
                        uploadCover(list.get(0));
                    }
                }
                break;
            case categoryRequestCode:
                handleCategoryResult(data);
                break;
        }
    }

    private void handleCategoryResult(Intent data){
        if(ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(data)){
            return;
        }
        // The category comes back under "TOPIC_CATEGORY_INFO". It updates topicInfo first, so the
        // tags-layout check passes, then the button text, then the server.
        SquareTopicCategoryItemRespEntity resp = data.getParcelableExtra("TOPIC_CATEGORY_INFO");
        if(!ObjectUtils.isEmpty(resp)){
            if(topicInfo!=null){
                topicInfo.setTagClass(resp.getTagClass());
                topicInfo.setTagClassName(resp.getName());
            }
            setButtonText(topicTypeButton, resp.getName());
            saveTagClass(resp.getTagClass());
        }
    }

    /**
     * Posts topic_id and tag_class, and both callbacks ignore the response. The request is built
     * inside the try, so a JSONException skips sending it.
     */
    private void saveTagClass(String tagString){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topic_id",topicInfo.getTopicId());
            jsonObject.put("tag_class",tagString);
            ApiRequestBuilder.postRequest(ApiConfig.ApiUrls.UPDATE_TOPIC_TAG_CLASS, jsonObject.toString(), new ApiCallback(BaseResponse2.class) {
                @Override
                public boolean onSuccess(Object resp) {
                    return false;
                }
                @Override
                public boolean onErrorCode(int errorCode) {
                    return false;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compresses the picked image into the image cache dir under the same file name and uploads
     * that copy under the form key "UploadForm[topic][0]". An empty path, a missing source file or
     * a missing compressed file each shows the same toast and sends nothing.
     */
    private void uploadCover(final String path) {
        if(ObjectUtils.isEmpty(path)) {
            ToastUtils2.showMessage("\u8bf7\u9009\u62e9\u8bdd\u9898\u56fe\u7247");
        } else {
            Map<String, File> map = new HashMap<String, File>();
            File file = new File(path);

            if(file.exists()) {
                String filePath = StorageUtils.getImageCacheDir(MyApplication.getInstance()) + file.getName();
                File tempFile = new File(filePath);
                BitmapUtils.compressImage(file, tempFile);

                if(tempFile.exists()) {
                    map.put("UploadForm[topic][0]", tempFile);
                    switchStatus(10001);

                    TopicIdQuery query = new TopicIdQuery();
                    query.setTopicId(topicInfo.getTopicId());

                    uploadFiles(
                            ApiConfig.ApiUrls.UPLOAD_TOPIC_IMAGE,
                            GsonUtils.toJson(query, TopicIdQuery.class),
                            map,
                            new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                                @Override
                                public boolean onSuccess(BaseResponse2 resp) {
                                    switchStatus(10006);
                                    // The icon is shown from the original picked file, not from
                                    // the compressed copy.
                                    String localImagePath = "file://" + path;
                                    ImageUrlLoader.load(iconView, localImagePath);
                                    EventCenter.getInstance().post(new TopicUpdateEvent(topicInfo.getTopicId()));
                                    return true;
                                }

                                @Override
                                public boolean onErrorCode(int errorCode) {
                                    switchStatus(10006);
                                    return false;
                                }
                            });
                } else {
                    ToastUtils2.showMessage("\u8bf7\u9009\u62e9\u8bdd\u9898\u56fe\u7247");
                }
            } else {
                ToastUtils2.showMessage("\u8bf7\u9009\u62e9\u8bdd\u9898\u56fe\u7247");
            }
        }
    }

    private LocationClient locationClient;
    /**
     * Cleared by the first non-null fix, so any later fixes are ignored. Nothing in this class
     * sets it back to true.
     */
    public volatile boolean locationPending = true;

    /**
     * Starts a location client that asks for address details. bindInfo calls this only when the
     * server gave no city.
     */
    private void startLocation() {
        locationClient = new LocationClient(getActivity());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        option.setScanSpan(0);
        option.setIsNeedAddress(true); // 设置是否需要地址信息
        option.setOpenGps(true); // 设置是否使用gps
        option.setIsNeedLocationDescribe(true); // 设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true); // 设置是否需要POI结果
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new LocationReceiver());
        locationClient.start();
    }

    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if(bdLocation != null) {
                if(TopicUpdateFragment.this.locationPending) {
                    TopicUpdateFragment.this.locationPending = false;
                    String bdCity = bdLocation.getCity();

                    if(!TextUtils.isEmpty(bdCity)) {
                        // Drops the last char of the city name; a 3-char name keeps its first 2.
                        // The shortened name is shown and is used for the lookup below.
                        bdCity = bdCity.substring(0, bdCity.length() - 1);
                        TopicUpdateFragment.this.areaButton.setContentText(bdCity);

                        Address address = new Address();
                        String bdProvince = bdLocation.getProvince();

                        if(!TextUtils.isEmpty(bdProvince)) {
                            // The province is shortened the same way before the lookup.
                            bdProvince = bdProvince.substring(0, bdProvince.length() - 1);
                        }

                        // If no match is found, the Address is not assigned, so validateForm
                        // still asks for an area to be chosen.
                        PlaceBase city = China.getCityByName(bdProvince, bdCity);

                        if(city != null) {
                            address.setCityCode(city.getArea_id());
                            address.setCity(city.getName());
                            TopicUpdateFragment.this.address = address;
                        }
                    }
                }
            }

            // The client is stopped after every callback, including one with a null fix.
            if(TopicUpdateFragment.this.locationClient != null) {
                TopicUpdateFragment.this.locationClient.stop();
            }
        }
    }

    /**
     * Stops any location request still running when the fragment leaves the foreground.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(locationClient != null) {
            locationClient.stop();
        }
    }
}
