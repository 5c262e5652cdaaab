/*
 * Hosts a tag search screen: a search box that opens focused with the keyboard helper called, a
 * toolbar close view, and an optional tag-list fragment in the container. A search action with
 * non-blank text of at most six characters opens DragCardsActivity through showMessage with source
 * 5. Any other search input only raises a toast. When the launching Intent carries a non-empty
 * FRG_NAME, the container gets DiscoveryTagListFragmentNewTwo with the FRG_BUNDLE arguments,
 * whatever class name FRG_NAME holds. Each exit path calls the keyboard helper with true.
 */
package com.nordenex.hepaiandroidnew.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.discovery.DragCardsActivity;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.nordenex.hepaiandroidnew.ui.frg.discovery.DiscoveryTagListFragmentNewTwo;
import com.nordenex.hepaiandroidnew.ui.widgets.ClearEditText;

import unnamed.KeyboardUtils;
import unnamed.SpanUtils;
import unnamed.ToastUtils2;
import unnamed.LoadingView;

public class DiscoveryActivity extends BaseActivity implements LoadingView {
    private ClearEditText searchEditText;
    private View rightToolbarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen();
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.frl_dynamic_container;
    }

    /**
     * Builds the whole screen; onCreate calls it once, after super.onCreate.
     */
    private void setUpScreen() {
        setContentView(R.layout.activity_discovery_main);
        searchEditText = (ClearEditText) findViewById(R.id.cet_search_interest);
        //主动弹出软键盘
        KeyboardUtils.toggleSoftInput(searchEditText, this, false);
        //强制获得焦点
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        // The close view's id lives in the obrania resource class, not this app's R.
        rightToolbarView = findViewById(com.obrania.R.id.txv_toolbar_right);
        // Finishes first, then calls the keyboard helper with true, then sets a zero transition so
        // no close animation plays.
        rightToolbarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DiscoveryActivity.this.finish();
                KeyboardUtils.toggleSoftInput(searchEditText, DiscoveryActivity.this, true);
                DiscoveryActivity.this.overridePendingTransition(0, 0);
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. Returning false for every action leaves
                // the event unconsumed, so the editor's default handling still runs. Example:
                // searching "abcdefg" (7 chars) gives the length toast, while "abc" opens the card
                // screen.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchWords = searchEditText.getText().toString();
                    if (!SpanUtils.isBlank(searchWords)) {
                        // length() counts UTF-16 chars, so six Chinese characters pass and seven
                        // fail.
                        if (searchWords.length() <= 6) {
                            showMessage(searchWords, 5);
                        } else {
                            ToastUtils2.showMessage("搜索标签不能超过6个字");
                        }
                    } else {
                        ToastUtils2.showMessage("搜索不能为空！");
                    }

                }
                return false;
            }
        });

        Intent i = getIntent();
        String frgName = i.getStringExtra("FRG_NAME");
        Bundle frgArgs = i.getBundleExtra("FRG_BUNDLE");
        if (!TextUtils.isEmpty(frgName)) {
            super.navigate(DiscoveryTagListFragmentNewTwo.class.getName(), frgArgs);
        }
    }


    /**
     * 跳转到发现标签探索页
     */
    @Override
    public void showMessage(String tagName, int tagSource) {
        // Builds the DragCardsActivity launch: tagSource goes under extra_tag_from_type and
        // tagName under extra_from_tag. This activity is not finished, so it stays under the card
        // screen.
        KeyboardUtils.toggleSoftInput(searchEditText, this, true);
        Intent intent = new Intent(this, DragCardsActivity.class);
        intent.putExtra("extra_tag_from_type", tagSource);
        intent.putExtra("extra_from_tag", tagName);
        startActivity(intent);

    }

    @Override
    public void onReload() {
        // Reload here only calls the keyboard helper; nothing is fetched again.
        KeyboardUtils.toggleSoftInput(searchEditText, this, true);
    }

    /**
     * Loading state is ignored; no indicator is shown.
     */
    @Override
    public void setLoadingState(boolean isLoading) {

    }

    @Override
    public void onBackPressed() {
        // Same exit as the close view, except the zero transition is set before finish rather than
        // after.
        overridePendingTransition(0, 0);
        DiscoveryActivity.this.finish();
        KeyboardUtils.toggleSoftInput(searchEditText, this, true);
    }
}
