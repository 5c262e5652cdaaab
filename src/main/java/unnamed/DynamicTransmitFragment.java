/*
 * Previews the post being reposted by filling an image, a title and a summary through the
 * ShareContract.View methods, with SharePresenter bound by the RequiresPresenter annotation.
 * initView must run before any of those methods, since each writes to the views it looks up. The
 * kinds of content differ only in which loader or fixed image fills the preview, whether the
 * summary is set, and whether the video play icon appears. getSummaryText hands the presenter's id
 * to CreateDynamicTransmitFragment for its request.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

/**
 * 转发动态内容
 */
@RequiresPresenter(value = SharePresenter.class)
public class DynamicTransmitFragment extends BaseMvpFragment<SharePresenter> implements ShareContract.View {

    private ImageView createView; // 预览图片
    private TextView title; // 标题
    private TextView summary; // 摘要

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_transmit, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        // These three views are held for the fragment's life; each show method writes to them
        // directly.
        createView = (ImageView) view.findViewById(R.id.imv_dynamic_preview);
        title = (TextView) view.findViewById(R.id.tv_dynamic_transmit_title);
        summary = (TextView) view.findViewById(R.id.tv_dynamic_transmit_summary);
    }

    /**
     * 显示动态链接、视频具体分享内容
     *
     * @param title
     * @param summary
     */
    @Override
    public void showContent(String title, String summary) {
        this.title.setText(title);
        this.summary.setText(summary);
    }

    /**
     * 加载预览图片
     *
     * @param url
     */
    @Override
    public void showTitle(String url) {
        // Only loads url into the preview image; the title and summary views are untouched.
        loadPreviewImage(url);
    }

    /**
     * 显示链接内容
     *
     * @param url
     * @param title
     */
    @Override
    public void showLink(String url, String title) {
        ImageLoader2.load(getActivity(), url, createView);
        // An empty or null title leaves the summary as it was, so earlier text stays.
        if (!TextUtils.isEmpty(title)) {
            setSummary(title);
        }
    }

    private void setSummary(String title) {
        summary.setText(title);
    }

    private void loadPreviewImage(String url) {
        ImageLoader2.load(getActivity(), url, createView);
    }

    /**
     * 显示视频内容
     *
     * @param url
     * @param title
     */
    @Override
    public void showVideo(String url, String title) {
        loadPreviewImage(url);
        // Unlike showLink, the summary is set even when title is empty.
        setSummary(title);
        // Looks the play icon up from the fragment's root view, so getView() must be non-null when
        // this runs.
        findView(getView(), R.id.iv_video_play).setVisibility(View.VISIBLE);
    }

    @Override
    public void loadImage(String url) {
        createView.setImageResource(R.mipmap.pic_trends_vote5);
    }

    @Override
    public void showImage(String url) {
        // The fixed image is set first, then the loader is asked for url.
        createView.setImageResource(R.mipmap.pic_trends_article3);
        loadPreviewImage(url);
    }

    @Override
    public void finishView() {
        title.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
        // Only the title's left margin is set, to the bdp_5 dimension; the params object is
        // changed in place.
        layoutParams.setMargins(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5), 0, 0, 0);
    }

    @Override
    public void showWebLink(String url, String title) {
        ImageLoader2.load(getActivity(), url, createView, R.mipmap.pic_link2);
        setSummary(title);
    }

    public String getSummaryText() {
        // Returns the presenter's id, not the text shown; CreateDynamicTransmitFragment puts it in
        // the request's smId.
        return getPresenter().getSmId();
    }
}
