/*
 * A grid picker that loads topic categories through TopicRequests.requestTopicFromSource with
 * source "2" and returns the tapped one to the calling activity. initView sets the title and finds
 * the grid. setupAdapter then attaches the adapter and click listener before starting the first
 * load, so results arrive in an existing adapter. A tap puts the chosen item under
 * "TOPIC_CATEGORY_INFO", sets RESULT_OK and finishes the activity. The retry button in the error
 * view runs the load again.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicCategorySelectRespEntity;

public class TopicCategorySelectFragment extends BaseFragment2 implements View.OnClickListener {

    private GridView categoryGrid;
    private TopicCategorySelectAdapter categoryAdapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The content layout is inflated without a parent.
        return inflater.inflate(R.layout.fragment_topic_category_select, null);
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Extends the base error view with a click handler on btn_invalid_network, handled in
        // onClick.
        View errorView = super.createErrorView(inflater, container, savedInstanceState);
        errorView.findViewById(com.obrania.R.id.btn_invalid_network).setOnClickListener(this);
        return errorView;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        getToolbarListener().setTitleText("话题分类");
        setupGrid(view);
        setupAdapter();
    }

    private void setupGrid(View view) {
        categoryGrid = (GridView) findView(view, R.id.grd_topic_category_select);
        // A ColorDrawable of 0 is fully transparent, so tapped cells show no selector highlight.
        categoryGrid.setSelector(new ColorDrawable(0));
    }

    private void setupAdapter() {
        categoryAdapter = new TopicCategorySelectAdapter(getActivity());
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skipped when the fragment has no activity, for example when it is detached.
                if (!ObjectUtils.isEmpty(getActivity())) {
                    Intent ints = new Intent();
                    // The item is cast to Parcelable so it can travel in the result intent; an
                    // item type that is not Parcelable would throw here.
                    ints.putExtra("TOPIC_CATEGORY_INFO", (Parcelable) categoryAdapter.getItems().get(position));
                    getActivity().setResult(Activity.RESULT_OK, ints);
                    getActivity().finish();
                }
            }
        });
        // Status 10001 is set before the first load; the callbacks replace it.
        switchStatus(10001);
        loadCategories();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.obrania.R.id.btn_invalid_network:
                // The retry does not set status 10001 first, unlike the first load.
                loadCategories();
                break;
            default:
                break;
        }
    }


    private void loadCategories() {
        TopicRequests.requestTopicFromSource(
                "2",
                new ApiCallback<SquareTopicCategorySelectRespEntity>(SquareTopicCategorySelectRespEntity.class) {
                    @Override
                    public boolean onSuccess(SquareTopicCategorySelectRespEntity resp) {
                        // A null response or an empty list returns false and leaves the current
                        // status as it is.
                        if (ObjectUtils.isEmpty(resp)) {
                            return false;
                        }

                        if (ObjectUtils.isEmpty(resp.getList())) {
                            return false;
                        }

                        // Replaces the old items rather than appending to them.
                        categoryAdapter.getItems().clear();
                        categoryAdapter.addItems(resp.getList());
                        if(categoryAdapter.getItems().size() == 0) {
                            switchStatus(10005);
                        } else {
                            switchStatus(10006);
                        }
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        // -10000 gets status 10004; every other error code gets 10005.
                        if (errorCode == -10000) {
                            switchStatus(10004);
                        } else {
                            switchStatus(10005);
                        }
                        return false;
                    }
                });
    }
}
