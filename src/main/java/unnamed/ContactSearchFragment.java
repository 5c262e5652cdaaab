/*
 * Searches all locally stored contacts by substring as the user types, showing matches through an
 * adapter tied to the host's ContactSelector. initView loads every contact once into a snapshot.
 * Each text change clears the list and refills it with the contacts whose note name matches, or
 * whose nickname matches when there is no note name. The search field is restyled, partly through
 * reflection on SearchView's private fields. It is focused and the soft keyboard is toggled 500 ms
 * after setup; onPause toggles the keyboard through KeyboardUtils.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ContactSearchFragment extends BaseRecyclerFragment implements SearchView.OnQueryTextListener {

    protected ContactSelector listener;

    private RecentContactSimpleAdapter adapter;

    private SearchView searchView;
    /**
     * Snapshot taken once in initView; later changes in the store are not seen until the view is
     * rebuilt.
     */
    private List<ContactEntity> contacts;
    private TextView txvNoFind;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // Fails fast when the host activity does not implement ContactSelector.
            listener = (ContactSelector) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IConnectionSelect");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ObjectUtils.isNotNull(searchView)) {
            KeyboardUtils.toggleSoftInput(searchView, getContext(), true);
        }
    }

    @Override
    protected BaseAdapter2 createAdapter() {
        // Created once and reused if the view is rebuilt, so earlier search results stay in its
        // list until the next text change.
        if (ObjectUtils.isNull(adapter)) {
            adapter = new RecentContactSimpleAdapter(getContext(), listener);
        }
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connection_select_search, null);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        initRecyclerView(rootView);
        loadContacts();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submitting does nothing special, because filtering already happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {

        // The list is cleared before each filter, so results never pile up across keystrokes.
        adapter.getDataList().clear();
        adapter.notifyDataSetChanged();

        // 模糊查询
        if (TextUtils.isEmpty(s)) {
            // An empty query shows an empty list with no "not found" message.
            txvNoFind.setVisibility(View.GONE);
        } else {
            // String.contains is case-sensitive, so "an" matches the name "Dan" but not "Ann".
            ArrayList<ContactEntity> contacs = filterContacts(s);
            if (ObjectUtils.isNotNull(contacs) && contacs.size() > 0) {
                txvNoFind.setVisibility(View.GONE);
                adapter.addAll(contacs);
            } else {
                txvNoFind.setVisibility(View.VISIBLE);
            }
        }

        return false;
    }

    private void initRecyclerView(View rootContainer) {

        toolbarListener.setTitleText(getContext().getString(R.string.search));
        txvNoFind = findView(rootContainer, R.id.txv_no_find);
        searchView = findView(rootContainer, R.id.search_view);
        // The inner text field is looked up by id so that its colour, size, padding and gravity
        // can be set.
        SearchView.SearchAutoComplete searchText = (SearchView.SearchAutoComplete) searchView.findViewById(com.obrania.R.id.search_src_text);
        searchText.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
        searchText.setHintTextColor(getResources().getColor(com.obrania.R.color.color_c3c3c3));
        searchText.setTextSize(14);
        searchText.setPadding(0, 0, 0, 0);
        searchText.setGravity(Gravity.CENTER_VERTICAL);
        searchView.setQueryHint("请输入 用户名/昵称 搜索");
        // Keeps the field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        styleSearchPlate(searchView);

        searchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task can run after the fragment is detached, so it returns early
                // when there is no activity.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                searchView.setFocusable(true);
                searchView.setFocusableInTouchMode(true);
                searchView.setSelected(true);
                searchView.requestFocus();
                searchView.requestFocusFromTouch();
            }
        }, 500);
    }

    private void loadContacts() {
        contacts = GroupContactManager.getInstance().getAllContacts();
    }


    /**
     * Reads SearchView's private mSearchPlate and mSearchSrcTextView fields by reflection. It
     * clears the plate's background and padding, and moves the text down with a negative bottom
     * margin of bdp_3. If a field is missing or the cast fails, the exception is printed and the
     * default look stays.
     */
    private void styleSearchPlate(SearchView searchView) {
        try {
            Class<?> mCanvasTextClazz = searchView.getClass();
            Field mSearchPlateFiled = mCanvasTextClazz.getDeclaredField("mSearchPlate");
            mSearchPlateFiled.setAccessible(true);
            View sch_view = (View) mSearchPlateFiled.get(searchView);
            sch_view.setBackgroundColor(getResources().getColor(R.color.color_00000000));
            sch_view.setPadding(0, 0, 0, 0);
            Field mSearchSrcTextViewFiled = mCanvasTextClazz.getDeclaredField("mSearchSrcTextView");
            mSearchSrcTextViewFiled.setAccessible(true);
            SearchView.SearchAutoComplete mSearchSrcTextView = (SearchView.SearchAutoComplete) mSearchSrcTextViewFiled
                    .get(searchView);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mSearchSrcTextView.getLayoutParams();
            lp.bottomMargin = -this.getContext().getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_3);
            mSearchSrcTextView.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Never returns null. The result is empty when the snapshot is null or the query is empty.
     */
    private ArrayList<ContactEntity> filterContacts(String filterStr) {
        ArrayList<ContactEntity> filterDateList = new ArrayList<ContactEntity>();
        if (ObjectUtils.isNotNull(contacts) && !TextUtils.isEmpty(filterStr)) {
            int len = contacts.size();
            for (int i = 0; i < len; i++) {
                ContactEntity c = contacts.get(i);
                String n;
                // The note name wins whenever it is non-empty; the nickname is checked only
                // otherwise. A contact with neither name never matches.
                if (TextUtils.isEmpty(c.getNoteName())) {
                    n = c.getUserNackname();
                } else {
                    n = c.getNoteName();
                }

                if (!TextUtils.isEmpty(n) && n.contains(filterStr)) {
                    filterDateList.add(c);
                }
            }

        }
        return filterDateList;
    }
}
