/*
 * Shows one sticker package: its cover, name and description, a four-column grid of its stickers,
 * and a button that starts a download, tracks it and shows its state. The package arrives as a
 * parcelable argument in onCreate. initView binds the views, may restart a download, draws the
 * button, installs the long-press preview and requests the package detail. The detail callback
 * fills the header and replaces the adapter's list. The stickerPackage field is the shared state:
 * its priority holds the download state and its sortIndex the percent. DownloadReceiver rewrites
 * both from broadcasts and redraws the button; it is registered at the end of initView and removed
 * in onDestroy.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerRespEntity;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.StickerRecyclerView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴纸包明细
 */

public class StickerDetailFragment extends BasePullListFragment {

    /**
     * Typed reference to the adapter built in createAdapter, kept so the long-press preview and
     * bindPackage can use its selection and data list.
     */
    private StickerAdapter stickerAdapter;
    /**
     * Package passed in the arguments, or null when there were no arguments, in which case the
     * download, the button and the detail request all do nothing. The receiver rewrites its
     * priority and sortIndex as download broadcasts arrive.
     */
    private StickerPackageRespEntity stickerPackage;

    private LinearLayout previewLayout;
    private ImageView previewImage;
    private TextView descText;
    private TextView nameText;
    private ImageView coverImage;
    private Button downloadButton;
    private ProgressBar progressBar;
    private ScrollView scrollView;
    private View animationText;

