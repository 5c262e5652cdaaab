package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.selectAddress.SelectCityActivity;
import com.nordenex.hepaiandroid.common.config.place.Address;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroid.common.view.TextArrowButton;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.InteretTab;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicMemberRespEntity;
import com.nordenex.hepaiandroidnew.module.club.ClubMemberConfig;
import com.nordenex.hepaiandroidnew.module.club.ClubRole;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.act.TopicAddTagActivity;
import com.nordenex.hepaiandroidnew.ui.frg.discovery.club.InterestClubMainChildFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 话题信息
 */

public class TopicInfoFragment extends BaseFragment2 implements View.OnClickListener {

    private static final int REQUEST_CODE_AREA = 563;
    private static final int REQUEST_CODE_ADDRESS = 41;

    private TextArrowButton    titleButton;
    private TextArrowButton    introButton;
    private TextArrowButton    typeButton;
    private TextArrowButton    areaButton;
    private TextArrowButton    competenceButton;
    private TextArrowButton    addressButton;
    private TextArrowButton    upgradeButton;
    private TextArrowButton    membersButton;
    private Button             quitButton;
    private LinearLayout       tagsLayout;
    private LinearLayout       blacklistLayout;
    private FlowLayout         tagsFlow;
    private RecyclerView       managerList;
    private RecyclerView       memberList;
    private ImageView          managerNewImage; // 管理员申请红点
    private ImageView          setTagImage;
    private View               membersView;
    private View               managerView;
    private TopicDetailResponse topicDetail;
    private Address             selectedAddress;

    public static void launch(Context context, TopicHomeRespEntityV8.TopicInfoBean topicBean, ClubListItemRespEntity clubInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_topic_entity", topicBean);
        bundle.putParcelable("CLUB_INFO", clubInfo);
        SquareActivity.startWithBundle(context, TopicInfoFragment.class.getName(), bundle);
    }

