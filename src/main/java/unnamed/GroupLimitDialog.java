/*
 * Dialog shown when the number of groups is over its limit; the group picker shows it for accounts
 * without VIP level 1 to 3. It inflates fragment_group_limit via BaseDialogFragment2. The VIP
 * entry closes it and opens the VIP center, and the close button dismisses it while an activity is
 * attached.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.personal.PersonalVipCenterActivity;

/**
 * 分组上限
 */

public class GroupLimitDialog extends BaseDialogFragment2 {

    /**
     * Factory with an empty arguments bundle.
     */
    public static GroupLimitDialog newInstance() {

        Bundle args = new Bundle();

        GroupLimitDialog fragment = new GroupLimitDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_limit, container, false);
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.ll_get_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                // Reached only with a host activity, which the launch below needs.
                onDismiss(getDialog());
                Intent intent = new Intent(getActivity(), PersonalVipCenterActivity.class);
                getActivity().startActivity(intent);
            }
        });
        view.findViewById(R.id.limits_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the dismiss when the fragment is no longer attached.
                if (getActivity() != null)
                    onDismiss(getDialog());
            }
        });
    }
}
