/*
 * Holds a screen for choosing meet attributes: initView first binds the text input, count label
 * and flow layout, then init sends one request to the meet-attributes endpoint carrying the
 * current type. The response is parsed as TagListResp2 through ApiCallback.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.FlowLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetAttributeFragment extends BaseFragment2 {


    /**
     * Sent as the "type" field of the attribute request; as an int field it starts at 0.
     */
    private int selectedType;
    private EditText attributeInput;
    private TextView countView;
    private FlowLayout categoryLayout;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meet_select_attribute, null);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        bindViews(rootView);
        init();
    }

    private void bindViews(View root) {
        attributeInput = (EditText) root.findViewById(R.id.edt_meet_attrribute);
        countView = (TextView) root.findViewById(R.id.txv_number);
        categoryLayout = (FlowLayout) root.findViewById(R.id.flow_category);
    }

    private void init() {
        requestAttributes();
    }

    private void requestAttributes() {
        JSONObject data = new JSONObject();
        try {
            // JSONObject.put with a fixed non-null key and an int value does not throw, so the
            // empty catch only satisfies the checked JSONException.
            data.put("type", selectedType);
        } catch (JSONException e) {
        }
        // The body is the JSON text of data, for example {"type":0}; the callback is given
        // TagListResp2.class so the response is parsed into that type.
        ApiRequestBuilder.getJsonString(ApiUrls.MEET_ATTRIBUTES, data.toString(), new ApiCallback<TagListResp2>(TagListResp2.class) {

            @Override
            public boolean onSuccess(TagListResp2 object) {
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }
}
