/*
 * Shows the full result list for a keyword handed over in the fragment arguments, matching either
 * contact names or tag names, with no cap on the number of entries. Each search runs in an
 * AsyncTask. The loading status is set on the UI thread, contacts are read and entries built in
 * the background, and the adapter is filled back on the UI thread. Entries are built by the same
 * rules as the capped preview in ConnectionSearchFragment: nickname before note name, every
 * keyword occurrence wrapped in a red font tag, and tag names joined with 、.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.entity.ConnectionSearchEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseListFragment {

    private SearchResultAdapter resultAdapter;

    @Override
    protected BaseAdapter2 createAdapter() {
        if (ObjectUtils.isNull(resultAdapter)) {
            // No more-listener is passed; this list holds only name entries (type 2) and tag
            // entries (type 4).
            resultAdapter = new SearchResultAdapter(getContext(), null);
        }
        return resultAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        loadSearchResults();
    }

    private void loadSearchResults(){
        Bundle arguments = getArguments();
        if (ObjectUtils.isNotNull(arguments)){
            final String keyword = arguments.getString("SEARCH_WORD", "");
            final int searchType = arguments.getInt("SEARCH_SHOW_TYPE", -1);
            // A missing keyword or show type leaves the list empty and the status unchanged; a
            // show type other than 3 or 5 also does nothing.
            if (TextUtils.isEmpty(keyword) || -1 == searchType){
                return;
            }
            // The pattern is wrapped in percent signs for the lookup, while the plain keyword is
            // used for highlighting and tag matching.
            final String pattern = "%" + keyword + "%";
            // 3: contact name search, 5: tag search
            if (3 == searchType){
                new AsyncTask<Void, Void, ArrayList<ConnectionSearchEntity>>(){

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        switchStatus(10001);
                    }

                    @Override
                    protected ArrayList<ConnectionSearchEntity> doInBackground(Void... params) {
                        ArrayList<ConnectionSearchEntity> list = new ArrayList<>();
                        List<ContactEntity> contacts = GroupContactManager.getInstance().searchContacts(pattern);
                        // Contacts with neither a nickname nor a note name are skipped, so the
                        // list can be shorter than the number of contacts found.
                        int size = contacts.size();
                        for (int i = 0; i < size; i++) {
                            ContactEntity contact = contacts.get(i);
                            String name = TextUtils.isEmpty(contact.getUserNackname()) ? contact.getNoteName() : contact.getUserNackname();
                            if (TextUtils.isEmpty(name)) {
                                continue;
                            }
                            ConnectionSearchEntity entity = new ConnectionSearchEntity();
                            entity.setSearch(name.replace(keyword, "<font color='#ff0000'>" + keyword + "</font>"));
                            entity.setContactEntity(contact);
                            entity.setType(2);
                            list.add(entity);
                        }
                        return list;
                    }

                    @Override
                    protected void onPostExecute(ArrayList<ConnectionSearchEntity> list) {
                        super.onPostExecute(list);
                        // Runs on the UI thread and appends to the adapter before leaving the
                        // loading state; an empty result still switches to status 10006.
                        resultAdapter.addAll(list);
                        switchStatus(10006);
                    }
                }.execute();
            } else if (5 == searchType){
                new AsyncTask<Void, Void, ArrayList<ConnectionSearchEntity>>(){

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        switchStatus(10001);
                    }

                    @Override
                    protected ArrayList<ConnectionSearchEntity> doInBackground(Void... params) {
                        ArrayList<ConnectionSearchEntity> list = new ArrayList<>();
                        // Contacts come from filterContacts with the same pattern. For each
                        // contact, only tags whose name contains the keyword are kept.
                        List<ContactEntity> contacts = GroupContactManager.getInstance().filterContacts(pattern);
                        int size = contacts.size();
                        for (int i = 0; i < size; i++) {
                            ContactEntity contact = contacts.get(i);
                            String interestJson = contact.getInterests();
                            if (TextUtils.isEmpty(interestJson)) {
                                continue;
                            }
                            StringBuffer names = new StringBuffer();
                            ConnectionSearchEntity entity = new ConnectionSearchEntity();
                            ArrayList<InterestType> interestTypes = GsonUtils.fromJson(interestJson, new TypeToken<ArrayList<InterestType>>(){
                            }.getType());
                            if (ObjectUtils.isNotNull(interestTypes)){
                                int isize = interestTypes.size();
                                for (int typeIndex = 0; typeIndex < isize; typeIndex++) {
                                    InterestType interestType = interestTypes.get(typeIndex);
                                    if (ObjectUtils.isNotNull(interestType) && ObjectUtils.isNotNull(interestType.getTagList()) && interestType.getTagList().size() > 0){
                                        ArrayList<TagInfo> tagList = interestType.getTagList();
                                        int tsize = tagList.size();
                                        for (int tagIndex = 0; tagIndex < tsize; tagIndex++) {
                                            TagInfo tagInfo = tagList.get(tagIndex);
                                            if (ObjectUtils.isNotNull(tagInfo) && !TextUtils.isEmpty(tagInfo.getTagName()) && tagInfo.getTagName().contains(keyword)){
                                                names.append(tagInfo.getTagName().replace(keyword, "<font color='#ff0000'>" + keyword + "</font>") + "、");
                                            }
                                        }
                                    }
                                }
                            }
                            if (names.length() > 0) {
                                // Cuts the trailing 、; a contact without a matching tag is left
                                // out.
                                entity.setSearch(names.substring(0, names.length() -1));
                                entity.setContactEntity(contact);
                                entity.setType(4);
                                list.add(entity);
                            }
                        }
                        return list;
                    }

                    @Override
                    protected void onPostExecute(ArrayList<ConnectionSearchEntity> list) {
                        super.onPostExecute(list);
                        // Same as the name branch: appends on the UI thread, then ends the loading
                        // state even for an empty list.
                        resultAdapter.addAll(list);
                        switchStatus(10006);
                    }
                }.execute();
            }
        }
    }

}
