/*
 * Lets the user pick contacts and groups up to a limit, then acts on the picks according to the
 * CONNECTION_SELECT_DO_WHAT extra: it returns them to the caller, forwards or shares a message, or
 * sends a red packet or a picture. A hosted fragment (ConnectionSelectTabsFragment unless FRG_NAME
 * names another) drives selection through the ContactSelector callbacks, which add to or remove
 * from one static list shared by every instance. Each change refreshes the count label and the
 * confirm button, which stays disabled while the list is empty. The confirm click reads its
 * remaining inputs from the launching intent, and onDestroy clears the list for the next use.
 */
package com.nordenex.hepaiandroidnew.ui.act;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.nordenex.hepaiandroid.messages.GroupEntity;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.entity.ConnectionSelectEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.RedPacketInfoRespEntity;
import com.nordenex.hepaiandroidnew.im.message.RCMeetMessage;
import com.nordenex.hepaiandroidnew.im.message.RCMomentMessage;
import com.nordenex.hepaiandroidnew.im.message.RCTopicMessage;
import com.nordenex.hepaiandroidnew.im.message.RedPacketMessage;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.nordenex.hepaiandroidnew.utils.RSAHelper;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepImageMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.obrania.R;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import unnamed.AlertDialogFragment;
import unnamed.ProgressDialog;
import unnamed.ToastUtils2;
import unnamed.ApiConfig2;
import unnamed.ChatGroup;
import unnamed.IMManager;
import unnamed.ApiCallback;
import unnamed.ApiRequestBuilder;
import unnamed.GsonUtils;
import unnamed.ConnectionSelectTabsFragment;
import unnamed.RedPacketRecordFragment;
import unnamed.ContactSelector;
import unnamed.MessageSender;
import unnamed.ChatImageSender;
import unnamed.ToastUtils3;
import unnamed.ObjectUtils;

/**
 * 联系人选择页面
 */

public class ConnectionSelectMainActivity extends BaseActivity implements ContactSelector {
    /**
     * Values of the CONNECTION_SELECT_DO_WHAT extra that pick the confirm button's action. If
     * something is selected and the value is none of these, the click does nothing.
     */
    public static final int DO_WHAT_RETURN_ENTITIES = 10;//返回实体列表
    public static final int DO_WHAT_TRANSMIT = 11;//转发
    public static final int DO_WHAT_SHARE_MEET = 12;//刷世界
    public static final int DO_WHAT_SHARE_MOMENT = 13;//分享到动态
    public static final int DO_WHAT_SHARE_TOPIC = 14;//分享到话题
    public static final int DO_WHAT_RED_PACKET = 15;//红包
    public static final int DO_WHAT_PICTURE = 16;//图片
    public static final int DO_WHAT_RETURN_IDS = 17;//返回用户或群组ID

    /**
     * Used both as the field's initial value and as the fallback when the intent has no
     * CONNECTION_SELECT_DO_WHAT extra, so a plain launch returns the picked entities.
     */
    private static final int DEFAULT_DO_WHAT = DO_WHAT_RETURN_ENTITIES;

    private int doWhat = DEFAULT_DO_WHAT;
    /**
     * Stays 0 until readIntentExtras runs in onCreate, which sets it from
     * CONNECTION_SELECT_MAX_NUMBER, or to 10 when that extra is absent. The add methods refuse new
     * entries once the list size reaches it.
     */
    private int maxNumber; //默认一个都不能选
    /**
     * Static, so it is shared by all instances and with anyone holding the reference from
     * getSelectedEntities. The clear in onDestroy also empties the list for such holders.
     */
    private static ArrayList<ConnectionSelectEntity> selectedEntities = new ArrayList<>();
    private TextView selectedCountView;
    private TextView confirmButton;
    /**
     * One dialog per activity, reused for the red packet request in sendRedPacket.
     */
    private ProgressDialog loadingDialog = new ProgressDialog();

    @Override
    protected int getFragmentContainerId() {
        return R.id.frl_container;
    }

