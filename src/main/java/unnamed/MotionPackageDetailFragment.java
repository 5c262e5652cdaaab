/*
 * Shows one sticker package's details as a header above a list of its stickers, and drives the
 * package's download. onCreate reads the package from the arguments. initView then restarts a
 * pending download, requests the detail from the server and registers a broadcast receiver. A
 * successful response sets the toolbar title, builds the header and fills the adapter. The
 * package's priority field serves as the download state (0 not downloaded, 1 in progress, 2 done).
 * Download broadcasts for the package's URL update that field, and updateDownloadButton redraws
 * the header from it. The receiver is unregistered in onDestroy.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MotionPackageDetailFragment extends BaseRefreshFragment {

    /**
     * Package passed in the arguments under "STICKER_PACKAGE". The receiver rewrites its priority
     * and sortIndex, so it is the single source the header button is drawn from.
     */
    private StickerPackageRespEntity packageEntity;
    private MotionTextAdapter motionAdapter;

    /**
     * Header views stay null until createHeaderView runs after the first successful detail
     * response, which is why updateDownloadButton checks progressBar and downloadButton for null
     * first.
     */
    private TextView nameText;
    private TextView descText;
    private Button downloadButton;
    private ProgressBar progressBar;
    /**
     * Non-null only while registered, so registration and unregistration each happen at most once
     * per pairing.
     */
    private DownloadReceiver receiver;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;
        // Without arguments packageEntity stays null, and then downloadIfPending, loadDetail and
        // the receiver's handlers all do nothing.
        if (!ObjectUtils.isNull(bundle = getArguments())) {
            packageEntity = bundle.getParcelable("STICKER_PACKAGE");
        }
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        motionAdapter = new MotionTextAdapter(getContext());
        return motionAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }


    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_motion_detail_pull_to_refresh_list, viewGroup, false);
    }

    @Override
    public void initView(View parent, @Nullable Bundle bundle) {
        super.initView(parent, bundle);
        // Initial status is set before loading; the load callbacks later switch it to 10005 or
        // 10006.
        super.switchStatus(10001);

        attachView(parent);
        // A package that arrives with priority 1 has its download started again. loadDetail then
        // fetches the list, and the receiver is registered last.
        downloadIfPending();
        loadDetail();
        registerDownloadReceiver();
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout view) {
                loadDetail();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout view) {
                // There is nothing more to fetch here, so load-more only marks the refresh state
                // as STATE_LOAD_DONE.
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            }

        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; it only happens while getActivity() is still
        // non-null.
        unregisterDownloadReceiver();
    }

    private void attachView(View parent) {
        getRefreshLayout().setCanPull(false);
        getRecyclerView().setIsCanPullDown(false);
        getRecyclerView().setIsCanPullUp(false);
    }

    private void downloadIfPending() {
        if (!ObjectUtils.isNull(packageEntity) && packageEntity.getPriority() == 1) {
            startDownload(packageEntity);
        }
    }

    /**
     * Returns early until the header exists. Priority 0 shows the download button wired to
     * startDownload, 1 hides it and shows the bar at the sortIndex percent, and 2 shows the
     * downloaded label with no click handler. Any other value leaves the views as they were.
     */
    private void updateDownloadButton() {
        if (ObjectUtils.isNull(packageEntity) || ObjectUtils.isNull(progressBar) || ObjectUtils.isNull(downloadButton)) {
            return;
        }
        switch (packageEntity.getPriority()) {
            case 0:
                progressBar.setVisibility(View.GONE);
                downloadButton.setText("下载");
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setBackgroundResource(R.drawable.theme_black_btn_bg);
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startDownload(packageEntity);
                    }
                });
                break;
            case 1:
                // INVISIBLE rather than GONE keeps the button's space in the layout while the bar
                // is shown.
                downloadButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(packageEntity.getSortIndex());
                break;
            case 2:
                progressBar.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText("已下载");
                downloadButton.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
                // Removing the listener stops a finished package from being downloaded again by a
                // tap.
                downloadButton.setOnClickListener(null);
                break;
        }
    }

    /**
     * The file is named by the MD5 of the URL inside the storage directory, so the same URL always
     * maps to the same local path. The package uuid goes to DownloadManager with it, and a null
     * entity is ignored.
     */
    private void startDownload(StickerPackageRespEntity entity) {
        if (!ObjectUtils.isNull(entity)) {
            File cacheDir = StorageUtils.getStorageDir(getContext());
            File fileInLocal = new File(cacheDir, Md5Utils.md5(entity.getUrl()));
            DownloadManager.getInstance().download(getActivity(), entity.getUrl(), fileInLocal.getAbsolutePath(), entity.getUuid());
        }
    }

    private void setActivityTitle(String title) {
        FragmentActivity activity;
        // Only a BaseActivity offers getToolbarHolder; in any other host the title is left unchanged.
        if (ObjectUtils.isNull(activity = getActivity()) || !(activity instanceof BaseActivity)) {
            return;
        }
        ToolbarHolder toolbarHolder;
        if (ObjectUtils.isNull(toolbarHolder = ((BaseActivity) activity).getToolbarHolder())) {
            return;
        }
        toolbarHolder.setLeftVisibility(View.VISIBLE);
        toolbarHolder.setTitle(title);
    }

    /**
     * When online, posts the package uuid to the detail endpoint. When offline, shows a toast and
     * picks the status from the current list: empty gives 10005, otherwise 10006.
     */
    private void loadDetail() {
        if (ObjectUtils.isNull(packageEntity)) {
            return;
        }
        if (NetworkUtils2.isNetworkConnected(getContext())) {

            JSONObject reqParam = new JSONObject();
            try {
                reqParam.put("sticker_package_uuid", packageEntity.getUuid());
                reqParam.put("form", 20);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendPostRequest(ApiConfig2.ApiUrls.GET_STICKER_PACKAGE_DETAIL, reqParam.toString(), new ApiCallback<StickerPackageRespEntity>(StickerPackageRespEntity.class) {

                @Override
                public boolean onSuccess(StickerPackageRespEntity respEntity) {
                    // isAdded guards against a response that arrives after the fragment has left
                    // its activity, when there is no host for the title or the header.
                    if (!ObjectUtils.isNull(respEntity) && isAdded()) {
                        setActivityTitle(respEntity.getName());
                        // Each successful response inflates a fresh header and stores its views in
                        // the fields.
                        motionAdapter.setHeaderView(createHeaderView());
                        switchStatus(10006);
                        // The callback's result is whether stickers were bound; a response without
                        // a sticker list returns false.
                        return bindPackageData(respEntity);
                    }
                    return false;
                }

                @Override
                public boolean onErrorCode(int code) {

                    // Same fallback as offline: keep showing existing rows if there are any,
                    // otherwise switch to the empty status.
                    if (getCurrentAdapter().getDataList().size() == 0) {
                        switchStatus(10005);
                    } else {
                        switchStatus(10006);
                    }
                    return false;
                }
            });
        } else {
            ToastUtils3.showMessage("网络不给力，请检查网络！");
            if (getCurrentAdapter().getDataList().size() == 0) {
                switchStatus(10005);
            } else {
                switchStatus(10006);
            }
        }
    }

    /**
     * Applies the current download state at once, so progress received before the response is
     * already reflected in the new header.
     */
    private View createHeaderView() {
        View headerView = View.inflate(getActivity(), R.layout.item_motion_package_detail_header, null);

        nameText = findView(headerView, R.id.txv_sticker_package_name);
        descText = findView(headerView, R.id.txv_sticker_package_desc);
        downloadButton = findView(headerView, R.id.btn_sticker_package_down_load);
        progressBar = findView(headerView, R.id.pb_down_load);

        updateDownloadButton();
        return headerView;
    }

    /**
     * Header texts are always set, but the list is replaced only when the response has stickers. A
     * nonzero hasMore leaves the layout idle; zero marks loading as done.
     */
    private boolean bindPackageData(StickerPackageRespEntity respEntity) {
        nameText.setText(respEntity.getName());
        descText.setText(respEntity.getDescription());

        if (!ObjectUtils.isNull(respEntity.getStickers())) {
            motionAdapter.getDataList().clear();
            motionAdapter.getDataList().addAll(respEntity.getStickers());
            motionAdapter.notifyDataSetChanged();

            if (!ObjectUtils.isNull(respEntity) && respEntity.getHasMore() != 0) {
                setRefreshState(PullToRefreshLayout.STATE_IDLE);
            } else {
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            }
            return true;
        }
        return false;
    }


    private void registerDownloadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_MOTION_DOWN_LOAD_COMPLETED");
        filter.addAction("ACTION_MOTION_DOWN_LOAD_PROGRESS");
        filter.addAction("ACTION_MOTION_DOWN_LOAD_PAUSED");
        filter.addAction("ACTION_MOTION_DOWN_LOAD_ERROR");

        // Registers with the host activity only if not yet registered and only while attached.
        if (ObjectUtils.isNull(receiver) && ObjectUtils.nonNull(getActivity())) {
            receiver = new DownloadReceiver();
            getActivity().registerReceiver(receiver, filter);
        }
    }

    public void unregisterDownloadReceiver() {
        if (ObjectUtils.nonNull(receiver) && ObjectUtils.nonNull(getActivity())) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ObjectUtils.isNull(intent)) {
                return;
            }
            // Completion sets priority 2 only when the broadcast URL equals the package URL, so
            // broadcasts for other packages are ignored.
            if ("ACTION_MOTION_DOWN_LOAD_COMPLETED".equals(intent.getAction())) {
                String downloadUrl = intent.getStringExtra("EXTRA_DOWNLOAD_URL");
                String fileSavePath = intent.getStringExtra("EXTRA_DOWNLOAD_FILE_PATH");
                if (!ObjectUtils.isNull(packageEntity) && TextUtils.equals(downloadUrl, packageEntity.getUrl())) {
                    packageEntity.setPriority(2);
                    updateDownloadButton();
                }
            } else if ("ACTION_MOTION_DOWN_LOAD_PROGRESS".equals(intent.getAction())) {
                String downloadUrl = intent.getStringExtra("EXTRA_DOWNLOAD_URL");
                int bytes = intent.getIntExtra("EXTRA_DOWNLOAD_CURR_BYTES", 0);
                // A missing current-bytes extra counts as 0 and a missing total as 1. For example,
                // 300 of 1200 bytes gives 1f*300/1200*100 = 25.
                int totalBytes = intent.getIntExtra("EXTRA_DOWNLOAD_TOTAL_BYTES", 1);
                if (!ObjectUtils.isNull(packageEntity) && TextUtils.equals(downloadUrl, packageEntity.getUrl())) {
                    // The old priority is read before it is forced to 1, so the first progress
                    // broadcast after an idle state always redraws.
                    boolean wasDownloading = packageEntity.getPriority() == 1;
                    packageEntity.setPriority(1);
                    int progressValue = (int) (1f * bytes / totalBytes * 100);
                    packageEntity.setSortIndex(progressValue); // 借用 sortIndex 存储下载进度
                    // The button is redrawn when the download first starts and then only at 0,
                    // 25, 50, 75 and 100 percent to limit UI work; values in between are stored
                    // but not shown until the next multiple of 25.
                    if (!wasDownloading || progressValue % 25 == 0) {
                        updateDownloadButton();
                    }
                }
            }
        }
    }

}
