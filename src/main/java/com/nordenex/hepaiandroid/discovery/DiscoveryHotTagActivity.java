/*
 * Hot-tag search screen that hosts a HotTagFragment listing tags for the typed keyword; when a
 * search finds none, it offers a button to create the tag. Input is limited to 5 characters by
 * toasts, and the IME search key pushes the text to the fragment as its keyword and refreshes it.
 * The fragment reports its result count back, which switches between the list and the no-result
 * layout and clears canAdd. Creating a tag posts tag_name to ApiUrls.TAG_CREATE; on success,
 * searchTag queries the fragment again with that name.
 */
package com.nordenex.hepaiandroid.discovery;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;

import unnamed.ApiUrls;
import unnamed.DataPagerImpl;
import unnamed.HttpClient;
import unnamed.HotTagFragment;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ToastUtils2;

public class DiscoveryHotTagActivity extends MyBaseActivity {

    private CenterTitleBar titleBar;
    private EditText searchInput;
    private FrameLayout hotTagContent;
    private HotTagFragment tagFragment;
    /**
     * Latest accepted input of at most 5 characters, null until something is typed; used for the
     * no-result label and for tag creation.
     */
    private String tagName;
    private TextView tagNameView;
    private LinearLayout noSearchLayout;
    private Button createButton;
    private RecyclerViewHeader header;

    /**
     * Starts true and is set false only when a search returns no results; searchTag acts only
     * while it is false.
     */
    private boolean canAdd = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatus(CompStatus.CONTENT);
        titleBar = getTitleBar();
        titleBar.setTitle("合拍");
        clearTitleBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_discovery_hot_tag, null);
        // bindViews also creates and attaches the tag fragment, so it exists before any search
        // input can arrive.
        bindViews(view);
        return view;
    }

    private void bindViews(View v) {
        header = (RecyclerViewHeader) v.findViewById(R.id.header);
        searchInput = (EditText) v.findViewById(R.id.etSearchTab);
        tagNameView = (TextView) v.findViewById(R.id.tvTagName);
        noSearchLayout = (LinearLayout) v.findViewById(R.id.llNoSearch);
        hotTagContent = (FrameLayout) v.findViewById(R.id.flHotTagContent);
        createButton = (Button) v.findViewById(R.id.btnCreateOrAdd);
        // Clicks go to this activity's onClick, which handles btnCreateOrAdd.
        createButton.setOnClickListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // 判断是否是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String text = searchInput.getText().toString();

                    // More than 5 characters only shows a toast and leaves tagName and the list
                    // unchanged; empty text is searched like any other.
                    if (!TextUtils.isEmpty(text) && text.length() > 5) {
                        ToastUtils2.showMessage("标签的字数最多不能超过5个");
                    } else {
                        tagName = text;
                        tagFragment.setKeyword(tagName);
                        tagFragment.onRefresh();

                        //关闭键盘
                        hideKeyboard();
                    }
                }

                // Returning false leaves the event unconsumed, so the IME's default handling still
                // runs.
                return false;
            }

        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Longer text is not cut off; it just stops updating tagName. For example, typing
                // a sixth character after "abcde" shows a toast and keeps tagName as "abcde".
                if (text.length() <= 5) {
                    tagName = text;
                    tagNameView.setText(text);
                } else {
                    ToastUtils2.showMessage("标签的字数最多不能超过5个");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setupTagFragment();
    }

    private void setupTagFragment() {
        tagFragment = new HotTagFragment(3);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.flHotTagContent, tagFragment);
        // commitAllowingStateLoss does not throw when the activity state has already been saved.
        fragmentTransaction.commitAllowingStateLoss();
        tagFragment.setOnDataCountListener(new HotTagFragment.OnDataCountListener() {
            @Override
            public void onDataCount(int count) {
                // Zero results switch to the create view; non-empty results switch back to the
                // list.
                if (count <= 0) {
                    noSearchLayout.setVisibility(View.VISIBLE);
                    tagNameView.setText(tagName);
                    hotTagContent.setVisibility(View.GONE);
                    // Records that an empty result occurred, which later lets searchTag refresh
                    // after a successful create.
                    canAdd = false;
                } else {
                    hotTagContent.setVisibility(View.VISIBLE);
                    noSearchLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnCreateOrAdd:
                // Creates whatever tagName holds, which can differ from the visible text once that
                // text is longer than 5 characters.
                createTag(tagName);
                break;
            default:
                break;
        }
    }

    private void searchTag(String tagName) {
        // While canAdd is still true, nothing happens, so a created tag is searched again only if
        // an empty result was seen first.
        if (!canAdd) {
            tagFragment.setKeyword(tagName);
            tagFragment.onRefresh();
            hotTagContent.setVisibility(View.VISIBLE);
            noSearchLayout.setVisibility(View.GONE);
            titleBar.setRightImage(null);
        }
    }

    /**
     * 隐藏软键盘
     *
     */
    public void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * 创建标签
     */
    private void createTag(final String tab_name) {

        // tag_name goes in the POST body, while the common params are both appended to the URL and
        // sent in the body.
        RequestParams params = ApiUrls.commonParams(this);
        params.put("tag_name", tab_name);

        // A fresh pager for this single request; nothing reads it afterwards.
        DataPagerImpl<Object> cache = new DataPagerImpl<Object>(Object.class);
        HttpClient client = new HttpClient(this, cache);
        client.post(HttpClient.buildUrl(ApiUrls.TAG_CREATE, ApiUrls.commonParams(this)), params, new ResponseCallback2<Object>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object tags) {
                // The response body is ignored; success only triggers a search for the created
                // name.
                searchTag(tab_name);
            }

            @Override
            public void onError(Throwable error, int code, String message) {
                // The error message from the callback is shown unchanged.
                ToastUtils2.showMessage(message);
            }
        });
    }
}
