/*
 * Base for club notification detail views. The constructor inflates the subclass's layout into the
 * given container and keeps the context and host, and each subclass fills the views in bind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 俱乐部通知详情视图
 */
public abstract class ClubNotifyDetailView {

    private Context context;
    private ClubNotifyDetailHost host;
    private View rootView;

    /**
     * 构造
     * @param context 上下文
     * @param container 父容器
     * @param host 数据接口
     */
    public ClubNotifyDetailView(Context context, ViewGroup container, ClubNotifyDetailHost host) {
        this.context = context;
        this.host = host;
        // getLayoutId runs inside this constructor, before subclass fields are set, so it must not
        // depend on them. With attachToRoot true, inflate returns the container, so rootView and
        // every findView search start from the container.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), container, true);
    }

    protected View getRootView() {
        return rootView;
    }

    /**
     * 子视图绑定数据
     */
    public abstract void bind();

    protected abstract int getLayoutId();

    protected <T extends View> T findView(View root, int id) {
        // The cast is unchecked, so a wrong target type fails where the result is assigned.
        return (T) root.findViewById(id);
    }

    protected ClubNotifyDetailHost getHost() {
        return host;
    }

    protected Context getContext() {
        return context;
    }

}
