/*
 * Shows a paged list of downloadable motion packages fetched from the server. The response's
 * recommend list goes into a separate RecyclerView, which is attached as the list adapter's header
 * view. Each package's priority holds its state: markInstalled sets 0 or 2 by matching uuids
 * against StickerManager's local packages, a started or progressing download sets 1 and keeps the
 * percentage in sortIndex, and a completion broadcast sets 2. Row actions from both adapters
 * arrive through operate. Download broadcasts arrive through StickerReceiver, which is registered
 * in initView and unregistered in onDestroy.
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
import com.nordenex.hepaiandroidnew.ui.impl.IMotionOperate;
import com.obrania.R;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the IMotionOperate callback for both the mall adapter and the header adapter, so every
 * row action passes through operate together with the adapter it came from.
 */
public class MotionMallFragment extends BasePullListFragment implements View.OnClickListener, IMotionOperate {

    // Data.
    private StickerPackageAdapter mallAdapter;
    /**
     * Kept so progress and state updates can find the on-screen view for a mall adapter position.
     */
    private LinearLayoutManager layoutManager;
    /**
     * One-based page number sent with each request; refresh resets it to 1, load-more increments
     * it, and a failed or offline load steps it back down.
     */
    private int page = 1;

    // 头部滑动
    private RecyclerView headerRecycler;
    /**
     * Null until a response carries a non-empty recommend list; the receiver checks for this
     * before touching header rows.
     */
    private StickerPackageAdapter headerAdapter;
    /**
     * Queried for visible header rows; header positions are used as given, without the one-row
     * offset applied to the mall list.
     */
    private SyLinearLayoutManager headerLayoutManager;

