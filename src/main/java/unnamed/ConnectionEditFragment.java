/*
 * Shows one contact's relationship details and lets the user change them. Each resume reads
 * USER_ID from the fragment arguments, fetches that contact from GroupContactManager and fills the
 * header, phone, intro, group and shared-interest views; it closes the screen when the id or the
 * contact is missing. One shared click listener handles taps on the page and on the toolbar's
 * popup menu. Favourite and shield toggles change only the in-memory contact, and onPause saves
 * and uploads it. Delete and blacklist go through a confirmation dialog and a post request, then
 * remove the contact from the manager and set the contact field to null. The userId and contact
 * fields are set by loadContact and read by every click handler.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroid.personal.MyInfoActivity;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.ui.act.ConversationDetailActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.IconTextArrowButton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// 关系编辑界面
public class ConnectionEditFragment extends BaseFragment2 {
    
    @Override
    public void onResume() {
        super.onResume();
        // The contact is fetched again on every resume, not once in initView. That way, a note
        // name, phone or intro saved by EditRemarkFragment (opened with the same arguments) shows
        // up when the user comes back here.
        loadContact();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Favourite and shield flags toggled in clickListener only change the in-memory contact,
        // so this is where they are stored and sent. Once a blacklist has succeeded, or a friend
        // removal has completed, contact has been set to null, and that null is what gets passed
        // here.
        GroupContactManager.getInstance().saveContact(contact);
        GroupContactManager.getInstance().uploadContact(contact);
    }
    
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connection_edit_main, container, false);
    }
    
    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
    }
    
    /**
     * These view references are set once in initViews and filled again by loadContact on every
     * resume.
     */
    private ImageView headerImage;
    private ImageView specialImage;
    private TextView nameText;
    private TextView nicknameText;
    private ImageView vipImage;
    private SexAgeView sexAgeView;
    
    private TextView chatText;
    private TextView inviteText;
    
    private IconTextArrowButton detailButton;
    private IconTextArrowButton remarkButton;
    private IconTextArrowButton callButton;
    private IconTextArrowButton describeButton;
    private IconTextArrowButton groupButton;
    
    /**
     * The shared-interest block is only ever made visible, by showInterestTags when it counts at
     * least one tag; nothing here hides it.
     */
    private LinearLayout sameTagLayout;
    private TextView sameTagTitle;
    private TextView sameTagContent;
    
    private void initViews(View view) {
        ToolbarView toolbar = super.getToolbarListener();
        toolbar.setTitle(R.string.edit_friend_info);
        toolbar.setLeftIcon(0);
        toolbar.setLeftVisibility(View.VISIBLE);
        toolbar.setRightIcon(R.drawable.selector_btn_other);
        // The right toolbar icon opens a popup menu whose items go through the same clickListener
        // as the page's own views.
        toolbar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
        toolbar.setRightTextVisibility(View.GONE);
        
        headerImage = findView(view, R.id.imv_user_header);
        specialImage = findView(view, R.id.imv_special);  // 特别关注
        
        nameText = findView(view, R.id.txv_user_name);
        vipImage = findView(view, R.id.imv_vip);
        nicknameText = findView(view, R.id.txv_user_nickname);
        sexAgeView = findView(view, R.id.sex_age_view);
        
        // 用户头像 click
        headerImage.setOnClickListener(clickListener);
        // 特别关注
        specialImage.setOnClickListener(clickListener);
        
        // The detail row and the header image fall into the same switch case, so both open the
        // user's info page.
        detailButton = findView(view, R.id.btn_user_detail);
        detailButton.setOnClickListener(clickListener);
        remarkButton = findView(view, R.id.btn_edit_remark);
        remarkButton.setOnClickListener(clickListener);
        callButton = findView(view, R.id.btn_edit_call);
        callButton.setOnClickListener(clickListener);
        // describeButton gets no click listener, so the intro row only displays text.
        describeButton = findView(view, R.id.btn_edit_describe);
        groupButton = findView(view, R.id.btn_edit_group);
        groupButton.setOnClickListener(clickListener);
        
        chatText = findView(view, R.id.txv_chat);
        inviteText = findView(view, R.id.txv_invite);
        
        // The chat and invite links along the bottom also go through clickListener.
        chatText.setOnClickListener(clickListener);
        inviteText.setOnClickListener(clickListener);
        
        sameTagLayout = findView(view, R.id.lil_same_tag);
        sameTagTitle = findView(view, R.id.txv_same_tag_title);
        sameTagContent = findView(view, R.id.txv_same_tag_content);
    }
    
    private void loadContact() {
        Bundle bundle = getArguments();
        if(ObjectUtils.isNotNull(bundle)) {
            // getString returns null when the key is absent, and the isEmpty check below treats
            // that like an empty id. If the bundle itself is null, userId keeps its earlier value,
            // which starts as an empty string.
            userId = bundle.getString("USER_ID");
        }
        if(!TextUtils.isEmpty(userId)) {
            // Each resume replaces contact with the instance the manager returns, so every handler
            // works on the object that was loaded last.
            contact = GroupContactManager.getInstance().findContact(userId);
            if(ObjectUtils.isNotNull(contact)) {
                //头像、姓名、性别、年龄、VIP
                ImageLoader2.display(getActivity(), ImageLoader2.buildUrl(contact.getUserPic()), headerImage);
                // With a note name, it becomes the main name and the nickname goes underneath with
                // a "昵称：" prefix. For example, note "Al" with nickname "Alan" shows "Al" above
                // "昵称：Alan". Without a note name the nickname is the main name and nicknameText is
                // left as it was.
                if (TextUtils.isEmpty(contact.getNoteName())) {
                    nameText.setText(contact.getUserNackname());
                } else {
                    nameText.setText(contact.getNoteName());
                    nicknameText.setText("昵称："+contact.getUserNackname());
                }
                Resources resources = getContext().getResources();
                // Any VIP level above 0 turns the name red and shows the badge view. Only levels 1
                // and 2 set a badge image, so another positive level keeps whatever image the view
                // already holds.
                if (ObjectUtils.isNotNull(contact.getVip())
                        && contact.getVip() > 0) {
                    nameText.setTextColor(resources
                            .getColor(R.color.color_ff2828));
                    vipImage.setVisibility(View.VISIBLE);
                    if (1 == contact.getVip()) {
                        vipImage.setImageResource(R.drawable.pic_vip1);
                    } else if (2 == contact.getVip()) {
                        vipImage.setImageResource(R.drawable.pic_vip2);
                    }
                } else {
                    nameText.setTextColor(resources
                            .getColor(com.nordenex.base.R.color.color_2e2e2e));
                    vipImage.setVisibility(View.GONE);
                }
                sexAgeView.setSex(contact.getSex());
                sexAgeView.setAge(contact.getAge());
                
                // A favour value of 0 shows the plain star and any other value the highlighted
                // one, the same mapping updateFavorIcon uses after a toggle.
                if (contact.getIsFavor() == 0) {
                    specialImage.setImageResource(R.drawable.bg_star3_normal);
                } else {
                    specialImage.setImageResource(R.drawable.bg_star3_highlight2);
                }
                
                //电话号码
                if (TextUtils.isEmpty(contact.getTel())) {
                    // An empty phone number hides the call row, so the call action cannot be
                    // reached without a number.
                    callButton.setVisibility(View.GONE);
                } else {
                    callButton.setVisibility(View.VISIBLE);
                    callButton.setSubText(contact.getTel());
                }
                
                //介绍
                if (TextUtils.isEmpty(contact.getIntro())) {
                    // The intro row appears only when an intro is set, with the intro text as its
                    // subtext.
                    describeButton.setVisibility(View.GONE);
                } else {
                    describeButton.setVisibility(View.VISIBLE);
                    describeButton.setSubText(contact.getIntro());
                }
                
                // A groupId of 0 skips the lookup. The group subtext is replaced, in dark text,
                // only when the manager returns a group for the id; otherwise the row keeps the
                // text it already had.
                if(contact.getGroupId()!=0){
                    RecordData groupData = GroupContactManager.getInstance().getGroup(contact.getGroupId());
                    if(ObjectUtils.isNotNull(groupData)) {
                        groupButton.setSubTextColor(getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
                        groupButton.setSubText(groupData.getContent());
                    }
                }
                
                String json = contact.getInterests();
                if(!TextUtils.isEmpty(json)) {
                    // Interests are stored on the contact as a JSON string. Gson turns it into a
                    // list of InterestType, each with a type name and a list of tags.
                    ArrayList<InterestType> list = (ArrayList<InterestType>) GsonUtils.fromJson(json, new TypeToken<ArrayList<InterestType>>(){}.getType());
                    showInterestTags(list);
                }
            }else{
                // A user id with no contact in the manager closes this screen.
                getFragmentListener().closeCurrent();
            }
        }else{
            getFragmentListener().closeCurrent();
        }
    }

    /**
     * This is the contact being shown, read by every click handler and menu action. It is set to
     * null after a successful blacklist or friend removal.
     */
    private ContactEntity contact;
    private void updateFavorIcon(int favor) {
        if (favor == 0) {
            specialImage.setImageResource(R.drawable.bg_star3_normal);
        } else {
            specialImage.setImageResource(R.drawable.bg_star3_highlight2);
        }
    }
    
    /**
     * Builds a single line of shared tags. Each interest group appears as its type name followed
     * at once by its tag names joined with "、 ", and the groups are joined with " , ". Only the
     * tag part of each group is styled, with colour #2e2e2e, size 1.1 and the true flag of
     * SpanUtils. For example, [Sports: football, tennis] and [Music: jazz] give "Sportsfootball、
     * tennis , Musicjazz". The first span runs from 6 to 22, and the second covers characters
     * 3+5=8 to 12 of " , Musicjazz". The count is 3 tags.
     */
    private void showInterestTags(ArrayList<InterestType> list) {
        if(ObjectUtils.isNotNull(list) && list.size()>0) {
            SpannableStringBuilder all_builder = new SpannableStringBuilder("");
            int tag_size = 0;
            for (int i = 0, size = list.size(); i < size; i++) {
                InterestType item = list.get(i);
                if(ObjectUtils.isNotNull(item)) {
                    String group_str = item.getTypeName();
                    // A group with an empty type name is skipped whole, so its tags are neither
                    // shown nor counted.
                    if(!TextUtils.isEmpty(group_str)) {
                        SpannableString spannableString;
                        StringBuffer buffer = new StringBuffer();
                        ArrayList<TagInfo> tagList = item.getTagList();
                        // With a null tag list, tag_str stays empty; the group name is still added
                        // but adds nothing to the count.
                        if(ObjectUtils.isNotNull(tagList)) {
                            for (int j = 0, k = tagList.size(); j < k; j++) {
                                TagInfo tag = tagList.get(j);
                                if(j==0) {
                                    buffer.append(""+tag.getTagName());
                                }else{
                                    buffer.append("、 "+tag.getTagName());
                                }
                                // tag_size counts tags across all groups and feeds the "有N个共同标签"
                                // title.
                                tag_size++;
                            }
                        }
                     
                        String tag_str = buffer.toString();
                        String result = "";
                        if(i==0) {
                            result = group_str + tag_str;
                        }else{
                            result = " , "+group_str + tag_str;
                        }
                        if(i==0) {
                            spannableString = SpanUtils.withColorSizeStyle(result, group_str.length(),
                                    group_str.length() + tag_str.length(), Color.parseColor("#2e2e2e"),
                                    1.1f, true);
                        }else{
                            // The offset of 3 is the length of the " , " prefix, so the span
                            // starts right after the group name in the prefixed string.
                            spannableString = SpanUtils.withColorSizeStyle(result, 3+group_str.length(),
                                    3+group_str.length() + tag_str.length(), Color.parseColor("#2e2e2e"),
                                    1.1f, true);
                        }
                        all_builder.append(spannableString);
                    }
                }
            }
            // With no tags counted, neither the content nor the title is set and the block's
            // visibility is left alone.
            if(tag_size!=0) {
                sameTagLayout.setVisibility(View.VISIBLE);
                sameTagContent.setText(all_builder);
                String count = ""+tag_size;
                String tips = "有"+count+"个共同标签";
                // The red span starts after the one character of "有" and covers only the digits of
                // the count. For example, 12 tags colour characters 1 to 3 of "有12个共同标签".
                SpannableString title = SpanUtils.withForegroundColor(tips, "有".length(),
                       ("有".length()+count.length()), Color.parseColor("#ff1313"));
                sameTagTitle.setText(title);
            }
        }
    }
    
    /**
     * A new popup is created on every showMoreMenu call. The menu cases in clickListener dismiss
     * it, and they are only reachable from inside this popup.
     */
    private PopupWindow popupWindow = null;

    /**
     * 显示更多菜单
     */
    private void showMoreMenu() {
        // The menu is inflated fresh each time, so its labels always match the contact's current
        // shield flags.
        View moreView = LayoutInflater.from(getContext()).inflate(R.layout.popup_connection_edit_more, null);
        TextView shieldDynText = findView(moreView, R.id.txv_dynamic_shield);
        TextView shieldMeetText = findView(moreView, R.id.txv_meet_shield);
        TextView deleteText = findView(moreView, R.id.txv_delete);
        TextView blacklistText = findView(moreView, R.id.txv_black_list);
        TextView reportText = findView(moreView, R.id.txv_report);
        if(ObjectUtils.isNotNull(contact)) {
            // A shield value of 1 means already shielded, so the item offers to cancel; any other
            // value offers to shield.
            if(contact.getShieldMoment() == 1) {
                shieldDynText.setText("取消屏蔽动态");
            } else {
                shieldDynText.setText("屏蔽Ta的动态");
            }
            if(contact.getShieldInterest() == 1) {
                shieldMeetText.setText("取消屏蔽活动");
            } else {
                shieldMeetText.setText("屏蔽Ta的活动");
            }
        }

        shieldDynText.setOnClickListener(clickListener);
        shieldMeetText.setOnClickListener(clickListener);
        deleteText.setOnClickListener(clickListener);
        blacklistText.setOnClickListener(clickListener);
        reportText.setOnClickListener(clickListener);

        popupWindow = new DefaultPopupWindow(moreView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup drops down from the toolbar, pushed right by the screen width minus the
        // popup's width value.
        popupWindow.showAsDropDown(getToolbarListener().getToolbar(),
                getResources().getDisplayMetrics().widthPixels - popupWindow.getWidth(), 0);

    }

    /**
     * Posts the user id to be blacklisted, with status 10001 set before the request and 10006 set
     * at the end of every callback path. On a non-null response the contact is removed from the
     * manager, the field is cleared and the screen is closed.
     */
    private void addToBlacklist(final String userId) {
        JSONObject params = new JSONObject();
        try {
            params.put("blacklist_user_id", userId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        switchStatus(10001);
        sendPostRequest(ApiPaths.ADD_BLACKLIST, params, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                if(ObjectUtils.isNotNull(response)) {
                    ToastUtils3.show("加入黑名单成功");
                    // The contact goes from the manager before the field is nulled and the screen
                    // closed. The onPause that follows therefore receives null rather than the
                    // removed contact.
                    GroupContactManager.getInstance().removeContact(userId);
                    contact = null;
                    getFragmentListener().closeCurrent();
                } else {
                    ToastUtils3.show("加入黑名单成功");
                }
                switchStatus(10006);
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                ToastUtils3.show("加入黑名单成功");
                switchStatus(10006);
                return false;
            }
        });
    }

    /**
     * Sends a friend delete request. On success it removes the contact from the manager by the
     * contact field's id (not by the parameter), posts an enabled FriendRequestSwitchEvent and
     * clears the field.
     */
    private void removeFriend(String userId) {
        JSONObject params = new JSONObject();
        try {
            params.put("friend_user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendPostRequest(ApiPaths.DELETE_FRIEND, params, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                GroupContactManager.getInstance().removeContact(contact.getUserId());
                EventBus2.getInstance().post(new ConversationDetailActivity.FriendRequestSwitchEvent().enable());
                contact = null;
                ToastUtils3.show("删除成功");
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    /**
     * Sends the shield state for one user; type is the 0 or 1 picked by the moment toggle. Both
     * callbacks ignore the result, so the local flag and the toast already shown stay as they are
     * whatever the server answers.
     */
    private void setShield(String userId, int type) {
        JSONObject params = new JSONObject();
        try {
            params.put("target_user_id", userId);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendPostRequest(ApiConfig2.ApiUrls.SET_SHIELD, params, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }
    
    private void sendPresenceList(String userId){
        JSONObject params = new JSONObject();
        try {
            params.put("p_ts", 0);
            params.put("p_list", "[{\"u\":\"" + userId + "\"}]");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Unlike blacklisting, the positive button closes the screen right after sending the delete
     * request, without waiting for its response.
     */
    private void confirmRemoveFriend() {
        AlertDialogFragment alert = new AlertDialogFragment("确定要将ta移出好友名单？");
        alert.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                removeFriend(contact.getUserId());
                getFragmentListener().closeCurrent();
            }
        });
        alert.show(getChildFragmentManager());
    }
    
    /**
     * Closing is left to the blacklist success callback, so the screen stays open if the request
     * does not succeed.
     */
    private void confirmBlacklist() {
        AlertDialogFragment alert = new AlertDialogFragment("加入黑名单，你将不再接受到对方的消息");
        alert.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                addToBlacklist(contact.getUserId());
            }
        });
        alert.show(getChildFragmentManager());
    }

    /**
     * Set from the arguments in loadContact and passed as extra_user_id when opening the user's
     * info page.
     */
    private String userId = "";
    /**
     * A single listener serves both the page views and the popup menu items, dispatching on view
     * id. Most cases read contact, which loadContact has set by the time any of these views can be
     * tapped.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imv_user_header: //他人头像
                case R.id.btn_user_detail: //进入他人信息
                    Intent intent = new Intent();
                    intent.putExtra("extra_user_id", userId);
                    getFragmentListener().openActivity(MyInfoActivity.class, intent, false);
                    break;
                case R.id.imv_special: //特别关注
                    // Toggle rule: a favour value of 1 becomes 0, and anything else, including
                    // null, becomes 1. For example, 0 turns into 1 and shows "已设为特别关注". The change
                    // lives only on the in-memory contact until onPause saves and uploads it.
                    int flag = 1;
                    if (ObjectUtils.isNotNull(contact.getIsFavor())
                            && contact.getIsFavor() == 1) {
                        flag = 0;
                    }
                    contact.setIsFavor(flag);
                    updateFavorIcon(flag);
                    if (flag == 1) {
                        ToastUtils3.show("已设为特别关注");
                    } else {
                        ToastUtils3.show("已取消特别关注");
                    }
                    break;
                case R.id.btn_edit_remark: //备注
                    // The same arguments are forwarded, so EditRemarkFragment reads the same
                    // USER_ID and edits the same stored contact.
                    getFragmentListener().navigate(EditRemarkFragment.class.getName(), getArguments());
                    break;
                case R.id.btn_edit_call: //电话号码
                    // ACTION_CALL dials directly rather than opening the dialer, which on Android
                    // needs the CALL_PHONE permission.
                    Intent it = new Intent(Intent.ACTION_CALL);  
                    Uri data = Uri.parse("tel:" + contact.getTel());  
                    it.setData(data);  
                    startActivity(it);  
                    break;
                case R.id.btn_edit_group: //分组信息
                    // The group picker reports the chosen group's text as obj, which replaces the
                    // row's subtext in dark text.
                    GroupContactManager.getInstance().showSelectGroupDialog(getChildFragmentManager(), contact.getUserId(), new StatusHandler() {
                        @Override
                        protected void onResult(int exitCode, int status, String obj) {
                            groupButton.setSubTextColor(getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
                            groupButton.setSubText(obj);
                        }
                    });
                    break;
                //底部
                case R.id.txv_chat: //发起聊天
                    // The chat title is the name currently shown, so it is the note name whenever
                    // one is set.
                    IMManager.getInstance().startPrivateChat(getContext(), contact.getUserId(), nameText.getText().toString(), contact.getUserPic());
                    break;
                case R.id.txv_invite: //邀请参与
                    MeetingLauncher.chooseMeetingForContact(getActivity(), contact, 3);
                    break;
                case R.id.txv_delete:
                    // The confirmation dialog is shown first, and then the popup menu is
                    // dismissed.
                    confirmRemoveFriend();
                    popupWindow.dismiss();
                    break;
                case R.id.txv_dynamic_shield:
                    // Uses the same toggle rule as the favourite star: 1 becomes 0 and anything
                    // else becomes 1. The new value is set locally, sent through setShield, and
                    // the toast is shown at once without waiting for a reply.
                    int shield = 1;
                    if (ObjectUtils.isNotNull(contact.getShieldMoment()) && contact.getShieldMoment() == 1) {
                        shield = 0;
                    }
                    contact.setShieldMoment(shield);
                    setShield(contact.getUserId(), shield);
                    if (shield ==  1) {
                        ToastUtils3.show("屏蔽成功");
                    } else {
                        ToastUtils3.show("取消屏蔽成功");
                    }
                    popupWindow.dismiss();
                    break;
                case R.id.txv_meet_shield:
                    // The activity shield only flips the local flag; it reaches storage and the
                    // server through onPause's save and upload.
                    shield = 1;
                    if (ObjectUtils.isNotNull(contact.getShieldInterest()) && contact.getShieldInterest() == 1) {
                        shield = 0;
                    }
                    contact.setShieldInterest(shield);
                    if (shield ==  1) {
                        ToastUtils3.show("屏蔽成功");
                    } else {
                        ToastUtils3.show("取消屏蔽成功");
                    }
                    popupWindow.dismiss();
                    break;
                case R.id.txv_black_list:
                    confirmBlacklist();
                    popupWindow.dismiss();
                    break;
                case R.id.txv_report: //举报
                    ReportLauncher.report(getContext(), contact.getUserId(),
                            contact.getUserId(), 1);
                    popupWindow.dismiss();
                    break;
            }
        }
    };
    
}
