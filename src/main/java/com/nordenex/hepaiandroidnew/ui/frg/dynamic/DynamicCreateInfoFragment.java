/*
 * Collects the extra settings of a new post (location, who may see it, mentioned friends, up to
 * three topics and four check boxes) into one DynamicCreateReqEntity and hands that request to the
 * parent fragment after each change. Each setting is edited on another screen started for a
 * result. onActivityResult routes the reply by request code to a handler, which updates the
 * request and the rows on screen and then calls notifyParentEntityChanged. Friend pickers exchange
 * their selection through static lists on SelectContactsActivity and ViewUserFragment, so those
 * lists are seeded or cleared before a picker opens and cleared after they are read. viewUserType
 * is shared state, and its private mode (2) blocks mentions and topics.
 */
package com.nordenex.hepaiandroidnew.ui.frg.dynamic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.ConnectionData;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.common.config.place.Address;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicSelectItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.SelectContactsActivity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AddressPickerFragment;
import unnamed.AppSettings;
import unnamed.BaseFragment2;
import unnamed.ConfirmDialog;
import unnamed.ContactManager;
import unnamed.CoordinateConverter;
import unnamed.DynamicCreateCallback;
import unnamed.BundleCallback;
import unnamed.InvitedObjectAdapter2;
import unnamed.MessageDialog;
import unnamed.ObjectUtils;
import unnamed.StringUtils;
import unnamed.PromptDialog;
import unnamed.ToastUtils2;
import unnamed.TopicSelectTabFragment;
import unnamed.ViewUserFragment;

/**
 * Serves as the click and check listener for its own views, and restoreState is reached through
 * the DynamicCreateCallback interface.
 */
public class DynamicCreateInfoFragment extends BaseFragment2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DynamicCreateCallback {
    private TextView locationText;

    private TextView seeGroupText;
    private TextView seeGroupDetailText;
    private TextView seeGroupNumText;
    private TextView atNumText;

    private CheckBox sinaShareCheck;
    private CheckBox timelineShareCheck;
    private CheckBox qzoneShareCheck;
    private CheckBox circleShareCheck;
    private RelativeLayout whoCanSeeLayout;

    private LinearLayout atLayout;
    private LinearLayout seeGroupLayout;
    private LinearLayout circleShareLayout;

    private RecyclerView atRecycler;
    private RecyclerView seeGroupRecycler;

    private InvitedObjectAdapter2 atAdapter;
    private InvitedObjectAdapter2 seeGroupAdapter;

    private FlowLayout topicFlowLayout;

    // @的好友列表
    private List<ContactEntity> atContacts = new ArrayList<>();
    // 可见范围中选中的好友
    private List<ContactEntity> seeGroupContacts = new ArrayList<>();

    // 选择的话题列表
    private ArrayList<SquareTopicSelectItemRespEntity> topicList = new ArrayList<>();

    /**
     * The four distinct request codes let onActivityResult tell the pickers apart. They only need
     * to differ from each other within this fragment.
     */
    private static final int REQUEST_LOCATION = 0x2711;
    private static final int REQUEST_VISIBILITY = 0x2712;
    private static final int REQUEST_AT_FRIENDS = 0x2713;
    private static final int REQUEST_TOPIC = 0x2714;

    /**
     * Bundle key under which the parent receives createRequest in notifyParentEntityChanged.
     */
    private static final String DYNAMIC_CREATE_ENTITY_KEY = "dynamic_create_entity";

    /**
     * The one request built up across all pickers and check boxes. Every handler changes this
     * object before the parent is notified.
     */
    private DynamicCreateReqEntity createRequest = new DynamicCreateReqEntity();

