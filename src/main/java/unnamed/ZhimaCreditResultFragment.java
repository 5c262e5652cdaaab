/*
 * Result screen that sets the toolbar title and style, then reads the credit score stored on the
 * current account and draws it in a CreditPointView.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.widgets.CreditPointView;

/**
 * <p/>
 * 芝麻信用认证结果
 */
public class ZhimaCreditResultFragment extends BaseFragment2 {

    private CreditPointView creditPointView;


    public static ZhimaCreditResultFragment newInstance() {
        Bundle args = new Bundle();
        ZhimaCreditResultFragment fragment = new ZhimaCreditResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_zhima_credit_result, viewGroup,false);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        getToolbarListener().setTitleText("芝麻认证");
        getToolbarListener().setStyle(0);
        creditPointView = (CreditPointView) findView(rootView,R.id.cpv_creditpoint);
        int val = AccountManager.getInstance().getAccount().getZhima_score();

        // Clamps the score into the range 350 to 950 before drawing: 0 becomes 350, 1000 becomes
        // 950, and an in-range value such as 700 passes unchanged.
        if(val<350){
            val = 350;
        }
        if(val>950){
            val = 950;
        }

        creditPointView.setCreditValue(val);

    }


}
