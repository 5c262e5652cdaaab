/*
 * Shows a full-screen guide overlay that any tap on its root closes, placing the guide block from
 * a pixel offset the caller supplies. setGuideTopMargin must be called before the views are built,
 * because initViews reads the offset once.
 */
package unnamed;

import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.nordenex.hepaiandroid.R;

public class InterestGuideDialog extends BaseDialogFragment2 {
    private int guideTopMargin;

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.layout_card_interest_guide_use_method, container, false);
    }

    @Override
    protected void initViews(View view){
        view.findViewById(R.id.rlRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // Outside taps do not cancel, so a tap on the root is the way to close. The next line sets
        // the guide's top margin to guideTopMargin minus bdp_100, so an offset smaller than that
        // dimension, such as 0, gives a negative margin that pulls the block upward.
        setCancelOutside(false);
        ((RelativeLayout.LayoutParams) view.findViewById(R.id.lin_guide).getLayoutParams()).topMargin = guideTopMargin - getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_100);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = this.getDialog().getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            window.setLayout(display.getWidth(), display.getHeight());
        }
    }

    public void setGuideTopMargin(int guideTopMargin) {
        this.guideTopMargin = guideTopMargin;
    }
}
