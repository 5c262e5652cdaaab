package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

/**
 * Fragment base of the older screens: an optional title bar over the content view that the
 * subclass creates, with a loading, empty and error state shown in place of the content.
 */
public abstract class StatusFragment extends Fragment {

    private FrameLayout titleLayout;
    private FrameLayout contentLayout;
    private View contentView;
    private View titleBar;
    private View emptyView;
    private ProgressBar loadingView;
    private TextView statusText;
    private CompStatus status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        if (titleLayout != null) {
            titleLayout.removeAllViews();
        }
        emptyView = null;
        titleLayout = new FrameLayout(getActivity());
        root.addView(titleLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout = new FrameLayout(getActivity());
        root.addView(contentLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        contentView = createContentView(inflater, contentLayout, savedInstanceState);
        if (contentView != null && contentView.getParent() == null) {
            contentLayout.addView(contentView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        loadingView = new ProgressBar(getActivity());
        contentLayout.addView(loadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        statusText = new TextView(getActivity());
        statusText.setGravity(Gravity.CENTER);
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        contentLayout.addView(statusText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (titleBar != null) {
            setTitleBar(titleBar);
        }
        setStatus(status != null ? status : CompStatus.EMPTY_REFRESHING);
        return root;
    }

    /** The screen's content, below the title bar. */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** Own view for the empty state; null shows a default text. */
    public View createEmptyView(LayoutInflater inflater) {
        return null;
    }

    /** Loads the screen's data; also run when the error text is tapped. */
    public void loadData() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }

    /** Shows the bar above the content. */
    public void setTitleBar(View titleBar) {
        this.titleBar = titleBar;
        if (titleLayout != null && titleBar.getParent() == null) {
            titleLayout.removeAllViews();
            titleLayout.addView(titleBar);
        }
    }

    public View getTitleBar() {
        return titleBar;
    }

    /**
     * Shows the content (CONTENT), a loading indicator (EMPTY_REFRESHING) or a state view. Set while
     * the content view is made (before the state views exist), it is kept and shown once they do.
     */
    public void setStatus(CompStatus status) {
        this.status = status;
        if (loadingView == null) {
            return;
        }
        if (contentView != null) {
            contentView.setVisibility(status == CompStatus.CONTENT ? View.VISIBLE : View.INVISIBLE);
        }
        loadingView.setVisibility(status == CompStatus.EMPTY_REFRESHING ? View.VISIBLE : View.GONE);
        if (status == CompStatus.EMPTY && emptyView == null) {
            emptyView = createEmptyView(LayoutInflater.from(getActivity()));
            if (emptyView != null) {
                contentLayout.addView(emptyView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        if (emptyView != null) {
            emptyView.setVisibility(status == CompStatus.EMPTY ? View.VISIBLE : View.GONE);
        }
        String text = null;
        if (status == CompStatus.EMPTY && emptyView == null) {
            text = "暂无数据";
        } else if (status == CompStatus.EMPTY_INVALID_NEWWORK) {
            text = "网络不可用，点击重试";
        } else if (status == CompStatus.EMPTY_ERROR) {
            text = "加载失败，点击重试";
        }
        statusText.setText(text);
        statusText.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
