/*
 * Builds the red packet detail screen in code and fills it from the fragment arguments.
 * createContentView lays out three centred text rows above a list and keeps them and the adapter
 * in fields. initView then writes the sender, memo and amount from the parcelled entity and asks
 * the server for the receivers. Each successful answer replaces the adapter's whole list, so the
 * screen shows only the latest server result. initView and the request callback rely on the fields
 * that createContentView sets.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroidnew.entity.json.resp.RedPacketDetailRespEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail of a red packet (started through RedPacketActivity): the sender, memo and amount from
 * "EXTRA_BUNDLE", then the list of users who received a share of packet "EXTRA_RED_PACKET_ID".
 */
public class RedPacketDetailFragment extends BaseFragment2 {

    private TextView senderView;
    private TextView memoView;
    private TextView amountView;
    private RedPacketDetailAdapter adapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Sizes are in sp through TextView.setTextSize(float): 18 for the sender, 14 for the memo
        // and 24 for the amount.
        senderView = addText(root, 18);
        memoView = addText(root, 14);
        amountView = addText(root, 24);
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new RedPacketDetailAdapter(inflater.getContext());
        list.setAdapter(adapter);
        // With no weight set, a MATCH_PARENT height in this vertical layout lets the list fill the
        // space left below the three text rows.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    private TextView addText(LinearLayout root, int sizeSp) {
        TextView view = new TextView(root.getContext());
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments nothing is shown and no request is made.
        if (args == null) {
            return;
        }
        RedPacketDetailRespEntity entity = args.getParcelable("EXTRA_BUNDLE");
        // A missing entity leaves the three header rows empty, but the receivers are still loaded.
        if (entity != null) {
            senderView.setText(entity.getNickname() + "的红包");
            memoView.setText(entity.getMemo());
            // %s uses the value's string form, so an amount of 8.88 shows as "8.88元".
            amountView.setText(String.format("%s元", entity.getAmount()));
        }
        loadReceivers(args.getString("EXTRA_RED_PACKET_ID"));
    }

    private void loadReceivers(String redPacketId) {
        // The request body is {"id": <packet id>}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", redPacketId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient2.getJsonString(ApiEndpoints.Urls.RED_PACKET_DETAIL, jsonObject.toString(), new JsonCallback<RedPacketDetailResponse>(RedPacketDetailResponse.class) {
            @Override
            public boolean onSuccess(RedPacketDetailResponse response) {
                // A null getActivity() means the fragment is no longer attached when the answer
                // arrives. In that case, or when the list is missing, the adapter keeps its old
                // rows.
                if (getActivity() != null && response.getList() != null) {
                    adapter.getDataList().clear();
                    adapter.getDataList().addAll(response.getList());
                    adapter.notifyDataSetChanged();
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }
}