    // 表情包操作广播.
    private StickerReceiver stickerReceiver;

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // Kept in a field so loading, downloads and broadcasts can reach this adapter's data list
        // directly.
        mallAdapter = new StickerPackageAdapter(getContext(), this);
        return mallAdapter;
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
                // A refresh restarts from page 1, and handleResponse clears the existing rows when
                // page is 1.
                page = 1;
                loadStickers();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Incremented before the request; the error and offline paths decrement it again,
                // so a failed load-more from page 3 asks for page 4 and then returns to 3.
                page++;
                loadStickers();
            }
        };
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        setupToolbar();

        super.switchStatus(10001);


        loadStickers();

        // Registered after the first load is started; registerStickerReceiver returns early if a
        // receiver already exists, so repeated calls do not register twice.
        registerStickerReceiver();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on the activity, so it is removed here to stop it updating
        // this fragment's adapters after destruction.
        unregisterStickerReceiver();
    }

    /**
     * 设置Toolbar.
     */
    private void setupToolbar() {
        FragmentActivity activity = getActivity();

        // Toolbar setup needs a host activity that is a BaseActivity with a toolbar holder;
        // otherwise nothing is changed.
        if (ObjectUtils.isEmpty(activity))
            return;

        if (activity instanceof BaseActivity) {
            BaseActivity ba = (BaseActivity) activity;
            ToolbarHolder toolbarHolder = ba.getToolbarHolder();
            if (ObjectUtils.isEmpty(toolbarHolder))
                return;

            toolbarHolder.setLeftVisibility(View.VISIBLE);
            toolbarHolder.setTitle("动作商店");

            // 右上角管理按钮.
            toolbarHolder.getRightText().setVisibility(View.VISIBLE);
            toolbarHolder.getRightText().setText("管理");
            // Taps on the right text reach onClick, which opens the manager screen.
            toolbarHolder.getRightText().setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar's right text is handled; other views are ignored.
        switch (view.getId()) {
            case R.id.txv_toolbar_right:
                openManager();
                break;
        }
    }

    @Override
    public void operate(Operate op, StickerPackageRespEntity entity, int pos, StickerPackageAdapter parent) {
        // Only detail and download operations are handled; parent tells which adapter pos belongs
        // to, which matters for the header offset.
        switch (op) {
            case sticker_detail:
                openDetail(entity);
                break;
            case down_load:
                downloadSticker(entity, pos, parent);
                break;
        }
    }

    private void downloadSticker(StickerPackageRespEntity entity, int pos, StickerPackageAdapter parent) {
        if (ObjectUtils.isEmpty(entity))
            return;

        // The target path joins the motion directory string directly to the package uuid as the
        // parent directory, with the MD5 of the download URL as the file name.
        File file = new File(StorageUtils.getMotionDir(getContext()) + entity.getUuid(), Md5Utils.md5(entity.getUrl()));
        // Priority 1 with sortIndex 0 marks the row as downloading at 0 percent before any
        // progress broadcast arrives.
        entity.setPriority(1);
        entity.setSortIndex(0);
        // 商店列表带头部, 位置需偏移一位.
        if (parent == mallAdapter) {
            parent.notifyItemChanged(pos + 1);
        } else {
            parent.notifyItemChanged(pos);
        }

        // StickerReceiver later finds the affected rows by comparing each entity's URL with the
        // broadcast's URL extra.
        DownloadManager.getInstance().download(getActivity(), entity.getUrl(), file.getAbsolutePath(), entity.getUuid());
    }

    /**
     * 加载表情包列表.
     */
    private void loadStickers() {
        // With no connection no request is made; the page counter is stepped back and a toast is
        // shown instead.
        if (NetworkStateUtils.isConnected(getContext())) {
            JSONObject object = new JSONObject();
            try {
                object.put("page", page);
                // The request body is JSON holding the current page and the fixed value 20.
                object.put("form", 20);
            } catch (Exception e) {
                e.printStackTrace();
            }

            requestData(ApiConfig.ApiUrls.MOTION_MALL, object.toString(), new ApiCallback<StickerMallRespEntity>(StickerMallRespEntity.class) {
                @Override
                public boolean onSuccess(StickerMallRespEntity entity) {
                    // Results are dropped when empty or when the fragment is no longer added to
                    // its activity, so views are not touched after detach.
                    if (ObjectUtils.isEmpty(entity) || !isAdded())
                        return false;

                    // 若存在推荐项, 则添加到头部.
                    View header = createHeaderView(entity.getRecommendList());
                    // Runs on every successful response, including load-more pages, so each
                    // non-empty recommend list builds a new header view and header adapter; an
                    // empty list leaves the current header as it was.
                    if (ObjectUtils.isNotEmpty(header))
                        mallAdapter.setHeaderView(header);

                    switchStatus(10006);

                    // The result of handleResponse, true only when rows were appended, is passed
                    // back to the callback.
                    return MotionMallFragment.this.handleResponse(entity);
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    // Rolls back the page increment so the next load-more asks for the same page
                    // again; page 1 is never decremented.
                    if (page > 1) {
                        page--;
                    }
                    // The status shown after an error depends on whether any rows are already
                    // loaded.
                    if (getCurrentAdapter().getDataList().size() == 0) {
                        switchStatus(10005);
                    } else {
                        switchStatus(10006);
                    }
                    return false;
                }
            });
        } else {
            // Same rollback as the error path, keeping page at the last page that loaded.
            if (page > 1) {
                page--;
            }
            ToastHelper.show("网络不给力，请检查网络！");
        }
    }

    /**
     * 打开动作管理页面.
     */
    private void openManager() {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        // The manager screen is opened by passing its fragment class name to DetailActivity under
        // FRG_NAME.
        intent.putExtra("FRG_NAME", MotionManagerFragment.class.getName());
        getActivity().startActivity(intent);
    }

    /**
     * 创建头部布局.
     */
    private View createHeaderView(List<StickerPackageRespEntity> data) {
        // Returns null with no recommend data or no activity, and the caller then keeps the
        // current header.
        if (ObjectUtils.isEmpty(data) || ObjectUtils.isEmpty(getActivity()))
            return null;

        // 设置状态.
        markInstalled(data);

        View header = View.inflate(getActivity(), com.nordenex.hepaiandroid.R.layout.item_motion_mall_header, null);

        headerRecycler = (RecyclerView) findView(header, com.nordenex.hepaiandroid.R.id.rcl_sticker_mall_header);

        // Installed states are set on the data before this adapter is filled, so header rows first
        // draw with the right state; the adapter reports to this fragment, so header taps reach
        // operate with parent set to it.
        headerAdapter = new StickerPackageAdapter(getContext(),this);
        headerAdapter.getDataList().clear();
        headerAdapter.getDataList().addAll(data);
        headerLayoutManager = new SyLinearLayoutManager(getContext());
        headerRecycler.setLayoutManager(headerLayoutManager);
        headerRecycler.setAdapter(headerAdapter);

        // The header becomes an item in the mall RecyclerView, so it needs RecyclerView layout
        // params: full width, height fitted to its content.
        header.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return header;
    }




    /**
     * 给表情包设置状态.
     */
    private void markInstalled(List<StickerPackageRespEntity> data) {
        if (ObjectUtils.isEmpty(data))
            return;

        // Each entity is compared against every local package, so the cost is the list size times
        // the number of local packages.
        List<StickerPackageRespEntity> localPackages = StickerManager.getInstance().getStickerPackages();

        for (int i = 0; i < data.size(); i++) {
            StickerPackageRespEntity entity = data.get(i);
            // Every entity is first reset to 0, so a package still downloading (priority 1) and
            // not yet stored locally returns to the not-downloaded state whenever this runs again.
            entity.setPriority(0);
            if (ObjectUtils.isEmpty(entity))
                continue;

            for (int j = 0; j < localPackages.size(); j++) {
                StickerPackageRespEntity localEntity = localPackages.get(j);
                if (ObjectUtils.isEmpty(localEntity))
                    continue;

                // Only uuids are compared; a match marks the entity as installed (2).
                if (TextUtils.equals(entity.getUuid(), localEntity.getUuid())) {
                    entity.setPriority(2);
                }
            }
        }
    }

    /**
     * 处理表情包结果.
     */
    private boolean handleResponse(StickerMallRespEntity entity) {
        // Both branches choose the refresh state the same way: hasMore equal to 0 ends load-more,
        // and any other value leaves the list idle for another page.
        if (ObjectUtils.isEmpty(entity.getMoreList())) {
            // An empty page 1 clears the list; an empty later page keeps the rows already loaded.
            if (page == 1)
                mallAdapter.getDataList().clear();
            mallAdapter.notifyDataSetChanged();

            if (ObjectUtils.isEmpty(entity) || entity.getHasMore() == 0) {
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            } else {
                setRefreshState(PullToRefreshLayout.STATE_IDLE);
            }

            return false;
        } else {
            // 设置状态
            markInstalled(entity.getMoreList());

            // On page 1 old rows are cleared before appending, so a refresh replaces the list
            // rather than growing it.
            if (page == 1) {
                mallAdapter.getDataList().clear();
                mallAdapter.notifyDataSetChanged();
            }

            // 填充列表
            mallAdapter.getDataList().addAll(entity.getMoreList());

            if (ObjectUtils.isEmpty(entity) || entity.getHasMore() == 0) {
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            } else {
                setRefreshState(PullToRefreshLayout.STATE_IDLE);
            }

            return true;
        }

    }

    /**
     * 打开详情界面.
     */
    private void openDetail(StickerPackageRespEntity entity) {
        if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(entity))
            return;

        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("FRG_NAME", MotionPackageDetailFragment.class.getName());

        Bundle bundle = new Bundle();
        // The selected package travels as a Parcelable under STICKER_PACKAGE inside the FRG_BUNDLE
        // extra.
        bundle.putParcelable("STICKER_PACKAGE", entity);
        intent.putExtra("FRG_BUNDLE", bundle);

        getActivity().startActivity(intent);
    }


    /**
     * pos is a mall adapter position, already shifted by one for the header.
     */
    private void updateMallProgress(int pos, int progress) {
        int f = layoutManager.findFirstVisibleItemPosition();
        int l = layoutManager.findLastVisibleItemPosition();

        // A row that is laid out on screen has its progress bar set directly, avoiding a full
        // rebind on every progress broadcast; otherwise the row is marked changed so it rebinds
        // when next drawn.
        if (pos >= f && pos <= l) {
            View view = layoutManager.findViewByPosition(pos);
            if (view != null) {

                ProgressBar progressBar = (ProgressBar) view.findViewById(com.nordenex.hepaiandroid.R.id.pb_down_load);
                progressBar.setProgress(progress);

            } else {
                mallAdapter.notifyItemChanged(pos);
            }
        } else {
            mallAdapter.notifyItemChanged(pos);
        }
    }


    /**
     * Same visible-row check as updateMallProgress, but against the header's layout manager and
     * adapter.
     */
    private void updateHeaderProgress(int pos, int progress) {
        int f = headerLayoutManager.findFirstVisibleItemPosition();
        int l = headerLayoutManager.findLastVisibleItemPosition();

        if (pos >= f && pos <= l) {
            View view = headerLayoutManager.findViewByPosition(pos);
            if (view != null) {

                ProgressBar progressBar = (ProgressBar) view.findViewById(com.nordenex.hepaiandroid.R.id.pb_down_load);
                progressBar.setProgress(progress);

            } else {
                headerAdapter.notifyItemChanged(pos);
            }
        } else {
            headerAdapter.notifyItemChanged(pos);
        }
    }


    /**
     * 更新动作商店表情.
     */
    private void updateMallItem(int pos, int status) {
        // Callers pass adapter positions, so mall data index i arrives here as i + 1.
        updateItemState(layoutManager, mallAdapter, pos, status);
    }


    private void updateHeaderItem(int pos, int status) {
        updateItemState(headerLayoutManager, headerAdapter, pos, status);
    }

    /**
     * 更新表情包条目.
     */
    private void updateItemState(LinearLayoutManager layoutManager, StickerPackageAdapter adapter, int pos, int status) {
        int f = layoutManager.findFirstVisibleItemPosition();
        int l = layoutManager.findLastVisibleItemPosition();

        if (pos >= f && pos <= l) {
            View view = layoutManager.findViewByPosition(pos);
            if (view != null) {
                Button button = (Button) view.findViewById(com.nordenex.hepaiandroid.R.id.btn_sticker_package_down_load);
                ProgressBar progressBar = (ProgressBar) view.findViewById(com.nordenex.hepaiandroid.R.id.pb_down_load);

                // Status 0 shows the download button; status 2 shows the downloaded label with the
                // pressed background; any other value leaves a visible row unchanged.
                switch (status) {
                    case 0:
                        progressBar.setVisibility(View.GONE);
                        button.setText("下载");
                        button.setVisibility(View.VISIBLE);
                        button.setBackgroundResource(com.nordenex.hepaiandroid.R.drawable.theme_black_btn_bg);
                        break;
                    case 2:
                        progressBar.setVisibility(View.GONE);
                        button.setVisibility(View.VISIBLE);
                        button.setText("已下载");
                        button.setBackgroundResource(com.nordenex.hepaiandroid.R.drawable.theme_black_btn_bg_pressed);
                        // Without a click listener, taps on the downloaded button do nothing.
                        button.setOnClickListener(null);
                        break;
                }
            } else {
                adapter.notifyItemChanged(pos);
            }
        } else {
            adapter.notifyItemChanged(pos);
        }
    }

    private void registerStickerReceiver() {
        IntentFilter filter = new IntentFilter();

        filter.addAction("ACTION_MOTION_DOWN_LOAD_COMPLETED");
        filter.addAction("ACTION_MOTION_DOWN_LOAD_PROGRESS");
        filter.addAction("ACTION_MOTION_DOWN_LOAD_PAUSED");
        filter.addAction("ACTION_MOTION_DOWN_LOAD_ERROR");
        filter.addAction("ACTION_MOTION_CHANGE");


        // Returns before registering when a receiver already exists, so the activity never holds
        // two of them.
        if (!ObjectUtils.isEmpty(stickerReceiver)) {
            return;
        }

        if (ObjectUtils.isNotEmpty(getActivity())) {
            stickerReceiver = new StickerReceiver();
            getActivity().registerReceiver(stickerReceiver, filter);
        }
    }

    public void unregisterStickerReceiver() {
        // Nothing happens when no receiver exists; when the activity is gone the field is kept as
        // it is.
        if (!ObjectUtils.isNotEmpty(stickerReceiver)) {
            return;
        }

        if (!ObjectUtils.isNotEmpty(getActivity())) {
            return;
        }

        getActivity().unregisterReceiver(stickerReceiver);

        // Cleared so a later registerStickerReceiver call can register again.
        stickerReceiver = null;
    }

    /**
     * 表情包下载广播接收器
     */
    class StickerReceiver extends BroadcastReceiver {

        /**
         * Private, so only the enclosing fragment creates the receiver.
         */
        private StickerReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ObjectUtils.isEmpty(intent))
                return;


            // Rows are matched by download URL, and every match in each list is updated, so a
            // package shown both in the header and in the mall list changes in both.
            if ("ACTION_MOTION_DOWN_LOAD_COMPLETED".equals(intent.getAction())) {

                String url = intent.getStringExtra("EXTRA_DOWNLOAD_URL");
                String fileAbsolutePath = intent.getStringExtra
                        ("EXTRA_DOWNLOAD_FILE_PATH");

                List<StickerPackageRespEntity> entities = mallAdapter.getDataList();
                for (int i = 0; i < entities.size(); i++) {
                    StickerPackageRespEntity entity = entities.get(i);
                    if (TextUtils.equals(url, entity.getUrl())) {
                        entity.setPriority(2);
                        // i + 1 because the header takes mall adapter position 0; header rows
                        // below use i directly.
                        updateMallItem(i + 1, 2);
                    }
                }

                // The header may not exist yet, so its list is updated only once the header
                // adapter has been created.
                if (ObjectUtils.isNotEmpty(headerAdapter)) {
                    List<StickerPackageRespEntity> headerEntities = headerAdapter.getDataList();
                    for (int i = 0; i < headerEntities.size(); i++) {
                        StickerPackageRespEntity entity = headerEntities.get(i);
                        if (TextUtils.equals(url, entity.getUrl())) {
                            entity.setPriority(2);
                            updateHeaderItem(i, 2);
                        }
                    }
                }
            } else if ("ACTION_MOTION_DOWN_LOAD_PROGRESS".equals(intent.getAction())) {
                String url = intent.getStringExtra("EXTRA_DOWNLOAD_URL");
                int currBytes = intent.getIntExtra("EXTRA_DOWNLOAD_CURR_BYTES", 0);
                // A missing total defaults to 1, so the division below stays defined.
                int totalBytes = intent.getIntExtra("EXTRA_DOWNLOAD_TOTAL_BYTES", 1);

                List<StickerPackageRespEntity> entities = mallAdapter.getDataList();
                for (int i = 0; i < entities.size(); i++) {
                    StickerPackageRespEntity entity = entities.get(i);
                    if (TextUtils.equals(url, entity.getUrl())) {

                        // 标记
                        entity.setPriority(1);

                        // The percentage is truncated to an int: 512 of 2048 bytes gives 0.25
                        // times 100, which is 25.
                        int progress = (int) (currBytes * 1.0f / totalBytes * 100.0f);
                        // Stored on the entity so a row that is rebound later can show the same
                        // progress.
                        entity.setSortIndex(progress);

                        updateMallProgress(i + 1, progress);
                    }
                }

                if(ObjectUtils.isNotEmpty(headerAdapter)){
                    List<StickerPackageRespEntity> headerEntities = headerAdapter.getDataList();

                    for (int i = 0; i < headerEntities.size(); i++) {
                        StickerPackageRespEntity entity = headerEntities.get(i);
                        if (TextUtils.equals(url, entity.getUrl())) {

                            // 标记
                            entity.setPriority(1);
                            int progress = (int) (currBytes * 1.0f / totalBytes * 100.0f);
                            entity.setSortIndex(progress);
                            updateHeaderProgress(i, progress);
                        }
                    }
                }


            } else if ("ACTION_MOTION_CHANGE".equals(intent.getAction())) {

                // 更新头部.
                if (ObjectUtils.isNotEmpty(headerAdapter)) {
                    // The change broadcast, sent by the manager screen after a reorder or delete,
                    // recomputes installed states from StickerManager and redraws each whole list.
                    markInstalled(headerAdapter.getDataList());
                    headerAdapter.notifyDataSetChanged();
                }

                // 更新商店.
                markInstalled(mallAdapter.getDataList());
                mallAdapter.notifyDataSetChanged();
            }
        }

    }

}
