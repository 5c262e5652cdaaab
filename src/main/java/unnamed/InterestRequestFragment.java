/*
 * Lists people linked to the user through interest or friend requests, with one paged list per
 * requestType, and lets the user open a chat, delete a request, or accept a pending one from a
 * header card. onCreateView resets paging and starts loading. loadData picks the endpoint by
 * requestType and fills the adapter, where page 1 replaces the rows and later pages append. For
 * types 0, 2 and 4 the raw response is parsed again to get the rows, the total count for the host
 * activity and an optional top list drawn as up to three header cards. Header cards and list rows
 * share the delete path, and pendingItemView tells the delete callback which of the two to update.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.discovery.DragCardsActivity;
import com.nordenex.hepaiandroid.personal.InterestRequestActivity;
import com.nordenex.hepaiandroid.personal.InterestUserRespEntity;
import com.nordenex.hepaiandroid.personal.dao.InterestUserInfo;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class InterestRequestFragment extends BasePullableListFragment implements OnCompleteListener {

    /**
     * Set only by the second constructor; every use checks it for null, so a fragment built with
     * the no-argument constructor skips the share and count updates.
     */
    private InterestRequestActivity requestActivity;
    /**
     * Chooses the endpoint and behaviour: types 1, 3 and 0/2/4 each have a branch in loadData, and
     * 4 also hides the empty view's button and the count. Any other value, including the default
     * -1, makes no request. It must be set before the view is created, since the adapter, empty
     * view and first load read it.
     */
    private int requestType = -1;
    /**
     * Holds the paging state and raw payload of the list requests; replaced with a fresh instance
     * whenever loading starts over.
     */
    private ApiResponse2<InterestUserInfo> userInfoSource = new PagedResponse<>(InterestUserInfo.class);
    /**
     * Page number sent with the list request; reset to 0 on restart and raised in loadData.
     */
    private int pageIndex;
    /**
     * Header card waiting for its delete to finish; null when the pending delete concerns a list
     * row.
     */
    private View pendingItemView;

    @SuppressLint("ValidFragment")
    public InterestRequestFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public InterestRequestFragment(InterestRequestActivity activity) {
        super();
        this.requestActivity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Each new view starts paging over from page 0 with a new response object.
        resetAndLoad();
        return view;
    }

    @Override
    public View createEmptyView(LayoutInflater inflater) {
        View emptyView = inflater.inflate(R.layout.layout_empty_data_no_button, null);
        TextView nodata = (TextView) emptyView.findViewById(com.obrania.R.id.tv_nodata);
        nodata.setText("您暂时没有感兴趣的人噢！");
        Button button = (Button) emptyView.findViewById(com.obrania.R.id.emtpyBtn);
        // Type 4 hides the button; for other types the button opens DragCardsActivity with fixed
        // extras.
        if (requestType == 4) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DragCardsActivity.class);
                intent.putExtra("extra_from_tag", "好友");
                intent.putExtra("extra_tag_from_type", 1);
                startActivity(intent);
            }
        });
        button.setText("去发现好友吧~");
        return emptyView;
    }

    private void resetAndLoad() {
        // Unlike reloadData, this also shows the refresh indicator and sets up the pull helper
        // before loading.
        pageIndex = 0;
        userInfoSource = new PagedResponse<>(InterestUserInfo.class);
        setRefreshing(true);
        setupPullHelper();
        startLoading();
    }

    @Override
    public BaseListAdapter createAdapter() {
        // The adapter starts with null items and gets requestType once, so a later setRequestType
        // doesn't reach an existing adapter.
        return new InterestRequestAdapter(getActivity(), null, requestType, getChildFragmentManager());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens a chat with the tapped row's user.
        super.onItemClick(parent, view, position, id);
        InterestUserInfo interestUserInfo = (InterestUserInfo) getAdapter().getItems().get(position);
        ChatNavigator.openUserChat(getContext(), interestUserInfo.getUser_id());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Type 1 rows can't be deleted. For other types pendingItemView is cleared first, so the
        // delete callback removes a list row instead of hiding a header card left over from an
        // earlier long press.
        if (requestType != 1) {
            InterestUserInfo interestUserInfo = (InterestUserInfo) getAdapter().getItems().get(position);
            pendingItemView = null;
            confirmRemoveRequest(interestUserInfo.getRequest_id());
        }

        return super.onItemLongClick(parent, view, position, id);
    }

    private void removeFriendRequest(final String id) {
        // A JSONException from put is only logged, and the request then goes out without
        // request_id.
        JSONObject object = new JSONObject();
        try {
            object.put("request_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Deletion is sent as a JSON POST through ApiRequestBuilder, while the lists are fetched
        // through HttpClient with form parameters.
        ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.DELETE_REQUEST, object, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                // A non-null pendingItemView means the long-press came from a header card.
                if (ObjectUtils.isNotNull(pendingItemView)) {
                    pendingItemView.setVisibility(View.GONE);
                    pendingItemView = null;
                } else {
                    // The row is looked up by request id, since earlier removals may have shifted it.
                    int index = -1;
                    for (int i = 0; i < getDataList().size(); i++) {
                        if (TextUtils.equals(id, ((InterestUserInfo) getDataList().get(i)).getRequest_id())) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        getDataList().remove(index);
                        // The adapter's positions include the header when there is one, so the
                        // data index is shifted by one. With a header and five rows, removing
                        // index 2 reports a removal at 3 and a change to the 4 - 2 = 2 following
                        // rows, starting at 3.
                        int actualPosition = getAdapter().hasHeader() ? index + 1 : index;
                        getAdapter().notifyItemRemoved(actualPosition);
                        getAdapter().notifyItemRangeChanged(actualPosition, getDataList().size() - index);
                    }
                }
                // Other parts of the app are told that contacts changed, for header and list
                // deletions alike.
                EventBus2.getDefault().post(new ContactChangedEvent());
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // A failure changes nothing on screen; the row or card stays.
                return false;
            }
        });
    }

    /**
     * The row is removed by its request id when the answer comes, so a list that changed before
     * the user confirmed still loses the right row.
     */
    private void confirmRemoveRequest(final String id) {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment("是否移除该好友请求？");
        alertDialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                removeFriendRequest(id);
            }
        });
        alertDialogFragment.show(getChildFragmentManager());
    }

    @Override
    public void loadData() {

        // Common parameters come from ApiConfig, and the page number is added below.
        RequestParams params = ApiConfig.createParams(getContext());
        // The page advances only while the last response reported more pages; otherwise the same
        // page number is sent again.
        if (userInfoSource.hasMore()) {
            pageIndex++;
        }
        params.put("page", "" + pageIndex);
        // userInfoSource is handed to the client so its raw payload and paging state can be read
        // in the callbacks.
        HttpRequester httpRequester = new HttpClient(getContext(), userInfoSource);
        if (requestType == 1) {
            httpRequester.get(ApiConfig.INTEREST_REQUEST_LIST, params, new ResponseCallback2<List<InterestUserInfo>>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(List<InterestUserInfo> entityList) {
                    if (entityList != null) {
                        // Page 1 replaces the rows so a reload doesn't show the old list under the
                        // new one.
                        if (pageIndex == 1) {
                            getAdapter().getItems().clear();
                        }
                        getAdapter().getItems().addAll(entityList);
                        getAdapter().notifyDataSetChanged();
                    }
                    onLoadComplete(userInfoSource);
                }
            });
        } else if (requestType == 0 || requestType == 2 || requestType == 4) {

            String url = ApiConfig.INTEREST_LIST;
            // Type 4 narrows the same endpoint with status 0 and is_hide 1.
            if (requestType == 4) {
                params.put("status", String.valueOf(0));
                params.put("is_hide", "1");
            }
            httpRequester.get(url, params, new ResponseCallback2<List<InterestUserInfo>>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(List<InterestUserInfo> interestUserInfoList) {
                    // Skipped when the fragment is detached, and onLoadComplete is then not called
                    // for this page.
                    if (getActivity() != null) {


                        if (interestUserInfoList != null) {

                            // The callback's list only serves as a null check. The rows come from
                            // parsing the raw data object into InterestUserRespEntity, which also
                            // holds the total count and the top list.
                            InterestUserRespEntity interestUserRespEntity = GsonUtils.fromJson(userInfoSource.getDataObject(), InterestUserRespEntity.class);
                            if (ObjectUtils.isNotNull(interestUserRespEntity)) {
                                List<InterestUserInfo> list = interestUserRespEntity.getList();
                                if (ObjectUtils.isNotNull(list) && list.size() != 0) {
                                    if (pageIndex == 1) {
                                        getAdapter().getItems().clear();
                                    }
                                    getAdapter().getItems().addAll(list);
                                    getAdapter().notifyDataSetChanged();

                                    // The share button and total count are updated only for types
                                    // 0 and 2, and only when this page had rows.
                                    if (requestType != 4) {
                                        int totalCount = interestUserRespEntity.getTotalCount();
                                        if (requestActivity != null) {
                                            requestActivity.setShareVisibility(View.VISIBLE);
                                            requestActivity.setCount(totalCount);
                                        }
                                    }
                                }

                                List<InterestUserInfo> topList = interestUserRespEntity.getTop_list();
                                if (ObjectUtils.isNotNull(topList) && topList.size() != 0) {
                                    // Each page that carries a non-empty top list rebuilds the
                                    // header cards from it.
                                    View headerView = createTopHeader(topList, interestUserRespEntity.getTop_name());
                                    getAdapter().setHeaderView(headerView);
                                }
                            }
                        } else {
                            // A null result hides the share button.
                            if (requestActivity != null) {
                                requestActivity.setShareVisibility(View.GONE);
                            }
                        }
                        // Called once for every page, whether or not rows arrived.
                        onLoadComplete(userInfoSource);

                    }
                }
            });
        } else if (requestType == 3) {
            // Type 3 loads friend requests into the same row type.
            httpRequester.get(ApiConfig.FRIEND_REQUEST_LIST, params, new ResponseCallback2<List<InterestUserInfo>>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(List<InterestUserInfo> interestUserInfoList) {
                    // As in the other branches, a null result still calls onLoadComplete.
                    if (interestUserInfoList != null) {
                        if (pageIndex == 1) {
                            getAdapter().getItems().clear();
                        }
                        getAdapter().getItems().addAll(interestUserInfoList);
                        getAdapter().notifyDataSetChanged();
                    }
                    onLoadComplete(userInfoSource);

                }
            });
        }
    }

    public void setRequestType(int requestType) {
        // Takes effect only if called before onCreateView, since the adapter copies the value when
        // it is created.
        this.requestType = requestType;
    }

    @Override
    public void reloadData() {
        // Starts over at page 0 with a new response, without the refresh indicator and pull setup
        // that resetAndLoad adds.
        super.reloadData();
        pageIndex = 0;
        userInfoSource = new PagedResponse<>(InterestUserInfo.class);
        startLoading();
    }

    private View createTopHeader(List<InterestUserInfo> list, String topName) {

        // Returns null for an empty list or when the fragment has no context.
        if (ObjectUtils.isNull(list) || list.size() == 0 || getContext() == null) {
            return null;
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_interest_request_header, null);
        View head1 = findView(view, R.id.view_head_1);
        View head2 = findView(view, R.id.view_head_2);
        View head3 = findView(view, R.id.view_head_3);
        TextView rankName = findView(view, R.id.txv_top_name);
        rankName.setText(topName);

        // Sizes 1 and 2 hide the unused cards; for 3 or more items the first three are bound and
        // none are hidden.
        int size = list.size();

        // Header cards reuse the list's view holder, so bindUserItem fills them the same way a row
        // is filled.
        bindUserItem(new InterestRequestAdapter.InterestViewHolder(head1), list.get(0));
        if (size == 1) {
            head2.setVisibility(View.GONE);
            head3.setVisibility(View.GONE);
        }
        if (size == 2) {
            bindUserItem(new InterestRequestAdapter.InterestViewHolder(head2), list.get(1));
            head3.setVisibility(View.GONE);
        }
        if (size >= 3) {
            bindUserItem(new InterestRequestAdapter.InterestViewHolder(head2), list.get(1));
            bindUserItem(new InterestRequestAdapter.InterestViewHolder(head3), list.get(2));
        }

        return view;
    }

    /**
     * Fills one header card: its texts and avatar, chat and delete actions, request state, VIP
     * styling, check badges and live status.
     */
    private void bindUserItem(final InterestRequestAdapter.InterestViewHolder viewHolder, final InterestUserInfo userInfo) {
        ImageLoader2.load(getActivity(), ImageLoader2.resolveUrl(userInfo.getUser_pic()), viewHolder.avatar);
        viewHolder.content.setText(userInfo.getContent());
        viewHolder.distance.setText(userInfo.getH_distance());
        viewHolder.nickname.setText(userInfo.getUser_nickname());
        viewHolder.meetingTime.setText(userInfo.getH_offline_time());
        viewHolder.sexAge.setAge(userInfo.getAge());
        viewHolder.sexAge.setSex(userInfo.getSex());

        // Tapping the avatar opens a chat with this user.
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatNavigator.openUserChat(getContext(), userInfo.getUser_id());
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The header card is remembered so the delete callback hides it.
                pendingItemView = viewHolder.itemView;
                confirmRemoveRequest(userInfo.getRequest_id());
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // Type 1 cards show neither the status text nor the agree button; other types choose
        // between them by request_status.
        if (requestType == 1) {
            viewHolder.statusText.setVisibility(View.GONE);
            viewHolder.agreeButton.setVisibility(View.GONE);
        } else {
            // Status 1 shows the approved text, 2 the refused text, and 0 the agree button; any
            // other value leaves both views as laid out.
            if (userInfo.getRequest_status() == 1) {
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.agreeButton.setVisibility(View.GONE);
                viewHolder.statusText.setText("已通过");
            } else if (userInfo.getRequest_status() == 2) {
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.agreeButton.setVisibility(View.GONE);
                viewHolder.statusText.setText("已拒绝");
            } else if (userInfo.getRequest_status() == 0) {
                viewHolder.statusText.setVisibility(View.GONE);
                viewHolder.agreeButton.setVisibility(View.VISIBLE);
                viewHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is disabled and the status set to 1 before the request is
                        // sent, so a second tap can't send it again; acceptRequest's error path
                        // restores both.
                        viewHolder.agreeButton.setEnabled(false);
                        userInfo.setRequest_status(1);
                        acceptRequest(userInfo.getRequest_id(), 1, viewHolder, userInfo);
                    }
                });
            }
        }
        // set vip icon or color
        if (userInfo.getVip() == 1) {
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
            viewHolder.vipIcon.setImageResource(R.drawable.pic_vip1);
            // A non-empty vip_font_color must be a string Color.parseColor accepts, such as
            // #RRGGBB, or parsing throws; an empty one falls back to the color_ff2828 resource.
            if (!TextUtils.isEmpty(userInfo.getVip_font_color())) {
                viewHolder.nickname.setTextColor(Color.parseColor(userInfo.getVip_font_color()));
            } else {
                viewHolder.nickname.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
            }
        } else if (userInfo.getVip() == 2) {
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
            viewHolder.vipIcon.setImageResource(R.drawable.pic_vip2);
            if (!TextUtils.isEmpty(userInfo.getVip_font_color())) {
                viewHolder.nickname.setTextColor(Color.parseColor(userInfo.getVip_font_color()));
            } else {
                viewHolder.nickname.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
            }
        } else {
            // Non-VIP users get no icon and the color_2e2e2e text color.
            viewHolder.vipIcon.setVisibility(View.GONE);
            viewHolder.nickname.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
        }
        // The badges show three check flags; tapping them opens identity validation with those
        // flags and the zhima score.
        viewHolder.checkContent.updateStatus(userInfo.getZhima_check(), userInfo.getVideo_check(), userInfo.getIdentity_check());
        viewHolder.checkContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IdentityNavigator.openIdentityValidate(getContext(), userInfo.getUser_id(), userInfo.getVideo_check(),
                        userInfo.getIdentity_check(),userInfo.getZhima_check(),userInfo.getZhima_score());
            }
        });
        bindLiveStatus(viewHolder, userInfo);
    }

    private void bindLiveStatus(InterestRequestAdapter.InterestViewHolder holder, final InterestUserInfo interestUserInfo) {
        // Live status 0 shows the replay icon, 1 loads an android.resource URI into the icon
        // through ImageLoader2, and any other value hides the icon.
        switch (interestUserInfo.getLive_status()) {
            case 0:
                holder.liveStatusIcon.setVisibility(View.VISIBLE);
                holder.liveStatusIcon.setImageResource(R.mipmap.pic_live_replay);
                break;
            case 1:
                holder.liveStatusIcon.setVisibility(View.VISIBLE);
                String uri = "android.resource://" + getContext().getPackageName() + "/2130903779";
                ImageLoader2.loadUri(getContext(), uri, holder.liveStatusIcon);
                break;
            default:
                holder.liveStatusIcon.setVisibility(View.GONE);
        }

        // The click listener is set for every status, but it does nothing when live_uri is empty
        // or the fragment has no context.
        holder.liveStatusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.isNull(getContext())) {
                    return;
                }
                if (!TextUtils.isEmpty(interestUserInfo.getLive_uri())) {
                    Intent intent = new Intent();
                    // The live URI goes to any app that can handle a VIEW intent for it.
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(interestUserInfo.getLive_uri());
                    intent.setData(content_url);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Sends the accept request. On success it turns the card to approved and saves the new friend
     * as a local contact; on error it restores the card so the user can try again.
     */
    private void acceptRequest(String requestId, int status, final InterestRequestAdapter.InterestViewHolder holder, final InterestUserInfo interestUserInfo) {
        RequestParams params = ApiConfig.createParams(getContext());
        params.put("request_id", requestId);
        params.put("status", "" + status);
        final ApiResponse2<Friend> response = new PagedResponse<>(Friend.class);
        // The response object is kept so the error path can read the payload's code.
        HttpClient requestHttpRequester = new HttpClient(getContext(), response);
        // The parameters are built into the URL and are also sent as the body.
        requestHttpRequester.post(HttpClient.buildUrl(ApiConfig.ACCEPT_REQUEST, params), params, new ResponseCallback2<Friend>() {
            @Override
            public void onStart() {


            }

            @Override
            public void onSuccess(Friend friend) {
                if (friend != null) {
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.agreeButton.setEnabled(true);
                    holder.agreeButton.setVisibility(View.GONE);
                    holder.statusText.setText("已通过");

                    // When a note name is set it decides the index letter, while the entity still
                    // stores the plain nickname.
                    String nickname = TextUtils.isEmpty(friend.getNote_name()) ? friend.getUser_nickname() : friend.getNote_name();
                    // The first pinyin letter, upper-cased, is stored as the contact's index key;
                    // an empty nickname gets '_'.
                    char firstChar = GroupContactManager.firstIndexChar(nickname);
                    ContactEntity entity = new ContactEntity(null, null, friend.getUser_id(), 0, "",
                            "", "", "0", 0, 0, 0, 0,
                            friend.getUser_nickname(), friend.getSex(), friend.getAge(), friend.getVip(), friend.getUser_pic(), friend.getSigner(), "", (int) firstChar);
                    // The contact is saved before the group dialog opens for the same user id.
                    GroupContactManager.getInstance().saveContact(entity);

                    GroupContactManager.getInstance().showSelectGroupDialog(getChildFragmentManager(), friend.getUser_id(), null);


                }
            }

            @Override
            public void onError(Throwable error, int code, String message) {
                holder.agreeButton.setEnabled(true);
                interestUserInfo.setRequest_status(0);
                JSONObject jSONObject = response.getDataObject();

                if (ObjectUtils.isNotNull(jSONObject)) {
                    // Payload code 150 gets a dialog with the server's msg and content. Any other
                    // code, or no payload at all, gets the callback's message as a toast.
                    int codeValue = jSONObject.optInt("code", -1);
                    if (codeValue == 150) {
                        showAlert(jSONObject.optString("msg"),jSONObject.optString("content"));
                    } else {
                        ToastUtils2.showMessage(message);
                    }
                } else {
                    ToastUtils2.showMessage(message);
                }

            }
        });

    }

    private void showAlert(String title,String content) {
        // No dialog is shown when the fragment has no activity.
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }
        UpperLimitDialog dialog = new UpperLimitDialog();
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.show(getChildFragmentManager());
    }

    @Override
    public void onComplete() {
        // After a load completes, scrolls back to the top, but only when the adapter holds data.
        if (ObjectUtils.isNotNull(getAdapter()) && getAdapter().getDataCount()>0)
            getListView().smoothScrollToPosition(0);
    }
}
