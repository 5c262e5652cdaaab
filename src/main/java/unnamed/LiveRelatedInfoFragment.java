/*
 * Builds the lives card in code as a vertical LinearLayout. showLives is called from both
 * onCreateView and setAccount. It does nothing until the layout exists and the account has a live
 * list, so the account may arrive before or after the view. Each call that passes those checks
 * clears the layout and rebuilds all rows.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroidnew.entity.json.resp.LiveRelatedInfoRespEntity;

/**
 * Card of an account's lives on its profile: a title and one line per live (theme and viewers).
 * The account and the self flag come from the arguments, or later from setAccount.
 */
public class LiveRelatedInfoFragment extends Fragment {

    private Account account;
    private boolean isSelf;
    private LinearLayout layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            account = (Account) getArguments().getSerializable("PREVIEW_ACCOUNT_INFO_ENTITY");
            isSelf = getArguments().getBoolean("TOPIC_RELATED_CREATE_IS_SELF", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        showLives();
        return layout;
    }

    public void setAccount(Account account) {
        this.account = account;
        showLives();
    }

    private void showLives() {
        if (layout == null || account == null || account.getLive_list() == null) {
            return;
        }
        // Clearing first stops a second call, such as setAccount after onCreateView, from doubling
        // the rows.
        layout.removeAllViews();
        TextView titleView = new TextView(getActivity());
        // The title depends only on the self flag from the arguments.
        titleView.setText(isSelf ? "我的直播" : "Ta的直播");
        layout.addView(titleView);
        Gson gson = new Gson();
        for (Object item : account.getLive_list()) {
            // The live list holds untyped objects. A round trip through a JSON tree turns each one
            // into a LiveRelatedInfoRespEntity, provided its JSON form matches the entity's
            // fields.
            LiveRelatedInfoRespEntity live = gson.fromJson(gson.toJsonTree(item), LiveRelatedInfoRespEntity.class);
            TextView liveView = new TextView(getActivity());
            // For example, theme T with 25 viewers reads "T  25人在线".
            liveView.setText(live.getLiveRoomTheme() + "  " + live.getOnLineNum() + "人在线");
            layout.addView(liveView);
        }
    }
}
