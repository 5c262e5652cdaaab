/*
 * Lists tag names in a ListView. onRefresh sends a GET with the tag type and an optional keyword,
 * replaces the shown names with those in the response, then reports their count to the listener.
 * The adapter wraps the tagNames list, so the view updates by clearing and refilling that list and
 * then notifying. onRefresh must run after onCreateView, because its success path uses the
 * adapter.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.personal.EditInterestActivity;
import com.nordenex.hepaiandroid.personal.dao.InteretTab;

import java.util.ArrayList;
import java.util.List;

/**
 * The interest tags of one tag type (the server's tag list), searched by a keyword; after each
 * load the host hears how many tags were found.
 */
@SuppressLint("ValidFragment")
public class HotTagFragment extends Fragment {

    /**
     * Sent as the type parameter; it stays 0 when the no-argument constructor is used.
     */
    private int type;
    private String keyword;
    private OnDataCountListener onDataCountListener;
    private List<String> tagNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public HotTagFragment() {
    }

    public HotTagFragment(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_tag, container, false);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, tagNames);
        ((ListView) view.findViewById(R.id.lv_hot_tag)).setAdapter(adapter);
        // Loads on every view creation, so the list refills whenever the view is rebuilt, using
        // any keyword set beforehand.
        onRefresh();
        return view;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOnDataCountListener(OnDataCountListener onDataCountListener) {
        this.onDataCountListener = onDataCountListener;
    }

    /** Loads the tags of the type that match the keyword (all of them without one). */
    public void onRefresh() {
        RequestParams params = ApiConfig.getRequestParams(getActivity());
        params.put("type", "" + type);
        // A null or empty keyword is left out of the request, so the server gets only the type.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        // HttpClient hands the body to this object to parse and passes the parsed result to
        // onSuccess.
        PagedResponse<EditInterestActivity.InteretEdit> result = new PagedResponse<>(EditInterestActivity.InteretEdit.class);
        new HttpClient(getActivity(), result).get(ApiConfig.URL_GET_TAGS, params, new ResponseCallback2<EditInterestActivity.InteretEdit>() {
            @Override
            public void onSuccess(EditInterestActivity.InteretEdit response) {
                // Cleared first so a new result replaces the old names rather than adding to them;
                // a null response or tag list leaves the list empty and reports a count of 0.
                tagNames.clear();
                if (response != null && response.getTag() != null) {
                    for (InteretTab tag : response.getTag()) {
                        tagNames.add(tag.getTag_name());
                    }
                }
                adapter.notifyDataSetChanged();
                if (onDataCountListener != null) {
                    onDataCountListener.onDataCount(tagNames.size());
                }
            }

            @Override
            public void onError(Throwable throwable, int errorNo, String strMsg) {
                // On failure the old names stay shown and the count listener is not called.
                ToastUtils2.showMessage(strMsg);
            }
        });
    }

    /** Hears how many tags a load found. */
    public interface OnDataCountListener {
        void onDataCount(int count);
    }
}
