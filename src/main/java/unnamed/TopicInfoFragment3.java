/*
 * Shows a topic's details and lets the user edit its title, introduction, posting and activity
 * permissions, city and address, or quit or apply for management, depending on the flags of the
 * topic bean passed in the arguments. initView reads that bean, binds the fields it already holds,
 * and then requests the full detail. The detail's success callback stores it in topicDetail and
 * fills the manager and member lists, tags, type, area and address. Each edit is a server request
 * whose success callback patches topicInfo, topicDetail and the matching row in place, and may
 * post a bus event. City and address picks return through onActivityResult, which fills
 * selectedAddress before starting the requests whose callbacks read it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.nordenex.hepaiandroidnew.entity.json.resp.InteretTab;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicMemberRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.act.TopicAddTagActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every bound view sends its clicks to the single onClick switch by view id, so a new clickable
 * row needs both a setOnClickListener call and a case there.
 */
public class TopicInfoFragment3 extends BaseFragment2 implements View.OnClickListener {

    /**
     * Request code for the introduction editor. onActivityResult reads the text from the
     * extra_intro extra and ignores an empty one.
     */
    public static final int REQUEST_INTRO = 1;
    /**
     * Request codes for the city picker and the address picker; onActivityResult matches each
     * result by its code.
     */
    private static final int REQUEST_SELECT_CITY = 563;
    private static final int REQUEST_ADDRESS = 41;
    /**
     * Summary bean read from the arguments in initView. Its manager, admin and type flags decide
     * which rows are editable, and it is patched in place after each successful edit.
     */
    private TopicHomeRespEntityV8.TopicInfoBean topicInfo;
    /**
     * Full detail from the server; it stays null until the first request succeeds. Address clicks,
     * quit confirmation and picker results all read it, and confirmQuitManage does nothing while
     * it is still null.
     */
    private TopicDetailResponse topicDetail;
    /**
     * City and city code of a pending city or location change. It must be set before
     * changeTopicCity or changeTopicLocation is called, because their success callbacks copy its
     * values into topicInfo and topicDetail.
     */
    private Address selectedAddress;
    private TextArrowButton titleButton;
    private TextArrowButton introButton;
    private TextArrowButton typeButton;
    private TextArrowButton areaButton;
    private TextArrowButton competenceButton;
    private TextArrowButton addressButton;
    private TextArrowButton upgradeButton;
    private TextArrowButton membersButton;
    private Button quitButton;
    private LinearLayout tagsLayout;
    private LinearLayout blacklistLayout;
    private FlowLayout tagsFlow;
    private RecyclerView managerList;
    private RecyclerView memberList;
    private ImageView managerNewIcon;

