/*
 * Lets a picker ask whether a chat group or a contact can be selected, optionally with a reason
 * string, and tells it when one is chosen.
 */
package unnamed;

import com.nordenex.hepaiandroidnew.dao.ContactEntity;

public interface ContactSelector {
    boolean canSelect(ChatGroup group);

    boolean canSelectWithReason(ChatGroup group, String reason);

    boolean canSelectContact(ContactEntity entity);

    boolean canSelectContactWithReason(ContactEntity entity, String reason);

    void onSelected(ChatGroup group);

    void onContactSelected(ContactEntity entity);
}
