/*
 * Shows a VIP-limit prompt whose title and text the caller can replace. The get-VIP control runs
 * onDismiss and opens PersonalVipCenterActivity; the close control only runs onDismiss. setTitle
 * and setContent must be called before initViews, which reads them once.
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

/**
 * 创建活动的时候vip相关的dialog
 */

public class VipLimitDialog extends BaseDialogFragment2 {

    private TextView titleView, contentView;

    private String  title, content;

    /**
     * The arguments bundle stays empty, so title and content live only in fields and are not in
     * the arguments when the fragment is re-created.
     */
    public static VipLimitDialog newInstance() {
        final Bundle args = new Bundle();
        final VipLimitDialog fragment = new VipLimitDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_create_vip_limit, container, false);
    }

    @Override
    protected void initViews(View view) {
        view.findViewById(R.id.ll_get_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipped entirely when the fragment is detached, so neither the dismissal nor the
                // navigation happens.
                if (getActivity() != null) {
                    onDismiss(getDialog());
                    final Intent intent = new Intent(getActivity(), PersonalVipCenterActivity.class);
                    getActivity().startActivity(intent);
                }

            }
        });
        view.findViewById(R.id.limits_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss(getDialog());
            }
        });

        titleView = (TextView) view.findViewById(R.id.txv_title);
        contentView = (TextView) view.findViewById(R.id.txv_content);

        // Null or empty values keep the text defined in the layout.
        if (!TextUtils.isEmpty(title)) titleView.setText(title);
        if (!TextUtils.isEmpty(content)) contentView.setText(content);
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
