/*
 * Lets the user pick a live-stream type from a list fetched from the server and hands the choice
 * back to the caller. initListeners attaches a LiveTypeAdapter to the RecyclerView, creates the
 * LiveTypeLoader once and asks it to fetch; its success callback fills the adapter. Tapping a row
 * returns that row's LiveTypeEntity under "extra:live_type" with RESULT_OK. The back button
 * finishes without setting a result, which leaves the caller with RESULT_CANCELED.
 */
package com.obrania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.obrania.R;
import com.obrania.common.BaseActivity;
import com.obrania.model.LiveTypeEntity;

import unnamed.BaseRecyclerAdapter;
import unnamed.LiveTypeAdapter;
import unnamed.LiveTypeListEntity;
import unnamed.LiveTypeLoader;
import unnamed.ResponseCallback;

/**
 * <pre>
 *     desc   : 选择直播类型
 * </pre>
 */
public class LiveTypeActivity extends BaseActivity implements View.OnClickListener, BaseRecyclerAdapter.OnChildClickListener {

    // view
    private ImageButton backButton;
    private RecyclerView contentList;

    private LiveTypeAdapter adapter;
    private LiveTypeLoader presenter;

    @Override
    protected void initData(Bundle savedInstanceState, String intentAction) {
        setContentView(R.layout.activity_live_type);
    }

    @Override
    public void initView() {
        backButton = (ImageButton) findViewById(R.id.ib_live_type_back);
        contentList = (RecyclerView) findViewById(R.id.rv_live_type_content);

        backButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        adapter = new LiveTypeAdapter(this);
        contentList.setLayoutManager(new LinearLayoutManager(this));
        contentList.setAdapter(adapter);
        adapter.setChildClickListener(this);

        // The loader is created only once per instance, so another call to initListeners reuses
        // the same loader and callback and simply fetches again.
        if(presenter == null) {
            presenter = new LiveTypeLoader(new ResponseCallback<LiveTypeListEntity>(LiveTypeListEntity.class) {
                @Override
                public boolean onSuccess(LiveTypeListEntity liveTypeListEntity) {
                    // Once the activity is finishing, this returns true without touching the
                    // adapter. A null entity also leaves the current list unchanged.
                    if(isFinishing()) {
                        return true;
                    }
                    // 加载数据
                    if(liveTypeListEntity != null) {
                        adapter.setItems(liveTypeListEntity.getList());
                    }
                    return false;
                }

                @Override
                public boolean onError(int errorCode) {
                    return false;
                }
            });
        }

        presenter.fetchSession();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ib_live_type_back) {
            finish();
        }
    }

    @Override
    public void onChildClick(View view, int position) {
        // Row positions map straight to adapter items, so the entity sent back is the one shown in
        // the tapped row.
        LiveTypeEntity entity = adapter.getItem(position);

        // 直接返回
        Intent intent = new Intent();
        intent.putExtra("extra:live_type", entity);
        setResult(RESULT_OK, intent);
        finish();
    }
}
