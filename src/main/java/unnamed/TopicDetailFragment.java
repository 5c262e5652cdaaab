/*
 * Topic detail screen built on a pull-to-zoom scroll view. initView inflates a header, a zoom
 * image and a content layout and hands them, with the hover view, to the scroll view. It then
 * wires a toolbar that starts fully transparent and is handed to the scroll view. A progress bar
 * is shown while the header is being pulled and hidden when the pull ends. launch opens this
 * fragment inside TopicHomeActivity with a topic id in its bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ecloud.pulltozoomview.PullToZoomBase;
import com.ecloud.pulltozoomview.PullToZoomObservableScrollView;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.TopicHomeActivity;

public class TopicDetailFragment extends BaseFragment2 {

    private PullToZoomObservableScrollView scrollView;

    private LayoutInflater inflater;
    private View headerView;
    private ImageView zoomView;
    private View detailContentView, hoverView;
    private ToolbarHolder toolbarHelper = new ToolbarHolder();
    private ProgressBar progressBar;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept because bindViews inflates three more layouts with it.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_topic_detail, null);
        return view;
    }

    @Override
    protected void initView(View mainView, @Nullable Bundle savedInstanceState) {
        bindViews(mainView);
        setupToolbar(mainView);
        setupZoomListener();
    }

    public static void launch(Context context, int topicId) {
        Bundle bundle = new Bundle();
        // The id is stored under "extra_topic_id"; nothing in this fragment reads it back.
        bundle.putInt("extra_topic_id", topicId);
        TopicHomeActivity.startWithBundle(context, TopicDetailFragment.class.getName(), bundle);
    }

    private void bindViews(View rootView) {
        scrollView = (PullToZoomObservableScrollView) findView(rootView, R.id.pull_root);
        hoverView = findView(rootView, R.id.rel_hover);

        // These three layouts are inflated without a parent and placed by the scroll view.
        headerView = inflater.inflate(R.layout.header_topic_detail, null);
        zoomView = (ImageView) inflater.inflate(R.layout.fragment_topic_detail_header_bg, null);
        detailContentView = inflater.inflate(R.layout.fragment_topic_detail_content, null);

        scrollView.setHeaderView(headerView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(detailContentView);
        scrollView.setHoverView(hoverView);

        progressBar = (ProgressBar) findView(rootView, R.id.pb_load_data);
    }

    private void setupToolbar(View rootView) {
        RelativeLayout rlytToolbar = (RelativeLayout) rootView.findViewById(com.obrania.R.id.rel_toolbar);
        toolbarHelper.bindViews(rlytToolbar);
        toolbarHelper.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button finishes the activity only while one is attached.
                if (!ObjectUtils.isEmpty(getActivity())) {
                    getActivity().finish();
                }
            }
        });
        // The toolbar starts fully transparent and is passed to the scroll view together with its
        // holder's bindings.
        rlytToolbar.setAlpha(0f);
        scrollView.setToolbar(rlytToolbar);
        toolbarHelper.setTitle("话题首页");
    }

    private void setupZoomListener() {
        scrollView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
            @Override
            public void onPullZooming(int status) {
                // Pulling shows the progress bar and the end of the pull hides it; the status
                // value is not used.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPullZoomEnd() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

}
