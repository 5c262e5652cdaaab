/*
 * Dialog for the contact limit. It inflates fragment_contact_limit through BaseDialogFragment2 and
 * binds two clicks in initView. Tapping the VIP entry closes it and opens the VIP center activity;
 * tapping close only dismisses it.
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
 * 搭子上限
 */

public class ContactLimitDialog extends BaseDialogFragment2 {

    /**
     * Returns a new instance holding an empty arguments bundle.
     */
    public static ContactLimitDialog newInstance() {

        Bundle args = new Bundle();

        ContactLimitDialog fragment = new ContactLimitDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_limit, container, false);
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.ll_get_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                // With no host activity the click returns before this point, so neither the
                // dismiss nor the launch happens.
                onDismiss(getDialog());
                Intent intent = new Intent(getActivity(), PersonalVipCenterActivity.class);
                getActivity().startActivity(intent);
            }
        });
        view.findViewById(R.id.limits_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without any activity check, unlike the VIP click.
                onDismiss(getDialog());
            }
        });
    }

}
