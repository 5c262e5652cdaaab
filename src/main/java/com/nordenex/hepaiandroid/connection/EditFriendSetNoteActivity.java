/*
 * Builds its form in code: three edit fields filled from the Friend in the "friend" extra, and a
 * save button. Saving copies the field texts into that Friend and posts them with the friend's
 * user id to the update-friend endpoint. On success it returns the changed Friend as the result
 * and closes; on failure it only shows the error message and stays open.
 */
package com.nordenex.hepaiandroid.connection;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nordenex.hepaiandroid.R;

import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;

import unnamed.ApiUrls;
import unnamed.HttpClient;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ToastUtils2;

/**
 * Edits a friend's note name, phone number and intro; saves them and returns the friend (extra
 * "friend") to EditFriendActivity.
 */
public class EditFriendSetNoteActivity extends MyBaseActivity {

    private Friend friend;
    private EditText noteEdit;
    private EditText telEdit;
    private EditText introEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so friend is already set if the base class builds the view
        // there. Without the extra, createView would fail on friend.
        friend = (Friend) getIntent().getSerializableExtra("friend");
        super.onCreate(savedInstanceState);
        setTitle("设置备注");
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        noteEdit = addEdit(root, "备注名", friend.getNote_name());
        telEdit = addEdit(root, "电话号码", friend.getTel());
        introEdit = addEdit(root, "描述", friend.getIntro());
        // With fixed ids, the platform can save and restore each field's text when the activity is
        // recreated.
        noteEdit.setId(R.id.edt_note_name);
        telEdit.setId(R.id.edt_note_tel);
        introEdit.setId(R.id.edt_note_intro);
        Button saveButton = new Button(this);
        saveButton.setText("保存");
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(saveButton);
        return root;
    }

    private EditText addEdit(LinearLayout root, String hint, String text) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setText(text);
        root.addView(edit);
        return edit;
    }

    private void save() {
        // The Friend is changed before the request, so a failed save still leaves the edits in
        // this object, though no result is sent back.
        friend.setNote_name(noteEdit.getText().toString());
        friend.setTel(telEdit.getText().toString());
        friend.setIntro(introEdit.getText().toString());
        RequestParams params = ApiUrls.getBaseParams(this);
        params.put("friend_user_id", friend.getUser_id());
        params.put("note_name", friend.getNote_name());
        params.put("tel", friend.getTel());
        params.put("intro", friend.getIntro());
        // The same params go both into the built URL and into the post body.
        new HttpClient(this).post(HttpClient.buildUrl(ApiUrls.URL_UPDATE_FRIEND, params), params, new ResponseCallback2<Object>() {
            @Override
            public void onSuccess(Object response) {
                Intent data = new Intent();
                data.putExtra("friend", friend);
                // The caller gets RESULT_OK with the edited Friend under "friend". Leaving without
                // a successful save sets no result here.
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onError(Throwable error, int code, String msg) {
                ToastUtils2.showMessage(msg);
            }
        });
    }
}
