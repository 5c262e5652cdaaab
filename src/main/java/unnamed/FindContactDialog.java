/*
 * Prompt dialog on fragment_find_contact that sends the user to the contacts-friend activity. The
 * ll_get_vip view here opens CallContactsFriendActivity after dismissing, not the VIP center, and
 * the limits_close view just dismisses. Both clicks are wired in initView after
 * BaseDialogFragment2 inflates the layout.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.connection.CallContactsFriendActivity;

/**
 * 完善联系人
 */

public class FindContactDialog extends BaseDialogFragment2 {

    /**
     * Builds the dialog with an empty arguments bundle.
     */
    public static FindContactDialog newInstance() {

        Bundle args = new Bundle();

        FindContactDialog fragment = new FindContactDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_contact, container, false);
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.ll_get_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                // Dismisses first. A null host activity returns earlier, so then no dismiss or
                // launch happens.
                onDismiss(getDialog());
                Intent intent = new Intent(getActivity(), CallContactsFriendActivity.class);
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
