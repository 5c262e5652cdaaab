/*
 * Builds the status pages shown in place of content: an empty page, a network-error page and a
 * load-failure page, each from the same layout with its own picture, text and button label, plus a
 * plain loading page. On each of those three pages the button calls retry on the given Retryable,
 * and the network-error page also retries on a tap anywhere on it. Only the loading page uses the
 * context parameter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

/**
 * 状态页面工厂类
 */
public class StateViewFactory {
    public static View createNoDataView(Context context, final Retryable retryable,
                                        LayoutInflater inflater) {
        // Inflated with no parent, so the layout root's own layout parameters are not applied.
        View noNetWorkView = inflater.inflate(R.layout.layout_nodata, null);
        TextView textView = (TextView) noNetWorkView.findViewById(com.obrania.R.id.tv_nodata);
        Button btn = (Button) noNetWorkView.findViewById(R.id.btn_nodata);
        ImageView imageView = (ImageView) noNetWorkView.findViewById(R.id.iv_nodata);
        imageView.setBackgroundResource(R.drawable.pic_upset);
        textView.setText("暂无数据");
        btn.setText("试试刷新");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryable.retry();
            }
        });
        return noNetWorkView;
    }

    public static View createNetErrorView(Context context, final Retryable retryable,
                                          LayoutInflater inflater) {
        View noNetWorkView = inflater.inflate(R.layout.layout_nodata, null);
        TextView textView = (TextView) noNetWorkView.findViewById(com.obrania.R.id.tv_nodata);
        Button btn = (Button) noNetWorkView.findViewById(R.id.btn_nodata);
        ImageView imageView = (ImageView) noNetWorkView.findViewById(R.id.iv_nodata);
        imageView.setBackgroundResource(R.drawable.pic_netbro);
        textView.setText("无法连接到网络!");
        btn.setText("重新加载");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryable.retry();
            }
        });
        // Unlike the other two pages, a tap anywhere on this one also retries, not just on the
        // button.
        noNetWorkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryable.retry();
            }
        });
        return noNetWorkView;
    }

    public static View createLoadingView(Context context, Retryable retryable,
                                         LayoutInflater inflater) {
        // Inflates through a new inflater from the context and ignores both the given inflater and
        // the retryable, so the loading page has no retry action.
        View loadingView = LayoutInflater.from(context).inflate(com.obrania.R.layout.layout_common_loading, null);
        return loadingView;
    }

    public static View createErrorView(Context context, final Retryable retryable,
                                       LayoutInflater inflater) {
        View noNetWorkView = inflater.inflate(R.layout.layout_nodata, null);
        TextView textView = (TextView) noNetWorkView.findViewById(com.obrania.R.id.tv_nodata);
        Button btn = (Button) noNetWorkView.findViewById(R.id.btn_nodata);
        ImageView imageView = (ImageView) noNetWorkView.findViewById(R.id.iv_nodata);
        imageView.setBackgroundResource(R.drawable.pic_null);
        textView.setText("页面加载失败!");
        btn.setText("试试刷新");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryable.retry();
            }
        });
        return noNetWorkView;
    }
}
