/*
 * Shows one top-level sticker category as a subcategory list beside a sticker grid. initView binds
 * the views and sends a request with only the top-level id, and its response fills both adapters.
 * Tapping a subcategory highlights it and sends a second request with the subcategory id added,
 * and its response replaces only the grid's stickers. Tapping a sticker reports it with fromPage,
 * returns its path to the starting screen with RESULT_SELECT, and finishes the activity. A
 * progress dialog covers subcategory loads only.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.imagedeal.model.StickerInfo;
import com.nordenex.hepaiandroidnew.imagedeal.model.StickerReqEntity;
import com.nordenex.hepaiandroidnew.imagedeal.model.StickerSortResource;

/**
 * 贴纸分类
 */

public class StickerSortFragment extends BaseFragment2 {
    /**
     * Read from the "key_cate_id" argument and sent as cate_id in every request.
     */
    private String cateId;  // 顶级分类ID

    private ListView sortListView;
    private GridView stickerGridView;

    private StickerCategoryAdapter sortAdapter;
    private StickerThumbAdapter stickerAdapter;

    /**
     * Holds the first response, whose subcategory list is used to map list taps to subcategory
     * ids.
     */
    private StickerSortResource sortResource;
    /**
     * Holds the latest subcategory response; only its sticker list is used.
     */
    private StickerSortResource subSortResource;

    private ProgressDialog loadingDialog;

    /**
     * Read from the "KEY_FROM_PAGE" argument, default 0, and sent with each sticker report.
     */
    private int fromPage;  // 用于上报

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            fromPage = args.getInt("KEY_FROM_PAGE", 0);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker_browse_sort, container, false);

        // 获取参数
        Bundle args = getArguments();
        if (args != null) {
            // Read here, before initView, so it is set when loadSortData builds its request.
            cateId = args.getString("key_cate_id");
        }
        return view;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        findViews(view);
        // findViews must run first, because the success callback sets adapters on those views.
        loadSortData();
    }

    private void findViews(View view) {
        sortListView = (ListView) view.findViewById(R.id.lv_main);
        stickerGridView = (GridView) view.findViewById(R.id.gv_sort);
    }

    private void loadSortData() {
        StickerReqEntity reqEntity = new StickerReqEntity();
        reqEntity.setCate_id(cateId);

        // This first request sends only cate_id; its response supplies both the subcategory list
        // and the initial stickers.
        requestData(ApiConfig2.ApiUrls.STICKER_SORT, GsonUtils.toJson(reqEntity), new ApiCallback<StickerSortResource>(StickerSortResource.class) {
            @Override
            public boolean onSuccess(StickerSortResource sortResult) {
                sortResource = sortResult;
                sortAdapter = new StickerCategoryAdapter(getActivity(), sortResource.getSub_category());
                sortListView.setAdapter(sortAdapter);

                stickerAdapter = new StickerThumbAdapter(getActivity(), sortResource.getList());
                stickerGridView.setAdapter(stickerAdapter);
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight is redrawn before the request, so it moves as soon as the item is
                // tapped.
                sortAdapter.setSelectedPosition(position);
                sortAdapter.notifyDataSetChanged();
                // The tapped position indexes the subcategory list from the first response to get
                // the sub id.
                loadStickers(cateId, sortResource.getSub_category().get(position).getCate_id());
            }
        });

        stickerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the adapter's current list, so after a subcategory load the positions
                // refer to the new stickers.
                StickerInfo stickerInfo = stickerAdapter.getStickers().get(position);
                if (stickerInfo != null) {
                    EventReporter.reportIdVia(stickerInfo.getPaster_id(), fromPage);
                    // 选中该项贴纸后退出到贴纸编辑页面进行编辑
                    Intent intent = new Intent();
                    // This key matches StickerDiyFragment.EXTRA_STICKER_PATH, which reads the path
                    // on return.
                    intent.putExtra("key_sticker_path", stickerInfo.getPaster_path());
                    // RESULT_SELECT is the code StickerDiyFragment checks before loading the
                    // sticker.
                    getActivity().setResult(StickerNavigator.RESULT_SELECT, intent);
                    getActivity().finish();
                }
            }
        });
    }

    private void loadStickers(String parentCateId, String subCateId) {
        // Loading is shown first and hidden in both the success and the error callback.
        showLoading();
        StickerReqEntity reqEntity = new StickerReqEntity();
        // The top-level id is always sent from the field, alongside the tapped subcategory id.
        reqEntity.setCate_id(cateId);       // 顶级分类ID
        reqEntity.setSub_cate_id(subCateId);

        requestData(ApiConfig2.ApiUrls.STICKER_SORT, GsonUtils.toJson(reqEntity), new ApiCallback<StickerSortResource>(StickerSortResource.class) {
            @Override
            public boolean onSuccess(StickerSortResource sortResult) {
                subSortResource = sortResult;
                // The existing adapter is reused; only its sticker list is swapped, and the
                // subcategory list is left unchanged.
                stickerAdapter.setStickers(subSortResource.getList());
                stickerAdapter.notifyDataSetChanged();
                hideLoading();
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                hideLoading();
                return false;
            }
        });
    }

    private void showLoading() {
        // A single dialog is reused, and the isAdded check stops it being shown twice when another
        // tap comes before a load ends.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog();
        }
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getChildFragmentManager());
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isAdded()) {
            // Allowing state loss lets the dismissal go through even if the response arrives after
            // the fragment's state was saved.
            loadingDialog.dismissAllowingStateLoss();
        }
    }
}
