/*
 * Searches locally stored contacts as the user types. Every text change rebuilds a short result
 * list with a contacts section and a tags section, each capped at three entries plus a see-more
 * entry. The see-more handlers open SearchResultFragment with the last keyword and a show type, 3
 * or 5, so it can list everything. The search field gets focus and the soft keyboard half a second
 * after the view is set up. filterResults alone decides the visibility of the hint and no-result
 * views.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.entity.ConnectionSearchEntity;

import java.util.ArrayList;
import java.util.List;

public class ConnectionSearchFragment extends BaseListFragment {

    private EditText searchEdit;
    private LinearLayout hintView;
    private TextView noResultView;

    private SearchResultAdapter adapter;

    /**
     * Holds the last non-empty search text; an empty query leaves it unchanged. The see-more
     * handlers pass it on.
     */
    private String keyword;


    /**
     * onGroupMoreClick opens the full contact-name list (show type 3) and onContactMoreClick the
     * full tag list (show type 5).
     */
    private SearchResultAdapter.SearchMoreListener callback= new SearchResultAdapter.SearchMoreListener() {
        @Override
        public void onGroupMoreClick() {
            openContactSearch();
        }

        @Override
        public void onContactMoreClick() {
            openTagSearch();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // searchEdit is set in attachView and stays null if the view was never built; the guard
        // skips the keyboard call in that case.
        if (ObjectUtils.isNotNull(searchEdit)){
            KeyboardUtils.toggleSoftInput(searchEdit, getContext(), true);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connection_search, container, false);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        attachView(rootView);
    }

    @Override
    protected BaseAdapter2 createAdapter() {
        if (ObjectUtils.isNull(adapter)){
            adapter = new SearchResultAdapter(getContext(), callback);
        }
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    private void attachView(View rootView){
        Analytics.trackPage(getContext().getString(R.string.search));

        noResultView = (TextView) findView(rootView, R.id.txv_no_find);

        searchEdit = (EditText) findView(rootView, R.id.edt_search);

        hintView = (LinearLayout) findView(rootView, R.id.lil_search_hint);

        // Waits 500 ms, then checks that the fragment still has an activity before asking the
        // input method service for the keyboard and moving focus into the field.
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (!ObjectUtils.isNull(activity)){
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                    searchEdit.setFocusable(true);
                    searchEdit.setFocusableInTouchMode(true);
                    searchEdit.setSelected(true);
                    searchEdit.requestFocus();
                    searchEdit.requestFocusFromTouch();
                }
            }
        }, 500);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change runs the whole search synchronously on the UI thread, using the full
                // current text rather than only the changed part.
                filterResults(searchEdit.getText().toString());
            }
        });
    }

    private boolean filterResults(String key) {
        // Old results are always cleared first, so an empty query shows only the hint.
        adapter.clearItems();

        if (TextUtils.isEmpty(key)) {
            noResultView.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
        } else {
            this.keyword = key;
            // The raw key is kept for highlighting and for the see-more screens. The
            // percent-wrapped form goes to both lookups, each limited to 5 results.
            String keyword = "%" + key + "%";

            List<ContactEntity> contacts = GroupContactManager.getInstance().searchContactsInGroup(keyword, 5);
            List<ContactEntity> tags = GroupContactManager.getInstance().filterContactsInGroup(keyword, 5);
            boolean hasContacts = ObjectUtils.isNotNull(contacts) && contacts.size() > 0;
            boolean hasTags = ObjectUtils.isNotNull(tags) && tags.size() > 0;

            if (!hasContacts && !hasTags){
                noResultView.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
            } else {
                noResultView.setVisibility(View.GONE);
                
                ArrayList<ConnectionSearchEntity> list = new ArrayList<>();

                if (hasContacts) {
                    ConnectionSearchEntity groupHeader = new ConnectionSearchEntity();
                    groupHeader.setSearch("联系人");
                    groupHeader.setType(1);
                    list.add(groupHeader);

                    // The check at the top of the loop ends it at index 3. With 5 contacts,
                    // indices 0 to 2 become entries and index 3 adds a type-3 more entry; with 3
                    // or fewer contacts, no more entry is added. Contacts skipped for having no
                    // name still use up an index.
                    int size = contacts.size();
                    for (int i = 0; i < size; i++) {
                        if (i > 2){
                            ConnectionSearchEntity more = new ConnectionSearchEntity();
                            more.setSearch("查看更多");
                            more.setType(3);
                            list.add(more);
                            break;
                        }
                        ContactEntity contact = contacts.get(i);
                        // The nickname wins; the note name is used only when the nickname is
                        // empty, and a contact with neither is skipped.
                        String name = TextUtils.isEmpty(contact.getUserNackname()) ? contact.getNoteName() : contact.getUserNackname();
                        if (TextUtils.isEmpty(name)) {
                            continue;
                        }
                        ConnectionSearchEntity entity = new ConnectionSearchEntity();
                        // Every occurrence of key is wrapped in a red font tag, e.g. Anna with key
                        // n becomes A<font color='#ff0000'>n</font><font
                        // color='#ff0000'>n</font>a.
                        entity.setSearch(name.replace(key, "<font color='#ff0000'>" + key + "</font>"));
                        entity.setContactEntity(contact);
                        entity.setType(2);
                        list.add(entity);
                    }
                }
                if (hasTags) {
                    ConnectionSearchEntity contactHeader = new ConnectionSearchEntity();
                    contactHeader.setSearch("标签");
                    contactHeader.setType(1);
                    list.add(contactHeader);
                    // size including the tag header; used to cap the entries and drop an empty header
                    int customCount = list.size();
                    int size = tags.size();
                    for (int i = 0; i < size; i++) {
                        // Unlike the contact loop, this caps by entries actually added. Once three
                        // tag entries follow the header, a type-5 more entry is appended and the
                        // loop stops, so contacts without a matching tag do not count toward the
                        // cap.
                        if (list.size() >= customCount + 3){
                            ConnectionSearchEntity more = new ConnectionSearchEntity();
                            more.setSearch("查看更多");
                            more.setType(5);
                            list.add(more);
                            break;
                        }
                        ContactEntity contact = tags.get(i);
                        String interestJson = contact.getInterests();
                        // Contacts whose interests JSON is empty are skipped before any parsing.
                        if (TextUtils.isEmpty(interestJson)){
                            continue;
                        }
                        StringBuffer names = new StringBuffer();
                        ConnectionSearchEntity entity = new ConnectionSearchEntity();
                        // The JSON is parsed into interest types, each holding a tag list. Every
                        // tag name that contains key is highlighted and appended with a 、
                        // separator.
                        ArrayList<InterestType> interestTypes = GsonUtils.fromJson(interestJson, new TypeToken<ArrayList<InterestType>>(){}
                                .getType());
                        if (ObjectUtils.isNotNull(interestTypes)){
                            int isize = interestTypes.size();
                            for (int typeIndex = 0; typeIndex < isize; typeIndex++) {
                                InterestType interestType = interestTypes.get(typeIndex);
                                if (ObjectUtils.isNotNull(interestType) && ObjectUtils.isNotNull(interestType.getTagList()) && interestType.getTagList().size() > 0){
                                    ArrayList<TagInfo> tagList = interestType.getTagList();
                                    int tsize = tagList.size();
                                    for (int tagIndex = 0; tagIndex < tsize; tagIndex++) {
                                        TagInfo tagInfo = tagList.get(tagIndex);
                                        if (ObjectUtils.isNotNull(tagInfo) && !TextUtils.isEmpty(tagInfo.getTagName()) && tagInfo.getTagName().contains(key)){
                                            names.append(tagInfo.getTagName().replace(key, "<font color='#ff0000'>" + key + "</font>") + "、");
                                        }
                                    }
                                }
                            }
                        }
                        if (names.length() > 0) {
                            // The trailing separator is cut off; a contact with no matching tag
                            // adds no entry.
                            entity.setSearch(names.substring(0, names.length() -1));
                            entity.setContactEntity(contact);
                            entity.setType(4);
                            list.add(entity);
                        }
                    }
                    // If no tag entry was added, the list still ends with the tag header, which is
                    // removed here.
                    if (customCount == list.size()){
                        list.remove(list.size() - 1);
                    }
                }
                // The list can end up empty even when a lookup returned rows, if every contact
                // lacked a name or a matching tag; the no-result view covers that case.
                if (list.size() > 0) {
                    adapter.addAll(list);
                    noResultView.setVisibility(View.GONE);
                    hintView.setVisibility(View.GONE);
                } else {
                    noResultView.setVisibility(View.VISIBLE);
                    hintView.setVisibility(View.GONE);
                }

            }
        }

        return false;
    }

    private void openContactSearch(){
        Bundle data = new Bundle();
        // The show type tells SearchResultFragment which full search to run for this keyword.
        data.putString("SEARCH_WORD", this.keyword);
        data.putInt("SEARCH_SHOW_TYPE", 3);
        getFragmentListener().switchFragment(SearchResultFragment.class.getName(), data);
    }

    private void openTagSearch(){
        Bundle data = new Bundle();
        data.putString("SEARCH_WORD", this.keyword);
        data.putInt("SEARCH_SHOW_TYPE", 5);
        getFragmentListener().switchFragment(SearchResultFragment.class.getName(), data);
    }
}
