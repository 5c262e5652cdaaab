/*
 * Binds a list of meetings to RecyclerView rows: entries of type -1 get a compact layout with
 * avatar, one picture, time and name, and every other type gets a full card. bindMeetingItem fills
 * the card from Meeting fields, choosing by meet type which values go into the time, member and
 * location slots, and hands the stop status, verification badge and member count to helpers. The
 * more button opens a bottom list dialog built from the shared menuItems list, and the picked
 * index leads to collect or uncollect, shield, report, blacklist or friend removal; the last two
 * first ask for confirmation. Network actions post through HttpClient with a ResponseCallback2,
 * then show a toast, update GroupContactManager or the have_collect flag on the loaded data, and
 * some ask the owning fragment to refresh.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.beans.UserInfo;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicRelResopEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.CheckContentView;

import java.util.ArrayList;
import java.util.List;

public class MeetingAdapter extends BaseListAdapter<Meeting> {

    /**
     * Created once from the fragment's activity and reused for every row inflated in
     * onCreateItemViewHolder.
     */
    private LayoutInflater inflater;

    /**
     * One list shared by every row's menu: showMoreMenu rewrites slot 0 before each show, so the
     * labels always reflect the meeting whose menu was opened last. The index order must match the
     * switch in showMoreMenu.
     */
    private final ArrayList<String> menuItems;
    /**
     * Supplies the activity for the base adapter and the child fragment manager that hosts every
     * dialog here; the network callbacks call refresh on it after delete and shield succeed.
     */
    private CircleMeetFragment fragment;

    public MeetingAdapter(CircleMeetFragment fragment, List<Meeting> list) {
        super(fragment.getActivity(), list);
        this.fragment = fragment;
        inflater = LayoutInflater.from(this.fragment.getActivity());
        // Six labels: favorite, shield activity, report, blacklist, delete friend and cancel.
        // Cancel, at index 5, has no case in the click switch, so picking it only dismisses the
        // dialog.
        menuItems = new ArrayList<String>();
      menuItems.add("收藏");
        menuItems.add("屏蔽活动");
        menuItems.add("举报");
        menuItems.add("黑名单");
        menuItems.add("删除好友");
        menuItems.add("取消");
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // The view type is the meeting's meet type (see getItemViewType), so -1 selects the
        // compact layout and every other value, such as 2, 6 or 16, shares the card layout.
        if(viewType == -1){
            view = inflater.inflate(R.layout.item_interest_secretary_meeting, parent, false);
            holder = new SecretaryViewHolder(view);
        }else {
            view = inflater.inflate(R.layout.item_interest_meeting, parent, false);
            holder = new MeetingViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Any meet type other than -1 is passed through as its own view type even though those
        // types inflate the same layout, so RecyclerView keeps separate recycle pools for them.
        return getData().get(position).getMeet_type();
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Copied into a final local so the anonymous click listener below can capture it; the
        // listener passes this bind-time position to showMoreMenu.
        final int boundPosition = position;
        final Meeting meeting = getData().get(position);
        // Must match the test in onCreateItemViewHolder, because the holder is cast to the class
        // chosen there; a mismatch would throw ClassCastException.
        if(meeting.getMeet_type() == -1) {
            SecretaryViewHolder secretaryViewHolder = (SecretaryViewHolder) holder;
            ImageUrlLoader.load(secretaryViewHolder.avatar, meeting.getUser_pic());
            List<Meeting.Pic> pics = meeting.getPic();
            // The picture is only loaded when at least one pic exists. Otherwise it is hidden.
            if (pics != null && pics.size() > 0) {
          secretaryViewHolder.picture.setVisibility(View.VISIBLE);
          ImageUrlLoader.loadMaybeSuffixed(secretaryViewHolder.picture, pics.get(0).getP(), false);
          secretaryViewHolder.picture.setAdapterWidth(true);
            } else {
          secretaryViewHolder.picture.setVisibility(View.GONE);
            }
            secretaryViewHolder.time.setText(meeting.getMeet_time());
            secretaryViewHolder.name.setText(meeting.getUser_nickname());
        }else {
            MeetingViewHolder meetingViewHolder = (MeetingViewHolder) holder;
            bindMeetingItem(meetingViewHolder, meeting);
            // Set on every bind, not once per holder, so a recycled holder opens the menu for the
            // meeting it currently shows and not for an earlier one.
            meetingViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu(meeting, boundPosition);
                }
            });
        }
    }



    /**
     * Writes every card field from the meeting. Recycled holders keep their old state, so every
     * branch that shows a view or sets a listener has a branch that hides it or clears it, except
     * the more button when no one is logged in and the unlisted stop statuses.
     */
    private void bindMeetingItem(MeetingViewHolder holder, final Meeting meeting) {
        ImageUrlLoader.load(holder.avatar, meeting.getUser_pic());
        holder.content.setText(meeting.getMeet_name());
        // An empty or null distance is shown as "0" instead of a blank field.
        String distanceStr = TextUtils.isEmpty(meeting.getUser_distance()) ? "0" : meeting.getUser_distance();
        holder.distance.setText(distanceStr);
        holder.meetTime.setText(meeting.getMeet_time());
        holder.nickname.setText(meeting.getUser_nickname());
        holder.payWay.setText(meeting.getMeet_pay_name());

        holder.sexAge.setSex(meeting.getSex());
        holder.sexAge.setAge(meeting.getAge());

        // A meeting tied to a club shows the club name in blue and opens club_uri with an
        // ACTION_VIEW intent when tapped; if the URI is empty the tap does nothing. Otherwise the
        // group name is shown in gray and the listener is cleared, so a recycled row cannot open
        // an earlier meeting's club.
        if(!TextUtils.isEmpty(meeting.getClub_id())){
            holder.groupName.setText(meeting.getClub_name());
            holder.groupName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ObjectUtils.isNull(getContext()) && !TextUtils.isEmpty(meeting.getClub_uri())) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(meeting.getClub_uri()));
                        getContext().startActivity(intent);
                    }
                }
            });
            holder.groupName.setTextColor(getContext().getResources().getColor(com.obrania.R.color.color_4a88cc));
        }else{
            holder.groupName.setText(meeting.getGroup_name());
            holder.groupName.setOnClickListener(null);
            holder.groupName.setTextColor(getContext().getResources().getColor(R.color.color_d8d8d8));
        }

        // The same three text views show different fields for each type: type 2 puts the start
        // time into memberInfo, type 6 puts the start time into location and the member count into
        // memberInfo, and type 16 shows profession, profile and emotion. Any other type shows
        // address, start time and member count.
        if (meeting.getMeet_type() == 2) {
            holder.memberInfo.setText(meeting.getMeet_start_time());
            holder.time.setText(meeting.getMeet_memo());
            holder.location.setText(meeting.getMeet_address());
        } else if (meeting.getMeet_type() == 6) {
            holder.time.setText(meeting.getMeet_memo());
            setMeetingNumber(holder, meeting);
            holder.location.setText(meeting.getMeet_start_time());
        } else if(meeting.getMeet_type() == 16){
          holder.time.setText(meeting.getMeet_profession());
          holder.memberInfo.setText(meeting.getMeet_profile());
          holder.location.setText(meeting.getMeet_emotion());
        } else {
            holder.location.setText(meeting.getMeet_address());
            holder.time.setText(meeting.getMeet_start_time());
            setMeetingNumber(holder, meeting);
        }
      ImageUrlLoader.loadMaybeSuffixed(holder.meetingIcon, meeting.getIcon_url(), false);

        // Tapping the avatar opens a chat with the meeting's owner.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatNavigator.openUserChat(getContext(), meeting.getUser_id());
            }
        });

        // The more button is hidden on the current user's own meetings. When no one is logged in,
        // visibility is not touched and stays as the layout or an earlier bind left it.
        if(AccountManager.getInstance().isLogin()){
          if(TextUtils.equals(AccountManager.getInstance().getCurrentUser().getUser_id(), meeting.getUser_id())){
            holder.moreButton.setVisibility(View.GONE);
          }else{
            holder.moreButton.setVisibility(View.VISIBLE);
          }
        }
      bindStopStatus(holder, meeting);
      // VIP levels 1 and 2 differ only in the badge drawable. Both color the nickname from
      // vip_font_color when it is set, and Color.parseColor throws IllegalArgumentException if
      // that string is not a color it can parse, such as "#RRGGBB". Levels other than 1 and 2 hide
      // the badge and reset the nickname to the default dark color.
      if (meeting.getVip() == 1) {
        holder.vipIcon.setVisibility(View.VISIBLE);
        holder.vipIcon.setImageResource(R.drawable.pic_vip1);
        if(!TextUtils.isEmpty(meeting.getVip_font_color())){
          holder.nickname.setTextColor(Color.parseColor(meeting.getVip_font_color()));
        }else{
          holder.nickname.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
        }
      } else if (meeting.getVip() == 2) {
        holder.vipIcon.setVisibility(View.VISIBLE);
        holder.vipIcon.setImageResource(R.drawable.pic_vip2);
        if(!TextUtils.isEmpty(meeting.getVip_font_color())){
          holder.nickname.setTextColor(Color.parseColor(meeting.getVip_font_color()));
        }else{
          holder.nickname.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
        }
      } else {
        holder.vipIcon.setVisibility(View.GONE);
        holder.nickname.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
      }

      // Up to three pictures go into three stacked frames in reverse order: picture 0 goes to
      // rlPicThree, 1 to rlPicTwo and 2 to rlPicOne. With two pictures, for example, rlPicThree
      // and rlPicTwo are shown and rlPicOne is hidden; pictures after the third are ignored.
      List<Meeting.Pic> pics = meeting.getPic();
      if(pics!=null){
        // The loop runs to 3 and not to pics.size(), so frames beyond the list length are hidden
        // and not left visible from a recycled row.
        for (int i = 0;i<3;i++){
          if(i==0){
            if (i< pics.size()){
              Meeting.Pic pic = pics.get(i);
              ImageUrlLoader.load(holder.picThree, pic.getP());
              holder.rlPicThree.setVisibility(View.VISIBLE);
            }else {
              holder.rlPicThree.setVisibility(View.GONE);
            }
          }else if(i==1){
            if (i< pics.size()){
              Meeting.Pic pic = pics.get(i);
              holder.rlPicTwo.setVisibility(View.VISIBLE);
              ImageUrlLoader.load(holder.picTwo, pic.getP());
            }else {
              holder.rlPicTwo.setVisibility(View.GONE);
            }
          }else if(i==2){
            if (i< pics.size()){
              Meeting.Pic pic = pics.get(i);
              holder.rlPicOne.setVisibility(View.VISIBLE);
              ImageUrlLoader.load(holder.picOne, pic.getP());
            }else {
              holder.rlPicOne.setVisibility(View.GONE);
            }
          }
        }
      }else {
        holder.rlPicOne.setVisibility(View.GONE);
        holder.rlPicTwo.setVisibility(View.GONE);
        holder.rlPicThree.setVisibility(View.GONE);
      }
      // A null or empty topic list hides the topic row entirely.
      if(ObjectUtils.isNull(meeting.getTopic_relation()) || meeting.getTopic_relation().size()==0){
        holder.topicLayout.setVisibility(View.GONE);
      }else{
        holder.topicLayout.setVisibility(View.VISIBLE);
        // The flow layout is cleared before the topic chips are rebuilt, since a recycled holder
        // still holds the previous meeting's chips.
        holder.topicFlow.removeAllViews();
        holder.topicFlow.setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
        holder.topicFlow.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
        // Each topic becomes a single-line chip with 8 by 3 bdp padding and 10dip gray text that
        // opens the topic's detail screen when tapped.
        for (int i=0; i<meeting.getTopic_relation().size(); i++){
          ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
              ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
          final TopicRelResopEntity entity = meeting.getTopic_relation().get(i);
          TextView textView = new TextView(getContext());
          textView.setSingleLine();
          // Titles longer than six characters are cut: "ABCDEFGH" becomes "ABCDEF...", while
          // "ABCDEF" is shown as is. A null title would throw here.
          textView.setText(entity.getTit().length() <= 6 ? entity.getTit() : entity.getTit().subSequence(0, 6)+"...");
          textView.setPadding(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_8), getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_3)
              , getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_8), getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_3));
          textView.setBackgroundResource(R.drawable.blue_btn_topic_tab_bg);
          textView.setTextColor(Color.parseColor("#989898"));
          textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
          holder.topicFlow.addView(textView, layoutParams);
          textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (ObjectUtils.isNotNull(getContext())) {
                TopicDetailLauncher.launch(getContext(), entity.getId());
              }
            }
          });
        }
      }

      // The holiday icon is only loaded when a URL is present. An empty value hides the icon.
      if(!TextUtils.isEmpty(meeting.getHoliday_icon())){
        holder.holidayIcon.setVisibility(View.VISIBLE);
        ImageLoader2.load(getContext(), meeting.getHoliday_icon(), holder.holidayIcon);
      }else{
        holder.holidayIcon.setVisibility(View.GONE);
      }
    }

  /**
   * Sets the stop badge and hot icon from meet_stop_status, then binds the verification badge
   * whatever the status. The hot icon appears only when the status is 0 and meet_is_hot is 1.
   * Statuses 1, 2, 3, 63 and 5 each show their own drawable and hide the hot icon. Any other
   * status changes neither icon.
   */
  private void bindStopStatus(final MeetingViewHolder holder,final Meeting meeting) {
    switch (meeting.getMeet_stop_status()){
      case 0:
        holder.stopStatus.setVisibility(View.GONE);
        if(meeting.getMeet_is_hot() == 1){
          holder.hotIcon.setVisibility(View.VISIBLE);
        }else{
          holder.hotIcon.setVisibility(View.GONE);
        }
        break;
      case 1:
        holder.stopStatus.setVisibility(View.VISIBLE);
        holder.stopStatus.setImageResource(R.drawable.pic_full);
        holder.hotIcon.setVisibility(View.GONE);
        break;
      case 2:
        holder.stopStatus.setVisibility(View.VISIBLE);
        holder.stopStatus.setImageResource(R.drawable.pic_finish);
        holder.hotIcon.setVisibility(View.GONE);
        break;
      case 3:
      // Statuses 3 and 63 fall through to the same ended badge.
      case 63:
        holder.stopStatus.setVisibility(View.VISIBLE);
        holder.stopStatus.setImageResource(R.drawable.pic_end);
        holder.hotIcon.setVisibility(View.GONE);
        break;
      case 5:
        holder.stopStatus.setVisibility(View.VISIBLE);
        holder.stopStatus.setImageResource(R.mipmap.pic_lose_efficacy);
        holder.hotIcon.setVisibility(View.GONE);
        break;
      default:
          break;

    }
    // The badge receives three check values, and tapping it opens identity validation for the
    // meeting's owner with those values plus the score.
    holder.checkContent.updateStatus(meeting.getZhima_check(), meeting.getVideo_check(), meeting.getIdentity_check());
    holder.checkContent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        IdentityNavigator.openIdentityValidate(getContext(), meeting.getUser_id(), meeting.getVideo_check(), meeting.getIdentity_check(),
            meeting.getZhima_check(), meeting.getZhima_score());
      }
    });
  }


    /**
     * Chooses label 0 from have_collect: 1 shows "取消收藏" (cancel favorite), anything else "收藏". The
     * flag is read again when an item is tapped, so the action matches the flag as it is at that
     * time, which the collect callbacks update.
     */
    public void showMoreMenu(final Meeting meeting, final int position) {
        final ListDialog listDialog = new ListDialog();
        if( meeting.getHave_collect() == 1){
            // Replacing slot 0 with remove and add keeps the list at six entries, so the indexes
            // in the click switch stay aligned.
            menuItems.remove(0);
            menuItems.add(0,"取消收藏");
        }else{
            menuItems.remove(0);
            menuItems.add(0,"收藏");
        }
        listDialog.setItems(menuItems);
        listDialog.setGravity(Gravity.BOTTOM);
        listDialog.showDialog(fragment.getChildFragmentManager());
        // Menu index to action: 0 toggles favorite, 1 shields the owner's activities, 2 opens the
        // report screen through shareMeeting, 3 and 4 ask for confirmation before blacklisting or
        // removing the friend.
        listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int menuIndex, long id) {
                switch (menuIndex){
                    case 0: {
                        if( meeting.getHave_collect() == 1){
                            cancelCollect(meeting.getSm_id());
                        }else{
                            collectMeeting(meeting.getSm_id());
                        }
                        break;
                    }
                    case 1:{
                        String userId = meeting.getUser_id();
                        shieldInterest(userId,position);
                        break;
                    }
                    case 2: {
                        shareMeeting(meeting);
                        break;
                    }
                    case 3: {
                        String userId = meeting.getUser_id();
                        confirmBlacklist(userId);
                        break;
                    }
                    case 4: {
                        String userId = meeting.getUser_id();
                        confirmRemoveFriend(userId);
                        break;
                    }

                }
                // Runs after every choice, including index 5, which has no case.
                listDialog.dismiss();
            }
        });
    }

    /**
     * Posts friend_user_id both in the URL built from params and in the body. On success it
     * removes the contact from GroupContactManager and refreshes the fragment, so the list
     * reloads; on error it only shows the server message.
     */
    private void deleteFriend(final String userId) {
      RequestParams params = ApiConfig.createParams(getContext());
      params.put("friend_user_id", userId);
      PagedResponse<Object> response = new PagedResponse<>(Object.class);
      // Each removal keeps its own loading dialog, so overlapping removals from different rows
      // each dismiss the dialog they showed.
      final ProgressDialog loadingDialog = new ProgressDialog();
      new HttpClient(getContext(), response).post(HttpClient.buildUrl(ApiConfig.DELETE_FRIEND, params), params, new ResponseCallback2<Object>() {
          @Override
          public void onStart() {
            // The loading dialog is shown in onStart; onSuccess and onError both dismiss it.
              loadingDialog.showDialog(fragment.getChildFragmentManager());
          }

          @Override
          public void onSuccess(Object object) {
              ToastUtils2.showMessage("删除成功");
              GroupContactManager.getInstance().removeContact(userId);
              // dismissAllowingStateLoss lets the callback close the dialog even if it arrives
              // after the fragment's state has been saved, where a plain dismiss would throw.
              loadingDialog.dismissAllowingStateLoss();
              if(fragment != null){
                  fragment.refresh();
              }
          }

          @Override
          public void onError(Throwable error, int code, String msg) {
              ToastUtils2.showMessage(msg);
              loadingDialog.dismissAllowingStateLoss();
          }
      });
  }

    /**
     * The URL is built from a fresh base param set, so friend_user_id and shield_interest=1 travel
     * only in the POST body. On success a cached contact, if present, is marked shielded and
     * saved, then the fragment refreshes.
     */
    public void shieldInterest(final String userId, final int position){
      RequestParams params = ApiConfig.createParams(getContext());
      params.put("friend_user_id", userId);
      params.put("shield_interest","1");
      PagedResponse<Object> response = new PagedResponse<>(Object.class);
      new HttpClient(getContext(), response).post(HttpClient.buildUrl(ApiConfig.SHIELD_USER, ApiConfig.createParams(getContext())), params, new ResponseCallback2<Object>(){
          @Override
          public void onStart() {

          }

          @Override
          public void onSuccess(Object object) {
              ToastUtils2.showMessage("屏蔽成功");
              ContactEntity contact = GroupContactManager.getInstance().findContact(userId);
              if(ObjectUtils.isNotNull(contact)){
                  contact.setShieldInterest(1);
                  GroupContactManager.getInstance().saveContact(contact);
              }
              if (fragment != null) {
                  fragment.refresh();
              }
          }

          @Override
          public void onError(Throwable error, int code, String msg) {
              // Runs the base class's error handling before showing the server message, which the
              // other callbacks here do not do.
              super.onError(error, code, msg);
              ToastUtils2.showMessage(msg);
          }
      });
    }

    /**
     * Called only after the user confirms in confirmBlacklist. On success the user is dropped from
     * GroupContactManager; unlike the other actions, the fragment is not refreshed, so the row
     * stays until the list reloads.
     */
    private void addToBlacklist(final String userId) {
        RequestParams params = ApiConfig.createParams(getContext());
        params.put("blacklist_user_id", userId);
        PagedResponse<Object> response = new PagedResponse<>(Object.class);
        new HttpClient(getContext(), response).post(HttpClient.buildUrl(ApiConfig.ADD_BLACKLIST, params), params, new ResponseCallback2<Object>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object object) {
                UserInfo user = new UserInfo();
                user.setUser_id(userId);
                GroupContactManager.getInstance().removeContact(userId);
                ToastUtils2.showMessage("添加黑名单成功");
            }

            @Override
            public void onError(Throwable error, int code, String msg) {
                ToastUtils2.showMessage(msg);
            }
        });
    }

    /**
     * Despite its name, this opens the report screen for the meeting's owner, passing sm_id as a
     * string and the fixed kind 3; menu index 2 leads here.
     */
    private void shareMeeting(Meeting meeting){
      ReportLauncher.launch(getContext(), meeting.getUser_id(), "" + meeting.getSm_id(), 3);
    }

  /**
   * Posts sm_id and, on success, sets have_collect to 1 on every loaded meeting with that id, so
   * the next showMoreMenu offers "cancel favorite". The row is not rebound here.
   */
  private void collectMeeting(String id) {
    RequestParams params = ApiConfig.createParams(getContext());
    params.put("sm_id", id);
    PagedResponse<Object> response = new PagedResponse<>(Object.class);
    new HttpClient(getContext(), response).post(HttpClient.buildUrl(ApiConfig.COLLECT_MEETING, ApiConfig.createParams(getContext())), params, new ResponseCallback2<Object>() {
        @Override
        public void onStart() {}

        @Override
        public void onSuccess(Object object) {
            // The meeting is looked up by its id, as the list may have changed while the request
            // was pending.
            for (Meeting m : MeetingAdapter.this.getData()) {
              if (TextUtils.equals(m.getSm_id(), id)) m.setHave_collect(1);
            }
          ToastUtils2.showMessage("收藏成功");
        }

        @Override
        public void onError(Throwable error, int code, String msg) {
          ToastUtils2.showMessage(msg);
        }
    });
  }

    /**
     * Mirror of collectMeeting: on success have_collect becomes 0 on the matching meetings, so the
     * next menu offers "favorite" again.
     */
    private void cancelCollect(String id) {
        RequestParams params = ApiConfig.createParams(getContext());
        params.put("sm_id", id);
        PagedResponse<Object> response = new PagedResponse<>(Object.class);
        new HttpClient(getContext(), response).post(HttpClient.buildUrl(ApiConfig.CANCEL_COLLECT_MEETING, ApiConfig.createParams(getContext())), params, new ResponseCallback2<Object>() {
            @Override
            public void onStart() {}

            @Override
            public void onSuccess(Object object) {
                // Same lookup by id as collectMeeting.
                for (Meeting m : MeetingAdapter.this.getData()) {
                  if (TextUtils.equals(m.getSm_id(), id)) m.setHave_collect(0);
                }
                ToastUtils2.showMessageRes(R.string.cancel_success);
            }

            @Override
            public void onError(Throwable error, int code, String msg) {
                ToastUtils2.showMessage(msg);
            }
        });
    }

    /**
     * Builds the member text from meet_man_num followed by the sex limit. 1 means a single-person
     * date and 0 a multi-person date; -3, -2 and -1 stand for the ranges 5-8, 3-5 and 1-3; any
     * other value is shown as a count, so 4 gives "邀4人," followed by the limit.
     */
    public void setMeetingNumber(MeetingViewHolder holder, Meeting meeting) {
        if (meeting.getMeet_man_num() == 1) {
            holder.memberInfo.setText("单人约会," + meeting.getLimitSex());
        }else if (meeting.getMeet_man_num() == 0){
            holder.memberInfo.setText("多人约会," + meeting.getLimitSex());
        } else {
            switch (meeting.getMeet_man_num()) {
                case -3:
                    holder.memberInfo.setText("邀5-8，" + meeting.getLimitSex());
                    break;
                case -2:
                    holder.memberInfo.setText("邀3-5人，" + meeting.getLimitSex());
                    break;
                case -1:
                    holder.memberInfo.setText("邀1-3人，" + meeting.getLimitSex());
                    break;
                default:
                    holder.memberInfo.setText("邀" + meeting.getMeet_man_num() + "人," + meeting.getLimitSex());
                    break;
            }
        }
    }

    /**
     * Only delegates to the base adapter, so item ids come from BaseListAdapter's implementation.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * The friend is removed only when the positive button is pressed; dismissing the dialog sends
     * no request.
     */
    private void confirmRemoveFriend(final String userId) {
        AlertDialogFragment dialog = new AlertDialogFragment("确定要将ta移出好友名单？");
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                deleteFriend(userId);
            }
        });
        dialog.showDialog(fragment.getChildFragmentManager());
    }

    /**
     * As with removal, the blacklist request is sent only from the positive button.
     */
    private void confirmBlacklist(final String userId) {
        AlertDialogFragment dialog = new AlertDialogFragment("加入黑名单，你将不再接受到对方的消息");
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                addToBlacklist(userId);
            }
        });
        dialog.showDialog(fragment.getChildFragmentManager());
    }

    /**
     * Static because it needs nothing from the adapter; it holds only the four views of the
     * compact layout.
     */
    static class SecretaryViewHolder extends RecyclerView.ViewHolder{
        private ImageView avatar;
        private TextView time;
        private TextView name;
        private RoundImageViewByXfermode picture;

        public SecretaryViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View view) {
            avatar = (ImageView) view.findViewById(R.id.iv_user_icon_item_invitation_meeting);
            // itemView is the same view that was passed to super, so this lookup matches the
            // view-based ones around it.
            time = (TextView) itemView.findViewById(R.id.tvMeetingTime);
            name = (TextView) view.findViewById(R.id.tv_name_item_invitation_meeting);
            picture = (RoundImageViewByXfermode) view.findViewById(R.id.ivPic);
        }
    }

    /**
     * Not static because initViews calls the adapter's getContext to convert dp to pixels for the
     * picture frame pivots.
     */
    class MeetingViewHolder extends RecyclerView.ViewHolder{
    private ImageView meetingIcon;
    private ImageView avatar;
    private TextView content;
    private TextView location;
    private TextView time;
    private TextView nickname;
    private TextView payWay;
    private SexAgeView sexAge;
    private TextView memberInfo;
    private ImageView moreButton;
    private ImageView stopStatus,vipIcon,hotIcon;
    private ImageView picOne,picTwo,picThree;
    private RelativeLayout rlPicOne,rlPicTwo,rlPicThree;
    private RelativeLayout topicLayout;
    private FlowLayout topicFlow;
    private ImageView holidayIcon;
    private TextView meetTime;
    private TextView distance;
    private TextView groupName;
    private CheckContentView checkContent;

    public MeetingViewHolder(View itemView) {
      super(itemView);
      initViews(itemView);
    }

    private void initViews(View view) {
        meetingIcon = (ImageView) view.findViewById(R.id.iv_meeting_icon_item_invitation_meeting);
        avatar = (ImageView) view.findViewById(R.id.iv_user_icon_item_invitation_meeting);
        content = (TextView) view.findViewById(R.id.tv_meeting_content_item_invitation_meeting);
        meetTime = (TextView) itemView.findViewById(R.id.tvMeetingTime);
        distance = (TextView) itemView.findViewById(R.id.tvMeetingDistance);
        location = (TextView) view.findViewById(R.id.tv_location_item_invitation_meeting);
        time = (TextView) view.findViewById(R.id.tv_time_item_invitation_meeting);
        nickname = (TextView) view.findViewById(R.id.tv_name_item_invitation_meeting);
        payWay = (TextView) view.findViewById(R.id.tv_pay_way_item_invitation_meeting);
        sexAge = (SexAgeView) view.findViewById(R.id.iv_sex_age_icon_item_invitation_meeting);
        memberInfo = (TextView) view.findViewById(R.id.tvMeetNumberAndSex);
        moreButton = (ImageView) view.findViewById(R.id.imv_interest_meeting_more);
        stopStatus = (ImageView) view.findViewById(R.id.ivMeetStopStatus);
        vipIcon = (ImageView) view.findViewById(R.id.ivVip);
        hotIcon = (ImageView) view.findViewById(R.id.ivHot);
        picOne = (ImageView) view.findViewById(R.id.ivPicOne);
        picTwo = (ImageView) view.findViewById(R.id.ivPicTwo);
        picThree = (ImageView) view.findViewById(R.id.ivPicThree);
        rlPicOne = (RelativeLayout) view.findViewById(R.id.rlPicOne);
        rlPicTwo = (RelativeLayout) view.findViewById(R.id.rlPicTwo);
        rlPicThree = (RelativeLayout) view.findViewById(R.id.rlPicThree);
        groupName = (TextView) view.findViewById(R.id.tvGroupName);
      // Both frames pivot at 39dp on each axis and are tilted 30 and 15 degrees, while rlPicThree
      // stays upright, so the stacked pictures fan out behind the first one. This is done once per
      // holder, not on each bind.
      rlPicOne.setPivotX(DensityUtils.dp2px(getContext(), 39));
      rlPicOne.setPivotY(DensityUtils.dp2px(getContext(), 39));
      rlPicOne.setRotation(30);
      rlPicTwo.setPivotX(DensityUtils.dp2px(getContext(), 39));
      rlPicTwo.setPivotY(DensityUtils.dp2px(getContext(), 39));
      rlPicTwo.setRotation(15);
        topicLayout = (RelativeLayout) view.findViewById(R.id.rel_meet_list_topic);
        topicFlow = (FlowLayout) view.findViewById(R.id.flow_meet_list_topic);
        holidayIcon = (ImageView) view.findViewById(R.id.iv_holiday_icon);
        checkContent = (CheckContentView) view.findViewById(R.id.view_check_content);
    }
  }
}
