/*
 * Limit-reached dialog on the fragment_apply_limit2 layout, built through the BaseDialogFragment2
 * hooks that inflate content and then wire it. One button closes the dialog and opens the VIP
 * center, and the close button only closes it.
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
 * 申请上限
 */

public class ApplyLimit2Dialog extends BaseDialogFragment2 {

    /**
     * Creates the fragment with an empty arguments bundle; nothing is passed in.
     */
    public static ApplyLimit2Dialog newInstance() {

        Bundle args = new Bundle();

        ApplyLimit2Dialog fragment = new ApplyLimit2Dialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_apply_limit2, container, false);
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.ll_get_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                // Dismisses before launching the VIP center. The null-activity check above stops
                // both steps once the fragment is detached.
                onDismiss(getDialog());
                Intent intent = new Intent(getActivity(), PersonalVipCenterActivity.class);
                getActivity().startActivity(intent);
            }
        });
        view.findViewById(R.id.limits_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss(getDialog());
            }
        });
    }
}
