/*
 * Lists the frames of one group for the frame mall and, when one is tapped, makes sure it is
 * stored locally before handing it back to the calling activity. A tap parses the saved frame
 * JSON, finds the group matching the one given to setGroup, and either returns the frame at once
 * or runs downloadAndSaveFrame first. That method points the frame at cache files, appends it to
 * the parsed group, downloads the small image and then the big one. Only after the second download
 * finishes does it write the whole group list back as JSON and return the result, and
 * returnSelectedFrame ends the activity with the frame and group ids.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.imagedeal.model.DownInfo;
import com.nordenex.hepaiandroidnew.imagedeal.model.FrameGroup;
import com.nordenex.hepaiandroidnew.imagedeal.model.FrameInfo;

import java.io.File;
import java.util.List;

public class FrameMallAdapter extends HeaderFooterAdapter2<FrameInfo> {

    private Activity activity;
    /**
     * Group whose frames are shown; it must be set through setGroup before a tap, since a null
     * group makes the tap do nothing and returnSelectedFrame reads its id.
     */
    private FrameGroup frameGroup;

    public FrameMallAdapter(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int position) {
        // Inflated without a parent, so the layout params declared on the layout's root are not
        // applied.
        View view = View.inflate(getContext(), R.layout.item_frame_mall_list, null);
        FrameMallViewHolder frameMallViewHolder = new FrameMallViewHolder(view);
        return frameMallViewHolder;
    }

    public void setGroup(FrameGroup group) {
        this.frameGroup = group;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FrameInfo frameInfo = getDataList().get(position);
        FrameMallViewHolder viewHolder = (FrameMallViewHolder) holder;
        ImageLoader2.loadImage(getContext(), frameInfo.getSampleImage(), viewHolder.imageView);
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.isNull(frameInfo)) {
                    return;
                }
                // The stored JSON is parsed again on every tap, so the list edited and saved later
                // is a fresh copy made for this tap.
                String frameJson = FrameDataManager.getInstance().getFrameJson();
                Gson gson = new Gson();
                List<FrameGroup> groups =
                        gson.fromJson(frameJson, new TypeToken<List<FrameGroup>>() {
                        }.getType());

                // Every group whose id matches runs the check. A frame missing from that group
                // (compared with equals) or not yet marked as downloaded is fetched; one already
                // present and downloaded is returned at once.
                if (ObjectUtils.nonNull(groups) && ObjectUtils.nonNull(frameGroup)) {
                    for (int i = 0; i < groups.size(); i++) {
                        FrameGroup g = groups.get(i);
                        if (TextUtils.equals(g.getGroupId(), frameGroup.getGroupId())) {
                            if (!g.getFrameList().contains(frameInfo)) {
                                downloadAndSaveFrame(groups, g, frameInfo);
                            } else if (!frameInfo.isAlreadyDown()) {
                                downloadAndSaveFrame(groups, g, frameInfo);
                            } else {
                                returnSelectedFrame(frameInfo);
                            }
                        }
                    }
                }
            }
        });
    }

    public void downloadAndSaveFrame(final List<FrameGroup> groups, FrameGroup g,
                                     final FrameInfo frameInfo) {
        // Each file is named by the MD5 of its URL plus .jpg under a small or big path in the
        // cache dir, so the same URL always maps to the same file.
        String smallImage = frameInfo.getThumbnailImage();

        File smallParentFile = new File(StorageUtils.getCacheDir(getContext()) + "small" +
                File.separator);
        File smallFile = new File(smallParentFile, Md5Utils.md5(smallImage) + ".jpg"); // 根据
        // url值生成文件名

        final DownInfo smallInfo = new DownInfo();
        smallInfo.setUrl(smallImage);
        smallInfo.setFilePath(smallFile.getAbsolutePath());
        // The frame's image fields are set to the local paths before the downloads start, so the
        // JSON saved later refers to the files rather than the URLs.
        frameInfo.setSmallImgUrl(smallFile.getAbsolutePath());


        String bigImage = frameInfo.getOriginalImage();
        File bigParentFile = new File(StorageUtils.getCacheDir(getContext()) + "big" + File
                .separator);
        File bigFile = new File(bigParentFile, Md5Utils.md5(bigImage) + ".jpg"); // 根据url值生成文件名

        final DownInfo bigInfo = new DownInfo();
        bigInfo.setUrl(bigImage);
        bigInfo.setFilePath(bigFile.getAbsolutePath());
        frameInfo.setBigImgUrl(bigFile.getAbsolutePath());

        // Appends to the parsed group; this edit reaches storage only through the JSON written
        // after both downloads.
        g.getFrameList().add(frameInfo);

        // 下载小图
        FrameDataManager.downloadFile(smallInfo.getUrl(),
                smallInfo.getFilePath(), new DownloadCallback() {
                    @Override
                    protected void onDownloadComplete(DownloadTask task) {
                        super.onDownloadComplete(task);

                        // 下载大图
                        FrameDataManager.downloadFile(bigInfo.getUrl(),
                                bigInfo.getFilePath(), new DownloadCallback() {
                                    @Override
                                    protected void onDownloadComplete(DownloadTask task) {
                                        // Serializes every parsed group, not just the edited one,
                                        // so the saved JSON replaces the whole stored list.
                                        String json = new Gson().toJson(groups,
                                                new TypeToken<List<FrameGroup>>(){}.getType());

                                        FrameDataManager.getInstance().saveFrameJson(json);

                                        FrameDataManager.getInstance().setLoaded(true);

                                        if (ObjectUtils.nonNull(activity)) {
                                            returnSelectedFrame(frameInfo);
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Returns RESULT_OK to the activity that started this one, with the frame id and the group id;
     * the group id goes through Integer.parseInt, so a non-numeric id throws
     * NumberFormatException.
     */
    private void returnSelectedFrame(FrameInfo frameInfo) {
        Intent data = new Intent();
        data.putExtra("key_frame_id", frameInfo.getFrameId());
        data.putExtra("key_frame_group_id", Integer.parseInt(frameGroup.getGroupId()));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }


    class FrameMallViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public FrameMallViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) findView(itemView, R.id.imv_frame);
        }
    }
}
