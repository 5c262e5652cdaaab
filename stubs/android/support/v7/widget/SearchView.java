// Stand-in for the Android support library's SearchView: a plain, always expanded search field.
// Its text field (a SearchAutoComplete with the app's id "search_src_text") sits in a plate
// (mSearchPlate); typing and submitting are reported to the OnQueryTextListener.
package android.support.v7.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchView extends LinearLayout {

    private final LinearLayout mSearchPlate;
    private final SearchAutoComplete mSearchSrcTextView;
    private OnQueryTextListener mOnQueryChangeListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSearchPlate = new LinearLayout(context);
        addView(mSearchPlate, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mSearchSrcTextView = new SearchAutoComplete(context);
        int id = getResources().getIdentifier("search_src_text", "id", context.getPackageName());
        if (id != 0) {
            mSearchSrcTextView.setId(id);
        }
        mSearchSrcTextView.setSingleLine(true);
        mSearchSrcTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchPlate.addView(mSearchSrcTextView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mSearchSrcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnQueryChangeListener != null) {
                    mOnQueryChangeListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchSrcTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submitQuery();
                return true;
            }
        });
    }

    public void setQueryHint(CharSequence hint) {
        mSearchSrcTextView.setHint(hint);
    }

    /** The field is always shown expanded, which is what iconified-by-default false asks for. */
    public void setIconifiedByDefault(boolean iconified) {
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryChangeListener = listener;
    }

    public void setQuery(CharSequence query, boolean submit) {
        mSearchSrcTextView.setText(query);
        mSearchSrcTextView.setSelection(mSearchSrcTextView.length());
        if (submit && query != null && query.length() > 0) {
            submitQuery();
        }
    }

    private void submitQuery() {
        if (mOnQueryChangeListener != null) {
            mOnQueryChangeListener.onQueryTextSubmit(mSearchSrcTextView.getText().toString());
        }
    }

    /** Told when the query text changes and when it is submitted. */
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    /** The search field's text view. */
    public static class SearchAutoComplete extends AutoCompleteTextView {
        public SearchAutoComplete(Context context) {
            super(context);
        }

        public SearchAutoComplete(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