    /**
     * Non-null only while registered with the activity; registerDownloadReceiver checks this to
     * avoid registering twice.
     */
    private DownloadReceiver receiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "STICKER_PACKAGE" key matches the one StickerItemFragment.openPackageDetail writes
        // into the bundle.
        Bundle bundle = getArguments();
        if (!ObjectUtils.isEmpty(bundle)) {
            stickerPackage = bundle.getParcelable("STICKER_PACKAGE");
        }
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // Stored in a field as well as returned, so the rest of the class can reach
        // StickerAdapter's own methods.
        stickerAdapter = new StickerAdapter(getContext());
        return stickerAdapter;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_detail_pull_to_refresh_list, container, false);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadPackageDetail();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // There is no paging here: a load-more gesture is marked done at once, and
                // attachView also switches pulling off.
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            }
        };
    }

    @Override
    public void initView(View contentView, @Nullable Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);

        super.switchStatus(10001);
        // Must run first, because every later step reads the view fields it assigns.
        attachView(contentView);
        // A package that arrives with priority 1 has its download started again before the button
        // is drawn in the progress state.
        startDownloadIfReady();
        updateDownloadButton();
        setupPreviewListener();
        // The request is sent after the views and the preview listener exist, because its callback
        // writes into them; the receiver is registered last.
        loadPackageDetail();
        registerDownloadReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the activity-level receiver, so broadcasts no longer reach this fragment's
        // views.
        unregisterDownloadReceiver();
    }

    private void attachView(View contentView) {
        coverImage = (ImageView) findView(contentView, R.id.imv_sticker_package_cover);
        nameText = (TextView) findView(contentView, R.id.txv_sticker_package_name);
        descText = (TextView) findView(contentView, R.id.txv_sticker_package_desc);
        previewLayout = (LinearLayout) findView(contentView, R.id.ll_sticker_perview);
        previewImage = (ImageView) findView(contentView, R.id.imv_sticker_preview);
        downloadButton = (Button) findView(contentView, R.id.btn_sticker_package_down_load);
        progressBar = (ProgressBar) findView(contentView, R.id.pb_down_load);
        scrollView = (ScrollView) findView(contentView, R.id.scv_sticker_detail_root);
        animationText = findView(contentView, R.id.txv_sticker_is_animation);

        // Pull gestures and the load-more footer are switched off; the grid is filled only by
        // loadPackageDetail.
        getRefreshLayout().setCanPull(false);
        getRecyclerView().setIsCanPullUp(false);
        getRecyclerView().setIsCanPullDown(false);
        getCurrentAdapter().setLoadMoreEnabled(false);
    }

    private void startDownloadIfReady() {
        if (!ObjectUtils.isEmpty(stickerPackage)) {
            // Only priority 1, a download in progress, triggers a start here; an idle or finished
            // package waits for the button.
            if (stickerPackage.getPriority() == 1) {
                downloadPackage(stickerPackage);
            }
        }
    }

    private void updateDownloadButton() {
        if (!ObjectUtils.isEmpty(stickerPackage)) {
            // 0 未下载, 1 下载中, 2 已下载
            switch (stickerPackage.getPriority()) {
                case 0: {
                    progressBar.setVisibility(View.GONE);
                    downloadButton.setText("下载");
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setBackgroundResource(R.drawable.theme_black_btn_bg);
                    downloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the field at click time, so it downloads whatever package the
                            // fragment holds at that moment.
                            downloadPackage(stickerPackage);
                        }
                    });
                    break;
                }
                case 1: {
                    downloadButton.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    // sortIndex holds the percent the receiver last computed, from 0 to 100.
                    progressBar.setProgress(stickerPackage.getSortIndex());
                    break;
                }
                case 2: {
                    progressBar.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setText("已下载");
                    downloadButton.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
                    downloadButton.setOnClickListener(null);
                    break;
                }
            }
        }
    }

    private void setupPreviewListener() {
        if (getRecyclerView() instanceof StickerRecyclerView) {
            ((StickerRecyclerView)getRecyclerView()).setOnTouchListener(new StickerRecyclerView.LongPressListener() {
                @Override
                public void onLongPress(int position) {
                    // Comparing with the selected position ignores repeated long-press callbacks
                    // over the same cell, so the preview is not reloaded while the finger stays
                    // down.
                    if (ObjectUtils.isNotEmpty(stickerAdapter) && stickerAdapter.getSelectedPosition() != position) {
                        stickerAdapter.setSelectedPosition(position);
                        // The selection is already set by now; positions outside the data list
                        // show no preview.
                        if (position < stickerAdapter.getDataList().size() && position >= 0) {
                            StickerRespEntity sticker = stickerAdapter.getDataList().get(position);
                            if (ObjectUtils.isNotEmpty(sticker)) {
                                previewLayout.setVisibility(View.VISIBLE);
                                ImageLoader2.load(getActivity(), sticker.getUrl(), previewImage);

                                View view = getRecyclerView().getChildAt(position);
                                if (view != null) {
                                    int[] location = new int[2];
                                    view.getLocationOnScreen(location);
                                    int viewW = view.getWidth();
                                    int viewX = location[0];
                                    int viewY = location[1];

                                    // 预览框放在被按住的表情上方并水平居中
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();

                                    // The top margin is the cell's screen y plus the scroll
                                    // offset, minus bdp_180. For the left margin, with viewX 300,
                                    // viewW 120 and bdp_100 at 200 px, leftMargin = 300 + 60 - 100
                                    // = 260, which centres a box 200 px wide over the cell.
                                    params.topMargin = viewY + scrollView.getScrollY() - getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_180);
                                    params.leftMargin = viewX + viewW / 2 - getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_100) / 2;
                                    previewLayout.setLayoutParams(params);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onRelease() {
                    if (ObjectUtils.isNotEmpty(stickerAdapter)) {
                        // -1 selects no cell, which also lets the next long press on the same cell
                        // pass the check in onLongPress.
                        stickerAdapter.setSelectedPosition(-1);
                    }
                    previewLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    private void downloadPackage(StickerPackageRespEntity entity) {
        if (!ObjectUtils.isEmpty(entity)) {
            // The target file is in the download directory and is named from Md5Utils.md5 of the
            // package URL; StickerItemFragment builds the same name.
            File distFile = new File(StorageUtils.getDownloadDir(getContext()), Md5Utils.md5(entity.getUrl()));
            // DownloadReceiver matches incoming broadcasts against this same package URL.
            StickerDownloader.getInstance().startDownload(
                    getActivity(), entity.getUrl(), distFile.getAbsolutePath(), entity.getUuid());
        }
    }

    /**
     * Only a BaseActivity with a toolbar holder gets the title; in any other case the call does
     * nothing.
     */
    private void setActionBarTitle(String text) {
        FragmentActivity activity = getActivity();
        if (!ObjectUtils.isEmpty(activity)) {
            if (activity instanceof BaseActivity) {
                ToolbarHolder toolbarHolder = ((BaseActivity) activity).getToolbarHolder();
                if (!ObjectUtils.isEmpty(toolbarHolder)) {
                    toolbarHolder.setLeftVisibility(View.VISIBLE);
                    toolbarHolder.setTitle(text);
                }
            }
        }
    }

    /**
     * Posts the package uuid. On success it titles the toolbar, shows or hides the animation label
     * and fills the header and grid through bindPackage. Without a package it does nothing;
     * without a network it only shows a toast.
     */
    private void loadPackageDetail() {
        if (!ObjectUtils.isEmpty(stickerPackage)) {
            if (NetworkUtils2.isNetworkAvailable(getContext())) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sticker_package_uuid", stickerPackage.getUuid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiCallback<StickerPackageRespEntity> listApiCallback = new ApiCallback<StickerPackageRespEntity>(StickerPackageRespEntity.class) {
                    @Override
                    public boolean onSuccess(StickerPackageRespEntity stickerPackageRespEntity) {
                        // Responses that arrive after the fragment has been detached are dropped
                        // before any view is touched.
                        if (!ObjectUtils.isEmpty(stickerPackageRespEntity) && isAdded()) {
                            setActionBarTitle(stickerPackageRespEntity.getName());
                            switchStatus(10006);
                            // A form of 1 shows the animation label; any other value hides it.
                            if (stickerPackageRespEntity.getForm() == 1) {
                                animationText.setVisibility(View.VISIBLE);
                            } else {
                                animationText.setVisibility(View.GONE);
                            }
                            // The return value reports whether any stickers were bound.
                            return bindPackage(stickerPackageRespEntity);
                        }
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        // When nothing has been loaded yet, the status becomes 10005; when the
                        // grid already holds stickers, it becomes 10006, the same status a success
                        // sets.
                        if (getCurrentAdapter().getDataList().size() == 0) {
                            switchStatus(10005);
                        } else {
                            switchStatus(10006);
                        }
                        return false;
                    }
                };
                sendPostRequest(ApiUrls2.ApiEndpoints.STICKER_PACKAGE_DETAIL, jsonObject.toString(), listApiCallback);
            } else {
                ToastUtils3.showToast("网络不给力，请检查网络！");
            }
        }
    }

    /**
     * Fills the header and swaps the grid contents. It returns true only when the response carries
     * stickers; otherwise the old grid is left as it is.
     */
    private boolean bindPackage(StickerPackageRespEntity entity) {
        boolean result = false;

        //封面
        ImageLoader2.load(getActivity(), entity.getAdUrl(), coverImage ,R.drawable.img_def_user);
        //描述
        nameText.setText(entity.getName());
        descText.setText(entity.getDescription());

        //表情
        if (!ObjectUtils.isEmpty(entity.getStickers())) {
            // Clearing before adding replaces the list, so a second load shows each sticker once
            // rather than appending a copy.
            stickerAdapter.getDataList().clear();
            stickerAdapter.getDataList().addAll(entity.getStickers());
            stickerAdapter.notifyDataSetChanged();
            result = true;

            // 更新分页信息
            if (ObjectUtils.isEmpty(entity) || entity.getHasMore() == 0) {
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            } else {
                setRefreshState(PullToRefreshLayout.STATE_IDLE);
            }
        }
        return result;
    }

    private void registerDownloadReceiver() {
        // The four actions match the branches of DownloadReceiver.onReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_STICKER_DOWN_LOAD_COMPLETED");
        intentFilter.addAction("ACTION_STICKER_DOWN_LOAD_PROGRESS");
        intentFilter.addAction("ACTION_STICKER_DOWN_LOAD_PAUSED");
        intentFilter.addAction("ACTION_STICKER_DOWN_LOAD_ERROR");
        // Needs an attached activity; a second call while already registered does nothing.
        if (ObjectUtils.isEmpty(receiver) && ObjectUtils.isNotEmpty(getActivity())) {
            receiver = new DownloadReceiver();
            getActivity().registerReceiver(receiver, intentFilter);
        }
    }

    public void unregisterDownloadReceiver() {
        if (ObjectUtils.isNotEmpty(receiver) && ObjectUtils.isNotEmpty(getActivity())) {
            getActivity().unregisterReceiver(receiver);
            // Clearing the field lets a later registerDownloadReceiver register again.
            receiver = null;
        }
    }

    /**
     * Maps download broadcasts for this package's URL onto the priority state and redraws the
     * button; broadcasts for any other URL are ignored.
     */
    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ObjectUtils.isEmpty(intent)) {
                if ("ACTION_STICKER_DOWN_LOAD_COMPLETED".equals(intent.getAction())) {
                    String url = intent.getStringExtra("EXTRA_DOWNLOAD_URL");
                    String filePath = intent.getStringExtra("EXTRA_DOWNLOAD_FILE_PATH");

                    if (!ObjectUtils.isEmpty(stickerPackage) && TextUtils.equals(url, stickerPackage.getUrl())) {
                        // Completion sets priority 2, the downloaded state.
                        stickerPackage.setPriority(2);
                        updateDownloadButton();
                    }

                } else if ("ACTION_STICKER_DOWN_LOAD_PROGRESS".equals(intent.getAction())) {
                    String url = intent.getStringExtra("EXTRA_DOWNLOAD_URL");
                    int currentBytes = intent.getIntExtra("EXTRA_DOWNLOAD_CURR_BYTES", 0);
                    // A missing total defaults to 1 rather than 0, so the division below has a
                    // non-zero divisor.
                    int totalBytes = intent.getIntExtra("EXTRA_DOWNLOAD_TOTAL_BYTES", 1);

                    if (!ObjectUtils.isEmpty(stickerPackage) && TextUtils.equals(url, stickerPackage.getUrl())) {
                        stickerPackage.setPriority(1);
                        // Example: 512 of 2048 bytes gives 0.25 * 100 = 25. The cast truncates, so
                        // 1023 of 2048 gives 49.95 and becomes 49.
                        int progress = (int) ((float)currentBytes / totalBytes * 1.0f * 100);
                        stickerPackage.setSortIndex(progress);
                        // Only multiples of 25 (0, 25, 50, 75, 100) redraw, so the bar moves in
                        // steps, though sortIndex is stored on every broadcast.
                        if ((progress % 25) == 0) {
                            updateDownloadButton();
                        }
                    }
                } else if ("ACTION_STICKER_DOWN_LOAD_PAUSED".equals(intent.getAction())
                        || "ACTION_STICKER_DOWN_LOAD_ERROR".equals(intent.getAction())) {
                    String url = intent.getStringExtra("EXTRA_DOWNLOAD_URL");

                    if (!ObjectUtils.isEmpty(stickerPackage) && TextUtils.equals(url, stickerPackage.getUrl())) {
                        // Pause and error both return to priority 0, which brings back the
                        // clickable download button.
                        stickerPackage.setPriority(0);
                        updateDownloadButton();
                    }
                }
            }
        }
    }
}
