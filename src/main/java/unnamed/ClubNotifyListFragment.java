/*
 * Shows a paged, pull-to-refresh list of club notifications loaded from notifyListUrl and parsed
 * as ClubNotifyListResponse. NotifyItemHolder binds each row: the status chooses between an agree
 * button and a grey status label, and a tap routes by uiType to fund detail, group, detail, topic
 * home or a web page. Agreeing posts to agreeUrl and copies the returned message into the row in
 * place. When a row opens the detail screen, its position is kept in pendingPosition. A later
 * ClubInfoEvent copies the updated message into that row, but only if its msgId still matches.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.module.club.PullToRefreshPageFragment;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubNotifyListFragment extends PullToRefreshPageFragment<BasePresenter, ClubNotifyListResponse> {
    /**
     * Adapter over ClubNotifyMessage3 items; it also owns pendingPosition, which the fragment's
     * event handler reads to find the row to refresh.
     */
    class ClubNotifyAdapter extends HeaderFooterAdapter2<ClubNotifyMessage3> {
        class NotifyItemHolder extends BaseViewHolder2 {
            private ImageView iconView = findView(android.R.id.icon);
            private TextView nameView = findView(R.id.club_notify_name);
            private TextView contentView = findView(R.id.club_notify_content);
            private TextView contentExtraView = findView(R.id.club_notify_content_extra);
            private Button statusButton = findView(R.id.club_notify_status);

            public NotifyItemHolder(View itemView) {
                super(itemView);
            }

            public void bind(final ClubNotifyMessage3 message, final int position) {
                // The default club picture is set before loading, so a recycled row starts from it
                // rather than from the previous row's icon.
                iconView.setImageResource(com.obrania.R.mipmap.pic_club_default);
                ImageLoader2.load((Context) getActivity(), message.getIconUrl(), iconView);
                nameView.setText(message.getTitle());

                contentView.setText(message.getContent());
                String memo = message.getMemo();
                contentExtraView.setText(memo);
                // The memo line is hidden when the memo is null or empty, so rows without one take
                // no space.
                contentExtraView.setVisibility(!TextUtils.isEmpty(memo)
                        ? View.VISIBLE : View.GONE);

                int status = message.getStatus();
                if (status == ActionType.NONE) {
                    statusButton.setBackgroundResource(0);
                    statusButton.setVisibility(View.GONE);
                }
                // The listener is cleared on every bind because holders are reused; only AGREE
                // rows get a new one, so no other status can fire a stale agree.
                statusButton.setOnClickListener(null);
                // AGREE renders as a white-on-dark centred button; every other status renders as
                // grey, right-aligned text with no background.
                if (status == ActionType.AGREE) {
                    statusButton.setTextColor(Color.WHITE);
                    statusButton.setBackgroundResource(R.drawable.theme_black_btn_bg);
                    statusButton.setGravity(Gravity.CENTER);
                    statusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            agree(message, position);
                        }
                    });
                } else {
                    statusButton.setTextColor(Color.parseColor("#989898"));
                    statusButton.setBackgroundResource(0);
                    statusButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
                // Only AGREE, AGREED and REJECTED get a label; NONE, OPEN and unknown codes get no
                // text.
                if (status == ActionType.AGREE) {
                    statusButton.setText("同意");
                } else if (status == ActionType.AGREED) {
                    statusButton.setText("已同意");
                } else if (status == ActionType.REJECTED) {
                    statusButton.setText("已拒绝");
                } else {
                    statusButton.setText(null);
                }
                // Only NONE hides the button, so status 4 (OPEN) or an unknown code leaves a
                // visible button with empty text.
                statusButton.setVisibility(status == ActionType.NONE ? View.GONE : View.VISIBLE);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routes by uiType: 1 opens fund due detail with CLUB_ID and
                        // CLUB_FUND_DUE_ID, 2 opens the club group, 0 opens the notification
                        // detail, 3 opens the topic home, and 4 opens targetUrl in a web page; any
                        // other value does nothing.
                        if (message.getUiType() == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("CLUB_ID", message.getClubId());
                            bundle.putString("CLUB_FUND_DUE_ID", message.getTargetId());
                            ContainerActivity.start(getContext(), ClubFundDueDetailFragment.class, bundle);
                        } else if (message.getUiType() == 2) {
                            ContainerActivity.start(getContext(), ClubGroupFragment.class, ClubUtils.newArguments(message.getClubId(), 0));
                        } else if (message.getUiType() == 0) {
                            // Only this branch records pendingPosition, so onEventMainThread
                            // updates a row only after that row was opened through the detail
                            // screen.
                            pendingPosition = position;
                            ContainerActivity.start(getContext(), ClubNotifyDetailFragment.class, ClubNotifyDetailFragment.newArguments(message.getMsgId(), message.getMsgType()));
                        } else if (message.getUiType() == 3) {
                            ClubUtils.startTopicHome(getActivity(), message.getClubId());
                        }else if (message.getUiType() == 4){
                            InterestClubWebFragment.start(getContext(),message.getTargetUrl());
                        }
                    }
                });
            }

            /**
             * Posts msgId, msgType and the value 1 to agreeUrl. On success with a list item, the
             * returned message is copied into the same object this row is bound to, and the row is
             * redrawn at the position captured at bind time. A null response or item leaves the
             * row as it was.
             */
            private void agree(final ClubNotifyMessage3 message, final int position) {
                sendPostRequest(ApiConfig2.ApiUrls.agreeUrl, ClubUtils.buildMessageJson(message.getMsgId(), message.getMsgType(), 1, null), new ApiCallback<ClubNotifyDetailResponse>(ClubNotifyDetailResponse.class) {
                    @Override
                    public boolean onSuccess(ClubNotifyDetailResponse data) {
                        if (data != null && data.getListItem() != null) {
                            copyMessage(message, data.getListItem());
                            notifyItemChanged(position);
                        }
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        return false;
                    }
                });
            }
        }


        /**
         * -1 means no row has opened the detail screen yet; it is set when a uiType 0 row is
         * tapped.
         */
        private int pendingPosition = -1;

        public ClubNotifyAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false so that RecyclerView, not the inflater, adds the
            // row to its parent.
            return new NotifyItemHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_club_notify_list, parent, false));
        }

        /**
         * The same position is passed to bind, where the agree callback and pendingPosition both
         * reuse it.
         */
        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((NotifyItemHolder) holder).bind(getDataList().get(position), position);
        }
    }


    @Override
    protected Class<ClubNotifyListResponse> getResultClass() {
        return ClubNotifyListResponse.class;
    }

    /**
     * Adds no request parameters of its own.
     */
    @Override
    protected void addRequestParams(JSONObject data) throws JSONException {

    }

    /**
     * Points the pager at notifyListUrl and tells it to parse each page as ClubNotifyListResponse.
     */
    @Override
    protected Builder<ClubNotifyListResponse> createBuilder() {
        return new Builder<ClubNotifyListResponse>()
                .setRequestUrl(ApiConfig2.ApiUrls.notifyListUrl)
                .setClss(ClubNotifyListResponse.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so ClubInfoEvent reaches this fragment
        // for its whole lifetime.
        EventBus2.getDefault().register(this);
    }

    @Subscribe2
    public void onEventMainThread(ClubEvents.ClubInfoEvent event) {
        ClubNotifyMessage3 info = event.getInfo();
        if (info != null) {
            ClubNotifyAdapter adapter = (ClubNotifyAdapter) getCurrentAdapter();
            // The position is never reset, so later events keep updating the same row; it is only
            // used while it still points at the same message, since the list may have reloaded.
            int pendingPosition = adapter.pendingPosition;
            // String.valueOf turns a null id into "null", so two null ids count as a match. For
            // example, a pendingPosition of 3 after a reload to 2 rows fails the size check, and
            // nothing changes.
            if (pendingPosition != -1 && pendingPosition < adapter.getDataList().size()
                    && String.valueOf(adapter.getDataList().get(pendingPosition).getMsgId())
                    .equals(String.valueOf(info.getMsgId()))) {
                // The row object is updated in place instead of being replaced, so the list and
                // the adapter keep the same reference.
                copyMessage(adapter.getItem(pendingPosition), info);
                adapter.notifyItemChanged(pendingPosition);
            }
        }
    }

    /**
     * Before unregistering, this resets the IM chat target and posts a ClubJoinEvent;
     * unregistering happens before super so no event reaches a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        IMManager.setCurrentChatTarget(String.valueOf(100020));
        EventBus2.getDefault().post(new ClubEvents.ClubJoinEvent());
        EventBus2.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView(View view, Bundle saveInstance) {
        super.initView(view, saveInstance);
        getToolbarListener().setTitleText("俱乐部通知");
        switchStatus(10001);
        // initView starts the first page load directly, with no extra parameters.
        loadData();
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        return new ClubNotifyAdapter(getActivity());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * Copies every field that has a setter; targetUrl has no setter, so dst keeps its own
     * targetUrl.
     */
    private void copyMessage(ClubNotifyMessage3 dst, ClubNotifyMessage3 src) {
        dst.setMsgId(src.getMsgId());
        dst.setMsgType(src.getMsgType());
        dst.setClubId(src.getClubId());
        dst.setUiType(src.getUiType());
        dst.setTargetId(src.getTargetId());
        dst.setIconUrl(src.getIconUrl());
        dst.setTitle(src.getTitle());
        dst.setContent(src.getContent());
        dst.setMemo(src.getMemo());
        dst.setStatus(src.getStatus());
    }

    public interface ViewType {
        int ITEM = 0;
        int HEADER = 1;
        int FOOTER = 2;
        int LOADING = 3;
    }

    /**
     * Status codes for a message row: NONE hides the button, AGREE shows an active button, AGREED
     * and REJECTED show labels, and OPEN shows no text.
     */
    public interface ActionType {
        int NONE = 0;
        int AGREE = 1;
        int AGREED = 2;
        int REJECTED = 3;
        int OPEN = 4;
    }
}