    /**
     * Opens this fragment inside SquareActivity by class name. The topic goes under the same
     * extra_topic_entity key that initView reads back.
     */
    public static void launch(Context context, TopicHomeRespEntityV8.TopicInfoBean info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_topic_entity", info);
        SquareActivity.startWithBundle(context, TopicInfoFragment3.class.getName(), bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the three subscriber methods
        // receiving events for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_info, parent, false);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // topicInfo must be set first, because bindViews and requestTopicDetail both read it
        // straight away.
        topicInfo = getArguments().getParcelable("extra_topic_entity");

        bindViews(rootView);
        // The detail request fills the parts the summary bean cannot: the lists, tags, type, area
        // and address.
        requestTopicDetail();
    }

    @Subscribe
    public void onEvent(ArrayList<InteretTab> tags) {
        if (!ObjectUtils.isEmpty(tags)) {
            renderTags(tags);
        }
    }

    //更新话题详情
    @Subscribe
    public void onEvent(TopicRefreshEvent event) {
        // Any non-empty refresh event reloads the whole detail, which rebinds the lists, tags and
        // rows.
        if (!ObjectUtils.isEmpty(event)) {
            requestTopicDetail();
        }
    }

    private void bindViews(View rootView) {
        toolbarListener.setStyle(0);
        titleButton = findView(rootView, R.id.title);
        introButton = findView(rootView, R.id.introduction);
        typeButton = findView(rootView, R.id.type);
        areaButton = findView(rootView, R.id.area);
        competenceButton = findView(rootView, R.id.competence);
        addressButton = findView(rootView, R.id.address);
        upgradeButton = findView(rootView, R.id.upgrade);
        membersButton = findView(rootView, R.id.members);//show all members
        quitButton = findView(rootView, R.id.quit_manage);
        managerList = findView(rootView, R.id.manager_list);
        memberList = findView(rootView, R.id.member_list);
        blacklistLayout = findView(rootView, R.id.to_blacklist);
        tagsLayout = findView(rootView, R.id.topic_tags_layout);
        tagsFlow = findView(rootView, R.id.topic_tags_flow);
        managerNewIcon = findView(rootView, R.id.imv_managerlist_new);

        // setButtonText shows a row only when its text is non-blank, so rows with blank values
        // keep the visibility set in the layout.
        setButtonText(titleButton, topicInfo.getTopicTitle());
        setButtonText(introButton, topicInfo.getTopicContent());
        setButtonText(competenceButton, topicInfo.getTopicPrivilegeText());
        // Only type 2 topics show tags, and only managers also get the tag editor click and its
        // indicator.
        if (topicInfo.getTopicType() == 2) {
            tagsLayout.setVisibility(View.VISIBLE);
            if (topicInfo.isManager()) {
                tagsLayout.setOnClickListener(this);
                findView(rootView, R.id.to_set_tag).setVisibility(View.VISIBLE);
            }
        } else {
            tagsLayout.setVisibility(View.GONE);
        }
        membersButton.setArrowVisibility(View.VISIBLE);
        membersButton.setOnClickListener(this);
        rootView.findViewById(R.id.to_manager).setOnClickListener(this);
        rootView.findViewById(R.id.to_members).setOnClickListener(this);
        updateUpgradeButton();

        // The same button serves both roles; onClick checks isManager again to choose between
        // quitting and applying.
        quitButton.setVisibility(View.VISIBLE);
        quitButton.setOnClickListener(this);
        if (topicInfo.isManager()) {
            toolbarListener.setTitle("话题管理");
            // The title is editable only for managers of type 1 topics, and onClick rechecks the
            // type before it shows the rename dialog.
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

    private void bindManagerList(TopicDetailResponse data) {
        List<TopicMemberRespEntity> list = data.getTopicInfo().getManagers();
        // An empty or null manager list leaves the RecyclerView without an adapter or a touch
        // handler.
        if (!ObjectUtils.isEmpty(list)) {
            LinearLayoutManager ml = new LinearLayoutManager(getContext());
            ml.setOrientation(LinearLayoutManager.HORIZONTAL);
            managerList.setLayoutManager(ml);
            managerList.setAdapter(new TopicAdminAdapter(getContext(), list));
            // Opens the manager list when a finger lifts after a press anywhere in the list.
            // Returning false leaves scrolling and item touches to the RecyclerView, so a drag
            // that ends inside the list also opens it.
            managerList.setOnTouchListener(new View.OnTouchListener() {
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

    private void bindMemberList(TopicDetailResponse detailResponse) {
        List<TopicMemberRespEntity> list = detailResponse.getTopicInfo().getMembers();
        if (!ObjectUtils.isEmpty(list)) {
            LinearLayoutManager ml = new LinearLayoutManager(getContext());
            ml.setOrientation(LinearLayoutManager.HORIZONTAL);
            memberList.setLayoutManager(ml);
            TopicAdminAdapter adapter = new TopicAdminAdapter(getContext(), list);
            // Member items hide the label. A footer built from the same item layout shows the
            // member count instead.
            adapter.setHideLabel(true);
            //show MemberCount

            View footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_info_admin, null);
            footerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT));
            TextView tv_memberCount = (TextView) footerView.findViewById(R.id.member_count);
            tv_memberCount.setVisibility(View.VISIBLE);
            // An empty count, or a digit string beyond int range, is shown as sent.
            int memberCount = DateUtils4.parseIntOrDefault(topicInfo.getSubCount(), -1);
            if (TextUtils.isDigitsOnly(topicInfo.getSubCount()) && memberCount >= 0) {
                // Counts above 9999 are shown in units of ten thousand, rounded up to one decimal.
                // For example, 12345 becomes 12345/1000 = 12.345, ceil gives 13, and dividing by
                // 10 gives 1.3, shown as 1.3w; 10000 is shown as 1.0w.
                if (memberCount > 9999) {
                    double s = Math.ceil(memberCount * 1F / 1000F) / 10.0;
                    tv_memberCount.setText(String.format("%.1fw", s));
                } else {
                    // Counts from 0 to 9999 are shown as sent.
                    tv_memberCount.setText(topicInfo.getSubCount());
                }
            } else {
                tv_memberCount.setText(topicInfo.getSubCount());
            }

            adapter.addFooterView(footerView);
            memberList.setAdapter(adapter);
            // Works like the manager list's tap handler, but opens the full member list.
            memberList.setOnTouchListener(new View.OnTouchListener() {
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

    private void bindBlacklist(TopicDetailResponse detailResponse) {
        // Only managers see the blacklist row. The click listener is attached either way, but a
        // GONE view receives no clicks.
        if (topicInfo.isManager()) {
            blacklistLayout.setVisibility(View.VISIBLE);
        } else {
            blacklistLayout.setVisibility(View.GONE);
        }
        blacklistLayout.setOnClickListener(this);
    }

    private void renderTags(List<InteretTab> tags) {
        // Clears the previous chips first, so renders from both the bus and the detail do not
        // stack.
        tagsFlow.removeAllViews();
        tagsFlow.setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.bdp_5));
        tagsFlow.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.bdp_5));

        ViewGroup.MarginLayoutParams marginParam;
        // Each tag becomes a TextView chip with its own margin params, padding from dimension
        // resources, a fixed background and 12sp text.
        for (int i = 0; i < tags.size(); i++) {
            marginParam = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            final InteretTab tag = tags.get(i);
            TextView tv_tabContent = new TextView(getContext());
            tv_tabContent.setText(tag.getTagName());
            tv_tabContent.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.bdp_8),
                    getContext().getResources().getDimensionPixelSize(R.dimen.bdp_3),
                    getContext().getResources().getDimensionPixelSize(R.dimen.bdp_8),
                    getContext().getResources().getDimensionPixelSize(R.dimen.bdp_3));
            tv_tabContent.setBackgroundResource(R.drawable.blue_btn_topic_tab_light_bg);
            tv_tabContent.setTextColor(Color.parseColor("#2e2e2e"));
            tv_tabContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tagsFlow.addView(tv_tabContent, marginParam);
            tv_tabContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ObjectUtils.isNotEmpty(getContext())) {
                    }
                }
            });
        }
    }

    private void updateUpgradeButton() {
        // Acts only for managers of upgradable topics. isApply 0 makes the row clickable, 1 hides
        // it, and 2 shows fixed status text without the arrow; any other value leaves the layout's
        // own state.
        if (topicInfo.isManager() && topicInfo.canUpgrade()) {
            if (topicInfo.getIsApply() == 0) {//非公开
                setButtonText(upgradeButton, "可升级为公开话题");
                upgradeButton.setArrowVisibility(View.VISIBLE);
                upgradeButton.setOnClickListener(this);
            } else if (topicInfo.getIsApply() == 1) {//公开
                upgradeButton.setVisibility(View.GONE);
                upgradeButton.setArrowVisibility(View.GONE);
            } else if (topicInfo.getIsApply() == 2) {//升级申请中
                setButtonText(upgradeButton, "审核中");
                upgradeButton.setArrowVisibility(View.GONE);
            }
        } else {
            upgradeButton.setVisibility(View.GONE);
        }
    }

    //关闭话题
    @Subscribe
    public void onBusEvent(CloseTopicEvent event) {
        // Any close event finishes the host activity, which closes this screen.
        if (ObjectUtils.isNotEmpty(getActivity())) {
            getActivity().finish();
        }
    }

    private void setButtonText(TextArrowButton button, String text) {
        // Null buttons and blank text are ignored, so blank text never clears an earlier value or
        // hides a row.
        if (button != null) {
            if (!SpanUtils.isBlank(text)) {
                button.setVisibility(View.VISIBLE);
                button.setContentText(text);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The area and address listeners are attached only for admins in applyTopicDetail, after
        // topicDetail is set, so those cases can read it without a null check.
        switch (v.getId()) {
            case R.id.title:
                if (topicInfo.getTopicType() == 1)
                    showRenameDialog();
                break;
            case R.id.introduction:
                // The edited text returns through onActivityResult under REQUEST_INTRO.
                TopicIntroEditFragment.startForResult(getActivity(), topicInfo, REQUEST_INTRO);
                break;
            case R.id.topic_tags_layout://跳转到设置话题标签页面
                TopicAddTagActivity.launch(getActivity(), topicInfo);
                break;
            case R.id.area:
                Intent cityIntent = new Intent(getActivity(), SelectCityActivity.class);
                cityIntent.putExtra("SELECT_CITY_FULLCHINA_TAG", true);
                // The picked city returns under REQUEST_SELECT_CITY.
                startActivityForResult(cityIntent, REQUEST_SELECT_CITY);
                break;
            case R.id.address:
                Intent intent = new Intent(getActivity(), ContainerActivity.class);
                // Admins always open the picker. Other users open it only when the detail holds a
                // non-blank address with a latitude in -90..90 and a longitude in -180..180.
                if (topicInfo.isAdmin() ||
                        !(SpanUtils.isBlank(topicDetail.getTopicInfo().getAddress())
                                || topicDetail.getTopicInfo().getLatitude() < -90.0
                                || topicDetail.getTopicInfo().getLatitude() > 90.0
                                || topicDetail.getTopicInfo().getLongitude() < -180.0
                                || topicDetail.getTopicInfo().getLongitude() > 180.0)) {
                    Address address = new Address();
                    address.setAddress(topicDetail.getTopicInfo().getAddress());
                    address.setName(topicDetail.getTopicInfo().getAddress());
                    address.setCity(topicDetail.getTopicInfo().getCity());
                    address.setCityCode(topicDetail.getTopicInfo().getCityCode());
                    address.setLatitude(topicDetail.getTopicInfo().getLatitude());
                    address.setLongitude(topicDetail.getTopicInfo().getLongitude());
                    Bundle bundle = new Bundle();
                    // Mode 1 is passed for admins and 2 for everyone else. The default-location
                    // flag is true only when the detail has an address.
                    bundle.putInt("EXTRA_MODE", topicInfo.isAdmin() ? 1 : 2);
                    bundle.putInt("EXTRA_START_FROM", 8);
                    bundle.putBoolean("EXTRA_DEFAULT_LOCATION", !SpanUtils.isBlank(topicDetail.getTopicInfo().getAddress()));
                    bundle.putSerializable("EXTRA_ADDRESS", address);
                    // ContainerActivity hosts the picker by fragment class name plus bundle, and
                    // the chosen address returns as EXTRA_ADDRESS.
                    intent.putExtra("FRG_NAME", AddressPickerFragment.class.getName());
                    intent.putExtra("FRG_BUNDLE", bundle);
                    startActivityForResult(intent, REQUEST_ADDRESS);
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
                showManagePrivilegeDialog();
                break;
            case R.id.competence2:
                showMeetPrivilegeDialog();
                break;
            case R.id.upgrade:
                TopicUpdateIntroFragment.launch(getActivity(), topicInfo);
                break;
            case R.id.quit_manage:
                // Managers confirm before quitting; other users send an application straight away.
                if (topicInfo.isManager()) {
                    confirmQuitManage();
                } else {
                    applyForManage();
                }
                break;
            default:
                break;
        }
    }

    private void requestTopicDetail() {
        // Requests bracket their work with switchStatus: 10001 before the call, then 10006 on
        // success. This request uses 10004 on failure, while the edit requests use 10006.
        switchStatus(10001);
        TopicRequests.getTopicDetail(topicInfo.getTopicId(), new ApiCallback<TopicDetailResponse>(TopicDetailResponse.class) {
            @Override
            public boolean onSuccess(TopicDetailResponse result) {
                // A reply that arrives after the fragment lost its activity is dropped before any
                // view is touched.
                if (ObjectUtils.isEmpty(getActivity())) {
                    return false;
                }
                // The detail is stored before it is applied, so handlers enabled inside
                // applyTopicDetail always see a non-null detail.
                topicDetail = result;
                applyTopicDetail(result);
                switchStatus(10006);
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                switchStatus(10004);
                return false;
            }
        });
    }

    private void applyTopicDetail(TopicDetailResponse detail) {
        if (!ObjectUtils.isEmpty(detail)) {
            bindManagerList(detail);
            bindMemberList(detail);
            bindBlacklist(detail);
            // managerNewFlag drives both the badge and the count in the posted ManagerCountEvent.
            // A value of 1 shows the badge; any other value hides it but keeps its space.
            if (detail.getTopicInfo().getManagerNewFlag() == 1)
                managerNewIcon.setVisibility(View.VISIBLE);
            else
                managerNewIcon.setVisibility(View.INVISIBLE);
            ManagerCountEvent managerCountEvent = new ManagerCountEvent();
            managerCountEvent.count = detail.getTopicInfo().getManagerNewFlag();
            EventBus.getDefault().post(managerCountEvent);
            // Tags from the detail replace any shown earlier, and only type 2 topics show them.
            if (topicInfo.getTopicType() == 2) {
                renderTags(detail.getTopicInfo().getTags());
            }
            setButtonText(typeButton, detail.getTopicInfo().getTypeName());
            setButtonText(areaButton, detail.getTopicInfo().getCity());
            setButtonText(addressButton, detail.getTopicInfo().getAddress());

            // The address row's visibility changes only when both city and code are present. It is
            // hidden when either one matches the literal value checked here and shown otherwise; a
            // blank city or code leaves it as setButtonText left it.
            if (!SpanUtils.isBlank(detail.getTopicInfo().getCity()) &&
                    !SpanUtils.isBlank(detail.getTopicInfo().getCityCode())) {
                if (detail.getTopicInfo().getCity().equals("全国") ||
                        detail.getTopicInfo().getCityCode().equals("100000")) {

                    addressButton.setVisibility(View.GONE);

                } else {
                    addressButton.setVisibility(View.VISIBLE);
                }
            }
            // Admins may change the address for any topic type, but the area and title only for
            // type 1. Non-admins lose the area and address handlers, while their title handler
            // stays as bindViews set it.
            if (topicInfo.isAdmin()) {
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

    private void applyForManage() {
        switchStatus(10006);
        // A successful reply opens the confirmation dialog, a failed one shows the server message
        // if there is one, and a null result returns false.
        TopicRequests.applyManager(topicInfo.getTopicId(), new ApiCallback<FlagMessageResult>(FlagMessageResult.class) {
            @Override
            public boolean onSuccess(FlagMessageResult result) {
                if (ObjectUtils.isEmpty(result)) {
                    return false;
                }
                if (result.isSuccess()) {
                    showConfirmDialog();
                } else if (!SpanUtils.isBlank(result.getMessage())) {
                    ToastUtils3.show(result.getMessage());
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

    private void showConfirmDialog() {
        ApplyManagerDialog dialog = new ApplyManagerDialog(topicInfo.getTopicId());
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setCancelOutside(true);
        // The dialog is skipped when the activity is already finishing.
        if (!getActivity().isFinishing())
            dialog.show(getActivity().getSupportFragmentManager());
    }

    private void confirmQuitManage() {
        // Nothing happens until the detail has loaded.
        if (!ObjectUtils.isEmpty(topicDetail)) {
            String strQuitTips = "是否放弃该话题的管理权?";
            // Admins of type 1 topics see a different warning text from other managers.
            if (topicInfo.isAdmin() && topicInfo.getTopicType() == 1)
                strQuitTips = "话题未公开，您退出后将解散话题。";
            final AlertDialogFragment dialog = new AlertDialogFragment(strQuitTips);
            dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    quitManage();
                }
            });
            dialog.show(getActivity().getSupportFragmentManager());
            dialog.setCancelOutside(true);
        }
    }

    private void quitManage() {
        if (!ObjectUtils.isEmpty(topicInfo)) {
            switchStatus(10001);
            // On success, this request posts the change event, shows any message and closes the
            // screen. On failure it only restores the status.
            TopicRequests.quitManager(topicInfo.getTopicId(), new ApiCallback<QuitTopicResult>(QuitTopicResult.class) {
                @Override
                public boolean onSuccess(QuitTopicResult o) {
                    switchStatus(10006);
                    // The change event carries the result's status, so it is only posted when a
                    // result is present.
                    if (ObjectUtils.isNotEmpty(o)) {
                        EventBus.getDefault().post(new TopicChangeEvent(topicInfo.getTopicId(), o.getStatus()));
                    }
                    if (ObjectUtils.isNotEmpty(o) && !SpanUtils.isBlank(o.getMessage())) {
                        ToastUtils3.show(o.getMessage());
                    }
                    // The screen closes after every successful reply, whether or not the reply
                    // carried a result.
                    if (ObjectUtils.isNotEmpty(getActivity())) {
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
    }

    private void showRenameDialog() {
        // The dialog is prefilled with the current title and caps input at 10 characters, and
        // validateTopicName then checks the name.
        final AlertDialogFragment dialog = new AlertDialogFragment("话题名字", titleButton.getContentText());
        dialog.setInputMode(true);
        dialog.setMaxLength(10);
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface) {
                String name = dialog.getInput();
                // An invalid name shows a message inside validateTopicName and sends nothing.
                if (validateTopicName(name)) {
                    renameTopic(name);
                }
            }
        });
        dialog.setCancelOutside(true);
        if (!getActivity().isFinishing())
            dialog.show(getActivity().getSupportFragmentManager());
    }

    private void renameTopic(final String name) {
        switchStatus(10001);
        // On success only the title row is updated, with the name sent rather than anything from
        // the reply, and a TopicUpdateEvent is posted.
        TopicRequests.updateTopicInfo(topicInfo.getTopicId() + "", name, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 result) {
                switchStatus(10006);

                if (ObjectUtils.isNotEmpty(result) && !SpanUtils.isBlank(result.getMsg())) {
                    ToastUtils3.show(result.getMsg());
                }
                if (ObjectUtils.isNotEmpty(titleButton)) {
                    titleButton.setContentText(name);
                }
                EventBus.getDefault().post(new TopicUpdateEvent(topicInfo.getTopicId()));
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                switchStatus(10006);
                return false;
            }
        });
    }

    private boolean validateTopicName(String s) {
        // Empty or null input is rejected first. Otherwise the unit count must be from 6 to 20
        // inclusive: abc counts 3 units and is too short, abcdef counts 6 and passes, and three
        // chars from the two-unit range also count 6.
        if (TextUtils.isEmpty(s)) {
            ToastUtils2.showMessage("请填写话题标题");
            return false;
        }
        int nameLength = countNameUnits(s);

        if (nameLength < 6) {
            ToastUtils2.showMessage("话题名字不能少于3个字哦");
            return false;
        } else if (nameLength > 20) {
            ToastUtils2.showMessage("话题名字不能大于10个字哦");
            return false;
        }
        return true;
    }

    //一个汉字为两个单位长度，一个字母为一个单位长度
    private int countNameUnits(String s) {
        // Counts 2 units for each char in 913..65509, 1 for each char in 0..255, and 0 for any
        // other char, such as those from 256 to 912. Each UTF-16 char counts on its own, so a
        // surrogate pair, whose halves both fall in the two-unit range, adds 4.
        String value = s;
        char[] valueChars = value.toCharArray();
        int clen = 0;
        for (int value_i = 0; value_i < valueChars.length; value_i++) {
            int charInt = valueChars[value_i];
            if (charInt >= 913 && charInt <= 65509) {
                clen += 2;
            } else if (charInt >= 0 && charInt <= 255) {
                clen += 1;
            }
        }
        return clen;
    }

    private void showManagePrivilegeDialog() {
        final ListDialog listDialog = new ListDialog();
        final String[] privilegeList = new String[]{"任何人可发帖", "仅允许话题成员发帖", "仅允许主持人发帖", "取消"};
        listDialog.setItems(privilegeList);
        listDialog.setGravity(Gravity.BOTTOM);
        listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listDialog.dismiss();
                Log.e("privilege topic ", String.format("%d , %d", topicInfo.getTopicPrivilege(), position));
                // Positions 0 to 2 are sent as privilege values, and the last entry cancels.
                // Choosing the current privilege or cancel only closes the list.
                if (position == topicInfo.getTopicPrivilege() || position == privilegeList.length - 1)
                    return;
                changePostPrivilege(position);
            }
        });
        listDialog.show(getActivity().getSupportFragmentManager());
    }

    private void showMeetPrivilegeDialog() {
        final ListDialog listDialog = new ListDialog();
        final String[] privilegeList = new String[]{"任何人可发布活动", "仅允许话题成员发布活动", "仅允许主持人发布活动", "取消"};
        listDialog.setItems(privilegeList);
        listDialog.setGravity(Gravity.BOTTOM);
        listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listDialog.dismiss();
                Log.e("privilege meet ", String.format("%d , %d", topicInfo.getTopicPrivilege(), position));
                // Applies the same rule as the posting list, but compares against the meet
                // privilege.
                if (position == topicInfo.getMeetPrivilege() || position == privilegeList.length - 1)
                    return;
                changeMeetPrivilege(position);
            }
        });
        listDialog.show(getActivity().getSupportFragmentManager());
    }


    //权限0  1  2
    private void changePostPrivilege(final int privilege) {
        switchStatus(10001);
        TopicRequests.setTopicPrivilege(topicInfo.getTopicId() + "", privilege, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 result) {
                switchStatus(10006);
                if (ObjectUtils.isNotEmpty(result) && !SpanUtils.isBlank(result.getMsg())) {
                    ToastUtils3.show(result.getMsg());
                }
                // topicInfo is updated before the text is read back, so the competence row shows
                // the new privilege.
                topicInfo.setTopicPrivilege(privilege);
                // Category 2 marks a posting change; changeMeetPrivilege posts 1 for activity
                // changes.
                EventBus.getDefault().post(new PrivilegeChangeEvent(2, privilege));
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

    private void changeMeetPrivilege(final int privilege) {
        switchStatus(10001);
        TopicRequests.setMeetPrivilege(topicInfo.getTopicId() + "", privilege, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 result) {
                switchStatus(10006);
                if (ObjectUtils.isNotEmpty(result) && !SpanUtils.isBlank(result.getMsg())) {
                    ToastUtils3.show(result.getMsg());
                }
                EventBus.getDefault().post(new PrivilegeChangeEvent(1, privilege));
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

    private void changeTopicCity(String cityCode) {
        switchStatus(10001);
        // The new city code is sent through updateTopicTags. On success the city from
        // selectedAddress is copied into topicInfo and topicDetail, which keeps the code compared
        // in onActivityResult current.
        TopicRequests.updateTopicTags(topicInfo.getTopicId() + "", cityCode, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 result) {
                switchStatus(10006);
                if (ObjectUtils.isNotEmpty(result) && !SpanUtils.isBlank(result.getMsg())) {
                    ToastUtils3.show(result.getMsg());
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

    private void changeTopicLocation(String locaString, double latitude, double longtiude) {
        switchStatus(10001);
        // On success the address text and coordinates are stored in topicDetail as strings, and
        // the area is taken from selectedAddress, which must already hold the new city.
        TopicRequests.updateTopicLocation(topicInfo.getTopicId() + "", locaString, latitude, longtiude, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 result) {
                switchStatus(10006);
                if (ObjectUtils.isNotEmpty(result) && !SpanUtils.isBlank(result.getMsg())) {
                    ToastUtils3.show(result.getMsg());
                }
                topicInfo.setAreaName(selectedAddress.getCity());
                topicInfo.setAreaId(selectedAddress.getCityCode());
                topicInfo.setAddress(locaString);
                topicDetail.getTopicInfo().setAddress(locaString);
                topicDetail.getTopicInfo().setLatitude(latitude + "");
                topicDetail.getTopicInfo().setLongitude(longtiude + "");
                addressButton.setContentText(locaString);
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                switchStatus(10006);
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String strLocation;
        switch (requestCode) {
            case REQUEST_INTRO:
                if (resultCode == Activity.RESULT_OK) {
                    String intro = data.getStringExtra("extra_intro");
                    // An empty introduction leaves both topicInfo and the row unchanged.
                    if (!TextUtils.isEmpty(intro)) {
                        topicInfo.setTopicContent(intro);
                        introButton.setContentText(intro);
                    }
                }
                break;
            case REQUEST_ADDRESS: {
                if (resultCode == Activity.RESULT_OK) {
                    Address address = (Address) data.getSerializableExtra("EXTRA_ADDRESS");
                    strLocation = address.getAddress();
                    String strCity = address.getCity();
                    address.getName();
                    String strCityCode = address.getCityCode();
                    double latitude = address.getLatitude();
                    double longtiude = address.getLongitude();

                    // The picked address is ignored when the detail has no city code.
                    // selectedAddress is filled before either request because both callbacks read
                    // it.
                    if (!SpanUtils.isBlank(topicDetail.getTopicInfo().getCityCode())) {
                        if (selectedAddress == null) {
                            selectedAddress = new Address();
                        }
                        selectedAddress.setCity(strCity);
                        selectedAddress.setCityCode(strCityCode);

                        // For the same city only the location changes. A different city is allowed
                        // only for type 1 topics with a usable code (not blank, -1 or -2); it then
                        // updates the location and the city as two separate requests. Otherwise a
                        // message is shown and nothing is sent.
                        if (topicDetail.getTopicInfo().getCityCode().equals(strCityCode)) {//相同，直接改位置就好
                            changeTopicLocation(strLocation, latitude, longtiude);
                        } else {
                            if (topicInfo.getTopicType() == 1 && !SpanUtils.isBlank(strCityCode)
                                    && !strCityCode.equals("-1") && !strCityCode.equals("-2")) {
                                changeTopicLocation(strLocation, latitude, longtiude);
                                changeTopicCity(strCityCode);
                            } else {
                                ToastUtils2.showMessage("城市和地址中的信息不一致，请修改");
                            }
                        }
                    }
                }
            }
            break;
            case REQUEST_SELECT_CITY: {
                // This picker reports a pick with result code 123 and returns the Address under
                // extra_object.
                if (resultCode == 123) {
                    selectedAddress = (Address) data.getSerializableExtra("extra_object");
                    if (selectedAddress != null) {
                        changeTopicCity(selectedAddress.getCityCode());
                        // The comparison reads the old code, because changeTopicCity updates
                        // topicDetail only when its reply arrives. When a type 1 topic moves to
                        // another city, its address is reset to a single space at coordinates from
                        // AppConfigUtil.
                        if (topicInfo.getTopicType() == 1 && !selectedAddress.getCityCode().equals(topicDetail.getTopicInfo().getCityCode())) {
                            changeTopicLocation(" ", AppConfigUtil.getLatitude(), AppConfigUtil.getLongitude());
                            // The address row is hidden when the new code or name matches the
                            // literal values checked here, and shown otherwise.
                            if (!selectedAddress.getCityCode().equals("100000") &&
                                    !selectedAddress.getCity().equals("全国")) {
                                addressButton.setVisibility(View.VISIBLE);
                            } else {
                                addressButton.setVisibility(View.GONE);
                            }
                        }

                    }
                }
            }
            break;
            default:
                break;
        }
    }

}
