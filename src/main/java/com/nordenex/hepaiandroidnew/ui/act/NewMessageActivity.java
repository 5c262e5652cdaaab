package com.nordenex.hepaiandroidnew.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroidnew.entity.NewMessageEntity;

import unnamed.NewMessageAdapter;

/**
 * New messages over the lock screen: each "EXTRA_MESSAGE" that arrives joins the list, and tapping
 * one opens its conversation.
 */
public class NewMessageActivity extends MyBaseActivity {

    private NewMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("新消息");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        ListView listView = new ListView(this);
        adapter = new NewMessageAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = adapter.getEntity(position).getIntent();
                if (intent != null) {
                    startActivity(intent);
                }
                finish();
            }
        });
        setContentView(listView);
        addMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        addMessage(intent);
    }

    private void addMessage(Intent intent) {
        NewMessageEntity entity = (NewMessageEntity) intent.getSerializableExtra("EXTRA_MESSAGE");
        if (entity != null) {
            adapter.addEntity(entity);
        }
    }
}
