/*
 * Shows a topic's hosts and, to topic admins, a paged list of pending host applications. initView
 * either fetches the topic by id from the server or takes it from the arguments. bindTopic then
 * stores it, builds the header through attachView and loads managers and applications; the later
 * methods all read topicInfo, so they need bindTopic to have run. Managers are inflated as views
 * into a header list, while applications fill TopicApplyAdapter rows paged by the shared page
 * counter, which refresh, load-more and the apply-success event reset or advance. Admin actions on
 * a helper row go through a confirmation dialog and a server call, then finish the activity or
 * reload the managers.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.DividerLinearLayout;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicMemberRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * As the adapter's ApplyListener, it receives onAgreed and onProcessed when an application row is
 * handled.
 */
public class TopicMembersFragment extends BasePullListFragment implements View.OnClickListener, TopicApplyAdapter.ApplyListener {
    /**
     * When this argument is set, the topic is fetched by id; otherwise the parcelled topic under
     * extra_topic_entity is used.
     */
    public static final String TOPIC_ID = "topicId";
    private TopicHomeRespEntityV8.TopicInfoBean topicInfo;
    private View rootView, headerView, managersLayout, applysLayout;
    private DividerLinearLayout managersList, applysList;
    private TextView memberNumView, moreView;
    /**
     * The 1-based application page. Refresh and the apply event reset it to 1, load-more advances
     * it, and a failed load rolls it back.
     */
    private int page = 1;
    /**
     * Mirrors the has-more flag of the last application page.
     */
    private boolean hasMoreAdmins = true;