    /**
     * Starts at 1 and is replaced only in handleVisibilityResult. The value 2 is checked in
     * onClick and openAtPicker to refuse topics and mentions.
     */
    private int viewUserType = 1;//1为好友可见，2为仅自己可见，3为选中的好友不可见

    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it listens for the
     * whole fragment lifetime, not only while the fragment is visible.
     */
    private UserSelectReceiver userSelectReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSelectReceiver = new UserSelectReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_VIEW_USER_SELECT");
        // Registered with the local broadcast manager, so only broadcasts sent inside this app
        // with the ACTION_VIEW_USER_SELECT action reach handleVisibilityResult.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userSelectReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userSelectReceiver);
        // The static mention list on ViewUserFragment outlives this fragment. Clearing it here
        // keeps a later post from picking up these mentions in handleVisibilityResult.
        ViewUserFragment.atWhoContacts.clear();
        super.onDestroy();
    }

    @Nullable
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_dynamic_info, container, false);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Views must be bound first, because initListeners uses the fields that bindViews assigns.
        bindViews(rootView);
        initListeners();
        initData();
    }

    @Override
    public void onClick(final View v) {
        // The tapped view is disabled for one second, so a quick double tap opens a picker only
        // once for the same request code.
        v.setEnabled(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 1000);

        switch (v.getId()) {
            case R.id.txv_create_dynamic_location:
                openLocationPicker();
                break;

            case R.id.rel_create_dynamic_who_can_see:
                openVisibilityPicker();
                break;

            case R.id.rel_create_dynamic_at:
                openAtPicker();
                break;

            case R.id.rel_create_dynamic_at_topic:
                if (!ObjectUtils.isNull(getActivity())) {
                    // The topic picker opens only while fewer than three topics are chosen and the
                    // post is not private. For example, a topicList of size 3 takes the else
                    // branch and shows a dialog instead.
                    if (topicList.size() < 3) {
                        if (2 == viewUserType) {
                            showAtDisabledTip();
                        } else {
                            Intent intent = new Intent(getActivity(), SquareActivity.class);
                            intent.putExtra("FRG_NAME", TopicSelectTabFragment.class.getName());
                            startActivityForResult(intent, REQUEST_TOPIC);
                        }
                    } else {
                        new MessageDialog("最多选择3个话题").showDialog(getChildFragmentManager());
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns another result code, and every setting stays as it
        // was.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case REQUEST_LOCATION:
                    handleLocationResult(data);
                    break;

                case REQUEST_VISIBILITY:
                    handleVisibilityResult(data);
                    break;

                case REQUEST_AT_FRIENDS:
                    // The mention picker puts nothing in data. Its selection is read from the
                    // static list on SelectContactsActivity instead.
                    refreshAtFriends();
                    break;

                case REQUEST_TOPIC:
                    handleTopicResult(data);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        // Each box sets one request flag: the sina box sets commentable, timeline sets
        // forwardable, qzone sets votable, and the circle box sets showFlag to 1 when checked and
        // 0 when not.
        switch (btn.getId()) {
            case R.id.chb_create_dynamic_sina_share:
                createRequest.setCommentable(isChecked);
                break;

            case R.id.chb_create_dynamic_timeline_share:
                createRequest.setForwardable(isChecked);
                break;

            case R.id.chb_create_dynamic_qzone_share:
                createRequest.setVotable(isChecked);
                break;

            case R.id.chb_create_dynamic_circle_share:
                createRequest.setShowFlag(isChecked ? 1 : 0);
                break;

            default:
                break;
        }

        // Runs for every check box, including ids outside the switch, so the parent always gets
        // the current request.
        notifyParentEntityChanged();
    }

    @Override
    public DynamicCreateReqEntity getRequestEntity() {
        return null;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

        // A null bundle leaves both layouts and showFlag unchanged. Type 10 shows the circle share
        // row, hides the visibility row and sets showFlag to 0 until the box is checked. Any other
        // value, including a missing key read as -1, does the reverse with showFlag 1.
        if (!ObjectUtils.isNull(savedInstanceState)) {
            int type = savedInstanceState.getInt("TYPE_CREATE_DYNAMIC", -1);
            if (type == 10) {
                circleShareLayout.setVisibility(View.VISIBLE);
                whoCanSeeLayout.setVisibility(View.GONE);
                createRequest.setShowFlag(0);
            } else {
                circleShareLayout.setVisibility(View.GONE);
                whoCanSeeLayout.setVisibility(View.VISIBLE);
                createRequest.setShowFlag(1);
            }

            // A preset topic is added with editable set to 1. refreshTopicViews treats such a
            // topic as fixed, so its close icon is hidden and it cannot be removed. It still
            // counts towards the three-topic limit.
            TopicHomeRespEntityV8.TopicInfoBean mTopicInfoBean = savedInstanceState.getParcelable("CREATE_DYNAMIC_TOPIC_INFO");
            if (ObjectUtils.notNull(mTopicInfoBean)) {
                SquareTopicSelectItemRespEntity squareTopicSelectItemRespEntity = new SquareTopicSelectItemRespEntity();
                squareTopicSelectItemRespEntity.setTopicId(Integer.valueOf(mTopicInfoBean.getTopicId()));
                squareTopicSelectItemRespEntity.setTopicTitle(mTopicInfoBean.getTopicTitle());
                squareTopicSelectItemRespEntity.setEditable(1);
                topicList.add(squareTopicSelectItemRespEntity);
                refreshTopicViews();
            }
        }
    }

    @Override
    public boolean isValid() {
        return false;
    }

    /**
     * The fragment's view must already exist, since both rows are looked up through getView().
     */
    public void hideTopicAndShare() {
        findView(getView(), R.id.rel_create_dynamic_at_topic).setVisibility(View.GONE);
        findView(getView(), R.id.lil_create_dynamic_share).setVisibility(View.GONE);
    }

    private void bindViews(View container) {
        locationText = (TextView) findView(container, R.id.txv_create_dynamic_location);
        atNumText = (TextView) findView(container, R.id.txv_create_dynamic_at_num);
        seeGroupNumText = (TextView) findView(container, R.id.txv_create_dynamic_see_group_num);
        seeGroupDetailText = (TextView) findView(container, R.id.txv_create_dynamic_see_group_detail);
        seeGroupText = (TextView) findView(container, R.id.txv_create_dynamic_see_group);

        atLayout = (LinearLayout) findView(container, R.id.lin_create_dynamic_at);
        seeGroupLayout = (LinearLayout) findView(container, R.id.lin_create_dynamic_see_group);

        atRecycler = (RecyclerView) findView(container, R.id.rcv_create_dynamic_at);
        seeGroupRecycler = (RecyclerView) findView(container, R.id.rcv_create_dynamic_see_group);

        qzoneShareCheck = (CheckBox) findView(container, R.id.chb_create_dynamic_qzone_share);
        sinaShareCheck = (CheckBox) findView(container, R.id.chb_create_dynamic_sina_share);
        timelineShareCheck = (CheckBox) findView(container, R.id.chb_create_dynamic_timeline_share);
        circleShareCheck = (CheckBox) findView(container, R.id.chb_create_dynamic_circle_share);

        whoCanSeeLayout = (RelativeLayout) findView(getView(), R.id.rel_create_dynamic_who_can_see);
        topicFlowLayout = (FlowLayout) findView(container, R.id.flo_create_dynamic_at_topic_list);
        // The same 5dp resource spacing is applied between topic chips both across and down.
        topicFlowLayout.setHorizontalSpacing(getActivity().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
        topicFlowLayout.setVerticalSpacing(getActivity().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));

        circleShareLayout = (LinearLayout) findView(container, R.id.lin_create_dynamic_circle_share);
    }

    private void initListeners() {
        locationText.setOnClickListener(this);
        qzoneShareCheck.setOnCheckedChangeListener(this);
        timelineShareCheck.setOnCheckedChangeListener(this);
        sinaShareCheck.setOnCheckedChangeListener(this);
        circleShareCheck.setOnCheckedChangeListener(this);

        whoCanSeeLayout.setOnClickListener(this);
        findView(getView(), R.id.rel_create_dynamic_at).setOnClickListener(this);
        findView(getView(), R.id.rel_create_dynamic_at_topic).setOnClickListener(this);

        FragmentActivity activity = getActivity();

        // Each adapter wraps the same list object that the handlers clear and refill, so the list
        // shown changes with those lists once the adapter is notified.
        atAdapter = new InvitedObjectAdapter2(activity, atContacts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // The horizontal layout managers make each selected-friends row a single scrolling strip.
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        atRecycler.setLayoutManager(layoutManager);
        atRecycler.setAdapter(atAdapter);

        seeGroupAdapter = new InvitedObjectAdapter2(activity, seeGroupContacts);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity);
        layoutManager2.setOrientation(OrientationHelper.HORIZONTAL);
        seeGroupRecycler.setLayoutManager(layoutManager2);
        seeGroupRecycler.setAdapter(seeGroupAdapter);
    }

    private void initData() {
    }

    private void openLocationPicker() {
        if (!ObjectUtils.isNull(getActivity()) && !ObjectUtils.isNull(createRequest)) {
            // The stored point is converted with gcj02ToBd09 before launch and converted back with
            // bd09ToGcj02 in handleLocationResult. This way the request and the picker each keep
            // their own coordinate system.
            CoordinateConverter.LatLng2 point = CoordinateConverter.gcj02ToBd09(createRequest.getLatitude(), createRequest.getLongitude());

            Intent intent = new Intent(getActivity(), ContainerActivity.class);
            Address address = new Address();
            address.setAddress(createRequest.getAddress());
            // The address text also fills the place name, because the request holds only one
            // address string.
            address.setName(createRequest.getAddress());
            address.setCity(AppSettings.getCityName());
            address.setCityCode(AppSettings.getCityCode());
            address.setLatitude(point.getLat());
            address.setLongitude(point.getLng());
            Bundle bundle = new Bundle();
            // The Address goes out under EXTRA_ADDRESS, and handleLocationResult reads the reply
            // back under the same key.
            bundle.putInt("EXTRA_MODE", 1);
            bundle.putBoolean("EXTRA_DEFAULT_LOCATION", true);
            bundle.putSerializable("EXTRA_ADDRESS", address);
            bundle.putInt("EXTRA_START_FROM", 2);
            intent.putExtra("FRG_NAME", AddressPickerFragment.class.getName());
            intent.putExtra("FRG_BUNDLE", bundle);
            startActivityForResult(intent, REQUEST_LOCATION);
        }
    }

    private void handleLocationResult(Intent data) {
        if (!ObjectUtils.isNull(getActivity()) && !ObjectUtils.isNull(data)) {
            Address address = (Address) data.getSerializableExtra("EXTRA_ADDRESS");
            // Expects the reply to carry an Address under EXTRA_ADDRESS. The request fields and
            // the label on screen are updated together.
            CoordinateConverter.LatLng2 latLng2 = CoordinateConverter.bd09ToGcj02(address.getLatitude(), address.getLongitude());
            createRequest.setAddress(address.getAddress());
            createRequest.setLatitude(latLng2.getLat());
            createRequest.setLongitude(latLng2.getLng());
            locationText.setText(address.getAddress());

            notifyParentEntityChanged();
        }
    }

    private void openVisibilityPicker() {
        FragmentActivity activity = getActivity();
        if (!ObjectUtils.isNull(activity)) {
            Intent intent = new Intent(activity, DetailActivity.class);
            intent.putExtra("FRG_NAME", ViewUserFragment.class.getName());
            Bundle bundle = new Bundle();
            // Sends the current mode and topics and seeds the shared selection with the current
            // visible or hidden friends, so the picker opens showing the earlier choice.
            bundle.putInt("view_user_type", viewUserType);
            bundle.putParcelableArrayList("TOPIC_SELECT_INFO", topicList);
            SelectContactsActivity.replaceSelectedContacts(seeGroupContacts);
            intent.putExtra("FRG_BUNDLE", bundle);
            startActivityForResult(intent, REQUEST_VISIBILITY);
        }
    }

    private void openAtPicker() {
        FragmentActivity activity = getActivity();
        if (!ObjectUtils.isNull(activity)) {
            // In private mode the mentions are dropped and a tip is shown, and the picker is not
            // opened.
            if (2 == viewUserType) {
                atContacts.clear();
                showAtDisabledTip();
            } else {
                Intent intent = new Intent(activity, SelectContactsActivity.class);
                // Unlike the visibility picker, the mention picker starts with an empty shared
                // selection every time. A new pick therefore replaces earlier mentions and does
                // not add to them.
                SelectContactsActivity.clearSelectedContacts();
                Bundle bundle = new Bundle();
                intent.putExtra("FRG_BUNDLE", bundle);
                startActivityForResult(intent, REQUEST_AT_FRIENDS);
            }
        }
    }

    private void showAtDisabledTip() {
        if (!ObjectUtils.isNull(getActivity())) {
            // Needs an attached activity for getString and the child fragment manager.
            new PromptDialog(getString(R.string.at_view_user_disable)).show(getChildFragmentManager(), ConfirmDialog.class.getName());
        }
    }

    private void refreshAtFriends() {
        // Rebuilds the mentions from scratch. For example, picking users 4 and 8 fills atContacts
        // with both, labels the row "2人" unless 2 equals the whole friend count, and sets
        // atUserIds to "4,8". A null or empty selection hides the row and sets atUserIds to "".
        atContacts.clear();
        List<ContactEntity> atWhoSelected = SelectContactsActivity.getSharedSelectedContacts();
        if (ObjectUtils.notNull(atWhoSelected) && atWhoSelected.size() > 0) {
            atLayout.setVisibility(View.VISIBLE);
            atContacts.addAll(atWhoSelected);
            atAdapter.notifyDataSetChanged();
            atNumText.setText(isAllFriendsSelected(atContacts.size()) ? "全部" : atContacts.size() + "人");
        } else {
            atLayout.setVisibility(View.GONE);
        }
        createRequest.setAtUserIds(joinUserIds(atWhoSelected));
        notifyParentEntityChanged();
        // Clearing the shared list after copying it keeps it from feeding the next picker or the
        // visibility handler.
        SelectContactsActivity.clearSelectedContacts();
    }

    private void handleVisibilityResult(Intent data) {
        if (!ObjectUtils.isNull(data)) {
            // A missing extra gives 0, which matches no case. The view fields in the request then
            // stay as they were, while seeGroupContacts is still emptied.
            viewUserType = data.getIntExtra("view_user_type", 0);
            seeGroupContacts.clear();
            List<ContactEntity> seeWhoSelected = SelectContactsActivity.getSharedSelectedContacts();
            // Screen modes map to different request view types: mode 1 sends viewType 1, mode 3
            // sends viewType 2 and mode 2 sends viewType 3.
            switch (viewUserType) {
                case 1:
                    seeGroupText.setText("兴趣圈");
                    seeGroupDetailText.setText("所有好友可见");
                    if (ObjectUtils.notNull(seeWhoSelected) && seeWhoSelected.size() > 0) {
                        seeGroupLayout.setVisibility(View.VISIBLE);
                        seeGroupDetailText.setVisibility(View.GONE);
                        seeGroupContacts.addAll(seeWhoSelected);
                        seeGroupAdapter.notifyDataSetChanged();
                        seeGroupNumText.setText(isAllFriendsSelected(seeGroupContacts.size()) ? "全部" : seeGroupContacts.size() + "人");
                    } else {
                        seeGroupLayout.setVisibility(View.GONE);
                        seeGroupDetailText.setVisibility(View.VISIBLE);
                    }
                    createRequest.setViewType(1);
                    // The poster is always added to the visible ids. For example, friends 7 and 9
                    // with current user 5 give "7,9,5", and with no chosen friends the ids are
                    // just "5".
                    String viewIds = joinUserIds(seeWhoSelected);
                    if (StringUtils.isBlank(viewIds)) {
                        viewIds = "" + AccountManager.getInstance().getCurrentUser().getUser_id();
                    } else {
                        viewIds = viewIds.concat(",").concat("" + AccountManager.getInstance().getCurrentUser().getUser_id());
                    }
                    createRequest.setViewUserIds(viewIds);
                    createRequest.setInvisibleUserIds("");
                    break;

                case 2:
                    seeGroupText.setText("私密");
                    seeGroupDetailText.setText("仅自己可见");
                    // Private mode hides both friend rows and empties every id list, mentions
                    // included.
                    seeGroupLayout.setVisibility(View.GONE);
                    atLayout.setVisibility(View.GONE);
                    seeGroupDetailText.setVisibility(View.VISIBLE);
                    createRequest.setViewType(3);
                    createRequest.setViewUserIds("");
                    createRequest.setInvisibleUserIds("");
                    createRequest.setAtUserIds("");

                    if (atContacts.size() != 0) {
                        atContacts.clear();
                        showAtDisabledTip();
                    }
                    break;

                case 3:
                    seeGroupText.setText("不给谁看");
                    seeGroupDetailText.setText("选中的好友不可见");
                    if (ObjectUtils.notNull(seeWhoSelected) && seeWhoSelected.size() > 0) {
                        seeGroupLayout.setVisibility(View.VISIBLE);
                        seeGroupDetailText.setVisibility(View.GONE);
                        seeGroupContacts.addAll(seeWhoSelected);
                        seeGroupAdapter.notifyDataSetChanged();
                        seeGroupNumText.setText(isAllFriendsSelected(seeGroupContacts.size()) ? "全部" : seeGroupContacts.size() + "人");
                    } else {
                        seeGroupLayout.setVisibility(View.GONE);
                        seeGroupDetailText.setVisibility(View.VISIBLE);
                    }
                    // Hidden friends go to invisibleUserIds, so friends 7 and 9 give "7,9", and
                    // the visible ids are emptied.
                    createRequest.setViewType(2);
                    createRequest.setViewUserIds("");
                    createRequest.setInvisibleUserIds(joinUserIds(seeWhoSelected));
                    break;

                default:
                    break;
            }
            // The ids are taken from ViewUserFragment's static @ list only when it is non-empty
            // and the post is not private, so an empty list keeps the current ids, and private
            // posts keep the "" set above.
            List<ContactEntity> atWhoSelected = ViewUserFragment.atWhoContacts;
            if (2 != viewUserType && ObjectUtils.notNull(atWhoSelected) && atWhoSelected.size() > 0) {
                createRequest.setAtUserIds(joinUserIds(atWhoSelected));
            }
            // The shared picker selection is cleared after it has been copied, so it cannot carry
            // over into the next mention pick.
            SelectContactsActivity.clearSelectedContacts();
            notifyParentEntityChanged();
        }
    }

    private void handleTopicResult(Intent data) {
        if (!ObjectUtils.isNull(data) && !ObjectUtils.isNull(getActivity())) {
            // The topic picker replies with one topic per launch.
            SquareTopicSelectItemRespEntity topicInfo = data.getParcelableExtra("TOPIC_SELECT_INFO");
            if (!ObjectUtils.isNull(topicInfo)) {
                if (topicList.size() < 3) {
                    // Repeats are detected with the entity's equals and refused with a toast. The
                    // size check repeats the one in onClick for a result that arrives when three
                    // topics are already chosen.
                    if (!topicList.contains(topicInfo)) {
                        topicList.add(topicInfo);
                    } else {
                        ToastUtils2.showMessage("该话题已选过");
                    }
                } else {
                    ToastUtils2.showMessage("最多选择3个话题");
                }

                // Redrawn even when nothing was added, which also rewrites topicIds and notifies
                // the parent.
                refreshTopicViews();
            }
        }
    }

    /**
     * The chip set is rebuilt from topicList on every call, so the chips always match the list in
     * order and count.
     */
    private void refreshTopicViews() {
        // Each chip is added with wrap-content width and height.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        topicFlowLayout.removeAllViews();
        for (int i = 0; i < topicList.size(); i++) {
            final SquareTopicSelectItemRespEntity itemInfo = topicList.get(i);
            final View tmpView = View.inflate(getActivity(), R.layout.item_dynamic_create_info_topic, null);
            TextView txtTopicName = (TextView) findView(tmpView, R.id.txv_topic_name);
            ImageView imvClose = (ImageView) findView(tmpView, R.id.imv_close);
            if (itemInfo.getEditable() == 1)
                imvClose.setVisibility(View.GONE);
            txtTopicName.setText(itemInfo.getTopicTitle());
            imvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fixed topic ignores the click, as a second guard beside the hidden icon.
                    // Removing an editable topic drops only that chip and rewrites topicIds, so
                    // ids 12 and 30 become "30" when 12 is removed.
                    if (itemInfo.getEditable() != 1) {
                        topicList.remove(itemInfo);
                        topicFlowLayout.removeView(tmpView);
                        createRequest.setTopicIds(joinTopicIds(topicList));
                        notifyParentEntityChanged();
                    }
                }
            });
            topicFlowLayout.addView(tmpView, params);
        }
        // Also runs for an empty list, which sends "" as topicIds.
        createRequest.setTopicIds(joinTopicIds(topicList));
        notifyParentEntityChanged();
    }

    /**
     * Joins ids in list order with commas and no trailing comma, so users 3, 6 and 9 give "3,6,9".
     * A null or empty list gives "".
     */
    private String joinUserIds(List<ContactEntity> contactEntities) {
        String contactIds = "";
        if (!ObjectUtils.isNull(contactEntities) && contactEntities.size() != 0) {
            StringBuffer sbContactIds = new StringBuffer();
            for (int i = 0; i < contactEntities.size(); i++) {
                sbContactIds.append(contactEntities.get(i).getUserId());
                if (i != contactEntities.size() - 1) {
                    sbContactIds.append(",");
                }
            }
            contactIds = sbContactIds.toString();
        }
        return contactIds;
    }

    /**
     * Joins topic ids the same way as joinUserIds, so topics 12 and 30 give "12,30".
     */
    private String joinTopicIds(List<SquareTopicSelectItemRespEntity> squareTopicSelectItemRespEntities) {
        String topicIds = "";
        if (!ObjectUtils.isNull(squareTopicSelectItemRespEntities) && squareTopicSelectItemRespEntities.size() != 0) {
            StringBuffer sbContactIds = new StringBuffer();
            for (int i = 0; i < squareTopicSelectItemRespEntities.size(); i++) {
                sbContactIds.append(squareTopicSelectItemRespEntities.get(i).getTopicId());
                if (i != squareTopicSelectItemRespEntities.size() - 1) {
                    sbContactIds.append(",");
                }
            }
            topicIds = sbContactIds.toString();
        }
        return topicIds;
    }

    /**
     * True only when the friend list is not empty and its size equals num. For example, 20 friends
     * and num 20 give true, while 0 friends and num 0 give false. Callers use it to label a row
     * "全部" in place of a count.
     */
    public boolean isAllFriendsSelected(int num) {
        ConnectionData connectionData = ContactManager.getInstance().getConnectionData();
        if (ObjectUtils.notNull(connectionData)) {
            ArrayList<Friend> friends = (ArrayList<Friend>) connectionData.getFriend();
            if (friends.size() > 0 && friends.size() == num) {
                return true;
            }
        }
        return false;
    }

    /**
     * An inner class, so it can call handleVisibilityResult on this fragment directly. The
     * broadcast intent takes the place of the activity-result data.
     */
    class UserSelectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ObjectUtils.isNull(intent)) {
                // The action is checked again, although the filter only lets this action through.
                if ("ACTION_VIEW_USER_SELECT".equals(intent.getAction())) {
                    handleVisibilityResult(intent);
                }
            }
        }
    }

    /**
     * 将数据传递给外部Fragment
     */
    private void notifyParentEntityChanged() {
        // Does nothing while detached or when the parent is not a BundleCallback. Changes made
        // then stay in createRequest and go out with the next notification.
        if (!ObjectUtils.isNull(getActivity())) {
            Fragment parentFragment = getParentFragment();
            if (ObjectUtils.notNull(parentFragment) && parentFragment instanceof BundleCallback) {
                Bundle args = new Bundle();
                args.putParcelable(DYNAMIC_CREATE_ENTITY_KEY, createRequest);
                ((BundleCallback) parentFragment).onData(args);
            }
        }
    }
}