    private TopicHomeRespEntityV8.TopicInfoBean topicInfo;
    private ClubListItemRespEntity              clubInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppEventBus.getDefault().register(this);
        EventBus2.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppEventBus.getDefault().unregister(this);
        EventBus2.getDefault().unregister(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_info, container, false);
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        topicInfo = bundle.getParcelable("extra_topic_entity");
        clubInfo = bundle.getParcelable("CLUB_INFO");
        bindViews(root);
        refreshInfo();
        loadTopicDetail();
    }

    @BusSubscribe
    public void onEvent(ArrayList<InteretTab> dataList) {
        if (NullChecks.isEmpty(dataList)) {
            return;
        }
        showTopicTags(dataList);
    }

    @BusSubscribe
    public void onEvent(TopicRefreshEvent event) {
        if (NullChecks.isEmpty(event)) {
            return;
        }
        loadTopicDetail();
    }

    private void bindViews(View root) {
        toolbarListener.setStyle(0);
        titleButton = (TextArrowButton) findView(root, com.obrania.R.id.title);
        introButton = (TextArrowButton) findView(root, R.id.introduction);
        typeButton = (TextArrowButton) findView(root, R.id.type);
        areaButton = (TextArrowButton) findView(root, R.id.area);
        competenceButton = (TextArrowButton) findView(root, R.id.competence);
        addressButton = (TextArrowButton) findView(root, R.id.address);
        upgradeButton = (TextArrowButton) findView(root, R.id.upgrade);
        membersButton = (TextArrowButton) findView(root, R.id.members);
        quitButton = (Button) findView(root, R.id.quit_manage);
        managerList = (RecyclerView) findView(root, R.id.manager_list);
        memberList = (RecyclerView) findView(root, R.id.member_list);
        blacklistLayout = (LinearLayout) findView(root, R.id.to_blacklist);
        tagsLayout = (LinearLayout) findView(root, R.id.topic_tags_layout);
        tagsFlow = (FlowLayout) findView(root, R.id.topic_tags_flow);
        managerNewImage = (ImageView) findView(root, R.id.imv_managerlist_new);
        setTagImage = (ImageView) findView(root, R.id.to_set_tag);
        managerView = findView(root, R.id.to_manager);
        membersView = findView(root, R.id.to_members);
    }

    private void refreshInfo() {

        if (!NullChecks.isEmpty(topicInfo)) {
            setButtonText(titleButton, topicInfo.getTopicTitle());
            setButtonText(introButton, topicInfo.getTopicContent());
            setButtonText(competenceButton, topicInfo.getTopicPrivilegeText());
            membersButton.setArrowVisibility(View.VISIBLE);
            membersButton.setOnClickListener(this);
            managerView.setOnClickListener(this);
            membersView.setOnClickListener(this);
            if (topicInfo.getTopicType() == 2) {
                tagsLayout.setVisibility(View.VISIBLE);
                if (topicInfo.isAdmin()) {
                    tagsLayout.setOnClickListener(this);
                    setTagImage.setVisibility(View.VISIBLE);
                }
            } else {
                tagsLayout.setVisibility(View.GONE);
            }

            hideUpgrade();
            quitButton.setVisibility(View.VISIBLE);
            quitButton.setOnClickListener(this);

            if (topicInfo.isAdmin()) {
                toolbarListener.setTitle("话题管理");
                if (topicInfo.getTopicType() == 1) {
                    titleButton.setArrowVisibility(View.VISIBLE);
                    titleButton.setOnClickListener(this);
                }
                introButton.setArrowVisibility(View.VISIBLE);
                introButton.setOnClickListener(this);
                quitButton.setText("退出管理");
                competenceButton.setArrowVisibility(View.VISIBLE);
                competenceButton.setOnClickListener(this);
            } else {
                toolbarListener.setTitle("话题详情");
                quitButton.setText("申请管理");
            }
        }
    }

    private void showManagers(final TopicDetailResponse detail) {
        List<TopicMemberRespEntity> managerList = detail.getTopicInfo().getManagers();
        if (!NullChecks.isEmpty(managerList)) {
            final LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.managerList.setLayoutManager(manager);
            this.managerList.setAdapter(new TopicAdminAdapter(getContext(), managerList));
            this.managerList.setOnTouchListener(new View.OnTouchListener() {
                private boolean touched;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touched = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            if (touched) {
                                TopicMembersFragment.start(getActivity(), topicInfo);
                            }
                            touched = false;
                            break;
                    }
                    return false;
                }
            });
        }
    }

    private void showMembers(final TopicDetailResponse detail) {
        List<TopicMemberRespEntity> memberList = detail.getTopicInfo().getApplies();
        if (!NullChecks.isEmpty(memberList)) {
            final LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.memberList.setLayoutManager(manager);
            TopicAdminAdapter adapter = new TopicAdminAdapter(getContext(), memberList);
            adapter.setHideLabel(true);

            View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_info_admin, null);
            headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .MATCH_PARENT));
            TextView countTv = (TextView)headerView.findViewById(R.id.member_count);
            countTv.setVisibility(View.VISIBLE);
            if (TextUtils.isDigitsOnly(topicInfo.getSubCount())) {
                int count = DateUtils4.parseIntOrDefault(topicInfo.getSubCount(), 0);
                if (count > 9999) {
                    countTv.setText(String.format("%.1fw", Math.ceil(count * 1.0f / 1000) / 10));
                } else {
                    countTv.setText(topicInfo.getSubCount());
                }
            } else {
                countTv.setText(topicInfo.getSubCount());
            }
            adapter.setHeaderView(headerView);
            this.memberList.setAdapter(adapter);
            this.memberList.setOnTouchListener(new View.OnTouchListener() {
                private boolean touched;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touched = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            if (touched) {
                                TopicMembersFragment2.launch(getActivity(), topicInfo);
                            }
                            touched = false;
                            break;
                    }
                    return false;
                }
            });
        }
    }

    private void setupBlacklist(TopicDetailResponse detail) {
        if (topicInfo.isAdmin()) {
            blacklistLayout.setVisibility(View.VISIBLE);
        } else {
            blacklistLayout.setVisibility(View.GONE);
        }
        blacklistLayout.setOnClickListener(this);
    }

    private void showTopicTags(List<InteretTab> dataList) {
        tagsFlow.removeAllViews();
        tagsFlow.setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
        tagsFlow.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
        for (int i = 0; i < dataList.size(); i++) {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final InteretTab tab = dataList.get(i);
            TextView tabView = new TextView(getContext());
            tabView.setText(tab.getTagName());
            tabView.setPadding(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_8),
                    getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_3),
                    getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_8),
                    getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_3));
            tabView.setBackgroundResource(R.drawable.blue_btn_topic_tab_light_bg);
            tabView.setTextColor(Color.parseColor("#2e2e2e"));
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tagsFlow.addView(tabView, params);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NullChecks.isNotEmpty(getContext())) {
                    }
                }
            });
        }
    }

    private void hideUpgrade() {
        upgradeButton.setVisibility(View.GONE);
    }

    @BusSubscribe
    public void onBusEvent(CloseTopicEvent event) {
        if (NullChecks.isNotEmpty(getActivity())) {
            getActivity().finish();
        }
    }

    @Subscribe2
    public void onClubQuit(ClubChangeEvent event) {
        if (NullChecks.isEmpty(getActivity()) || NullChecks.isEmpty(event)) {
            return;
        }
        if (event.type == 1) {
            getActivity().finish();
        }
    }

    private void setButtonText(TextArrowButton button, String text) {
        if (button == null || StringChecks.isBlank(text)) {
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setContentText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.obrania.R.id.title:
                if (topicInfo.getTopicType() == 1) {
                    showEditNameDialog();
                }
                break;
            case R.id.introduction:
                TopicIntroEditFragment.startForResult(getActivity(), topicInfo, REQUEST_CODE_INTRO);
                break;
            case R.id.type:
                showTypeDialog();
                break;
            case R.id.topic_tags_layout: {
                if (NullChecks.isNotEmpty(topicInfo) && TextUtils.isEmpty(topicInfo.getTagClass())) {
                    new PromptDialog("请先完善话题类型").show(getChildFragmentManager());
                } else {
                    TopicAddTagActivity.start(getActivity(), topicInfo);
                }
            }
            break;
            case R.id.area: {
                Intent intent = new Intent(getActivity(), SelectCityActivity.class);
                intent.putExtra("SELECT_CITY_FULLCHINA_TAG", true);
                startActivityForResult(intent, REQUEST_CODE_AREA);
            }
            break;
            case R.id.address: {
                Intent intent = new Intent(getActivity(), ContainerActivity.class);
                if (topicInfo.isManager() || (!StringChecks.isBlank(topicDetail.getTopicInfo().getAddress()) && topicDetail.getTopicInfo().getLatitude() >= -90
                    && topicDetail.getTopicInfo().getLatitude() <= 90 && topicDetail.getTopicInfo().getLongitude() >= -180 && topicDetail.getTopicInfo()
                    .getLongitude() <= 180)) {
                    Address address = new Address();
                    address.setAddress(topicDetail.getTopicInfo().getAddress());
                    address.setName(topicDetail.getTopicInfo().getAddress());
                    address.setCity(topicDetail.getTopicInfo().getCity());
                    address.setCityCode(topicDetail.getTopicInfo().getCityCode());
                    address.setLatitude(topicDetail.getTopicInfo().getLatitude());
                    address.setLongitude(topicDetail.getTopicInfo().getLongitude());
                    Bundle bundle = new Bundle();
                    bundle.putInt("EXTRA_MODE", topicInfo.isManager() ? 1 : 2);
                    bundle.putInt("EXTRA_START_FROM", 8);
                    bundle.putBoolean("EXTRA_DEFAULT_LOCATION", !StringChecks.isBlank(topicDetail.getTopicInfo().getAddress()));
                    bundle.putSerializable("EXTRA_ADDRESS", address);
                    intent.putExtra("FRG_NAME", AddressPickerFragment.class.getName());
                    intent.putExtra("FRG_BUNDLE", bundle);
                    startActivityForResult(intent, REQUEST_CODE_ADDRESS);
                }
            }
            break;
            case R.id.to_manager:
                TopicMembersFragment.start(getActivity(), topicInfo);
                break;
            case R.id.to_members:
            case R.id.members:
                TopicMembersFragment2.launch(getActivity(), topicInfo);
                break;
            case R.id.to_blacklist:
                TopicBlacklistFragment.launch(getActivity(), topicInfo);
                break;
            case R.id.competence:
                showTopicPrivilegeDialog();
                break;
            case R.id.competence2:
                showMeetPrivilegeDialog();
                break;
            case R.id.upgrade:
                TopicUpdateIntroFragment.launch(getActivity(), topicInfo);
                break;
            case R.id.quit_manage:
                if (topicInfo.isAdmin()) {
                    showQuitDialog();
                } else {
                    showClubAdminsOnlyNotice();
                }
        }
    }

    private void showEditNameDialog() {
        if (!NullChecks.isEmpty(getActivity())) {
            AlertDialogFragment dialog = new AlertDialogFragment("俱乐部话题名不可单独修改，仅可通过修改俱乐部名字来修改话题名");
            dialog.setConfirmText("修改");
            dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    if (!NullChecks.isEmpty(getActivity())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("CLUB_ID", clubInfo.getClubId());
                        ContainerActivity.start(getActivity(), ClubCoverEditFragment.class, bundle);
                    }
                }
            });
            dialog.show(getChildFragmentManager());
        }
    }

    private void showTypeDialog() {
        if (!NullChecks.isEmpty(getActivity())) {
            PromptDialog dialog = new PromptDialog("话题类型仅能编辑一次，之后将无法修改");
            dialog.setConfirmListener(new PromptDialog.ConfirmListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    if (!NullChecks.isEmpty(getActivity())) {
                        Intent intent = new Intent(getActivity(), SquareActivity.class);
                        intent.putExtra("FRG_NAME", TopicCategorySelectFragment.class.getName());
                        getActivity().startActivityForResult(intent, REQUEST_CODE_CATEGORY);
                    }
                }
            });
            dialog.show(getChildFragmentManager());
        }
    }

    private void loadTopicDetail() {
        switchStatus(10001);
        String json = GsonUtils.toJson(new TopicIdPayload(topicInfo.getTopicId()), TopicIdPayload.class);
        ApiCallback callback = new ApiCallback<TopicDetailResponse>(TopicDetailResponse.class) {
            @Override
            public boolean onSuccess(TopicDetailResponse result) {
                if (NullChecks.isEmpty(getActivity())) {
                    return false;
                }
                topicDetail = result;
                bindTopicDetail(result);

                switchStatus(10006);
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                switchStatus(10004);
                return false;
            }
        };
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.TOPIC_DETAIL, json, callback);
    }

    private void bindTopicDetail(TopicDetailResponse result) {
        if (!NullChecks.isEmpty(result)) {
            showManagers(result);
            showMembers(result);
            setupBlacklist(result);
            if (result.getTopicInfo().getApplyCount() == 1) {
                managerNewImage.setVisibility(View.VISIBLE);
            } else {
                managerNewImage.setVisibility(View.INVISIBLE);
            }
            ManagerCountEvent event = new ManagerCountEvent();
            event.count = result.getTopicInfo().getApplyCount();
            AppEventBus.getDefault().post(event);
            if (topicInfo.getTopicType() == 2) {
                showTopicTags(result.getTopicInfo().getTags());
            }
            setButtonText(typeButton, result.getTopicInfo().getCategoryName());
            setButtonText(areaButton, result.getTopicInfo().getCity());
            setButtonText(addressButton, result.getTopicInfo().getAddress());

            if ((!TextUtils.isEmpty(result.getTopicInfo().getCategoryId()) && !"0".equals(result.getTopicInfo().getCategoryId()))
                || "0".equals(result.getTopicInfo().getCategoryCode())) {
                typeButton.setOnClickListener(null);
                typeButton.setArrowVisibility(View.GONE);
            } else {
                typeButton.setOnClickListener(this);
                typeButton.setArrowVisibility(View.VISIBLE);
            }
            if (!StringChecks.isBlank(result.getTopicInfo().getCity()) && !StringChecks.isBlank(result.getTopicInfo().getCityCode())) {
                if (!(result.getTopicInfo().getCity().equals("全国") || result.getTopicInfo().getCityCode().equals("100000"))) {
                    addressButton.setVisibility(View.VISIBLE);
                } else {
                    addressButton.setVisibility(View.GONE);
                }
            }

            if (topicInfo.isManager()) {
                areaButton.setArrowVisibility(View.VISIBLE);
                addressButton.setArrowVisibility(View.VISIBLE);
                addressButton.setOnClickListener(this);
                if (topicInfo.getTopicType() == 1) {
                    areaButton.setOnClickListener(this);
                    titleButton.setOnClickListener(this);
                    areaButton.setArrowVisibility(View.VISIBLE);
                    titleButton.setArrowVisibility(View.VISIBLE);
                } else {
                    areaButton.setOnClickListener(null);
                    titleButton.setOnClickListener(null);
                    areaButton.setArrowVisibility(View.INVISIBLE);
                    titleButton.setArrowVisibility(View.INVISIBLE);
                }
            } else {
                areaButton.setArrowVisibility(View.INVISIBLE);
                addressButton.setArrowVisibility(View.INVISIBLE);
                areaButton.setOnClickListener(null);
                addressButton.setOnClickListener(null);
            }
        }
    }

    private void showClubAdminsOnlyNotice() {
        if (!NullChecks.isEmpty(getActivity())) {
            new PromptDialog("该话题属于俱乐部话题，仅有俱乐部管理员可成为话题主持").show(getChildFragmentManager());
        }
    }

    private void showApplyDialog() {
        ApplyManagerDialog dialog = new ApplyManagerDialog(topicInfo.getTopicId());
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        if (!getActivity().isFinishing()) {
            dialog.show(getActivity().getSupportFragmentManager());
        }
    }

    private void showQuitDialog() {
        if (NullChecks.isEmpty(topicDetail) || NullChecks.isEmpty(topicInfo) || NullChecks.isEmpty(clubInfo)) {
            return;
        }
        String msg;
        if (topicInfo.isManager()) {
            msg = "是否退出话题管理并解散俱乐部?";
        } else {
            msg = "是否退出话题管理并退出俱乐部?";
        }
        AlertDialogFragment dialog = new AlertDialogFragment(msg);
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                checkQuit();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager());
        dialog.setCancelable(true);
    }

    private void checkQuit() {
        ClubRole role = ClubRole.fromCode(clubInfo.getUserRole());
        if (role == ClubRole.Admin) {
            showAdminQuitOptions();
        } else {
            showConfirmDialog("是否退出俱乐部", "确定", new AlertDialogFragment.ButtonClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    quitClub();
                }
            });
        }
    }

    private void quitClub() {
        JSONObject object = new JSONObject();
        try {
            object.put("club_id", clubInfo.getClubId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.QUIT_CLUB, object, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 result) {
                if (getActivity() == null || result == null) {
                    return false;
                }
                ToastUtils3.showMessage(result.getMsg());
                EventBus2.getDefault().post(new InterestClubMainChildFragment.RefreshEvent(true));
                EventBus2.getDefault().post(new ClubChangeEvent(clubInfo.getClubId(), 1));
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

    private final int REQUEST_CODE_CATEGORY = 4001;

    private final String transferOption = "转让后退出";
    private final String disbandOption  = "解散俱乐部";
    private final String cancelOption   = "取消";

    private void showAdminQuitOptions() {
        ArrayList<String> itemNames = new ArrayList<>();
        itemNames.addAll(Arrays.asList(transferOption, disbandOption, cancelOption));
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("DLG_LIST_SELECT_ITEMs", itemNames);
        NetworkDialogFragment dialog = (NetworkDialogFragment)Fragment.instantiate(getActivity(), ListSelectDialog.class.getName(), bundle);
        dialog.show(getChildFragmentManager(), ListSelectDialog.class.getName());
        dialog.setResultCallback(new ActionListener() {
            @Override
            public void onAction(int actionId, Bundle arguments) {
                String selectedName = arguments.getString("SELECT_ITEM_RESULT");
                if (TextUtils.isEmpty(selectedName)) {
                    return;
                }
                switch (selectedName) {
                    case transferOption:

                        transferAdmin();
                        break;
                    case disbandOption:
                        confirmDisband();
                        break;
                    case cancelOption:
                        break;
                }
            }
        });
    }

    private void transferAdmin() {
        if (NullChecks.isEmpty(topicInfo) || NullChecks.isEmpty(clubInfo)) {
            return;
        }
        ContainerActivity.start(getActivity(), ClubMemberListFragment.class, ClubMemberListFragment.newArguments(new ClubMemberConfig().setClubId(clubInfo
            .getClubId()).setRole(clubInfo.getUserRole()).setTransfer(true)));
    }

    private void confirmDisband() {
        if (NullChecks.isEmpty(topicInfo) || NullChecks.isEmpty(clubInfo)) {
            return;
        }
        requestDisband();
    }

    private void requestDisband() {
        JSONObject object = new JSONObject();
        try {
            object.put("club_id", clubInfo.getClubId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.CHECK_DISBAND, object, new ApiCallback<StatusMsgResult>(StatusMsgResult.class) {
            @Override
            public boolean onSuccess(final StatusMsgResult result) {
                if (getActivity() == null || result == null) {
                    return false;
                }
                showConfirmDialog(result.getMsg(), "确定", new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        if (result.getStatus() == 1) {
                            disbandClub();
                        }
                    }
                });
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

    private void disbandClub() {
        JSONObject object = new JSONObject();
        try {
            object.put("club_id", clubInfo.getClubId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.DISBAND_CLUB, object, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 result) {
                if (getActivity() == null || result == null) {
                    return false;
                }
                ToastUtils3.showMessage(result.getMsg());
                EventBus2.getDefault().post(new ClubChangeEvent(clubInfo.getClubId(), 1));
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

    private AlertDialogFragment showConfirmDialog(String message, String btnText, final AlertDialogFragment.ButtonClickListener listener) {
        AlertDialogFragment dialog = new AlertDialogFragment("提示", message);
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClick(dialog);
                }
            }
        });
        dialog.setConfirmText(btnText);
        dialog.setCancelable(true);
        dialog.show(getFragmentManager());
        return dialog;
    }

    private void quitTopic() {
        if (NullChecks.isEmpty(topicInfo)) {
            return;
        }
        switchStatus(10001);
        TopicRequests.quitManager(topicInfo.getTopicId(), new ApiCallback<QuitTopicResult>(QuitTopicResult.class) {
            @Override
            public boolean onSuccess(QuitTopicResult result) {
                switchStatus(10006);
                if (NullChecks.isNotEmpty(result)) {
                    AppEventBus.getDefault().post(new TopicChangeEvent(topicInfo.getTopicId(), result.getStatus()));
                }
                if (NullChecks.isNotEmpty(result) && !StringChecks.isBlank(result.getMsg())) {
                    ToastUtils3.showMessage(result.getMsg());
                }
                if (NullChecks.isNotEmpty(getActivity())) {
                    getActivity().finish();
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                switchStatus(10006);
                return false;
            }
        });
    }

    private void showRenameDialog() {
        final AlertDialogFragment dialog = new AlertDialogFragment("话题名字", titleButton.getContentText());
        dialog.setInputMode(true);
        dialog.setMaxLength(10);
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface) {
                String name = dialog.getInput();
                if (checkTopicName(name)) {
                    renameTopic(name);
                }
            }
        });
        dialog.setCancelable(true);
        if (!getActivity().isFinishing()) {
            dialog.show(getActivity().getSupportFragmentManager());
        }
    }

    private void renameTopic(final String name) {
        switchStatus(10001);
        TopicRequests.updateTopicInfo(topicInfo.getTopicId() + "", name, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 result) {
                switchStatus(10006);
                if (NullChecks.isNotEmpty(result) && !StringChecks.isBlank(result.getMsg())) {
                    ToastUtils3.showMessage(result.getMsg());
                }
                if (NullChecks.isNotEmpty(titleButton)) {
                    titleButton.setContentText(name);
                }
                AppEventBus.getDefault().post(new TopicUpdateEvent(topicInfo.getTopicId()));
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                switchStatus(10006);
                return false;
            }
        });
    }

    private boolean checkTopicName(String input) {
        boolean valid = false;
        if (TextUtils.isEmpty(input)) {
            ToastUtils2.showMessage("请填写话题标题");
        } else {
            int nameSize = countNameLength(input);
            if (nameSize < 6) {
                ToastUtils2.showMessage("话题名字不能少于3个字哦");
            } else if (nameSize > 20) {
                ToastUtils2.showMessage("话题名字不能大于10个字哦");
            } else {
                valid = true;
            }
        }
        return valid;
    }

    private int countNameLength(String input) {
        int count = 0;
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c >= '\u0391' && c <= '\uffe5') {  // 计为两个单位
                count += 2;
            } else if (c >= '\u0000' && c <= '\u00ff') {  // 计为一个单位
                count++;
            }
        }
        return count;
    }

    private void showTopicPrivilegeDialog() {
        final ListDialog listDialog = new ListDialog();
        final String[] items = new String[] {"任何人可发帖", "仅允许话题/俱乐部成员发帖", "仅允许主持人发帖", "取消"};
        listDialog.setItems(items);
        listDialog.setGravity(Gravity.BOTTOM);
        listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listDialog.dismiss();
                Log.e("privilege topic ", String.format("%d , %d", topicInfo.getTopicPrivilege(), position));
                if (position != topicInfo.getTopicPrivilege() && position != items.length - 1) {
                    updateTopicPrivilege(position);
                }
            }
        });
        listDialog.show(getActivity().getSupportFragmentManager());
    }

    private void showMeetPrivilegeDialog() {
        final ListDialog listDialog = new ListDialog();
        final String[] items = new String[] {"任何人可发布活动", "仅允许话题成员发布活动", "仅允许主持人发布活动", "取消"};
        listDialog.setItems(items);
        listDialog.setGravity(Gravity.BOTTOM);
        listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listDialog.dismiss();
                Log.e("privilege meet ", String.format("%d , %d", topicInfo.getTopicPrivilege(), position));
                if (position != topicInfo.getMeetPrivilege() && position != items.length - 1) {
                    updateMeetPrivilege(position);
                }
            }
        });
        listDialog.show(getActivity().getSupportFragmentManager());
    }

    private void updateTopicPrivilege(final int privilege) {
        switchStatus(10001);
        TopicRequests.setTopicPrivilege(topicInfo.getTopicId() + "", privilege, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 result) {
                switchStatus(10006);
                if (NullChecks.isNotEmpty(result) && !StringChecks.isBlank(result.getMsg())) {
                    ToastUtils3.showMessage(result.getMsg());
                }
                topicInfo.setTopicPrivilege(privilege);
                AppEventBus.getDefault().post(new PrivilegeChangeEvent(2, privilege));
                setButtonText(competenceButton, topicInfo.getTopicPrivilegeText());
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                switchStatus(10006);
                return false;
            }
        });
    }

    private void updateMeetPrivilege(final int privilege) {
        switchStatus(10001);
        TopicRequests.setMeetPrivilege(topicInfo.getTopicId() + "", privilege, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 result) {
                switchStatus(10006);
                if (NullChecks.isNotEmpty(result) && !StringChecks.isBlank(result.getMsg())) {
                    ToastUtils3.showMessage(result.getMsg());
                }
                AppEventBus.getDefault().post(new PrivilegeChangeEvent(1, privilege));
                topicInfo.setMeetPrivilege(privilege);
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                switchStatus(10006);
                return false;
            }
        });
    }

    private void updateCity(String cityCode) {
        switchStatus(10001);
        TopicRequests.updateTopicTags(topicInfo.getTopicId() + "", cityCode, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 result) {
                switchStatus(10006);
                if (NullChecks.isNotEmpty(result) && !StringChecks.isBlank(result.getMsg())) {
                    ToastUtils3.showMessage(result.getMsg());
                }
                topicInfo.setAreaName(selectedAddress.getCity());
                topicInfo.setAreaId(selectedAddress.getCityCode());
                topicDetail.getTopicInfo().setCity(selectedAddress.getCity());
                topicDetail.getTopicInfo().setCityCode(selectedAddress.getCityCode());

                setButtonText(areaButton, selectedAddress.getCity());

                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                switchStatus(10006);
                return false;
            }
        });
    }

    private void updateAddress(final String address, final double latitude, final double longitude) {
        switchStatus(10001);
        TopicRequests.updateTopicLocation(topicInfo.getTopicId() + "", address, latitude, longitude, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 result) {
                switchStatus(10006);
                if (NullChecks.isNotEmpty(result) && !StringChecks.isBlank(result.getMsg())) {
                    ToastUtils3.showMessage(result.getMsg());
                }
                topicInfo.setAreaName(selectedAddress.getCity());
                topicInfo.setAreaId(selectedAddress.getCityCode());
                topicInfo.setAddress(address);
                topicDetail.getTopicInfo().setAddress(address);
                topicDetail.getTopicInfo().setLatitude(latitude + "");
                topicDetail.getTopicInfo().setLongitude(longitude + "");

                addressButton.setContentText(address);
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                switchStatus(10006);
                return false;
            }
        });
    }

    public static final int REQUEST_CODE_INTRO = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_INTRO:
                if (resultCode == Activity.RESULT_OK) {
                    String intro = data.getStringExtra("extra_intro");
                    if (!TextUtils.isEmpty(intro)) {
                        topicInfo.setTopicContent(intro);
                        introButton.setContentText(intro);
                    }
                }
                break;
            case REQUEST_CODE_AREA:
                if (resultCode == 123) {
                    selectedAddress = (Address)data.getSerializableExtra("extra_object");
                    if (selectedAddress != null) {
                        updateCity(selectedAddress.getCityCode());
                        if (topicInfo.getTopicType() == 1 && !selectedAddress.getCityCode().equals(topicDetail.getTopicInfo().getCityCode())) {
                            updateAddress(" ", AppConfigUtil.getLatitude(), AppConfigUtil.getLongitude());
                            if (selectedAddress.getCityCode().equals("100000") || selectedAddress.getCity().equals("全国")) {
                                addressButton.setVisibility(View.GONE);
                            } else {
                                addressButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                break;
            case REQUEST_CODE_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    Address address = (Address)data.getSerializableExtra("EXTRA_ADDRESS");
                    String addrStr = address.getAddress();
                    String city = address.getCity();
                    address.getName();
                    String cityCode = address.getCityCode();
                    double latitude = address.getLatitude();
                    double longitude = address.getLongitude();
                    if (StringChecks.isBlank(topicDetail.getTopicInfo().getCityCode())) {
                        break;
                    }

                    if (selectedAddress == null) {
                        selectedAddress = new Address();
                    }
                    selectedAddress.setCity(city);
                    selectedAddress.setCityCode(cityCode);
                    if (topicDetail.getTopicInfo().getCityCode().equals(cityCode)) {
                        updateAddress(addrStr, latitude, longitude);
                    } else {
                        if (topicInfo.getTopicType() == 1 && !StringChecks.isBlank(cityCode) && !cityCode.equals("-1") && !cityCode.equals("-2")) {
                            updateAddress(addrStr, latitude, longitude);
                            updateCity(cityCode);
                        } else {
                            ToastUtils2.showMessage("城市和地址中的信息不一致，请修改");
                        }
                    }
                }
                break;
            case REQUEST_CODE_CATEGORY:
                handleCategoryResult(data);
                break;
        }
    }

    private void handleCategoryResult(Intent data) {
        if (NullChecks.isEmpty(getActivity()) || NullChecks.isEmpty(data)) {
            return;
        }
        SquareTopicCategoryItemRespEntity category = data.getParcelableExtra("TOPIC_CATEGORY_INFO");
        if (NullChecks.isEmpty(category)) {
            return;
        }
        if (topicInfo != null) {
            topicInfo.setTagClass(category.getTagClass());
            topicInfo.setTagClassName(category.getName());
        }
        setButtonText(typeButton, category.getName());
        updateTopicCategory(category.getTagClass());
    }

    private void updateTopicCategory(String tagClass) {
        JSONObject object = new JSONObject();
        try {
            object.put("topic_id", topicInfo.getTopicId());
            object.put("tag_class", tagClass);
            ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.UPDATE_TOPIC_CATEGORY, object.toString(), new ApiCallback(BaseResponse2.class) {
                @Override
                public boolean onSuccess(Object result) {
                    return false;
                }

                @Override
                public boolean onErrorCode(int code) {
                    return false;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
