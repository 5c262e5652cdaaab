package com.nordenex.hepaiandroidnew.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroidnew.entity.json.resp.InteretTab;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8;

import java.util.ArrayList;

import unnamed.ApiCallback;
import unnamed.BaseResponse2;
import unnamed.EventBus2;
import unnamed.ToastUtils3;
import unnamed.TopicRequests;

/**
 * 添加话题标签: the manager types tags for a topic (a tap on an added tag removes it); 完成 submits
 * them and posts the list (ArrayList of InteretTab) on the app bus for the topic screens.
 */
public class TopicAddTagActivity extends MyBaseActivity {

    private static final String EXTRA_TOPIC = "extra_topic_entity";

    private TopicHomeRespEntityV8.TopicInfoBean topic;
    private final ArrayList<InteretTab> tags = new ArrayList<>();
    private EditText tagInput;
    private LinearLayout tagList;

    public static void start(Activity activity, TopicHomeRespEntityV8.TopicInfoBean topic) {
        Intent intent = new Intent(activity, TopicAddTagActivity.class);
        intent.putExtra(EXTRA_TOPIC, topic);
        activity.startActivity(intent);
    }

    public static void launch(Activity activity, TopicHomeRespEntityV8.TopicInfoBean topic) {
        start(activity, topic);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        topic = getIntent().getParcelableExtra(EXTRA_TOPIC);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout inputRow = new LinearLayout(this);
        tagInput = new EditText(this);
        tagInput.setHint("输入标签");
        tagInput.setSingleLine();
        inputRow.addView(tagInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button addButton = new Button(this);
        addButton.setText("添加");
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTag(tagInput.getText().toString().trim());
            }
        });
        inputRow.addView(addButton);
        root.addView(inputRow);
        tagList = new LinearLayout(this);
        tagList.setOrientation(LinearLayout.VERTICAL);
        root.addView(tagList);
        return root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加标签");
        getTitleBar().setRightText("完成");
        getTitleBar().setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void addTag(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        for (InteretTab tab : tags) {
            if (name.equals(tab.getTagName())) {
                return;
            }
        }
        final InteretTab tab = new InteretTab();
        tab.setTagName(name);
        tags.add(tab);
        final TextView tagView = new TextView(this);
        tagView.setText(name);
        tagView.setPadding(24, 16, 24, 16);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tags.remove(tab);
                tagList.removeView(tagView);
            }
        });
        tagList.addView(tagView);
        tagInput.setText("");
    }

    private void submit() {
        if (topic == null || tags.isEmpty()) {
            finish();
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        for (InteretTab tab : tags) {
            names.add(tab.getTagName());
        }
        TopicRequests.submitTopicTags(topic.getTopicId(), names, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                EventBus2.getDefault().post(new ArrayList<>(tags));
                finish();
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                ToastUtils3.show("标签提交失败");
                return true;
            }
        });
    }
}
