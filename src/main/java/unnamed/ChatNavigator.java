/*
 * Opens the screen for a user id, choosing it by whether the id is in the group contact cache. A
 * known contact opens ConnectionMainActivity hosting ConnectionFragment, with the id in a USER_ID
 * argument bundle; an unknown id opens MyInfoActivity with extra_user_id. The two methods build
 * the same intent and differ only in starting it plainly or for a result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nordenex.hepaiandroid.personal.MyInfoActivity;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.ui.act.ConnectionMainActivity;

/**
 * 跳转到聊天页面的工具类
 */

public class ChatNavigator {

    public static void openUserChat(Context context, String contactId) {
        if (ObjectChecker.isNull(context)) {
            return;
        }
        // This lookup alone picks between the chat host and the profile page.
        ContactEntity contact = GroupContactManager.getInstance().findContact(contactId);
        Intent intent = new Intent();
        if(ObjectChecker.isNotNull(contact)){
            // 存在这样一个用户 进入 ConnectionMainActivity
            intent.setClass(context, ConnectionMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("USER_ID",contactId);
            // The fragment is named by class name, and its arguments travel as a nested bundle
            // under FRG_BUNDLE.
            intent.putExtra("FRG_NAME", ConnectionFragment.class.getName());
            intent.putExtra("FRG_BUNDLE",bundle);
        }else{
            // 不存在 进入 MyInfoActivity
            intent.setClass(context, MyInfoActivity.class);
            intent.putExtra("extra_user_id",contactId);
        }
        context.startActivity(intent);
    }

    /**
     * Repeats openUserChat's intent building, so a change to the keys or targets must be made in
     * both methods.
     */
    public static void openUserChatForResult(Activity context, String contactId, int requestCode) {
        if (ObjectChecker.isNull(context)) {
            return;
        }

        ContactEntity contact = GroupContactManager.getInstance().findContact(contactId);
        Intent intent = new Intent();
        if(ObjectChecker.isNotNull(contact)){
            // 存在这样一个用户 进入 ConnectionMainActivity
            intent.setClass(context, ConnectionMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("USER_ID",contactId);
            intent.putExtra("FRG_NAME", ConnectionFragment.class.getName());
            intent.putExtra("FRG_BUNDLE",bundle);
        }else{
            // 不存在 进入 MyInfoActivity
            intent.setClass(context, MyInfoActivity.class);
            intent.putExtra("extra_user_id",contactId);
        }
        // The result comes back to this activity's onActivityResult with requestCode.
        context.startActivityForResult(intent, requestCode);
    }



}
