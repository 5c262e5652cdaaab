/*
 * Shows a user's topic list with per-row subscribe actions and a checkbox that switches whether
 * the topics are shown. Arguments read in onCreate supply the initial list, the self flag and the
 * show state. onViewCreated then binds the views, fills the adapter and attaches listeners, in
 * that order. Row taps come back through operate, which either opens the topic or runs a subscribe
 * or unsubscribe request through TopicRequests. On success, that request updates the entity's
 * isSub flag and posts a LoginStateEvent. The checkbox updates the screen first and then sends the
 * new state with TopicRequests.updateShowTopic.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.SyLinearLayoutManager;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.ISquareOperate;

import java.util.ArrayList;

/**
 * 话题相关(创建时)
 */

public class TopicRelatedFragment extends Fragment implements ISquareOperate {

    /**
     * These codes are passed as the type to subscribeTopic and then on to TopicRequests: 0 takes
     * the unsubscribe request, and 1 or 2 become the sub_type of the typed subscribe request.
     * Because they are final fields with constant initialisers, they can serve as switch case
     * labels.
     */
    public final int subscribeAll = 1;
    public final int subscribeFeatured = 2;
    public final int unsubscribe = 0;

    /**
     * Set from the arguments or by setTopicList. refreshData copies its elements into the
     * adapter's own list, so later changes to this list are not shown until refreshData runs
     * again.
     */
    private ArrayList<SquareTopicRespEntity> topicList;

    private boolean isSelf;     //是否是用户本人
    /**
     * 是否展示创建的话题, 0: 否; 1: 是
     */
    private int showTopic;

