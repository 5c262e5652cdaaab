/*
 * Shows the fragment_vip layout as a dialog. Tapping the ll_get_vip row calls onDismiss and opens
 * PersonalVipCenterActivity, while the close control only calls onDismiss.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.personal.PersonalVipCenterActivity;

public class VipFragment extends BaseDialogFragment2 {
    /**
     * Attaches an empty arguments Bundle, so getArguments() is non-null for this fragment.
     */
    public static VipFragment newInstance() {
        Bundle args = new Bundle();
        VipFragment fragment = new VipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vip, container, false);
    }

    @Override
    protected void initViews(View contentView) {
        contentView.findViewById(R.id.ll_get_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an activity, the tap does nothing: neither onDismiss nor the launch
                // runs.
                if (getActivity() != null) {
                    onDismiss(getDialog());
                    Intent intent = new Intent(getActivity(), PersonalVipCenterActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        contentView.findViewById(R.id.limits_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss(getDialog());
            }
        });
    }
}
