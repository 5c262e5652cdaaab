/*
 * Selection contract over contacts: ask which contacts may be selected and which already are, and
 * select or unselect one while passing its list position.
 */
package unnamed;

import com.nordenex.hepaiandroidnew.dao.ContactEntity;

import java.util.List;

public interface ContactSelector2 {
    List<ContactEntity> getSelectedContacts();

    boolean isSelectable(ContactEntity contact);

    boolean isSelected(ContactEntity contact);

    void select(ContactEntity contact, int position);

    void unselect(ContactEntity contact, int position);
}
