/*
 * Shows a guide screen with a toolbar and a start button. The toolbar's back action finishes the
 * host activity. The start button asks the host to refresh when the host implements Refreshable2;
 * with any other host the button does nothing.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nordenex.hepaiandroid.R;

public class DragCardGuideFragment extends Fragment {
    private ToolbarHolder titleBar;
    private Button startButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drag_card_guide, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startButton = (Button) view.findViewById(R.id.btn_start);
        titleBar = new ToolbarHolder();
        titleBar.bindViews(view);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ObjectUtils.isEmpty(getActivity())) {
                    getActivity().finish();
                }
            }
        });
        titleBar.setTitle("附近的人");
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onRetry();
            }
        });
    }

    private void onRetry() {
        // Both checks guard the cast, so a detached fragment or a host without Refreshable2 leaves
        // the tap with no effect.
        if (!ObjectUtils.isEmpty(getActivity()) && getActivity() instanceof Refreshable2) {
            ((Refreshable2) getActivity()).refresh();
        }
    }
}