    /**
     * Sends the topic as a parcel without TOPIC_ID, so initView takes the bundle path and skips
     * the network fetch.
     */
    public static void start(Context context, TopicHomeRespEntityV8.TopicInfoBean topicInfo) {
        Bundle b = new Bundle();
        b.putParcelable("extra_topic_entity", topicInfo);
        SquareActivity.startWithBundle(context, TopicMembersFragment.class.getName(), b);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes for ApplySuccessEvent; the registration is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The empty view's button opens the apply dialog for the bound topic, so topicInfo must
        // already be set when it is tapped.
        View empty = inflater.inflate(R.layout.fragment_manager_list_empty, null);
        empty.findViewById(R.id.btn_apply_admin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplyManagerDialog dlg = new ApplyManagerDialog(topicInfo.getTopicId());
                dlg.setGravity(Gravity.BOTTOM);
                dlg.setCancelOutside(true);
                // Showing a dialog fragment on a finishing activity is skipped.
                if (!getActivity().isFinishing()) {
                    dlg.show(getActivity().getSupportFragmentManager());
                }
            }
        });

        return empty;
    }

    @Override
    public void initView(View fragmentView, Bundle savedInstanceState) {
        super.initView(fragmentView, savedInstanceState);
        super.switchStatus(10001);
        rootView = fragmentView;

        String topicId = getArguments().getString(TOPIC_ID);
        // The id path is asynchronous: the header and lists appear only after a response that
        // carries topic info. Without a connection, nothing is loaded.
        if (!TextUtils.isEmpty(topicId)) {
            loadTopicById(topicId);
        }
        else {
            bindTopic((TopicHomeRespEntityV8.TopicInfoBean) getArguments().getParcelable("extra_topic_entity"));
        }
    }

    private void bindTopic(TopicHomeRespEntityV8.TopicInfoBean topicInfo) {
        this.topicInfo = topicInfo;
        // Pull is disabled first; attachView turns it back on only for admins.
        getRefreshLayout().setCanPull(false);

        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // attachView must come before the loads, because inflateHeader creates managersList and
        // applysLayout, which the load callbacks write into.
        attachView(rootView);
        loadManagers();
        loadApplies();
    }

    private void loadTopicById(String topicId) {
        if (NetworkUtils2.isConnected(getContext())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("page", 1);
                jsonObject.put("type", 1);
                jsonObject.put("topic_id", topicId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            requestData(ApiUrls.Endpoints.TOPIC_HOME, jsonObject.toString(), new ApiCallback<TopicHomeRespEntityV8>(TopicHomeRespEntityV8.class) {
                @Override
                public boolean onSuccess(TopicHomeRespEntityV8 entity) {
                    // A null entity is reported as not handled. A response without topic info
                    // counts as handled but binds nothing.
                    if (ObjectUtils.isNull(entity)) return false;

                    if (ObjectUtils.isNotNull(entity.getTopicInfo())) {
                        bindTopic(entity.getTopicInfo());
                    }

                    return true;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    return false;
                }
            });
        }
    }

    @Subscribe
    public void onEventAdminApply(ApplySuccessEvent event) {
        // After a successful application, both sections reload from page 1.
        page = 1;
        loadManagers();
        loadApplies();
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // The adapter reports handled applications back through onAgreed and onProcessed.
        TopicApplyAdapter adapter = new TopicApplyAdapter(getActivity());
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull refresh reloads only applications; the manager section is refreshed
                // elsewhere.
                page = 1;
                loadApplies();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                ++page;
                loadApplies();
            }
        };
    }

    private void attachView(View rootView) {
        toolbarListener.setLeftIcon(0);
        toolbarListener.setTitle("话题主持");

        // header
        inflateHeader();

        // Pulling is allowed only for admins, since loadApplies requests nothing for anyone else.
        if (topicInfo.isAdmin()) {
            getRefreshLayout().setCanPull(true);
        }
        else {
            getRefreshLayout().setCanPull(false);
        }
    }

    private void loadManagers() {
        // Managers are fetched as type 0, one page only.
        TopicRequests.loadTopicPage(topicInfo.getTopicId(), 0, 1, new ApiCallback<TopicListResponse2>(TopicListResponse2.class) {
            @Override
            public boolean onSuccess(TopicListResponse2 response) {
                showManagers(response);
                return true;
            }
            @Override
            public boolean onErrorCode(int errorCode) {
                // -10000 sets status 10004. Other errors set 10003.
                if (errorCode == -10000) {
                    switchStatus(10004);
                }
                else {
                    switchStatus(10003);
                }

                return false;
            }
        });
    }

    private void loadApplies() {
        // Applications (type 2) are requested only for admins; for others the applications section
        // never becomes visible.
        if (topicInfo.isAdmin()) {
            TopicRequests.loadTopicPage(topicInfo.getTopicId(), 2, page, new ApiCallback<TopicListResponse2>(TopicListResponse2.class) {
                @Override
                public boolean onSuccess(TopicListResponse2 response) {
                    switchStatus(10006);
                    showApplies(response);
                    return true;
                }
                @Override
                public boolean onErrorCode(int errorCode) {
                    // Undoes the load-more increment. For example, a load-more that moves page
                    // from 2 to 3 and fails returns it to 2, so the next load-more asks for 3
                    // again; page never drops below 1.
                    if (page > 1) {
                        --page;
                    }
                    setRefreshState(PullToRefreshLayout.STATE_IDLE);
                    if (errorCode == -10000) {
                        switchStatus(10004);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Null responses or a null manager list change nothing.
     */
    private void showManagers(TopicListResponse2 response) {
        if (ObjectUtils.isNull(response)) return;
        if (ObjectUtils.isNull(response.getManagers())) return;

        List<TopicMemberRespEntity> managers = response.getManagers();
        // The list is rebuilt from scratch, so repeated reloads do not duplicate rows. An empty
        // list hides the section and sets status 10005.
        managersList.removeAllViews();

        if (managers.size() > 0) {
            managersLayout.setVisibility(View.VISIBLE);
            addMemberViews(managersList, managers);
            switchStatus(10006);
        }
        else {
            managersLayout.setVisibility(View.GONE);
            switchStatus(10005);
        }
    }

    private void showApplies(TopicListResponse2 response) {
        // Any missing level of the response leaves the adapter untouched.
        if (ObjectUtils.isNull(response) || ObjectUtils.isNull(response.getApplies()) || ObjectUtils.isNull(response.getApplies().getList())) return;
        TopicApplyAdapter adapter = (TopicApplyAdapter) getCurrentAdapter();
        if (ObjectUtils.isNull(adapter)) return;

        // Page 1 replaces the rows and later pages append to them.
        if (page == 1) {
            adapter.getDataList().clear();
        }

        adapter.addAll(new ArrayList<TopicMemberRespEntity>(response.getApplies().getList()));
        adapter.notifyDataSetChanged();

        if (1 == page) {
            // The section is shown only when the first page has rows; nothing here hides it again.
            if (getCurrentAdapter().getDataList().size() != 0) {
                applysLayout.setVisibility(View.VISIBLE);
            }
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        }
        else {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        }

        hasMoreAdmins = (1 == response.getApplies().getHasMore() ? true : false);

        // A has-more value of 0 marks the list as fully loaded so load-more stops.
        if (ObjectUtils.isNull(response) || (response.getApplies().getHasMore() == 0)) {
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        }

    }

    private void inflateHeader() {
        // The header holds the manager and application sections and is set as the adapter's
        // header, so application rows appear below it.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_topic_members, null);
        managersLayout = headerView.findViewById(R.id.layout_managers);
        applysLayout = headerView.findViewById(R.id.layout_applaies);
        managersList = (DividerLinearLayout) headerView.findViewById(R.id.managers);
        applysList = (DividerLinearLayout) headerView.findViewById(R.id.applys);
        memberNumView = (TextView) headerView.findViewById(R.id.member_num);
        moreView = (TextView) headerView.findViewById(R.id.more);

        // The more link opens the full application list for this topic.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdminApplyListFragment.launch(getActivity(), topicInfo);
            }
        });

        getCurrentAdapter().setHeaderView(headerView);
    }

    /**
     * Adds one row per member. Tapping a row opens a chat with that user. Role 1 gets the host
     * label and no action button; any other role gets the helper label, and admins also get the
     * options button.
     */
    private void addMemberViews(DividerLinearLayout parent, List<TopicMemberRespEntity> members) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < members.size(); i++) {
            View item = inflater.inflate(R.layout.item_topic_members, null);
            item.findViewById(R.id.bottom_line).setVisibility(View.GONE);
            final TopicMemberRespEntity member = members.get(i);

            ImageView avatar = (ImageView) item.findViewById(R.id.iv_user_icon_item);
            TextView nickname = (TextView) item.findViewById(R.id.tv_name_item);
            TextView description = (TextView) item.findViewById(R.id.tv_content_item);
            TextView role = (TextView) item.findViewById(R.id.manager);
            final ImageView actionView = (ImageView) item.findViewById(R.id.action);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatNavigator.openUserChat(getContext(), member.getUserId());
                }
            });

            ImageUrlLoader.load(avatar, member.getPath());
            nickname.setText(member.getUserNickname());
            description.setText(member.getContent());
            role.setVisibility(View.VISIBLE);
            if (member.getUserRole() == 1) {
                role.setText("主持人");
            }
            else {
                role.setText("小主持");
                if (topicInfo.isAdmin()) {
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showMemberOptions(member);
                        }
                    });
                }
            }
            parent.addView(item);
        }
    }

    private void showMemberOptions(final TopicMemberRespEntity member) {
        final ListDialog listDialog = new ListDialog();
        // Index 0 transfers the host role, index 1 removes the helper, and index 2 only dismisses.
        listDialog.setItems(new String[]{"转让主持人给Ta", "解除小主持身份", "取消"});
        listDialog.setGravity(Gravity.BOTTOM);
        listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int idx, long id) {
                listDialog.dismiss();
                if (idx == 0) {
                    confirmTransferHost(member);
                }
                else if (idx == 1) {
                    confirmRemoveHelper(member);
                }
            }
        });
        listDialog.show(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * The transfer runs only after the user confirms the warning that they will give up the host
     * role.
     */
    private void confirmTransferHost(TopicMemberRespEntity member) {
        AlertDialogFragment dlg = new AlertDialogFragment("转让后，您将放弃主持人身份，成为普通成员哦");
        dlg.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface) {
                transferHost(member);
            }
        });
        dlg.show(getActivity().getSupportFragmentManager());
        dlg.setCancelOutside(true);
    }

    /**
     * The removal runs only after the user confirms a prompt that names the member.
     */
    private void confirmRemoveHelper(final TopicMemberRespEntity member) {
        AlertDialogFragment dlg = new AlertDialogFragment("确定解除" + member.getUserNickname() + "的小主持身份？");
        dlg.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface) {
                removeHelper(member);
            }
        });
        dlg.show(getActivity().getSupportFragmentManager());
        dlg.setCancelOutside(true);
    }

    private void transferHost(TopicMemberRespEntity member) {
        // On success, the server's message is shown if present and the activity finishes. On
        // error, only status 10006 is restored.
        super.switchStatus(10001);
        TopicRequests.transferHost(topicInfo.getTopicId(), member.getUserId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 entity) {
                switchStatus(10006);
                if (ObjectUtils.isNotNull(entity) && !SpanUtils.isBlank(entity.getMsg())) {
                    ToastUtils3.show(entity.getMsg());
                }
                getActivity().finish();
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                switchStatus(10006);
                return false;
            }
        });
    }

    private void removeHelper(TopicMemberRespEntity member) {
        super.switchStatus(10001);
        // On success, the managers are reloaded, and showManagers then sets the status from the
        // new list. On error, status 10006 is restored.
        TopicRequests.removeHelper(topicInfo.getTopicId(), member.getUserId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 entity) {
                if (ObjectUtils.isNotNull(entity) && !SpanUtils.isBlank(entity.getMsg())) {
                    ToastUtils3.show(entity.getMsg());
                }
                loadManagers();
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
     * Reloads the manager section when the adapter reports an agreed application.
     */
    @Override
    public void onAgreed() {
        loadManagers();
    }

    @Override
    public void onProcessed() {
        // Broadcasts a TopicRefreshEvent; this fragment subscribes only to ApplySuccessEvent, so
        // it does not receive it.
        EventBus.getDefault().post(new TopicRefreshEvent());
    }
}
