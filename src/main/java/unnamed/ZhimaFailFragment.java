/*
 * Failure screen that shows a message passed under ARG_FAIL_MSG and closes its activity when retry
 * is tapped.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

public class ZhimaFailFragment extends BaseFragment2{
    /**
     * Key read from the arguments bundle; ZhimaScoreWebFragment writes the failure message under
     * this key.
     */
    public static final String ARG_FAIL_MSG  = "fail_msg";
    private TextView failMsgView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_zhima_fail,container,false);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        // getArguments must be non-null, so this fragment has to be started with an arguments
        // bundle. An empty or missing message leaves the layout's own text in place.
        String failMsg = getArguments().getString(ARG_FAIL_MSG);
        if(!TextUtils.isEmpty(failMsg)){
            failMsgView = (TextView) findView(rootView,R.id.txv_fail_msg);
            failMsgView.setText(failMsg);
        }

        findView(rootView, R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only finishes the host activity; no result is set.
                getActivity().finish();
            }
        });
    }

}
