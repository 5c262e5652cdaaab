/*
 * A dialog fragment whose fields are filled by setters before it is shown and read once in
 * initView. initView fills the title and the limit text, and shows each of the two buttons only
 * when its flag is 1. Each button starts its own screen and then dismisses the dialog. The
 * listener is told from onDetach, not from a click, so it hears about any close that detaches the
 * fragment.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.personal.PersonalVipCenterActivity;
import com.nordenex.hepaiandroidnew.ui.act.SettingMainActivity;

/**
 * Shown when today's like limit is reached: the title and limit, and (where the server allows) a
 * VIP button and a Zhima credit button that raise the limit. The listener hears when it closes.
 */
public class TodayLimitDialog extends BaseDialogFragment2 {

    private int limit;
    private String limitTitle;
    private int vipEnabled;
    private int zhimaEnabled;
    private TodayLimitListener listener;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_today_limit, container, false);
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.txv_title)).setText(limitTitle);
        ((TextView) view.findViewById(R.id.txv_content)).setText("今日上限：" + limit);
        View vipButton = view.findViewById(R.id.btn_vip_center);
        // Any value other than 1 hides the button, including the default 0 when setVipEnabled is
        // never called.
        vipButton.setVisibility(vipEnabled == 1 ? View.VISIBLE : View.GONE);
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PersonalVipCenterActivity.class));
                // dismissAllowingStateLoss lets the dismiss go through even after the activity's
                // state has been saved, which can already have happened once the new activity
                // starts.
                dismissAllowingStateLoss();
            }
        });
        View zhimaButton = view.findViewById(R.id.btn_zhima);
        zhimaButton.setVisibility(zhimaEnabled == 1 ? View.VISIBLE : View.GONE);
        zhimaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingMainActivity.class);
                // The extra carries the full class name, so moving or renaming
                // ZhimaRegisterFragment changes the value that is sent.
                intent.putExtra("FRG_NAME", ZhimaRegisterFragment.class.getName());
                startActivity(intent);
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is optional; without one, the close goes unreported.
        if (listener != null) {
            listener.onDismissed();
        }
    }

    /**
     * These setters only store values. Call them before the view is created, because initView
     * reads them once.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLimitTitle(String limitTitle) {
        this.limitTitle = limitTitle;
    }

    /** 1 shows the VIP button. */
    public void setVipEnabled(int vipEnabled) {
        this.vipEnabled = vipEnabled;
    }

    /** 1 shows the Zhima credit button. */
    public void setZhimaEnabled(int zhimaEnabled) {
        this.zhimaEnabled = zhimaEnabled;
    }

    public void setListener(TodayLimitListener listener) {
        this.listener = listener;
    }

    public interface TodayLimitListener {
        void onDismissed();
    }
}
