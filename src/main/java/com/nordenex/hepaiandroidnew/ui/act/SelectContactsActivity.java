/*
 * Hosts the contact-picking fragment and serves as its ContactSelector2, keeping the live
 * selection in a static list that every instance and outside callers share through the static
 * helpers. If FRG_BUNDLE sets SELECT_CONTACTS_IS_SELECTED_NO_CHANGE, the first start moves the
 * shared selection into this instance's initialContacts and empties the shared list.
 * initialContacts determines which contacts count as selectable, and it is what
 * getSelectedContacts returns. It survives configuration changes as a retained copy, while the
 * recreated flag stops it from being captured a second time.
 */
package com.nordenex.hepaiandroidnew.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.nordenex.hepaiandroidnew.ui.frg.connection.SelectContactsFragment;
import com.obrania.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactSelector2;
import unnamed.ObjectUtils;

public class SelectContactsActivity extends BaseActivity implements ContactSelector2 {

    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;


    /**
     * Static, so this list outlives any single activity instance. onDestroy clears only
     * initialContacts, never this list.
     */
    private static List<ContactEntity> selectedContacts = new ArrayList<>();
    private SelectContactsFragment contactsFragment;
    /**
     * Comes from the SELECT_CONTACTS_IS_SELECTED_NO_CHANGE flag and defaults to false when the
     * bundle is absent.
     */
    private boolean keepSelection;
    private List<ContactEntity> initialContacts = new ArrayList<>();
    /**
     * True when the activity is rebuilt from saved state. In that case restoreSelection does not
     * capture again, which matters because the shared list was already emptied on the first start.
     */
    private boolean recreated;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recreated = savedInstanceState != null;
        // After a configuration change, the copy returned by
        // onRetainCustomNonConfigurationInstance comes back here and restores the captured
        // contacts.
        Object retained = getLastCustomNonConfigurationInstance();
        if (retained instanceof List) initialContacts = (List<ContactEntity>) retained;
        initFragment();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // A new list is returned because onDestroy clears initialContacts right after this point,
        // and the copy keeps the retained contacts intact through that clear.
        return new ArrayList<>(initialContacts);
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.frl_container;
    }

    public static List<ContactEntity> getSharedSelectedContacts() {
        return selectedContacts;
    }

    public static void replaceSelectedContacts(List<ContactEntity> newData) {
        // Clearing before addAll makes this a full replacement rather than a merge.
        clearSelectedContacts();
        selectedContacts.addAll(newData);
    }

    public static void clearSelectedContacts() {
        if (!ObjectUtils.isNull(selectedContacts)) selectedContacts.clear();
    }

    @Override
    public boolean isSelected(ContactEntity contact) {
        // A null contact or an empty selection always counts as not selected.
        if (ObjectUtils.isNull(contact) || ObjectUtils.isNull(selectedContacts) || selectedContacts.size() == 0) return false;
        return selectedContacts.contains(contact);
    }

    @Override
    public boolean isSelectable(ContactEntity contact) {
        // A contact counts as selectable only if it was in the selection captured at start. When
        // nothing was captured, nothing is selectable. ContactSelectAdapter2 locks the rows for
        // which this returns true, so only the captured contacts are fixed.
        if (ObjectUtils.isNull(contact) || ObjectUtils.isNull(initialContacts) || initialContacts.size() == 0) return false;
        return initialContacts.contains(contact);
    }

    @Override
    public void select(ContactEntity contact, int sort) {
        // Adding is skipped when the contact is already present, so the list holds no duplicates.
        // The sort argument is ignored.
        if (!ObjectUtils.isNull(contact) && !ObjectUtils.isNull(selectedContacts) && !selectedContacts.contains(contact))
            selectedContacts.add(contact);
    }

    @Override
    public void unselect(ContactEntity contact, int sort) {
        // Removing a contact that is absent does nothing. The sort argument is ignored here as
        // well.
        if (!ObjectUtils.isNull(contact) && !ObjectUtils.isNull(selectedContacts) && selectedContacts.contains(contact))
            selectedContacts.remove(contact);
    }

    @Override
    public List<ContactEntity> getSelectedContacts() {
        // Returns the contacts captured at start, not the live shared selection.
        return initialContacts;
    }


    private void initFragment() {
        setContentView(com.nordenex.hepaiandroid.R.layout.activity_base_main);
        super.setToolbarView(findViewById(R.id.rel_toolbar));
        Intent intent = getIntent();
        if (!ObjectUtils.isNull(intent)) {
            String fragName = SelectContactsFragment.class.getName();
            // The bundle may be null. The fragment then gets no arguments, and keepSelection stays
            // false.
            Bundle args = intent.getBundleExtra("FRG_BUNDLE");
            if (ObjectUtils.isNotNull(args))
                keepSelection = args.getBoolean("SELECT_CONTACTS_IS_SELECTED_NO_CHANGE", false);
            // The fragment is created at most once per instance. If instantiation fails, the error
            // is logged and no fragment is added.
            if (ObjectUtils.isNull(contactsFragment))
                try {
                    contactsFragment = (SelectContactsFragment) Fragment.instantiate(this, fragName, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (ObjectUtils.isNotNull(contactsFragment)) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(getFragmentContainerId(), contactsFragment, fragName);
                ft.addToBackStack(null);
                // The commit is allowed to lose state, so it does not throw when it runs after
                // state has been saved.
                ft.commitAllowingStateLoss();
            }
            // The capture runs only when the activity has an intent.
            restoreSelection();
        }
    }

    private void restoreSelection() {
        // For example, on the first start with the flag set and a shared list of [A, B],
        // initialContacts becomes [A, B] and the shared list becomes empty. After a rotation this
        // step is skipped, and the retained copy restores [A, B].
        if (keepSelection && !recreated) {
            initialContacts.clear();
            initialContacts.addAll(getSharedSelectedContacts());
            clearSelectedContacts();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This clears only this instance's captured list. The static shared selection stays as it
        // is for the caller to read.
        initialContacts.clear();
    }
}
