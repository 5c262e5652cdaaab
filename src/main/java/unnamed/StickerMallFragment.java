/*
 * Shows a sticker store as a pageable pull-to-refresh list whose first row is a header holding a
 * second, nested list of recommended packages. From either list the user can open a package's
 * details or start its download, and the toolbar leads to the management screen. Each page is
 * requested with a JSON body carrying the page number: the recommended list rebuilds the header,
 * and the more-list fills or extends the main adapter. Download state lives on each package
 * entity, with priority 0, 1 or 2 for not downloaded, downloading and done, and sortIndex reused
 * as the percentage. A broadcast receiver registered in initView and released in onDestroy keeps
 * both lists in step with the downloader and with the management screen.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.nordenex.hepaiandroid.common.view.SyLinearLayoutManager;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerMallRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.nordenex.hepaiandroidnew.ui.impl.IStickerOperate;
import com.obrania.R;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * desc:表情商店
 */
public class StickerMallFragment extends BasePullListFragment implements View.OnClickListener, IStickerOperate {
    /**
     * Layout manager of the main list; its visible range decides whether a row is patched in place
     * or rebound through the adapter.
     */
    private LinearLayoutManager layoutManager;
    private StickerMallAdapter adapter;
    /**
     * Page number sent with the next request. Refresh resets it to 1 and load-more increments it
     * before requesting. An offline or failed load rolls the increment back, but never below 1.
     */
    private int page = 1;

    private RecyclerView headerRecyclerView;
    private SyLinearLayoutManager headerLayoutManager;

