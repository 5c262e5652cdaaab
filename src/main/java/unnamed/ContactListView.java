/*
 * View contract for a contact list that can switch editing on or off, refresh itself and expose
 * its contacts.
 */
package unnamed;

import com.nordenex.hepaiandroidnew.dao.ContactEntity;

import java.util.List;

public interface ContactListView {
	void setEditable(boolean isEditable);
	void refresh();
	List<ContactEntity> getContacts();
}
