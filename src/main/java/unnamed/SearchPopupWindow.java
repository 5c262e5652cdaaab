/*
 * Shows a popup holding a SearchView, styling its query text and search plate, forwarding a query
 * listener, and dismissing when the clear button is tapped. initViews runs in the constructor, so
 * searchView exists before setQueryListener can be called.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.nordenex.hepaiandroid.R;

import java.lang.reflect.Field;

public class SearchPopupWindow extends AnchorPopupWindow implements PopupWindow.OnDismissListener {
    private View contentView;
    SearchView.OnQueryTextListener queryListener;
    View clearButton;
    SearchView searchView;

    Context context;

    public SearchPopupWindow(Context context, View contentView, int width, int height) {
        super(contentView, width, height);
        this.contentView = contentView;
        this.context = context;
        initViews(contentView);
    }

    private void initViews(View view) {
        searchView = (SearchView) view.findViewById(R.id.et_search_friends);
        clearButton = view.findViewById(R.id.search_black);
        // search_src_text is the SearchView's inner text field; setTextSize(14) is in sp, while
        // the top padding of 5 is in pixels.
        SearchView.SearchAutoComplete autoCompleteTextView = (SearchView.SearchAutoComplete) searchView.findViewById(com.obrania.R.id.search_src_text);
        autoCompleteTextView.setTextColor(context.getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
        autoCompleteTextView.setHintTextColor(context.getResources().getColor(com.obrania.R.color.color_c3c3c3));
        autoCompleteTextView.setTextSize(14);
        autoCompleteTextView.setPadding(0, 5, 0, 0);
        autoCompleteTextView.setGravity(Gravity.CENTER_VERTICAL);

        searchView.setIconifiedByDefault(false);

        tintSearchPlate(searchView);
        // queryListener is still null while the constructor runs, so listeners arrive through
        // setQueryListener.
        if (queryListener != null) {
            searchView.setOnQueryTextListener(queryListener);
        }
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchPopupWindow.this.init();
            }

        });
    }

    /**
     * AnchorPopupWindow.init is private, so this method does not override it; it only dismisses.
     */
    private void init() {
        dismiss();
    }

    public void tintSearchPlate(SearchView searchView) {
        try {
            // getDeclaredField looks only at the runtime class itself, so a SearchView subclass or
            // a class without mSearchPlate throws, is caught and printed, and the plate keeps its
            // default look.
            Field mSearchPlate = searchView.getClass().getDeclaredField("mSearchPlate");
            mSearchPlate.setAccessible(true);
            View searchPlateView = (View) mSearchPlate.get(searchView);
            searchPlateView.setBackgroundColor(context.getResources().getColor(R.color.color_00000000));
            searchPlateView.setPadding(0, 5, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setQueryListener(SearchView.OnQueryTextListener queryListener) {
        this.queryListener = queryListener;
        if (searchView != null) {
            searchView.setOnQueryTextListener(this.queryListener);
        }
    }

    @Override
    public void onDismiss() {
        // When this object is called as the dismiss listener, it passes searchView, context and
        // true to KeyboardUtils.toggleSoftInput.
        KeyboardUtils.toggleSoftInput(searchView, context, true);

    }
}