    /**
     * The view fields stay null until initViews runs in onViewCreated, so nothing that touches
     * them may run before that.
     */
    private TextView hintText;
    private CheckBox hintCheckBox;
    private RecyclerView myTopicList;
    private TextView myTopicTitle;
    /**
     * Built with this fragment as its operation listener, so row actions arrive in operate.
     */
    private TopicRelatedAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the arguments before any view exists, so that initViews can already use isSelf and
        // refreshData can use topicList.
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_related_create, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: refreshData needs the adapter and title from initViews, and listeners are
        // bound only after the checkbox has been set from the arguments.
        initViews(view);
        refreshData();
        bindListeners();
    }

    public void setTopicList(ArrayList<SquareTopicRespEntity> topicList) {
        // A null or empty list is ignored, so the previous contents stay on screen.
        if (ObjectUtils.isEmpty(topicList))
            return;

        this.topicList = topicList;
        // refreshData uses the views and the adapter, so this method needs onViewCreated to have
        // run first.
        refreshData();
    }

    /**
     * 广场Topic的操作的回调方法
     */
    @Override
    public void operate(Operate operate, SquareTopicRespEntity entity, final int position) {
        // Any Operate value other than these three is ignored.
        switch (operate) {
            case topic_detail:
                TopicDetailLauncher.launch(getActivity(), entity.getId());
                break;
            case topic_sub:
                showSubscribeDialog(entity, position);
                break;
            case topic_unsub:
                // Unsubscribing skips the dialog and sends the request at once with type 0.
                subscribeTopic(unsubscribe, entity);
                break;
        }
    }

    private void showSubscribeDialog(final SquareTopicRespEntity entity, final int position) {

        final ListDialog dialog = new ListDialog();
        // The item index picks the type: index 0 (featured) sends type 2 and index 1 (all) sends
        // type 1. Index 2 (cancel) only dismisses the dialog.
        dialog.setItems(new String[]{"订阅精选", "订阅全部", "取消"});
        dialog.setHeight(80);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                dialog.dismiss();
                if (which == 0)
                    subscribeTopic(subscribeFeatured, entity);
                else if (which == 1)
                    subscribeTopic(subscribeAll, entity);
            }
        });
        dialog.show(getFragmentManager());
    }

    /**
     * 订阅/取消订阅 话题
     *
     * @param type     订阅类型。0：取消订阅。1：订阅话题全部表态。2：订阅话题精选。
     * @param entity   话题实体
     */
    private void subscribeTopic(final int type, final SquareTopicRespEntity entity) {

        // A null or empty entity sends no request.
        if (ObjectUtils.isEmpty(entity))
            return;

        //订阅话题回调处理
        ApiCallback callback = new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 bean) {
                // Shows the server message only when the response exists and its message is not
                // blank.
                if (ObjectUtils.isNotNull(bean) && !SpanUtils.isBlank(bean.getMsg()))
                    ToastUtils2.showMessage(bean.getMsg());

                // Updates the tapped topic; its row is refreshed below if it is still listed.
                switch (type) {
                    // Types 1 and 2 both mark the topic subscribed, which is the value
                    // isSubscribed checks for. Type 0 clears the mark.
                    case 1:
                    case 2:
                        //订阅成功
                        entity.setIsSub(1);
                        break;
                    case 0:
                        entity.setIsSub(0);
                        break;
                }

                // Announces the change with the topic's getTopic_id as text and the same type
                // code. The request itself used getId.
                AppEventBus.getDefault().post(new LoginStateEvent(
                        entity.getTopic_id() + "", type));

                // indexOf relies on the entity's equals. If the entity is not in the adapter's
                // list, it returns -1 and no row is refreshed.
                int index = adapter.getDataList().indexOf(entity);
                if (index >= 0)
                    adapter.notifyItemChanged(adapter.toAdapterPosition(index));

                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // Returns false for every error code and leaves the entity unchanged.
                return false;
            }
        };

        // A type other than 0, 1 or 2 builds the callback but sends nothing.
        switch (type) {
            case unsubscribe:
                TopicRequests.requestTopicSubscribers(entity.getId() + "", callback);
                break;
            case subscribeAll:
            case subscribeFeatured:
                TopicRequests.requestTopicSubscribersByType(entity.getId() + "", type, callback);
                break;
        }

    }

    /**
     * 判断话题是否已订阅
     */
    private boolean isSubscribed(SquareTopicRespEntity entity){
        // True only for isSub equal to 1. Both subscribe types write 1 on success.
        return entity.getIsSub() == 1;
    }

    /**
     * 读取Fragment参数
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        // With no arguments, the defaults hold: topicList is null, isSelf is false and showTopic
        // is 0.
        if (ObjectUtils.isEmpty(bundle)) return;

        topicList = bundle.getParcelableArrayList("TOPIC_RELATED_CREATE_ENTITY");

        isSelf = bundle.getBoolean("TOPIC_RELATED_CREATE_IS_SELF", false);

        // Read only here. Checkbox clicks pass their value to updateHint and do not change this
        // field.
        showTopic = bundle.getInt("TOPIC_RELATED_CREATE_SHOW_TOPIC", 0);
    }

    private void initViews(View view) {
        hintText = (TextView) view.findViewById(R.id.txv_topic_hint);
        hintCheckBox = (CheckBox) view.findViewById(R.id.chb_topic_hint);
        myTopicList = (RecyclerView) view.findViewById(R.id.rcv_topic_my_list);
        myTopicTitle = (TextView) view.findViewById(R.id.txv_my_topic_title);

        adapter = new TopicRelatedAdapter(getContext(), this);
        // Manage mode follows whether the viewer owns the list.
        adapter.setManageMode(isSelf);

        SyLinearLayoutManager manager = new SyLinearLayoutManager(getContext());
        myTopicList.setLayoutManager(manager);
        myTopicList.setAdapter(adapter);
    }

    private void bindListeners() {
        //设置话题首页是否可见click事件监听
        hintCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the click listener runs, the checkbox has already toggled, so checked sends
                // 1 and unchecked sends 0.
                updateHint(hintCheckBox.isChecked() ? 1 : 0);
            }
        });
    }

    /**
     * 切换/显示 话题展示状态(隐藏/展示))
     */
    private void updateHint(int showTopic) {
        //显示隐藏前先更新界面
        applyHintState(showTopic);

        // The screen has already changed at this point. Only the server update is skipped when the
        // fragment has no activity.
        if (ObjectUtils.isEmpty(getActivity())) return;
        //更新状态
        TopicRequests.updateShowTopic(showTopic, new ApiCallback(BaseResponse2.class) {
            @Override
            public boolean onSuccess(Object response) {
                // The outcome is ignored on both paths, so a failed update leaves the checkbox in
                // its new state.
                return false;
            }

            @Override
            public boolean onErrorCode(int error) {
                return false;
            }
        });
    }

    /**
     * 显示/应用 话题展示状态(展示/隐藏)
     * <p>
     * 未用于隐藏/显示话题时更新后台数据
     */
    private void applyHintState(int showTopic) {
        // Only 1 counts as shown, and any other value is treated as hidden. setChecked does not
        // fire the click listener, so this does not send a request.
        if (showTopic == 1) {
            hintCheckBox.setChecked(true);
            hintText.setText("展示");
        } else {
            hintCheckBox.setChecked(false);
            hintText.setText("隐藏");
        }

    }

    private void refreshData() {
        // The title is set on every call, even when the list is empty.
        if (isSelf)
            myTopicTitle.setText("我的话题");
        else
            myTopicTitle.setText("Ta的话题");

        // With a null or empty list, the adapter keeps its old rows and the checkbox is not set
        // from showTopic.
        if (!ObjectUtils.isEmpty(topicList)) {
            // Clears and refills the adapter's own list, then notifies the adapter.
            adapter.getDataList().clear();
            adapter.getDataList().addAll(topicList);
            adapter.notifyDataSetChanged();

            // Applies the show state from the arguments, not any state chosen later with the
            // checkbox.
            applyHintState(showTopic);
        }
    }
}