    /**
     * The header list, its layout manager and its adapter are replaced whenever a response carries
     * a non-empty recommended list; headerAdapter stays null until then, which is why the receiver
     * checks it before touching the header.
     */
    private StickerMallAdapter headerAdapter;

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // The fragment passes itself as the IStickerOperate callback, so detail and download taps
        // come back through operate together with the adapter they came from.
        adapter = new StickerMallAdapter(getContext(), this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new LinearLayoutManager(getContext());
        return layoutManager;
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting to 1 makes handleMallData clear the old rows instead of appending to
                // them.
                page = 1;
                loadStickerMall();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Incremented before the request; loadStickerMall and onErrorCode undo it if the
                // page cannot be loaded, so the next pull asks for the same page again.
                page++;
                loadStickerMall();
            }
        };
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setupToolbar();
        super.switchStatus(10001);
        loadStickerMall();
        // Registered once here and released in onDestroy; registerStickerReceiver does nothing
        // while a receiver is already held, so a repeated initView does not register twice.
        registerStickerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterStickerReceiver();
    }

    /**
     * desc:初始化toolbar
     */
    private void setupToolbar() {
        FragmentActivity activity = getActivity();
        if (ObjectUtils.isEmpty(activity)) return;
        if (activity instanceof BaseActivity) {
            ToolbarHolder toolbarHolder = ((BaseActivity) activity).getToolbarHolder();
            if (!ObjectUtils.isEmpty(toolbarHolder)) {
                toolbarHolder.setLeftVisibility(View.VISIBLE);
                toolbarHolder.setTitle("表情商店");
                // onClick only reacts to the id txv_toolbar_right, so this right text view has to
                // carry that id for the tap to open the management screen.
                toolbarHolder.getRightText().setVisibility(View.VISIBLE);
                toolbarHolder.getRightText().setText("管理");
                toolbarHolder.getRightText().setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txv_toolbar_right:
                openManage();
                break;
            default:
                break;
        }
    }

    @Override
    public void operate(IStickerOperate.Operate operate, StickerPackageRespEntity stickerPackageRespEntity, int position, StickerMallAdapter stickerMallAdapter) {
        // The adapter argument tells which list the tap came from; startDownload needs it to pick
        // the right row offset.
        switch (operate) {
            case sticker_detail:
                //表情包详情
                openDetail(stickerPackageRespEntity);
                break;
            case down_load:
                //下载表情包
                startDownload(stickerPackageRespEntity, position, stickerMallAdapter);
                break;
            default:
                break;
        }
    }

    /**
     * desc:下载表情
     */
    private void startDownload(StickerPackageRespEntity stickerPackageRespEntity, int position, StickerMallAdapter stickerMallAdapter) {
        if (ObjectUtils.isEmpty(stickerPackageRespEntity)) return;
        // The package goes into its own directory named by its uuid under the sticker directory,
        // with the file named by the MD5 of its URL, so the same URL always maps to the same file
        // path.
        String fileDependPath = StorageUtils
                .getStickerDirPath(getContext()) + stickerPackageRespEntity.getUuid();
        final File pkgFile = new File(fileDependPath, Md5Utils.md5(stickerPackageRespEntity.getUrl()));
        // Marks the package as downloading with progress 0 before the download starts, so the row
        // redrawn just below reflects that state at once.
        stickerPackageRespEntity.setPriority(1);
        stickerPackageRespEntity.setSortIndex(0);
        // Rows of the main adapter sit one past their data index because of the header row, while
        // header rows match their index; e.g. the third more-list item (index 2) is redrawn at
        // position 3.
        if (stickerMallAdapter == adapter) {
            stickerMallAdapter.notifyItemChanged(position + 1);
        } else {
            stickerMallAdapter.notifyItemChanged(position);
        }
        StickerDownloader.getInstance().startDownload(getActivity(),
                stickerPackageRespEntity.getUrl(),
                pkgFile.getAbsolutePath(), stickerPackageRespEntity.getUuid());
    }

    /**
     * desc:加载表情商店数据
     */
    private void loadStickerMall() {
        // Offline: show a toast and undo a load-more increment, so page 3 goes back to 2 and the
        // next pull retries it.
        if (!NetworkUtils.isAvailable(getContext())) {
            ToastUtils.show("网络不给力，请检查网络！");
            if (page > 1) {
                page--;
            }
            return;
        }
        // The request body is just the page number, e.g. {"page":2}.
        JSONObject obj = new JSONObject();
        try {
            obj.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestData(ApiConfig.ApiUrls.STICKER_MALL, obj.toString(),
                new ApiCallback<StickerMallRespEntity>(StickerMallRespEntity.class) {
                    @Override
                    public boolean onSuccess(StickerMallRespEntity entity) {
                        // Returns false before touching any view when the response is empty or the
                        // fragment is no longer attached.
                        if (ObjectUtils.isEmpty(entity) || !isAdded()) return false;
                        List<StickerPackageRespEntity> sticks = entity.getRecommendList();
                        // The header is rebuilt on every successful response whose recommended
                        // list is non-empty, load-more pages included, replacing the previous
                        // header adapter.
                        View header = createHeaderView(sticks);
                        if (ObjectUtils.isNotEmpty(header)) {
                            adapter.setHeaderView(header);
                        }
                        switchStatus(10006);
                        return handleMallData(entity);
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        // Rolls back the page like the offline path; the status shown then depends
                        // on whether the main list already has rows (10005 when empty, otherwise
                        // 10006 as after a success).
                        if (page > 1) {
                            page--;
                        }
                        if (getCurrentAdapter().getDataList().size() == 0) {
                            switchStatus(10005);
                        } else {
                            switchStatus(10006);
                        }
                        return false;
                    }
                });
    }

    /**
     * desc:打开表情包管理页面
     */
    private void openManage() {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("FRG_NAME", StickerManageFragment.class.getName());
        getActivity().startActivity(intent);
    }

    /**
     * 创建头部
     */
    private View createHeaderView(List<StickerPackageRespEntity> sticks) {
        // Returning null leaves the current header in place, because the caller only sets a
        // non-null header.
        if (ObjectUtils.isEmpty(sticks) || ObjectUtils.isEmpty(getActivity())) return null;
        // Marks already-stored packages as downloaded before they are bound to the new header
        // adapter.
        updateDownloadStates(sticks);
        View header = View.inflate(getActivity(), com.nordenex.hepaiandroid.R.layout.item_sticker_mall_header, null);
        headerRecyclerView = (RecyclerView) findView(header, com.nordenex.hepaiandroid.R.id.rcl_sticker_mall_header);
        headerAdapter = new StickerMallAdapter(getContext(), this);
        // Each header gets a fresh adapter filled with exactly the recommended items.
        headerAdapter.getDataList().clear();
        headerAdapter.getDataList().addAll(sticks);
        headerLayoutManager = new SyLinearLayoutManager(getContext());
        headerRecyclerView.setLayoutManager(headerLayoutManager);
        headerRecyclerView.setAdapter(headerAdapter);
        // RecyclerView.LayoutParams are set because the header becomes a row of the main
        // RecyclerView, full width and as tall as its content.
        header.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return header;
    }

    /**
     * 更新列表下载状态
     */
    private void updateDownloadStates(List<StickerPackageRespEntity> headerList) {
        if (ObjectUtils.isEmpty(headerList)) return;
        // Each item ends with priority 2 if its uuid matches any package held by StickerManager2,
        // otherwise 0. An item that was downloading is reset to 0 as well; e.g. items with uuids
        // a, b and stored packages {b} end as 0, 2.
        List<StickerPackageRespEntity> stickerPackages = StickerManager2.getInstance().getStickerPackages();
        for (int i = 0; i < headerList.size(); i++) {
            StickerPackageRespEntity header = headerList.get(i);
            header.setPriority(0);
            if (ObjectUtils.isEmpty(header)) continue;
            for (int j = 0; j < stickerPackages.size(); j++) {
                StickerPackageRespEntity entity = stickerPackages.get(j);
                if (!ObjectUtils.isEmpty(entity) && TextUtils.equals(header.getUuid(), entity.getUuid())) {
                    header.setPriority(2);
                }
            }
        }
    }

    /**
     * 处理数据列表
     */
    private boolean handleMallData(StickerMallRespEntity entity) {
        // An empty more-list returns false and leaves the refresh state unchanged; an empty first
        // page clears the rows.
        if (ObjectUtils.isEmpty(entity.getMoreList())) {
            if (page == 1) {
                adapter.getDataList().clear();
                adapter.notifyDataSetChanged();
            }
            return false;
        }
        // Download states are set before the items are added, so they are bound with the right
        // state.
        updateDownloadStates(entity.getMoreList());
        // Page 1 clears the old rows only after the response is known to contain items.
        if (page == 1) {
            adapter.getDataList().clear();
            adapter.notifyDataSetChanged();
        }
        adapter.getDataList().addAll(entity.getMoreList());
        // A non-zero hasMore keeps load-more available; 0 marks the list as fully loaded.
        if (!ObjectUtils.isEmpty(entity) && entity.getHasMore() != 0) {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        } else {
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        }
        return true;
    }

    /**
     * desc:打开表情包详情页面
     */
    private void openDetail(StickerPackageRespEntity stickerPackageRespEntity) {
        if (ObjectUtils.isEmpty(getActivity())
                || ObjectUtils.isEmpty(stickerPackageRespEntity)) return;
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("FRG_NAME", StickerDetailFragment.class.getName());
        Bundle bundle = new Bundle();
        // The package travels as a Parcelable under STICKER_PACKAGE inside the FRG_BUNDLE extra,
        // while FRG_NAME names the fragment DetailActivity is to show.
        bundle.putParcelable("STICKER_PACKAGE", stickerPackageRespEntity);
        intent.putExtra("FRG_BUNDLE", bundle);
        getActivity().startActivity(intent);
    }

    /**
     * 更新列表下载进度
     */
    private void updateMainProgress(int sortIndex, int progress) {
        // sortIndex here is an adapter position (the receiver passes i + 1), not the entity field.
        // A visible, laid-out row gets its progress bar set directly, without a full rebind on
        // every progress broadcast. Otherwise the row is rebound from its entity, whose sortIndex
        // already holds the new percentage.
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        if (firstVisiblePosition <= sortIndex && sortIndex <= lastVisiblePosition) {
            View view = layoutManager.findViewByPosition(sortIndex);
            if (view != null) {
                ProgressBar progressBar = (ProgressBar) view.findViewById(com.nordenex.hepaiandroid.R.id.pb_down_load);
                progressBar.setProgress(progress);
            } else {
                adapter.notifyItemChanged(sortIndex);
            }
        } else {
            adapter.notifyItemChanged(sortIndex);
        }
    }

    /**
     * 更新头部下载进度
     */
    private void updateHeaderProgress(int sortIndex, int progress) {
        // Header version of updateMainProgress; positions equal data indices here. It is only
        // reached after the caller has checked that the header adapter exists.
        int firstVisiblePosition = headerLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = headerLayoutManager.findLastVisibleItemPosition();
        if (sortIndex >= firstVisiblePosition && sortIndex <= lastVisiblePosition) {
            View view = headerLayoutManager.findViewByPosition(sortIndex);
            if (view != null) {
                ProgressBar progressBar = (ProgressBar) view.findViewById(com.nordenex.hepaiandroid.R.id.pb_down_load);
                progressBar.setProgress(progress);
            } else {
                headerAdapter.notifyItemChanged(sortIndex);
            }
        } else {
            headerAdapter.notifyItemChanged(sortIndex);
        }
    }

    /**
     * 更新列表样式
     */
    private void updateMainState(int sortIndex, int newState) {
        applyItemState(layoutManager, adapter, sortIndex, newState);
    }

    /**
     * 更新头部样式
     */
    private void updateHeaderState(int sortIndex, int newState) {
        applyItemState(headerLayoutManager, headerAdapter, sortIndex, newState);
    }

    /**
     * Patches a visible row's button and progress bar for state 0 or 2; any other state leaves a
     * visible row as it is. Rows that are off-screen or not laid out are rebound through the
     * adapter instead.
     */
    private void applyItemState(LinearLayoutManager linearLayoutManager, StickerMallAdapter stickerMallAdapter, int sortIndex, int newState) {
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        if (firstVisiblePosition <= sortIndex && sortIndex <= lastVisiblePosition) {
            View view = linearLayoutManager.findViewByPosition(sortIndex);
            if (view != null) {
                Button downBtn = (Button) view.findViewById(com.nordenex.hepaiandroid.R.id.btn_sticker_package_down_load);
                ProgressBar pb = (ProgressBar) view.findViewById(com.nordenex.hepaiandroid.R.id.pb_down_load);
                switch (newState) {
                    case 0:
                        pb.setVisibility(View.GONE);
                        downBtn.setText("下载");
                        downBtn.setVisibility(View.VISIBLE);
                        downBtn.setBackgroundResource(com.nordenex.hepaiandroid.R.drawable.theme_black_btn_bg);
                        break;
                    case 2:
                        pb.setVisibility(View.GONE);
                        downBtn.setVisibility(View.VISIBLE);
                        downBtn.setText("已下载");
                        downBtn.setBackgroundResource(com.nordenex.hepaiandroid.R.drawable.theme_black_btn_bg_pressed);
                        // Removes the click listener from this button in place once the package is
                        // downloaded.
                        downBtn.setOnClickListener(null);
                        break;
                }
            } else {
                stickerMallAdapter.notifyItemChanged(sortIndex);
            }
        } else {
            //超出可见范围
            stickerMallAdapter.notifyItemChanged(sortIndex);
        }
    }

    /**
     * desc:注册广播接收器
     */
    private void registerStickerReceiver() {
        IntentFilter filter = new IntentFilter();
        // Download actions come from the downloader; ACTION_STICKERE_CHANGE is sent by
        // StickerManageFragment after a reorder or a delete.
        filter.addAction("ACTION_STICKER_DOWN_LOAD_COMPLETED");
        filter.addAction("ACTION_STICKER_DOWN_LOAD_PROGRESS");
        filter.addAction("ACTION_STICKER_DOWN_LOAD_PAUSED");
        filter.addAction("ACTION_STICKER_DOWN_LOAD_ERROR");
        filter.addAction("ACTION_STICKERE_CHANGE");
        // Registers on the hosting activity, and only when no receiver is held yet.
        if (ObjectUtils.isEmpty(receiver) && ObjectUtils.isNotEmpty(getActivity())) {
            receiver = new StickerReceiver();
            getActivity().registerReceiver(receiver, filter);
        }
    }

    /**
     * desc:取消广播接收器的注册
     */
    public void unregisterStickerReceiver() {
        // Unregisters only while registered and attached; clearing the field lets a later
        // registerStickerReceiver register again.
        if (ObjectUtils.isNotEmpty(receiver) && ObjectUtils.isNotEmpty(getActivity())) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private StickerReceiver receiver;

    /**
     * 表情广播接收器
     */
    /**
     * Gives the rows of both lists that download url the state (2 done, 0 not downloaded, which
     * also clears the sort index) and redraws them.
     */
    private void applyDownloadState(String downLoadUrl, int state) {
        // Rows are matched by download URL, so every row with that URL is updated; main rows are
        // redrawn at i + 1 because of the header row.
        List<StickerPackageRespEntity> mainItems = adapter.getDataList();
        for (int i = 0; i < mainItems.size(); i++) {
            StickerPackageRespEntity mainItem = mainItems.get(i);
            if (TextUtils.equals(downLoadUrl, mainItem.getUrl())) {
                mainItem.setPriority(state);
                if (state == 0) {
                    mainItem.setSortIndex(0);
                }
                updateMainState(i + 1, state);
            }
        }
        if (ObjectUtils.isNotEmpty(headerAdapter)) {
            List<StickerPackageRespEntity> headerItems = headerAdapter.getDataList();
            for (int i = 0; i < headerItems.size(); i++) {
                StickerPackageRespEntity headerItem = headerItems.get(i);
                if (TextUtils.equals(downLoadUrl, headerItem.getUrl())) {
                    headerItem.setPriority(state);
                    if (state == 0) {
                        headerItem.setSortIndex(0);
                    }
                    updateHeaderState(i, state);
                }
            }
        }
    }

    class StickerReceiver extends BroadcastReceiver {

        private StickerReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ObjectUtils.isEmpty(intent)) return;
            if ("ACTION_STICKER_DOWN_LOAD_COMPLETED".equals(intent.getAction())) {
                String downLoadUrl = intent.getStringExtra("EXTRA_DOWNLOAD_URL");
                intent.getStringExtra("EXTRA_DOWNLOAD_FILE_PATH");
                applyDownloadState(downLoadUrl, 2);
            } else if ("ACTION_STICKER_DOWN_LOAD_PROGRESS".equals(intent.getAction())) {
                String downLoadUrl = intent.getStringExtra("EXTRA_DOWNLOAD_URL");
                int downLoadCurrBytes = intent.getIntExtra("EXTRA_DOWNLOAD_CURR_BYTES", 0);
                // Defaulting the total to 1 keeps the division defined when the extra is absent.
                int downLoadTotalBytes = intent.getIntExtra("EXTRA_DOWNLOAD_TOTAL_BYTES", 1);
                List<StickerPackageRespEntity> mainItems = adapter.getDataList();
                for (int i = 0; i < mainItems.size(); i++) {
                    StickerPackageRespEntity mainItem = mainItems.get(i);
                    if (TextUtils.equals(downLoadUrl, mainItem.getUrl())) {
                        mainItem.setPriority(1);
                        // Float division keeps the fraction before scaling: 512 of 2048 bytes
                        // gives 0.25 × 100 = 25, whereas integer division would give 0.
                        int progres = (int) (downLoadCurrBytes * 1.0F / downLoadTotalBytes * 100);
                        mainItem.setSortIndex(progres);
                        updateMainProgress(i + 1, progres);
                    }
                }
                if (ObjectUtils.isNotEmpty(headerAdapter)) {
                    List<StickerPackageRespEntity> headerItems = headerAdapter.getDataList();
                    for (int i = 0; i < headerItems.size(); i++) {
                        StickerPackageRespEntity headerItem = headerItems.get(i);
                        if (TextUtils.equals(downLoadUrl, headerItem.getUrl())) {
                            headerItem.setPriority(1);
                            int progress = (int) (downLoadCurrBytes * 1.0F / downLoadTotalBytes * 100);
                            headerItem.setSortIndex(progress);
                            updateHeaderProgress(i, progress);
                        }
                    }
                }
            } else if ("ACTION_STICKER_DOWN_LOAD_PAUSED".equals(intent.getAction())
                    || "ACTION_STICKER_DOWN_LOAD_ERROR".equals(intent.getAction())) {
                // A paused or failed download shows its download button again, so it can be retried.
                applyDownloadState(intent.getStringExtra("EXTRA_DOWNLOAD_URL"), 0);
            } else if ("ACTION_STICKERE_CHANGE".equals(intent.getAction())) {
                // After a reorder or delete elsewhere, every row's state is recomputed from the
                // packages StickerManager2 now holds, and both lists are redrawn in full.
                if (ObjectUtils.isNotEmpty(headerAdapter)) {
                    updateDownloadStates(headerAdapter.getDataList());
                    headerAdapter.notifyDataSetChanged();
                }
                updateDownloadStates(adapter.getDataList());
                adapter.notifyDataSetChanged();
            }
        }
    }
}
