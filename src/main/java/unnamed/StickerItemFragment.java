/*
 * Shows a single sticker as an animated GIF and, unless its id marks it as a collected sticker,
 * looks up the package that contains it. loadSticker reads the id, name and URL from the arguments
 * and loads the image. It then either hides the package row or calls loadPackageInfo. That
 * callback fills the row, derives the download state from StickerManager2's package list and draws
 * the download button. The returned package is held in stickerPackage; DownloadReceiver updates it
 * from download broadcasts and redraws the button, and tapping the row opens StickerDetailFragment
 * in DetailActivity with that package.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class StickerItemFragment extends BaseFragment2 {

    private GifImageView gifImage;
    private ImageView iconImage;
    private TextView nameText;
    private Button downloadButton;
    private ProgressBar progressBar;
    private View infoLayout;

    /**
     * These three are set from the arguments in loadSticker.
     */
    private String stickerId;
    private String stickerName;
    private String stickerUrl;

    /**
     * Package containing the sticker, set by the loadPackageInfo callback; until then the receiver
     * ignores every broadcast.
     */
    private StickerPackageRespEntity stickerPackage;
    /**
     * Non-null only while registered, which keeps registration to one at a time.
     */
    private DownloadReceiver receiver;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_singer_detail, null);
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        // Views are bound before initViews, because its loading and its callbacks write into them.
        bindViews(contentView);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterDownloadReceiver();
    }

    private void bindViews(View contentView) {
        gifImage = (GifImageView) findView(contentView, R.id.imv_gif_sticker);

        iconImage = (ImageView) findView(contentView, R.id.imv_sticker_icon);
        nameText = (TextView) findView(contentView, R.id.txv_sticker_name);
        downloadButton = (Button) findView(contentView, R.id.btn_sticker_package_down_load);
        progressBar = (ProgressBar) findView(contentView, R.id.pb_down_load);
        infoLayout = findView(contentView, R.id.lin_sticker_package_info);
    }

    private void initViews() {
        loadSticker();
        // Registered after the package request is sent; broadcasts that arrive before the response
        // are ignored, since stickerPackage is still null.
        registerDownloadReceiver();
    }

    private void loadSticker() {
        Bundle bundle = getArguments();
        if (!ObjectUtils.isEmpty(bundle)) {
            stickerId = bundle.getString("STICKER_ID");
            stickerName = bundle.getString("STICKER_NAME");
            stickerUrl = bundle.getString("STICKER_URL");

            // A local file is decoded as a file into a GifDrawable. Remote URLs load straight
            // into the GIF view.
            if (FileUtils2.isLocalFile(stickerUrl)) {
                // Loading the image as a File lets GifDrawable decode the frames itself.
                ImageLoader3.with(getActivity()).load(stickerUrl).downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, ImageTransition<? super File> glideAnimation) {
                        try {
                            GifDrawable drawable = new GifDrawable(resource);
                            gifImage.setImageDrawable(drawable);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // When the file cannot be decoded as a GIF, its file URI is handed to
                            // the view instead.
                            gifImage.setImageURI(Uri.fromFile(resource));
                        }
                    }
                });
            } else {
                ImageLoader3.with(getActivity()).load(stickerUrl).into(gifImage);
            }

            // Collected stickers have no package to show, so the row is hidden and no request is
            // sent.
            if (isCollectSticker(stickerId)) {
                infoLayout.setVisibility(View.GONE);
                switchStatus(10006);
                getToolbarListener().setTitle("收藏表情");
            } else {
                loadPackageInfo();
                // Bracketed names lose their brackets, so "[Smile]" becomes "Smile". The length
                // check keeps "[]" as it is instead of producing an empty title.
                if (stickerName.startsWith("[") && stickerName.endsWith("]") && stickerName.length() > 2) {
                    getToolbarListener().setTitle(stickerName.substring(1, stickerName.length() - 1));
                } else {
                    getToolbarListener().setTitle(stickerName);
                }
            }
        }
    }

    private boolean isCollectSticker(String stickerId) {
        // A null or empty id never counts as a collected sticker.
        return !TextUtils.isEmpty(stickerId) && stickerId.startsWith("collect_");
    }

    private void openPackageDetail(StickerPackageRespEntity entity) {
        if (!ObjectUtils.isEmpty(getActivity()) && !ObjectUtils.isEmpty(entity)) {
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            // The fragment class name and the bundle travel as extras; the bundle's key is the one
            // StickerDetailFragment.onCreate reads.
            intent.putExtra("FRG_NAME", StickerDetailFragment.class.getName());
            Bundle bundle = new Bundle();
            bundle.putParcelable("STICKER_PACKAGE", entity);
            intent.putExtra("FRG_BUNDLE", bundle);
            getActivity().startActivity(intent);
        }
    }

    private void checkDownloaded(StickerPackageRespEntity entity) {
        if (!ObjectUtils.isEmpty(entity)) {
            // Starts at 0, and only a uuid match against the managed package list raises it to 2,
            // so this method never produces the in-progress state 1.
            entity.setPriority(0);

            List<StickerPackageRespEntity> downloadedList = StickerManager2.getInstance().getStickerPackages();
            if (!ObjectUtils.isEmpty(downloadedList)) {
                for (int i = 0; i < downloadedList.size(); i++) {
                    StickerPackageRespEntity packageRespEntity = downloadedList.get(i);
                    if (!ObjectUtils.isEmpty(packageRespEntity)) {
                        if (TextUtils.equals(entity.getUuid(), packageRespEntity.getUuid())) {
                            entity.setPriority(2);
                            // The first match is enough.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the same three states as the detail page's button: 0 offers a download, 1 shows the
     * bar at the sortIndex percent, and 2 shows an inert "downloaded" button; other values leave
     * the views unchanged.
     */
    private void updateDownloadButton(final StickerPackageRespEntity entity) {
        if (!ObjectUtils.isEmpty(entity)) {
            // 0 未下载, 1 下载中, 2 已下载
            switch (entity.getPriority()) {
                case 0: {
                    progressBar.setVisibility(View.GONE);
                    downloadButton.setText("下载");
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setBackgroundResource(R.drawable.theme_black_btn_bg);
                    downloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The captured entity is the same object as stickerPackage, which the
                            // receiver keeps updating.
                            downloadPackage(entity);
                        }
                    });
                    break;
                }
                case 1: {
                    downloadButton.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(entity.getSortIndex());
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

    private void downloadPackage(StickerPackageRespEntity entity) {
        if (!ObjectUtils.isEmpty(entity)) {
            // Names the file from Md5Utils.md5 of the package URL, in the download directory,
            // exactly as StickerDetailFragment does for the same package.
            File distFile = new File(StorageUtils.getDownloadDir(getContext()), Md5Utils.md5(entity.getUrl()));
            StickerDownloader.getInstance().startDownload(
                    getActivity(), entity.getUrl(), distFile.getAbsolutePath(), entity.getUuid());
        }
    }

    private void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_STICKER_DOWN_LOAD_COMPLETED");
        intentFilter.addAction("ACTION_STICKER_DOWN_LOAD_PROGRESS");
        intentFilter.addAction("ACTION_STICKER_DOWN_LOAD_PAUSED");
        intentFilter.addAction("ACTION_STICKER_DOWN_LOAD_ERROR");
        // Skipped when already registered or when no activity is attached.
        if (ObjectUtils.isEmpty(receiver) && ObjectUtils.isNotEmpty(getActivity())) {
            receiver = new DownloadReceiver();
            getActivity().registerReceiver(receiver, intentFilter);
        }
    }

    private void unregisterDownloadReceiver() {
        if (ObjectUtils.isNotEmpty(receiver) && ObjectUtils.isNotEmpty(getActivity())) {
            getActivity().unregisterReceiver(receiver);
            // Clearing the field allows a later registration.
            receiver = null;
        }
    }

    /**
     * Sends the sticker id and, on success, fills the package row; without a network it only shows
     * a toast.
     */
    private void loadPackageInfo() {
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sticker_uuid", stickerId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiCallback<StickerPackageRespEntity> listApiCallback = new ApiCallback<StickerPackageRespEntity>(StickerPackageRespEntity.class) {
                @Override
                public boolean onSuccess(final StickerPackageRespEntity entity) {
                    // Responses that arrive after the fragment has been detached are dropped
                    // before any view is touched.
                    if (!isAdded()) { return false; }
                    if (ObjectUtils.isNotEmpty(entity)) {
                        stickerPackage = entity;
                        nameText.setText(entity.getName());
                        // The local cover path is the download directory string followed by the
                        // uuid, "/" and the cover name. The local file is shown when it exists;
                        // otherwise the remote cover is loaded.
                        String localCoverUrl = StorageUtils.getDownloadDir(getContext()) + entity.getUuid() + "/" + entity.getCoverUrl();
                        if (new File(localCoverUrl).exists()) {
                            ImageLoader3.withFallback(getContext()).load("file://" + localCoverUrl).into(iconImage);
                        } else {
                            ImageLoader3.withFallback(getContext()).load(entity.getCover()).into(iconImage);
                        }
                        // checkDownloaded must run before updateDownloadButton, which draws from
                        // the priority it sets.
                        checkDownloaded(entity);
                        updateDownloadButton(entity);

                        // The listener reads stickerPackage at tap time, not the entity captured
                        // now.
                        infoLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPackageDetail(stickerPackage);
                            }
                        });
                    } else {
                        // An empty response hides the package row.
                        infoLayout.setVisibility(View.GONE);
                    }
                    // Reached for both a filled and an empty response.
                    switchStatus(10006);
                    return true;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    return false;
                }
            };
            sendPostRequest(ApiUrls2.ApiEndpoints.STICKER_PACKAGE_BY_STICKER, jsonObject.toString(), listApiCallback);
        } else {
            ToastUtils3.showToast("网络不给力，请检查网络！");
        }
    }

    /**
     * Handles broadcasts as the detail page does: when the URL equals the package URL, completion
     * sets priority 2, progress sets 1 and stores a percent, and pause or error set 0.
     */
    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ObjectUtils.isEmpty(intent)) {
                if ("ACTION_STICKER_DOWN_LOAD_COMPLETED".equals(intent.getAction())) {
                    String url = intent.getStringExtra("EXTRA_DOWNLOAD_URL");
                    String filePath = intent.getStringExtra("EXTRA_DOWNLOAD_FILE_PATH");

                    if (!ObjectUtils.isEmpty(stickerPackage) && TextUtils.equals(url, stickerPackage.getUrl())) {
                        stickerPackage.setPriority(2);
                        updateDownloadButton(stickerPackage);
                    }

                } else if ("ACTION_STICKER_DOWN_LOAD_PROGRESS".equals(intent.getAction())) {
                    String url = intent.getStringExtra("EXTRA_DOWNLOAD_URL");
                    int currentBytes = intent.getIntExtra("EXTRA_DOWNLOAD_CURR_BYTES", 0);
                    int totalBytes = intent.getIntExtra("EXTRA_DOWNLOAD_TOTAL_BYTES", 1);

                    if (!ObjectUtils.isEmpty(stickerPackage) && TextUtils.equals(url, stickerPackage.getUrl())) {
                        stickerPackage.setPriority(1);
                        // Example: 300 of 1200 bytes gives 25 and redraws; 310 of 1200 gives
                        // 25.83, which truncates to 25 and also redraws.
                        int progress = (int) ((float)currentBytes / totalBytes * 1.0f * 100);
                        stickerPackage.setSortIndex(progress);
                        // Other percents are only stored in sortIndex and appear on the next
                        // redraw.
                        if ((progress % 25) == 0) {
                            updateDownloadButton(stickerPackage);
                        }
                    }
                } else if ("ACTION_STICKER_DOWN_LOAD_PAUSED".equals(intent.getAction())
                        || "ACTION_STICKER_DOWN_LOAD_ERROR".equals(intent.getAction())) {
                    String url = intent.getStringExtra("EXTRA_DOWNLOAD_URL");

                    if (!ObjectUtils.isEmpty(stickerPackage) && TextUtils.equals(url, stickerPackage.getUrl())) {
                        stickerPackage.setPriority(0);
                        updateDownloadButton(stickerPackage);
                    }
                }
            }
        }
    }
}