    /**
     * setUpScreen runs before readIntentExtras, so the fragment is added and the click handler
     * installed while doWhat and maxNumber still hold their initial values. The handler reads
     * doWhat only when clicked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen();
        readIntentExtras();
        loadingDialog.setBlockBackKey(true);
    }

    /**
     * Empties the shared static list so the next instance starts with nothing selected. Without
     * this, earlier picks would carry over.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        selectedEntities.clear();
    }

    /**
     * Despite its name, returns true only when the contact is already selected: some entry has a
     * non-empty id equal to the contact's user id. Null entries and entries with empty ids never
     * match, so false means "not selected yet".
     */
    @Override
    public boolean canSelectContact(ContactEntity contact) {
        for(int i = 0, count = selectedEntities.size(); i < count; i++) {
            ConnectionSelectEntity connectionSelectEntity = selectedEntities.get(i);
            if(ObjectUtils.isNotNull(connectionSelectEntity) && !TextUtils.isEmpty(connectionSelectEntity.getId()) && connectionSelectEntity.getId().equals(contact.getUserId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check for groups: true when an entry's id equals the group id, meaning the group is
     * already selected.
     */
    @Override
    public boolean canSelect(ChatGroup chatGroup) {
        for(int i = 0, count = selectedEntities.size(); i < count; i++) {
            ConnectionSelectEntity connectionSelectEntity = selectedEntities.get(i);
            if (ObjectUtils.isNotNull(connectionSelectEntity) && !TextUtils.isEmpty(connectionSelectEntity.getId()) && connectionSelectEntity.getId().equals(chatGroup.getGroupId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the contact when it is not yet selected and the list is below maxNumber, then refreshes
     * the counter. An already-selected contact returns true with no change. With maxNumber 3 and
     * three entries, a fourth new contact is refused with a toast showing 3, and the method
     * returns false. The entry stores the user id, the passed userPic and the contact's own
     * picture.
     */
    @Override
    public boolean canSelectContactWithReason(ContactEntity contact, String userPic) {
        if(!canSelectContact(contact)) {
            if(selectedEntities.size() < maxNumber) {
                selectedEntities.add(new ConnectionSelectEntity(contact.getUserId(), userPic, contact.getUserPic()));
                updateConfirmButton();
                return true;
            } else {
                ToastUtils3.show(com.nordenex.hepaiandroid.R.string.hint_connection_select_go_over, maxNumber);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Group counterpart of canSelectContactWithReason, with the same limit and toast. The stored
     * entry carries type 1, which sendPicture and sendRedPacket read to address a group
     * conversation.
     */
    @Override
    public boolean canSelectWithReason(ChatGroup chatGroup, String groupPic) {
        if(!canSelect(chatGroup)) {
            if(selectedEntities.size() < maxNumber) {
                GroupEntity groupEntity = new GroupEntity();
                groupEntity.setName(chatGroup.getGroupName());
                groupEntity.setMember(chatGroup.getMember());
                groupEntity.setgId(chatGroup.getGroupId());
                groupEntity.setCount(chatGroup.getMemberCount());
                // Wraps the Gson form of the group under a "group" key, giving {"group":{...}}. It
                // is stored in the entry together with the group id, the getTgroupId value and
                // groupPic.
                String groupEntityStr = "{\"group\":" + GsonUtils.toJson(groupEntity, GroupEntity.class) + "}";
                selectedEntities.add(new ConnectionSelectEntity(chatGroup.getGroupId(), chatGroup.getTgroupId(), groupPic, 1, groupEntityStr));
                updateConfirmButton();
                return true;
            } else {
                ToastUtils3.show(com.nordenex.hepaiandroid.R.string.hint_connection_select_go_over, maxNumber);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Deselects by removing the first entry whose id matches the contact's user id. The loop
     * breaks right after the removal, so the cached count and the shifted indices are never used
     * again. Without the break, the next get could run past the end of the shrunken list.
     */
    @Override
    public void onContactSelected(ContactEntity contact) {
        for(int i = 0, count = selectedEntities.size(); i < count; i++) {
            ConnectionSelectEntity connectionSelectEntity = selectedEntities.get(i);
            if(ObjectUtils.isNotNull(connectionSelectEntity) && !TextUtils.isEmpty(connectionSelectEntity.getId()) && connectionSelectEntity.getId().equals(contact.getUserId())) {
                selectedEntities.remove(connectionSelectEntity);
                updateConfirmButton();
                break;
            }
        }
    }

    /**
     * Group deselection, using the same loop that removes one entry and breaks.
     */
    @Override
    public void onSelected(ChatGroup chatGroup) {
        for (int i = 0, count = selectedEntities.size(); i < count; i++) {
            ConnectionSelectEntity connectionSelectEntity = selectedEntities.get(i);
            if (ObjectUtils.isNotNull(connectionSelectEntity) && !TextUtils.isEmpty(connectionSelectEntity.getId()) && connectionSelectEntity.getId().equals(chatGroup.getGroupId())) {
                selectedEntities.remove(connectionSelectEntity);
                updateConfirmButton();
                break;
            }
        }
    }

    /**
     * Returns the live static list, not a copy, so later changes and the clear in onDestroy are
     * visible to the caller.
     */
    public static ArrayList<ConnectionSelectEntity> getSelectedEntities() {
        return selectedEntities;
    }

    private void setUpScreen() {
        this.setContentView(com.nordenex.hepaiandroid.R.layout.activity_connection_select_main);
        super.setToolbarView(findViewById(R.id.rel_toolbar));

        Intent intent = getIntent();
        String fragmentName = intent.getStringExtra("FRG_NAME");
        // A missing FRG_BUNDLE is replaced with an empty one, so the include-group flag always
        // reaches the fragment. The flag defaults to true.
        Bundle bundle = intent.getBundleExtra("FRG_BUNDLE");
        if(ObjectUtils.isNull(bundle)) {
            bundle = new Bundle();
        }
        bundle.putBoolean("CONNECTION_SELECT_IS_INCLUDE_GROUP", intent.getBooleanExtra("CONNECTION_SELECT_IS_INCLUDE_GROUP", true));

        // An empty or missing FRG_NAME falls back to the tabbed selector.
        if(TextUtils.isEmpty(fragmentName)) {
            fragmentName = ConnectionSelectTabsFragment.class.getName();
        }
        super.addFragment(fragmentName, bundle);

        selectedCountView = (TextView) findView(com.nordenex.hepaiandroid.R.id.txv_select_count);
        super.setRightTextVisibility(View.VISIBLE);
        confirmButton = super.getRightText();
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(com.nordenex.hepaiandroid.R.string.sure);
        // Starts disabled; only updateConfirmButton enables it, once the selection is non-empty.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards again on size and shows a prompt to pick a contact when nothing is
                // selected.
                if (selectedEntities.size() > 0) {
                    if (DO_WHAT_RETURN_ENTITIES == doWhat) {//返回结果
                        Intent intent = new Intent();
                        // Puts the shared list itself under CONNECTION_SELECT_RESULT, with
                        // RESULT_OK.
                        intent.putParcelableArrayListExtra("CONNECTION_SELECT_RESULT", selectedEntities);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else if (DO_WHAT_SHARE_MEET == doWhat) {//刷世界
                        // Each share branch reads its own message type from the same extra key. It
                        // finishes whether or not a message was found; a null message only skips
                        // the share.
                        RCMeetMessage selectConnectionShareMessage = getIntent().getParcelableExtra("CONNECTION_SELECT_DO_WHAT_FOR_SHARE_MESSAGE");
                        if (ObjectUtils.isNotNull(selectConnectionShareMessage)) {
                            transmitContent(selectConnectionShareMessage, selectConnectionShareMessage.getShareType());
                        }
                        finish();
                    } else if (DO_WHAT_SHARE_MOMENT == doWhat) {//分享到动态
                        RCMomentMessage selectConnectionShareMessage = getIntent().getParcelableExtra("CONNECTION_SELECT_DO_WHAT_FOR_SHARE_MESSAGE");
                        if (ObjectUtils.isNotNull(selectConnectionShareMessage)) {
                            transmitContent(selectConnectionShareMessage, selectConnectionShareMessage.getShareType());
                        }
                        finish();
                    } else if (DO_WHAT_SHARE_TOPIC == doWhat) {//分享到话题
                        RCTopicMessage selectConnectionShareMessage = getIntent().getParcelableExtra("CONNECTION_SELECT_DO_WHAT_FOR_SHARE_MESSAGE");
                        if (ObjectUtils.isNotNull(selectConnectionShareMessage)) {
                            transmitContent(selectConnectionShareMessage, selectConnectionShareMessage.getShareType());
                        }
                        finish();
                    } else if (DO_WHAT_TRANSMIT == doWhat) {//转发
                        // Forwards the message content to every selected entity, then finishes
                        // even when the extra was missing.
                        HepMessage selectedMsg = getIntent().getParcelableExtra("CONNECTION_SELECT_DO_WHAT_FOR_TRANSMIT_MESSAGE");
                        transmitMessage(selectedMsg);
                        finish();
                    } else if (DO_WHAT_RED_PACKET == doWhat) {//红包
                        // A red packet goes to exactly one target. With two or more picked, a
                        // toast reports the limit of 1 and the screen stays open, so the user can
                        // deselect.
                        String red_packet_id = getIntent().getStringExtra("CONNECTION_SELECT_ID");
                        if (selectedEntities.size() > 1) {//只能有一个
                            ToastUtils3.show(com.nordenex.hepaiandroid.R.string.hint_connection_select_go_over, 1);
                        } else {
                            ConnectionSelectEntity entity = selectedEntities.get(0);
                            confirmRedPacket(red_packet_id, entity);
                        }
                    } else if (DO_WHAT_PICTURE == doWhat) {//图片
                        // A picture also takes a single target, with the same toast when more are
                        // picked.
                        if (selectedEntities.size() > 1) {//只能有一个
                            ToastUtils3.show(com.nordenex.hepaiandroid.R.string.hint_connection_select_go_over, 1);
                        } else {
                            ConnectionSelectEntity tag = selectedEntities.get(0);
                            sendPicture(tag);
                        }
                    } else if (DO_WHAT_RETURN_IDS == doWhat) {//返回人群ID
                        // Joins the ids with commas and no trailing separator: ids u1, g2, u3 give
                        // "u1,g2,u3".
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < selectedEntities.size(); i++) {
                            if (i == 0) {
                                stringBuilder.append(selectedEntities.get(i).getId());
                            } else {
                                stringBuilder.append("," + selectedEntities.get(i).getId());
                            }
                        }
                        returnSelectedIds(stringBuilder.toString());
                    }
                } else {
                    ToastUtils3.show(com.nordenex.hepaiandroid.R.string.please_select_contact);
                }
            }
        });
    }

    /**
     * Returns the joined ids under CONNECTION_SELECT_ID and the entity list under the
     * CONNECTION_SELECT_DO_WHAT key, then finishes.
     */
    private void returnSelectedIds(String content) {
        Intent intent = new Intent();
        intent.putExtra("CONNECTION_SELECT_ID", content);
        intent.putParcelableArrayListExtra("CONNECTION_SELECT_DO_WHAT", selectedEntities);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 发送图片
     *
     * @param entity
     */
    private void sendPicture(ConnectionSelectEntity entity) {
        // Width and height default to 0 when the caller omits them. They are applied only to the
        // image message built for non-file pictures.
        int width = getIntent().getIntExtra("CONNECTION_SELECT_PICTURE_WIDTH", 0);
        int height = getIntent().getIntExtra("CONNECTION_SELECT_PICTURE_HEIGHT", 0);
        String picture = getIntent().getStringExtra("CONNECTION_SELECT_PICTURE");
        String thumb = getIntent().getStringExtra("CONNECTION_SELECT_PICTURE_THUMB");
        boolean isFile = picture.startsWith("file://");
        boolean isToken = picture.contains("token=");
        Uri pictureUri = Uri.parse(picture);
        // When the picture is neither a file nor contains "token=", a "?" is appended to the thumb
        // before parsing, so "a.jpg" becomes "a.jpg?".
        if (!isFile && !isToken) {
            thumb += "?";
        }
        Uri thumbUri = Uri.parse(thumb);
        if (isFile) {
            // Type 1 marks a group entry, as set in canSelectWithReason; any other type is sent to
            // a private conversation.
            if (entity.getType() == 1) {
                ChatImageSender.getInstance().sendImages(HepConversationType.GROUP, entity.getId(), Arrays.asList(thumbUri), false);
            } else {
                ChatImageSender.getInstance().sendImages(HepConversationType.PRIVATE, entity.getId(), Arrays.asList(thumbUri), false);
            }
        } else {
            HepImageMessage imageMessage = HepImageMessage.obtain(thumbUri, pictureUri, false);
            imageMessage.setWidth(width);
            imageMessage.setHeight(height);
            if (entity.getType() == 1) {
                MessageSender.getInstance().sendMessage(HepConversationType.GROUP, entity.getId(), imageMessage, null);
            } else {
                MessageSender.getInstance().sendMessage(HepConversationType.PRIVATE, entity.getId(), imageMessage, null);
            }
        }
        // Finishes right after handing off the send, without waiting for any result.
        finish();
    }

    /**
     * 确认发送红包
     *
     * @param red_packet_id
     * @param entity
     */
    private void confirmRedPacket(String red_packet_id, ConnectionSelectEntity entity) {
        // Asks for confirmation before sending. Cancelling opens the red packet record screen with
        // EXTRA_TYPE 2 and finishes; confirming calls sendRedPacket. A null entity shows a failure
        // toast and leaves the screen open.
        if (ObjectUtils.isNotNull(entity)) {
            AlertDialogFragment alertDialogFragment = new AlertDialogFragment("确定发送给" + entity.getName());
            alertDialogFragment.setOnCancelClickListener(new AlertDialogFragment.ButtonClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface) {
                    // Skips starting the record screen when the activity is already closing.
                    if (!isFinishing()) {
                        Bundle b = new Bundle();
                        b.putInt("EXTRA_TYPE", 2);
                        RedPacketActivity.startWithBundle(ConnectionSelectMainActivity.this, RedPacketRecordFragment.class, b);//进入红包记录
                        finish();
                    }
                }
            });
            alertDialogFragment.setOnConfirmClickListener(new AlertDialogFragment.ButtonClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface) {
                    sendRedPacket(red_packet_id, entity);
                }
            });
            alertDialogFragment.showDialog(getSupportFragmentManager());
        } else {
            ToastUtils2.showMessage("发红包失败");
        }
    }

    /**
     * 发送红包
     *
     * @param red_packet_id
     * @param entity
     */
    private void sendRedPacket(String red_packet_id, ConnectionSelectEntity entity) {
        // The request body is {"data": Base64 of the RSA-encrypted inner JSON}. The inner JSON is
        // {"id": packet id} plus "gid" for a group target or "uid" for a user target.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject iv = new JSONObject();
            iv.put("id", red_packet_id);
            if (entity.getType() == 1) {//群组红包
                iv.put("gid", entity.getId());
            } else {
                iv.put("uid", entity.getId());
            }
            RSAHelper rsaHelper = RSAHelper.getInstance();
            PublicKey publicKey = rsaHelper.loadPublicKey(rsaHelper.GetPublicKey());
            byte[] data = rsaHelper.encrypt(iv.toString().getBytes(), publicKey);
            String dataStr = new String(Base64.encode(data, Base64.DEFAULT));
            jsonObject.put("data", dataStr);
            // Shown only after encryption succeeds. The catch below still dismisses it, which
            // covers a failure thrown by the post call itself.
            loadingDialog.showDialog(getSupportFragmentManager());
            ApiRequestBuilder.post(ApiConfig2.ApiUrls.SEND_RED_PACKET, jsonObject.toString(), new ApiCallback<RedPacketInfoRespEntity>(RedPacketInfoRespEntity.class) {
                @Override
                public boolean onSuccess(RedPacketInfoRespEntity resultEntity) {
                    //成功
                    ToastUtils2.showMessage("发送成功");
                    // On success, posts a RedPacketMessage carrying the server's memo and the
                    // packet id to the chosen conversation, then hides the dialog and closes.
                    if (ObjectUtils.isNotNull(entity)) {
                        if (entity.getType() == 1) {
                            MessageSender.getInstance().sendMessage(HepConversationType.GROUP, entity.getId(), RedPacketMessage.obtain(resultEntity.getMemo(), red_packet_id), null);
                        } else {
                            MessageSender.getInstance().sendMessage(HepConversationType.PRIVATE, entity.getId(), RedPacketMessage.obtain(resultEntity.getMemo(), red_packet_id), null);
                        }
                    }
                    loadingDialog.dismissAllowingStateLoss();
                    if (!isFinishing()) {
                        finish();
                    }
                    return false;
                }

                @Override
                public boolean onErrorCode(int code) {
                    // Any error code hides the dialog and sends the user to the red packet record
                    // screen instead of leaving them here.
                    loadingDialog.dismissAllowingStateLoss();
                    if (!isFinishing()) {
                        Bundle b = new Bundle();
                        b.putInt("EXTRA_TYPE", 2);
                        RedPacketActivity.startWithBundle(ConnectionSelectMainActivity.this, RedPacketRecordFragment.class, b);//进入红包记录
                        finish();
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            // Any exception from building the JSON, loading the key, encrypting or posting ends
            // here with a failure toast, and the screen stays open.
            loadingDialog.dismissAllowingStateLoss();
            ToastUtils2.showMessage("发红包失败");
        }
    }

    /**
     * CONNECTION_SELECT_MAX_NUMBER falls back to 10 when absent.
     */
    private void readIntentExtras() {
        this.doWhat = getIntent().getIntExtra("CONNECTION_SELECT_DO_WHAT", DEFAULT_DO_WHAT);
        this.maxNumber = getIntent().getIntExtra("CONNECTION_SELECT_MAX_NUMBER", 10);
    }

    private void transmitMessage(HepMessage message) {
        // A null message is ignored, so nothing is forwarded.
        if(ObjectUtils.isNotNull(message)) {
            IMManager.getInstance().forwardContent(selectedEntities, message.getContent());
        }
    }

    private void transmitContent(HepMessageContent messageContent, int shareType) {
        // The caller passes the shareType taken from the share message itself; a null content is
        // ignored.
        if(ObjectUtils.isNotNull(messageContent)) {
            IMManager.getInstance().shareContent(selectedEntities, messageContent, shareType);
        }
    }

    /**
     * Keeps the count label and the button's enabled state in step with the list. It is called
     * after every add and every remove.
     */
    private void updateConfirmButton() {
        int size = selectedEntities.size();
        selectedCountView.setText(String.valueOf(size));
        if(size == 0) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

}
