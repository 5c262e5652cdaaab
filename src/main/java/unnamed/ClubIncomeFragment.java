/*
 * Sets the toolbar title and a visible "提现记录" right-hand text when the screen is shown.
 * createContentView returns null, so initView passes null to attachView, and attachView, onHide
 * and the right-text listener do nothing here.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

public class ClubIncomeFragment extends BaseFragment2 implements FooterController {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        // Follows the same onShow, attachView, onHide order as the other FooterController
        // fragments.
        onShow();
        attachView(contentView);
        onHide();
    }

    @Override
    public void onShow() {
        getToolbarListener().setTitleText("收益");
        getToolbarListener().setRightTextVisibility(View.VISIBLE);
        getToolbarListener().setRightText("提现记录");
        getToolbarListener().setRightTextClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void attachView(View contentView) {

    }

    @Override
    public void onHide() {

    }
}
