/*
 * Builds one editable pay-item row, with a name field, an amount field and a close button, and
 * keeps a caller-supplied KeyValue in step with what the user types. The constructor stores the
 * activity and the KeyValue and then inflates the row at once, so getRootView returns a ready view
 * as soon as construction finishes. The close button passes that same KeyValue back to the
 * activity's removePayItem and hides the row.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.meet.OtherFuncActivity;

public class AddPayItemView {

    private KeyValue listener;
    private OtherFuncActivity activity;
    private View rootView;
    private EditText nameInput;
    private EditText moneyInput;
    private ImageView closeButton;

    public AddPayItemView(OtherFuncActivity activity, KeyValue listener){
        this.activity = activity;
        this.listener = listener;
        initViews();
    }

    public void initViews(){
        // Inflated with a null parent, so the row is not attached anywhere until the caller adds
        // getRootView to its own layout.
        rootView = View.inflate(activity, R.layout.item_add_pay, null);
        nameInput = (EditText) rootView.findViewById(R.id.etAddPayName);
        moneyInput = (EditText) rootView.findViewById(R.id.etAddPayMoney);
        closeButton = (ImageView) rootView.findViewById(R.id.btnClose);

        //删除
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is told first, then the row is set to GONE; the view stays in its
                // parent and is only hidden.
                activity.removePayItem(listener);
                rootView.setVisibility(View.GONE);
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit and pushes the whole current text, so the key always matches
                // the field; clearing the field sets an empty string.
                listener.setKey(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The amount is stored as raw text with no parsing, so any characters the field
                // accepts reach setValue unchanged.
                listener.setValue(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public View getRootView() {
        return rootView;
    }
}
