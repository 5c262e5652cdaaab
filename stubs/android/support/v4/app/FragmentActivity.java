// Stand-in for the Android support library's FragmentActivity: a framework Activity whose
// support FragmentManager wraps the activity's own android.app.FragmentManager.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return FragmentManager.of(getFragmentManager());
    }

    /** As the support library's: the back key pops the fragment back stack before it leaves the screen. */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().isStateSaved() || !getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    /** <fragment> tags in the activity's layouts may name support Fragments. */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = Fragment.fromLayout(getSupportFragmentManager(), name, context, attrs);
        return view != null ? view : super.onCreateView(parent, name, context, attrs);
    }

    /** What the activity keeps for its next instance across a configuration change. */
    public Object onRetainCustomNonConfigurationInstance() {
        return null;
    }

    @Override
    public final Object onRetainNonConfigurationInstance() {
        return onRetainCustomNonConfigurationInstance();
    }

    public Object getLastCustomNonConfigurationInstance() {
        return getLastNonConfigurationInstance();
    }
}
