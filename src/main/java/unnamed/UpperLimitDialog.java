/*
 * Limit dialog on fragment_number_upper_limit with an optional title and content, plus a button
 * that opens the VIP center. The setters only store title and content, and initView copies them
 * into the views, so they must be set before the view is built. A Callback, if set, is told when
 * the fragment detaches.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.personal.PersonalVipCenterActivity;

public class UpperLimitDialog extends BaseDialogFragment2 {

    private String title;

    private String content;

    private TextView titleView;

    private TextView contentView;

    private Callback callback;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_number_upper_limit, container, false);
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.lin_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，不关闭
            }
        });
        // Outside taps are kept from closing the dialog as well.
        setCancelOutside(false);
        titleView = (TextView) view.findViewById(R.id.txv_title);
        contentView = (TextView) view.findViewById(R.id.txv_content);

        view.findViewById(R.id.btn_vip_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The VIP center opens without dismissing this dialog.
                if (getActivity() == null) {
                    return;
                }

                Intent intent = new Intent(getActivity(), PersonalVipCenterActivity.class);
                getActivity().startActivity(intent);
            }
        });

        // Null or empty values keep whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    /**
     * Fires on detach rather than on dismiss, so it also runs when the fragment goes away for
     * other reasons.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (callback != null) {
            callback.onDismissed();
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置显示内容
     */
    public void setContent(String content) {
        this.content = content;
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {

        void onDismissed();
    }
}
