package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.common.config.place.Address;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroidnew.entity.MainTagEntity;
import com.nordenex.hepaiandroidnew.entity.TagEntity;
import com.nordenex.hepaiandroidnew.imagedeal.ImageCompressOption;
import com.nordenex.hepaiandroidnew.ui.act.ClubCreateLogoTipActivity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.act.TopicHomeActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：创建俱乐部
 */

public class CreateClubFragment extends BaseFragment2 {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_create, null);
    }


    public final int requestImageCode=4000;
    private final int requestAddressCode=41;
    public final int requestCategoryCode=4001;

    private final int stateStart=0x19A;
    private final int stateNormal=0x35e;
    private final int stateNameError=0x209;
    private final int stateRetry=0x264;//重试请求

    private final int maxNameLength=20;//限制输入的最大字节长度为20 (10个字)

    private int currentState;

    private LinearLayout topLayout;
    private RoundedImageView iconImage;
    private ImageView replaceImage;
    private TextView selectImageText;
    private TextView titleTagText;
    private EditText titleEdit;
    private TextView enounceTagText;
    private EditText enounceEdit;
    private LinearLayout contentBlock;
    private EditText contentEdit;
    private FlowLayout categoryFlow;
    private TextView categoryNameText;
    private TextView addressText;
    private Button confirmButton;

    private LinearLayout normalLayout;
    private LinearLayout existLayout;
    private LinearLayout categoryLayout;
    private LinearLayout addressLayout;

    private CheckBox clubOpenCheck;
    private TextView messageText;
    private TextView recommendNameText;
    private LinearLayout enounceLayout;
    private LinearLayout contentLayout;
    private CheckBox privacyCheck;
    private TextView privacyText;

    private MainTagEntity categoryEntity;
    private boolean defaultLocation;
    private String logoPath;
    private String initialTitle;
    private String logoTip; //LOGO提示
    private Address address;

    private ClubJoinResult checkResult;

    private boolean showLogoTip=true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if(!ObjectUtils.isNull(bundle)){
            initialTitle=bundle.getString("CLUB_CREATE_TITEL");
            logoTip=bundle.getString("EXTRA_LOGO_TIP");
            currentState=stateStart;
        }
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        getToolbarListener().setTitle("创建兴趣俱乐部");
        bindViews(rootView);
        bindListeners();
    }

    private void bindViews(View rootView) {
        confirmButton= (Button) rootView.findViewById(R.id.btn_create_topic_sure);
        topLayout= (LinearLayout) rootView.findViewById(R.id.lin_create_club_top);
        iconImage= (RoundedImageView) rootView.findViewById(R.id.imv_create_club_icon);
        replaceImage= (ImageView) rootView.findViewById(R.id.imv_create_club_replacle);
        selectImageText= (TextView) rootView.findViewById(R.id.txv_create_club_select_image);
        titleTagText= (TextView) rootView.findViewById(R.id.txv_create_club_title_tag);
        titleEdit= (EditText) rootView.findViewById(R.id.edt_create_club_title);
        enounceTagText= (TextView) rootView.findViewById(R.id.txv_create_club_enounce_tag);
        enounceEdit= (EditText) rootView.findViewById(R.id.edt_create_club_enounce);
        contentBlock= (LinearLayout) rootView.findViewById(R.id.ll_create_topic_content);
        contentEdit= (EditText) rootView.findViewById(R.id.edt_create_topic_content);
        categoryNameText= (TextView) rootView.findViewById(R.id.txv_create_club_category_name);
        addressText= (TextView) rootView.findViewById(R.id.txv_create_club_address);
        normalLayout= (LinearLayout) rootView.findViewById(R.id.ll_create_club_normal);
        existLayout= (LinearLayout) rootView.findViewById(R.id.ll_create_club_exist1);
        categoryLayout= (LinearLayout) rootView.findViewById(R.id.lin_create_club_category);
        addressLayout= (LinearLayout) rootView.findViewById(R.id.lin_create_club_addresss);
        clubOpenCheck= (CheckBox) rootView.findViewById(R.id.chb_club_open);
        messageText= (TextView) rootView.findViewById(R.id.txv_message);
        recommendNameText= (TextView) rootView.findViewById(R.id.txv_recommend_name);
        enounceLayout= (LinearLayout) rootView.findViewById(R.id.lin_create_club_enounce);
        contentLayout= (LinearLayout) rootView.findViewById(R.id.lin_create_club_content);
        privacyCheck= (CheckBox) rootView.findViewById(R.id.chb_privacy_policy);
        privacyText= (TextView) rootView.findViewById(R.id.txv_privacy_policy);
        privacyCheck.setChecked(true);

        categoryFlow= (FlowLayout) rootView.findViewById(R.id.flow_category);
        categoryFlow.setHorizontalSpacing(getActivity().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10));
        categoryFlow.setVerticalSpacing(getActivity().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10));

        if(!TextUtils.isEmpty(initialTitle)){
            titleEdit.setText(initialTitle);
        }

        if(address==null){
            address=new Address();
        }
        address.setCityCode(AppConfigUtil.getCityCode());
        address.setCity(AppConfigUtil.getCityName());
        address.setLatitude(-200);
        address.setLongitude(-200);

        defaultLocation=false;
    }


    private void bindListeners() {
        iconImage.setOnClickListener(clickListener);
        replaceImage.setOnClickListener(clickListener);
        selectImageText.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        categoryLayout.setOnClickListener(clickListener);
        addressLayout.setOnClickListener(clickListener);
        clubOpenCheck.setOnClickListener(clickListener);
        privacyText.setOnClickListener(clickListener);
        titleEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                existLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                normalLayout.setVisibility(View.VISIBLE);
                return false;
            }
        });

        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    checkClubName();
                }
            }
        });

        titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() ){ //点击了回车
                    checkClubName();
                }
                return false;
            }
        });

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str=titleEdit.getText().toString();
                if(countChars(str)>maxNameLength){
                    for (int i = 0; i < str.length(); i++) {
                        String shortened = str.subSequence(0, str.length() - i - 1).toString();
                        if (countChars(shortened) <= maxNameLength) {
                            titleEdit.setText(shortened);
                            titleEdit.setSelection(shortened.length());
                            break;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    checkIntro();
                }
            }
        });
    }

    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.imv_create_club_icon:case R.id.txv_create_club_select_image:case R.id.imv_create_club_replacle:
                    ImagePicker.pick(getActivity(),requestImageCode,1,0,new ImageCompressOption(),5);
                    if(showLogoTip){
                        iconImage.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(!ObjectUtils.isNull(getActivity())){
                                    showLogoTip=false;
                                    Intent intent=new Intent(getContext(), ClubCreateLogoTipActivity.class);
                                    intent.putExtra("EXTRA_LOGO_TIP",logoTip);
                                    getActivity().startActivity(intent);
                                }
                            }
                        },500);
                    }
                    break;
                case R.id.lin_create_club_category:
                    Intent categoryIntent = new Intent(getActivity(), SquareActivity.class);
                    categoryIntent.putExtra("FRG_NAME", ClubCategorySelectFragment.class.getName());
                    getActivity().startActivityForResult(categoryIntent,requestCategoryCode);
                    break;
                case R.id.lin_create_club_addresss:
                    Bundle addressBundle=new Bundle();
                    addressBundle.putInt("EXTRA_START_FROM",8);
                    addressBundle.putInt("EXTRA_MODE",1);
                    addressBundle.putBoolean("EXTRA_DEFAULT_LOCATION",defaultLocation);
                    addressBundle.putSerializable("EXTRA_ADDRESS",address);
                    Intent addressIntent = new Intent(getActivity(), ContainerActivity.class);
                    addressIntent.putExtra("FRG_NAME", AddressPickerFragment.class.getName());
                    addressIntent.putExtra("FRG_BUNDLE", addressBundle);
                    startActivityForResult(addressIntent,requestAddressCode);
                    break;
                case R.id.chb_club_open:
                    toggleClubOpen();
                    break;
                case R.id.txv_privacy_policy:
                    Intent bind = new Intent(getActivity(), SquareActivity.class);
                    bind.putExtra("FRG_NAME", DynamicWebFragment.class.getName());
                    Bundle b=new Bundle();
                    b.putString("WEB_PAGE_URL",ApiConfig2.ApiUrls.SERVICE_AGREEMENT);
                    b.putString("WEB_PAGE_TITLE","服务协议");
                    bind.putExtra("FRG_BUNDLE", b);
                    startActivity(bind);
                    break;
                case R.id.btn_create_topic_sure:
                    submitClub();
                    break;
                case R.id.txv_recommend_name:
                    restoreName();
                    break;
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case requestAddressCode:
                if (resultCode == Activity.RESULT_OK) {
                    fillAddress(data);
                }
                break;
            case requestImageCode:
                if(ImagePicker.isResultOk(resultCode)){
                    showLogo(ImagePicker.getImagePaths(data));
                }
                break;
            case requestCategoryCode:
                fillCategory(data);
                break;
        }
    }

    private void fillAddress(Intent data) {
        Address selectedAddress = (Address) data.getSerializableExtra("EXTRA_ADDRESS");
        String addressStr = selectedAddress.getAddress();
        String city = selectedAddress.getCity();
        String name = selectedAddress.getName();
        String cityCode = selectedAddress.getCityCode();

        addressText.setText(addressStr);
        address.setLatitude(selectedAddress.getLatitude());
        address.setLongitude(selectedAddress.getLongitude());
        address.setAddress(addressStr);
        address.setCity(city);
        address.setName(name);
        address.setCityCode(cityCode);
    }

    private void fillCategory(Intent data) {
        if (ObjectUtils.isNull(getActivity()))
            return;
        if (ObjectUtils.isNull(data))
            return;
        categoryEntity = data.getParcelableExtra("EXTRA_CATEGORY_INFO");
        if (ObjectUtils.isNotNull(categoryEntity) && ObjectUtils.isNotNull(categoryEntity.getData()) && categoryEntity.getData().size() > 0) {
            categoryFlow.removeAllViews();
            categoryFlow.setVisibility(View.VISIBLE);
            for (int i = 0; i < categoryEntity.getData().size(); i++) {
                ViewGroup.LayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                categoryFlow.addView(createTagView(categoryEntity.getData().get(i)),lp);
            }
            categoryNameText.setVisibility(View.GONE);
        } else {
            categoryFlow.removeAllViews();
            categoryNameText.setVisibility(View.VISIBLE);
            categoryFlow.setVisibility(View.GONE);
        }
    }

    private View createTagView(TagEntity entity) {
        View v = View.inflate(getActivity(), R.layout.item_tag, null);
        ((TextView) v.findViewById(R.id.txv_tag_name)).setText(entity.getTagName());
        return v;
    }

    private void showLogo(List<String> paths) {
        if (ObjectUtils.isNull(paths) || paths.size() == 0){
            selectImageText.setVisibility(View.VISIBLE);
        }else {
            logoPath=paths.get(0);
            ImageLoader2.load(getActivity(), "file://"+logoPath,iconImage);
            selectImageText.setVisibility(View.GONE);
            replaceImage.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.VISIBLE);
        }
    }


    private void toggleClubOpen(){
        if(!clubOpenCheck.isChecked()){
            clubOpenCheck.setChecked(true);
            if(!ObjectUtils.isNull(getActivity())){
                AlertDialogFragment fargment=new AlertDialogFragment("关闭后，将创建私人俱乐部，该俱乐部不会被搜索到，也不会展示在发现页");
                fargment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        clubOpenCheck.setChecked(false);
                    }
                });
                fargment.show(getChildFragmentManager());
            }
        }else{
            clubOpenCheck.setChecked(true);
        }
    }



    //提交
    private void submitClub() {
        if (currentState==stateNameError){
            AlertDialogFragment fragment = new AlertDialogFragment("俱乐部名称检索失败，是否重试");
            fragment.setCancelText("取消");fragment.setConfirmText("确定");
            fragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    currentState=stateRetry;
                    checkClubName();
                }
            });
            fragment.show(getFragmentManager());
        }else{
            if(currentState==stateStart){
                currentState=stateRetry;
                checkClubName();
                return;
            }
            if(TextUtils.isEmpty(logoPath)) {
                ToastUtils2.showMessage("请为俱乐部添加logo");
            }else{
                String name=titleEdit.getText().toString();
                if(TextUtils.isEmpty(name)){
                    ToastUtils2.showMessage("请填写俱乐部名称");
                }else if(countChars(name)>maxNameLength){
                    ToastUtils2.showMessage("俱乐部名字不能大于10个字哦");
                } else {
                    String content=contentEdit.getText().toString();
                    if(TextUtils.isEmpty(content)){
                        ToastUtils2.showMessage("请填写俱乐部的简介");
                    }else{
                        int contentLength=countChars(content);
                        if(contentLength<20){
                            ToastUtils2.showMessage("简介最少输入10个字哦");
                        }else if(contentLength>200){
                            ToastUtils2.showMessage("简介不能大于100个字哦");
                        }else{
                            if (ObjectUtils.isNull(categoryEntity)||ObjectUtils.isNull(categoryEntity.getData()))
                                ToastUtils2.showMessage("请选择俱乐部的标签");
                            else if(TextUtils.isEmpty(address.getAddress()))
                                ToastUtils2.showMessage("请填写俱乐部的地址");
                            else if (categoryEntity.getData().size()==0)
                                ToastUtils2.showMessage("请至少选择一个兴趣标签");
                            else if(!privacyCheck.isChecked())
                                ToastUtils2.showMessage("请先阅读服务协议并且勾选同意");
                            else{
                                ClubInfo clubInfo=new ClubInfo();
                                clubInfo.setName(name);
                                clubInfo.setIntro(content);
                                clubInfo.setAreaId(address.getCityCode());
                                clubInfo.setAddress(address.getAddress());
                                clubInfo.setLongitude(address.getLongitude());
                                clubInfo.setLatitude(address.getLatitude());
                                clubInfo.setSecret(clubOpenCheck.isChecked()?0:1);
                                clubInfo.setClubClass(categoryEntity.getTagClass());
                                List<TypeItem> items=new ArrayList<>();
                                for (int i = 0; i <categoryEntity.getData().size() ; i++) {
                                    TypeItem item=new TypeItem();
                                    item.setType2(categoryEntity.getData().get(i).getTagType());
                                    item.setName(categoryEntity.getData().get(i).getTagName());
                                    items.add(item);
                                }
                                clubInfo.setTagList(GsonUtils.toJson(items,new TypeToken<List<TypeItem>>(){}.getType()));

                                Map<String,File> files=new HashMap<>();
                                File head = new File(logoPath);
                                if(head.exists()){
                                    File newHead = ImageCompressor.with(MyApplication.getInstance()).compress(head);
                                    if(newHead.exists()){
                                        files.put("UploadForm[logo][0]",newHead);
                                        if (NetworkUtils2.isConnected(getContext())){
                                                KeyboardUtils.toggleSoftInput(contentEdit, getActivity(), true);
                                                KeyboardUtils.toggleSoftInput(titleEdit, getActivity(), true);
                                                confirmButton.setOnClickListener(null);
                                                switchStatus(10001);
                                                uploadFiles(ApiConfig2.ApiUrls.CREATE_CLUB, GsonUtils.toJson(clubInfo), files, createCallback);
                                        }else{
                                            ToastUtils3.show("网络不给力，请检查网络！");
                                        }
                                    }else{
                                        ToastUtils2.showMessage("请添加话题图片");
                                    }
                                }else{
                                    ToastUtils2.showMessage("请添加俱乐部logo");
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    //检索名称
    private void checkClubName() {
        String key=titleEdit.getText().toString();
        if(!TextUtils.isEmpty(key)){
            int count=ByteCounter.getByteLength(key);
            if(count<6){
                ToastUtils3.show("名字必须大于3个字哦");
            }else{
                if(count>20){
                    ToastUtils3.show("名字必须小于10个字哦");
                }else{
                    JSONObject json=new JSONObject();
                    try {
                        json.put("name",key);
                        json.put("area_id",address.getCityCode());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.CHECK_CLUB_NAME,json.toString(),new ApiCallback<ClubJoinResult>(ClubJoinResult.class) {
                        @Override
                        public boolean onSuccess(ClubJoinResult clubJoinResult) {
                            if(ObjectUtils.isNull(getActivity())||ObjectUtils.isNull(clubJoinResult)){
                                return false;
                            }
                            checkResult=clubJoinResult;
                            if(currentState==stateRetry&&clubJoinResult.getIsRepeat()==0){
                                currentState=stateNormal;
                                submitClub();
                            }else {
                                showJoinResult(clubJoinResult);
                            }
                            return true;
                        }

                        @Override
                        public boolean onErrorCode(int code) {
                            currentState=stateNameError;
                            return true;
                        }
                    });
                }
            }
        }

    }

    private int countChars(String str) {
        int count = 0;
        char []arr=str.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] >= '\u0391' && arr[i] <= '\uFFE5') {
                count+=2;
            } else if (arr[i] >= '\u0000' && arr[i] <= '\u00FF') {
                count++;
            }
        }
        return count;
    }

    private void checkIntro(){
        String content=contentEdit.getText().toString();
        if(!TextUtils.isEmpty(content)){
            int c=ByteCounter.getByteLength(content);
            if(c<20){
                ToastUtils3.show("简介最少输入10个字哦");
            }else if(c>200){
                ToastUtils3.show("简介不能大于100个字哦");
            }
        }
    }

    private ApiCallback<ClubTip> createCallback=new ApiCallback<ClubTip>(ClubTip.class) {
        @Override
        public boolean onSuccess(final ClubTip clubTip) {
            if(ObjectUtils.isNull(getActivity())){
                return true;
            }
            switchStatus(10006);
            confirmButton.setOnClickListener(clickListener);
            if(ObjectUtils.isNotNull(clubTip)){
                PromptDialog promptDialog=new PromptDialog(ObjectUtils.isNull(clubTip)?"":clubTip.getTip());
                promptDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        openClubHome(clubTip);
                    }
                });
                promptDialog.setConfirmListener(new PromptDialog.ConfirmListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        openClubHome(clubTip);
                    }
                });
                promptDialog.show(getChildFragmentManager());
            }else{
                openClubHome(clubTip);
            }
            return true;
        }

        @Override
        public boolean onErrorCode(int code) {
            switchStatus(10006);
            confirmButton.setOnClickListener(clickListener);
            return false;
        }
    };

    private void openClubHome(ClubTip clubTip){
        if(ObjectUtils.isNull(getActivity())||ObjectUtils.isNull(clubTip)){
            return;
        }
        Bundle bundle=new Bundle();
        bundle.putString("CLUB_ID",clubTip.getClubId());
        TopicHomeActivity.startWithBundle(getContext(), ClubMainFragment.class.getName(),bundle);
        EventBus2.getDefault().post(new ClubEvents.ClubCountEvent(1));
        getActivity().finish();
    }


    private void restoreName(){
        existLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        normalLayout.setVisibility(View.VISIBLE);
        if(ObjectUtils.isNotNull(checkResult)){
            titleEdit.setText(checkResult.getClubRecommendName());
        }
    }

    private void showJoinResult(ClubJoinResult clubJoinResult){
        if(ObjectUtils.isNull(clubJoinResult))
            return;
        if(clubJoinResult.getIsRepeat()==1){
            currentState=stateNameError;
            existLayout.setVisibility(View.VISIBLE);
            messageText.setText(clubJoinResult.getMsg());
            recommendNameText.setText(clubJoinResult.getClubRecommendName());
            recommendNameText.setOnClickListener(clickListener);
            contentLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.GONE);
        }else {
            currentState=stateNormal;
            existLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.VISIBLE);
        }
    }


}
