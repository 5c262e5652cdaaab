/*
 * Shows club categories in a grid and opens ClubTagSelectFragment for the tapped one. After the
 * view is built, the grid and its adapter are set up and then the category list is requested. A
 * reply replaces the adapter's items and sets a status from the list size, while an error code
 * sets a status from the code. A retry button in the error view repeats the same request.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicCategorySelectRespEntity;

public class ClubCategorySelectFragment extends BaseFragment2 implements View.OnClickListener {


    private GridView gridView;
    private SquareTopicCategoryAdapter categoryAdapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_category_select, null);
    }

    /**
     * Reuses the base error view and hooks its retry button to this fragment's onClick.
     */
    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View errorView = super.createErrorView(inflater, container, savedInstanceState);
        errorView.findViewById(com.obrania.R.id.btn_invalid_network).setOnClickListener(this);
        return errorView;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        getToolbarListener().setTitle("俱乐部分类");
        initGrid(view);
        setupAdapter();
    }


    private void initGrid(View contentView) {
        gridView = findView(contentView, R.id.grd_club_category_select);
        // A transparent selector hides the grid's default highlight on press and selection.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setupAdapter() {
        categoryAdapter = new SquareTopicCategoryAdapter(getActivity());
        gridView.setAdapter(categoryAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The click is ignored once the fragment has no activity, because navigation needs
                // one.
                if (!ObjectUtils.isEmpty(getActivity())) {
                    Bundle bundle = new Bundle();
                    // The tapped category's tag is read by grid position from the adapter's item
                    // list, so that list must match what the grid shows.
                    bundle.putString("CLUB_CLASS_ID", categoryAdapter.getItems().get(
                            position).getTagClass());
                    fragmentListener.navigate(ClubTagSelectFragment.class.getName(), bundle);
                }
            }
        });
        // The status is set only here. A retry from the error button calls loadSelectCategories
        // directly, without this step.
        switchStatus(10001);
        loadSelectCategories();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.obrania.R.id.btn_invalid_network:
                loadSelectCategories();
                break;
        }
    }

    private void loadSelectCategories() {
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.SQUARE_CATEGORY_SELECT, "",
                new ApiCallback<SquareTopicCategorySelectRespEntity>(SquareTopicCategorySelectRespEntity.class) {
                    @Override
                    public boolean onSuccess(SquareTopicCategorySelectRespEntity resp) {
                        // A null or empty list shows the empty status and returns false.
                        if (ObjectUtils.isEmpty(resp) || ObjectUtils.isEmpty(resp.getList())) {
                            switchStatus(10005);
                            return false;
                        }
                        // Clearing first makes a reload replace the grid's items instead of adding
                        // to them.
                        categoryAdapter.getItems().clear();
                        categoryAdapter.addItems(resp.getList());
                        // The count is read again from the adapter after addItems, and that count
                        // alone chooses between status 10005 and 10006.
                        int num = categoryAdapter.getItems().size();
                        if (num == 0) {
                            switchStatus(10005);
                        } else {
                            switchStatus(10006);
                        }
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        // Error code -10000 gets status 10004; every other code gets 10005, the
                        // same status as an empty reply.
                        if (code == -10000) {
                            switchStatus(10004);
                        } else {
                            switchStatus(10005);
                        }
                        return false;
                    }
                });
    }
}
