/*
 * Keeps the signed-in user's contact groups and contacts in the local greenDAO database in step
 * with the server, and answers UI queries and edits against that local copy. A sync posts paged
 * requests; each reply saves the friend and group timestamps, rewrites the group rows and upserts
 * contacts on background tasks, then chains an interest lookup for contacts whose interests are
 * still "[]". Local edits write the database first, then announce the change with
 * "ACTION_UPDATE_GROUP" or "ACTION_UPDATE_CONTACT" broadcasts, and contact moves are also
 * uploaded. All state lives in one lazily created instance: the shared page counter and the queue
 * of group-load callbacks waiting for the next group save.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroidnew.dao.CUpdateEntityDao;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.dao.ContactEntityDao;
import com.nordenex.hepaiandroidnew.dao.GroupEntityDao;
import com.obrania.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.dao.query.QueryBuilder;

public class GroupContactManager {

    private static final String TAG = GroupContactManager.class.getSimpleName();
    /**
     * Created on the first getInstance call and reused afterwards, so page and pendingCallbacks
     * are shared by every caller.
     */
    private static GroupContactManager instance = null;
    private boolean syncing = false;
    /**
     * Page number for the next sync request. Each reply that reports more data increments it and
     * the same sync is reissued; any other reply resets it to 1. All sync chains read and write
     * this one field.
     */
    private int page = 1;
    private static final int MAX_COUNT = 200;
    /**
     * Callbacks from fetchGroups that found no local groups. They are answered and emptied by
     * notifyPendingCallbacks after a sync's groups have been saved.
     */
    private ArrayList<DataLoadCallback> pendingCallbacks = new ArrayList<>();

    private GroupContactManager() {
    }

    public static GroupContactManager getInstance() {
        if (ObjectUtils.isNull(instance)) {
            instance = new GroupContactManager();
        }
        return instance;
    }

    /**
     * getCurrentUserId returns "" when no account can be read, and syncGroups then does nothing.
     */
    public void syncCurrentGroups() {
        syncGroups(getCurrentUserId());
    }

    /**
     * Runs an incremental sync from the stored timestamps, or a full sync from 0 when this user
     * has no update record yet. It then refreshes the cached guide groups and the group-chat
     * names. The requests run without waiting for each other.
     */
    public void syncGroups(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The record holds the last friend timestamp as updateTime and the last group timestamp as
        // updateCount (see saveUpdateRecord), and both are passed back to the server.
        CUpdateEntity cUpdateEntity = getUpdateRecord(userId);
        if (ObjectUtils.isNotNull(cUpdateEntity)) {
            syncGroupsFromServer(cUpdateEntity.getUpdateTime(), cUpdateEntity.getUpdateCount(), userId);
        } else {
            syncGroupsFromServer(0, 0, userId);
        }
        fetchGuideGroups();
        fetchGroupChats();
    }

    public void syncCurrentContacts() {
        syncContacts(getCurrentUserId());
    }

    /**
     * Issues the same contact and group sync request as syncGroups, but leaves out the guide-group
     * and group-chat fetches.
     */
    public void syncContacts(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        CUpdateEntity cUpdateEntity = getUpdateRecord(userId);
        if (ObjectUtils.isNotNull(cUpdateEntity)) {
            syncGroupsFromServer(cUpdateEntity.getUpdateTime(), cUpdateEntity.getUpdateCount(), userId);
        } else {
            syncGroupsFromServer(0, 0, userId);
        }
    }

    /**
     * Answers at once with the locally stored groups when there are any. Otherwise it queues the
     * callback, and onLoadSuccess is called after the next sync has saved groups, which may be
     * never if no sync runs. onLoadStart is always called first, so a callback can stay in the
     * loading state until then.
     */
    public void fetchGroups(DataLoadCallback<List<RecordData>> callback) {
        if (ObjectUtils.isNotNull(callback)) {
            callback.onLoadStart();
            List<RecordData> list = getGroups();
            if (ObjectUtils.isNotNull(list) && list.size() > 0) {
                callback.onLoadSuccess(list, false);
            } else {
                // The queued callback receives whatever getGroups returns at notification time,
                // which can still be an empty list.
                pendingCallbacks.add(callback);
            }
        }
    }

    /**
     * Unlike queryGroups, never returns null: the result is an empty list when there is no user or
     * no rows.
     */
    public List<RecordData> getGroups() {
        return getGroupList(getCurrentUserId());
    }

    /**
     * Copies the query result into a fresh list, so callers may add to it (addGroupForUser does)
     * without touching greenDAO's result.
     */
    public List<RecordData> getGroupList(String userId) {
        List<RecordData> list = new ArrayList<>();
        List<RecordData> tmpList = queryGroups(userId);
        if (ObjectUtils.isNotNull(tmpList)) {
            list.addAll(tmpList);
        }
        return list;
    }

    public List<RecordData> queryCurrentGroups() {
        return queryGroups(getCurrentUserId());
    }

    /**
     * Returns null, not an empty list, when userId is empty. Rows are sorted by the
     * server-supplied DisplayOrder.
     */
    public List<RecordData> queryGroups(String userId) {
        List<RecordData> list = null;
        if (!TextUtils.isEmpty(userId)) {
            QueryBuilder<RecordData> mBuilder = DbManager.getInstance().getGroupEntityDao().queryBuilder();
            mBuilder.where(GroupEntityDao.Properties.OwnerUserId.eq(userId));
            mBuilder.orderAsc(GroupEntityDao.Properties.DisplayOrder);
            list = mBuilder.list();
        }
        return list;
    }

    public RecordData getGroup(int groupId) {
        return findGroup(groupId, getCurrentUserId());
    }

    /**
     * Both owner and group id must match. A negative groupId or an empty userId gives null without
     * a query, and only the first match is returned.
     */
    public RecordData findGroup(int groupId, String userId) {
        if (!TextUtils.isEmpty(userId) && groupId > -1) {
            QueryBuilder<RecordData> mBuilder = DbManager.getInstance().getGroupEntityDao().queryBuilder();
            mBuilder.where(GroupEntityDao.Properties.OwnerUserId.eq(userId), GroupEntityDao.Properties.GroupId.eq(groupId));
            List<RecordData> list = mBuilder.list();
            if (ObjectUtils.isNotNull(list) && list.size() != 0) {
                return list.get(0);
            }
        }
        return null;
    }

    /**
     * An empty name is ignored with no feedback. With no network a toast is shown and nothing is
     * sent.
     */
    public void createGroup(String mName, int position, final OnGroupUpdateListener listener) {
        if (!TextUtils.isEmpty(mName)) {
            if (NetworkUtils2.isNetworkAvailable(ToastUtils3.getContext())) {
                postCreateGroup(mName, position, listener);
            } else {
                ToastUtils3.show(R.string.no_network_please_check);
            }
        }
    }

    public void addGroup(RecordData entity) {
        addGroupForUser(entity, getCurrentUserId());
    }

    /**
     * The groups with a non-zero type move one place along in the count field, the field that
     * swapGroupOrder swaps and saveGroupsFromServer sets to the list position. The new group then
     * takes count 1. Example: type-0 group at 0 and others at 1 and 2 become 0, 2 and 3, and the
     * new group gets 1.
     */
    public void addGroupForUser(RecordData entity, String userId) {
        if (ObjectUtils.isNotNull(entity) && !TextUtils.isEmpty(userId)) {
            List<RecordData> list = getGroupList(userId);
            if (ObjectUtils.isNotNull(list) && list.size() > 0) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    RecordData existingGroup = list.get(i);
                    if (existingGroup.getType() != 0) {
                        existingGroup.setCount(existingGroup.getCount() + 1);
                    }
                }
            }
            // The title column of group rows holds the owner's user id, and saveGroupsFromServer
            // writes the same value.
            entity.setCount(1);
            entity.setTitle(userId);
            GroupEntityDao mDao = DbManager.getInstance().getGroupEntityDao();
            // The new group is appended so that it and all the shifted counts are written in one
            // transaction.
            if (ObjectUtils.isNotNull(list)) {
                list.add(entity);
                mDao.insertOrReplaceInTx(list);
            } else {
                mDao.insertOrReplace(entity);
            }
            broadcastGroupUpdate();
        }
    }

    /**
     * Writes the entity and broadcasts "ACTION_UPDATE_GROUP". updateGroupSilently writes the same
     * row without the broadcast.
     */
    public void updateGroup(RecordData entity) {
        if (ObjectUtils.isNotNull(entity)) {
            GroupEntityDao mDao = DbManager.getInstance().getGroupEntityDao();
            mDao.update(entity);
            broadcastGroupUpdate();
        }
    }

    public void updateGroupSilently(RecordData entity) {
        if (ObjectUtils.isNotNull(entity)) {
            DbManager.getInstance().getGroupEntityDao().update(entity);
        }
    }

    public void deleteGroupById(int groupId) {
        deleteGroupForUser(groupId, getCurrentUserId());
    }

    /**
     * Contacts of the deleted group are moved back to group 0 with groupIds "0" before the group
     * row is removed. This keeps contacts from being left pointing at a missing group.
     */
    public void deleteGroupForUser(int groupId, String userId) {
        if (!TextUtils.isEmpty(userId) && groupId > -1) {
            List<ContactEntity> connections = queryContacts(groupId, false, userId);
            if (ObjectUtils.isNotNull(connections) && connections.size() > 0) {
                for (ContactEntity entity : connections) {
                    entity.setGroupId(0);
                    entity.setGroupIds("0");
                }
                ContactEntityDao dao = DbManager.getInstance().getContactEntityDao();
                dao.updateInTx(connections);
            }
            QueryBuilder<RecordData> mBuilder = DbManager.getInstance().getGroupEntityDao().queryBuilder();
            mBuilder.where(GroupEntityDao.Properties.OwnerUserId.eq(userId), GroupEntityDao.Properties.GroupId.eq(groupId));
            // Bulk delete by owner and group id. Entities already loaded in greenDAO's session are
            // not detached, so previously fetched RecordData objects stay in memory.
            mBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
            broadcastGroupUpdate();
        }
    }

    /**
     * Swaps the two groups' count values, the field used as their position. Both rows are written
     * in one transaction and the group broadcast follows.
     */
    public void swapGroupOrder(RecordData group1, RecordData group2) {
        if (ObjectUtils.isNotNull(group1) && ObjectUtils.isNotNull(group2)) {
            int count = group1.getCount();
            group1.setCount(group2.getCount());
            group2.setCount(count);
            GroupEntityDao dao = DbManager.getInstance().getGroupEntityDao();
            dao.updateInTx(new RecordData[]{group1, group2});
            broadcastGroupUpdate();
        }
    }


    /**
     * Reads the TagListResp JSON that fetchGuideGroups cached. Returns null when nothing has been
     * cached yet or parsing gives null.
     */
    public ArrayList<TagListResp.TagItem> getGuideGroupData() {
        String str = PrefsHelper.getInstance().getString("KEY_GUIDE_CONNECTION_GROUP_DATA", "");
        if (!TextUtils.isEmpty(str)) {
            TagListResp result = GsonUtils.fromJson(str, TagListResp.class);
            if (ObjectUtils.isNotNull(result)) {
                return result.getList();
            }
        }
        return null;
    }

    /**
     * Looks the contact up among the current user's contacts. An empty contactId or a groupId of 0
     * or below returns 0 without a lookup.
     */
    public int moveContact(String userId, int groupId) {
        if (!TextUtils.isEmpty(userId) && groupId > 0) {
            return moveContactToGroup(findContact(userId), groupId);
        }
        return 0;
    }

    /**
     * Returns 1 when the contact was moved, 2 when the non-VIP group limit is reached,
     * 3 when the VIP group limit is reached and 0 when nothing was changed.
     */
    public int moveContactToGroup(ContactEntity contact, int groupId) {
        // Nothing changes when the contact is already in groupId or the target group is not stored
        // locally. The target group's status field is used as its member count: the check below
        // reads it, and a successful move adjusts it.
        if (ObjectUtils.isNotNull(contact) && groupId > 0) {
            int connectionId = contact.getGroupId();
            if (connectionId != groupId) {
                GroupEntityDao dao = DbManager.getInstance().getGroupEntityDao();
                RecordData newGroup = getGroup(groupId);
                if (ObjectUtils.isNull(newGroup)) {
                    return 0;
                }
                Integer status = newGroup.getStatus();
                if (ObjectUtils.isNotNull(status)) {
                    try {
                        Account account = AccountManager.getInstance().getAccount();
                        if (ObjectUtils.isNotNull(account)) {
                            int vip = account.getVip();
                            // Member limit per group by the account's vip level: 500 for non-VIP
                            // and levels above 3, 1000 for 1, 1500 for 2, 2000 for 3.
                            int max = 500;
                            if (vip == 1) {
                                max = 1000;
                            } else if (vip == 2) {
                                max = 1500;
                            } else if (vip == 3) {
                                max = 2000;
                            }
                            // The check uses a strict greater-than, so a group whose count equals
                            // the limit still accepts the contact. Example: vip 0 and status 501
                            // returns 2 with no toast. Vip 2 and status 1501 shows the toast
                            // naming 1500 and returns 3.
                            if (status.intValue() > max) {
                                if (max == 500) {
                                    return 2;
                                }
                                ToastUtils3.showToast("已达vip上限，每个分组最多拥有" + max + "名好友");
                                return 3;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading the account is logged and the limit check is
                        // skipped, so the move still goes ahead.
                        e.printStackTrace();
                    }

                }

                RecordData oldGroup = null;
                //原分组更新
                if (connectionId != 0) {
                    // A contact in group 0 belongs to no real group, so no old count is
                    // decremented. Old-group listeners are notified before the counts are written.
                    oldGroup = getGroup(connectionId);
                    if (ObjectUtils.isNotNull(oldGroup)) {
                        oldGroup.setStatus(oldGroup.getStatus() - 1);
                    }
                    broadcastContactUpdate(connectionId);
                }
                //目的分组更新
                newGroup.setStatus(newGroup.getStatus() + 1);

                //更新分组内人数
                if (ObjectUtils.isNotNull(oldGroup)) {
                    // When there is an old group, both counts are written in one transaction so
                    // the two groups cannot get out of step.
                    dao.updateInTx(new RecordData[]{oldGroup, newGroup});
                } else {
                    dao.update(newGroup);
                }
                broadcastContactUpdate(groupId);

                //修改对应用户的分组id
                contact.setGroupId(groupId);
                // groupIds keeps 0 (all contacts) in front of the new group, for example "0,7" for
                // group 7.
                contact.setGroupIds("0," + groupId);
                // saveContact also broadcasts for the new group id and recomputes the index letter
                // before writing. uploadContact then sends the changed contact to the server.
                saveContact(contact);
                uploadContact(contact);
                return 1;
            }
        }
        return 0;
    }

    /**
     * Shows the dialog only when the FragmentManager exists and is not destroyed. The listener and
     * userId are passed straight to the dialog.
     */
    public void showSelectGroupDialog(FragmentManager manager, String userId, StatusHandler listener) {
        if (ObjectUtils.isNotNull(manager) && !manager.isDestroyed()) {
            final GroupSelectDialog dialog = new GroupSelectDialog();
            dialog.setListener(listener);
            dialog.setUserId(userId);
            dialog.show(manager);
        }
    }

    public List<ContactEntity> getContacts(int groupId, boolean isFavorTop) {
        return queryContacts(groupId, isFavorTop, getCurrentUserId());
    }

    /**
     * Group 0 means every contact of the owner. Any other id filters by GroupId. With isFavorTop,
     * favourites come first and are then sorted by index letter; otherwise the letter order leads
     * and favourites break ties within a letter. Returns null for an empty userId or a negative
     * groupId.
     */
    public List<ContactEntity> queryContacts(int groupId, boolean isFavorTop, String userId) {
        List<ContactEntity> list = null;
        if (!TextUtils.isEmpty(userId) && groupId > -1) {
            QueryBuilder<ContactEntity> mBuilder = DbManager.getInstance().getContactEntityDao().queryBuilder();
            if (groupId == 0) {
                mBuilder.where(ContactEntityDao.Properties.OwnerUserId.eq(userId));
            } else {
                mBuilder.where(ContactEntityDao.Properties.OwnerUserId.eq(userId), ContactEntityDao.Properties.GroupId.eq(groupId));
            }
            if (isFavorTop) {
                mBuilder.orderDesc(ContactEntityDao.Properties.IsFavor);
                mBuilder.orderAsc(ContactEntityDao.Properties.Index);
            } else {
                mBuilder.orderAsc(ContactEntityDao.Properties.Index);
                mBuilder.orderDesc(ContactEntityDao.Properties.IsFavor);
            }
            list = mBuilder.list();
        }
        return list;
    }

    public int countCurrentContacts() {
        return countContacts(getCurrentUserId());
    }

    /**
     * Loads every contact row just to count them. 0 when the user id is empty.
     */
    public int countContacts(String userId) {
        List<ContactEntity> list = getAllContactsForUser(userId);
        return ObjectUtils.isNotNull(list) ? list.size() : 0;
    }

    public List<ContactEntity> getAllContacts() {
        return getAllContactsForUser(getCurrentUserId());
    }

    public List<ContactEntity> getAllContactsForUser(String userId) {
        return queryContacts(0, false, userId);
    }

    public List<ContactEntity> getContactsByIds(ArrayList<String> userIds) {
        return queryContactsByIds(userIds, getCurrentUserId());
    }

    /**
     * Matches contacts of the owner whose UserId is in userIds. A null or empty id list returns
     * null without a query.
     */
    public List<ContactEntity> queryContactsByIds(ArrayList<String> userIds, String userId) {
        List<ContactEntity> list = null;
        if (!TextUtils.isEmpty(userId) && ObjectUtils.isNotNull(userIds) && userIds.size() > 0) {
            QueryBuilder<ContactEntity> mBuilder = DbManager.getInstance().getContactEntityDao().queryBuilder();
            mBuilder.where(ContactEntityDao.Properties.OwnerUserId.eq(userId), ContactEntityDao.Properties.UserId.in(userIds));
            list = mBuilder.list();
        }
        return list;
    }

    public ContactEntity findContact(String contactId) {
        return findContactByUser(contactId, getCurrentUserId());
    }

    /**
     * Returns the first of the owner's rows with this UserId, or null.
     */
    public ContactEntity findContactByUser(String contactId, String userId) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(contactId)) {
            QueryBuilder<ContactEntity> mBuilder = DbManager.getInstance().getContactEntityDao().queryBuilder();
            mBuilder.where(ContactEntityDao.Properties.OwnerUserId.eq(userId), ContactEntityDao.Properties.UserId.eq(contactId));
            List<ContactEntity> list = mBuilder.list();
            if (ObjectUtils.isNotNull(list) && list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }

    public void saveContact(ContactEntity entity) {
        saveContactForUser(entity, getCurrentUserId());
    }

    /**
     * The owner is set only on entities not yet stored, that is, with no id. Listeners of the
     * contact's group are told before the row is written.
     */
    public void saveContactForUser(ContactEntity entity, String userId) {
        if (ObjectUtils.isNotNull(entity) && !TextUtils.isEmpty(userId)) {
            if (ObjectUtils.isNull(entity.getId())) {
                entity.setOwnerUserId(userId);
            }
            Integer groupId = entity.getGroupId();
            if (ObjectUtils.isNotNull(groupId)) {
                broadcastContactUpdate(groupId);
            }
            //计算好友名首字母
            char ch = firstIndexChar(TextUtils.isEmpty(entity.getNoteName()) ? entity.getUserNackname() : entity.getNoteName());
            // The index letter comes from the note name, or from the nickname when there is no
            // note name, via firstIndexChar. It is stored as its char code, so 'L' is 76.
            entity.setIndex((int) ch);
            // A new object for a contact already stored is merged into the stored row with
            // setEntity. insertOrReplace then overwrites that row instead of adding a second one
            // for the same user.
            if (ObjectUtils.isNull(entity.getId())) {
                ContactEntity storedContact = findContactByUser(entity.getUserId(), userId);
                if (!ObjectUtils.isNull(storedContact)) {
                    storedContact.setEntity(entity);
                    entity = storedContact;
                }
            } else {
                // Only for entities that already have an id: UserInfoManager receives the current
                // note name for that user.
                UserInfoManager.getInstance().updateNoteName(entity.getUserId(), entity.getNoteName());
            }
            ContactEntityDao dao = DbManager.getInstance().getContactEntityDao();
            dao.insertOrReplace(entity);
        }
    }

    public void removeContact(String userId) {
        removeContactFromGroup(userId, getCurrentUserId());
    }

    /**
     * The row is read before the bulk delete because its group id is needed afterwards for the
     * broadcasts. For a contact in group 0, one broadcast for 0 is sent; otherwise one for 0 and
     * one for its group.
     */
    public void removeContactFromGroup(String friendId, String userId) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(friendId)) {
            ContactEntity removedContact = findContactByUser(friendId, userId);
            QueryBuilder<ContactEntity> mBuilder = DbManager.getInstance().getContactEntityDao().queryBuilder();
            mBuilder.where(ContactEntityDao.Properties.OwnerUserId.eq(userId), ContactEntityDao.Properties.UserId.eq(friendId));
            mBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
            if (ObjectUtils.isNotNull(removedContact)) {
                int connectionId = removedContact.getGroupId();
                if (connectionId != 0) {
                    broadcastContactUpdate(0);
                }
                broadcastContactUpdate(connectionId);
            }
        }
    }

    /**
     * Sends one contact's editable fields (note name, phone, intro, moment shield, favourite flag,
     * group) to the contact-sync endpoint as a one-element list.
     */
    public void uploadContact(ContactEntity contact) {
        if (ObjectUtils.isNotNull(contact)) {
            ArrayList<ContactInfo> list = new ArrayList<>();
            ContactInfo info = new ContactInfo(contact.getUserId(), contact.getNoteName(), contact.getTel(), contact.getIntro(),
                    contact.getShieldMoment(), contact.getIsFavor(), contact.getGroupId());
            list.add(info);
            uploadContacts(list, getCurrentUserId());
        }
    }

    /**
     * The single int extra names the group whose member list changed. 0 is the id that
     * queryContacts treats as all contacts.
     */
    private void broadcastContactUpdate(int groupId) {
        Intent intent = new Intent("ACTION_UPDATE_CONTACT");
        intent.putExtra("CONNECTION_GROUP_IDS", groupId);
        ToastUtils3.getContext().sendBroadcast(intent);
    }

    private void broadcastGroupUpdate() {
        final Intent intent = new Intent("ACTION_UPDATE_GROUP");
        ToastUtils3.getContext().sendBroadcast(intent);
    }

    /**
     * Same action as broadcastGroupUpdate, plus a boolean extra. saveContactsFromServer sends it
     * with false after writing contacts.
     */
    private void broadcastGroupRefresh(boolean isRefresh) {
        final Intent intent = new Intent("ACTION_UPDATE_GROUP");
        intent.putExtra("GROUP_DATA_IS_CHANGE", isRefresh);
        ToastUtils3.getContext().sendBroadcast(intent);
    }

    /**
     * Contacts saved by a sync get interests "[]" (see toContactEntity). When any such contacts
     * exist, only their ids are sent with p_ts 0. Otherwise every contact id is sent with the
     * stored interest timestamp, so the server can answer with changes since then.
     */
    private void fetchContactInterests(final String userId) {
        if (!TextUtils.isEmpty(userId)) {
            JSONObject jsonObject = new JSONObject();
            try {
                String listJson = buildInterestsJson(userId, true);
                if (TextUtils.isEmpty(listJson)) {
                    listJson = buildInterestsJson(userId, false);
                    // Reads the timestamp saved under this user's key by the previous successful
                    // reply.
                    jsonObject.put("p_ts", PrefsHelper.getInstance().getInt("FTS_CONTACTS_INTEREST" + userId));
                } else {
                    jsonObject.put("p_ts", 0);
                }
                jsonObject.put("p_list", listJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.CONTACT_INTEREST_LIST, jsonObject, new ApiCallback<InterestPage>(InterestPage.class) {
                @Override
                public boolean onSuccess(final InterestPage resp) {
                    if (ObjectUtils.isNotNull(resp)) {
                        // The page timestamp is stored before the rows are written. The database
                        // write then runs off the main thread.
                        PrefsHelper.getInstance().putInt("FTS_CONTACTS_INTEREST" + userId, resp.getPageTimestamp());
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                saveContactInterests(resp.getList(), getCurrentUserId());
                                return null;
                            }
                        }.execute();
                    }
                    return false;
                }

                @Override
                public boolean onErrorCode(int errCode) {
                    return false;
                }
            });
        }
    }

    public List<ContactEntity> searchContacts(String keyword) {
        return queryContactsByKeyword(keyword, getCurrentUserId(), -1);
    }

    public List<ContactEntity> searchContactsInGroup(String keyword, int groupId) {
        return queryContactsByKeyword(keyword, getCurrentUserId(), groupId);
    }

    /**
     * Matches the owner's contacts whose nickname or note name is LIKE the keyword. The keyword is
     * used as given, with no wildcards added here. Returns null for an empty user id or keyword.
     */
    public List<ContactEntity> queryContactsByKeyword(String keyword, String userId, int groupId) {
        List<ContactEntity> list = null;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(keyword)) {
            QueryBuilder<ContactEntity> mBuilder = DbManager.getInstance().getContactEntityDao().queryBuilder();
            if (-1 == groupId) {
                mBuilder.where(ContactEntityDao.Properties.OwnerUserId.eq(userId),
                        mBuilder.or(ContactEntityDao.Properties.UserNackname.like(keyword),
                                ContactEntityDao.Properties.NoteName.like(keyword)));
            } else {
                mBuilder.where(ContactEntityDao.Properties.OwnerUserId.eq(userId),
                        mBuilder.or(ContactEntityDao.Properties.UserNackname.like(keyword),
                                ContactEntityDao.Properties.NoteName.like(keyword)));
                mBuilder.limit(groupId);
            }
            list = mBuilder.list();
        }
        return list;
    }

    public List<ContactEntity> filterContacts(String tag) {
        return queryContactsByTag(tag, getCurrentUserId(), -1);
    }

    public List<ContactEntity> filterContactsInGroup(String tag, int groupId) {
        return queryContactsByTag(tag, getCurrentUserId(), groupId);
    }

    /**
     * Matches the owner's contacts whose stored Interests JSON is LIKE the tag as given. Returns
     * null for an empty user id or tag.
     */
    public List<ContactEntity> queryContactsByTag(String tag, String userId, int groupId) {
        List<ContactEntity> list = null;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(tag)) {
            QueryBuilder<ContactEntity> mBuilder = DbManager.getInstance().getContactEntityDao().queryBuilder();
            if (-1 == groupId) {
                mBuilder.where(ContactEntityDao.Properties.OwnerUserId.eq(userId), ContactEntityDao.Properties.Interests.like(tag));
            } else {
                mBuilder.where(ContactEntityDao.Properties.OwnerUserId.eq(userId), ContactEntityDao.Properties.Interests.like(tag));
                mBuilder.limit(groupId);
            }
            list = mBuilder.list();
        }
        return list;
    }

    /**
     * fetchTs and sinceTs are the stored friend and group timestamps, 0 for a first sync. They are
     * resent unchanged for every page, and only page changes from request to request.
     */
    private void syncGroupsFromServer(final long fetchTs, final long sinceTs, final String userId) {
        SyncRequest request = new SyncRequest(fetchTs, sinceTs, page);
        // Only the first page of an incremental sync carries the JSON list of locally stored
        // contact ids. It is "" when there are none.
        if (fetchTs != 0 && page == 1) {
            request.setPageList(buildUserIdsJson(userId));
        }
        // Sends the saved MAY_KNOW_TIME for this user, 0 when it was never stored.
        request.setRefreshTs(PrefsHelper.getInstance().getLong("MAY_KNOW_TIME" + userId, 0L));
        String json = GsonUtils.toJson(request, SyncRequest.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.CONTACT_SYNC, json, new ApiCallback<FriendSyncResp>(FriendSyncResp.class) {
            @Override
            public boolean onSuccess(final FriendSyncResp resp) {
                if (ObjectUtils.isNotNull(resp)) {
                    // Timestamps are saved before the page's data is written. saveUpdateRecord
                    // keeps a stored non-zero value when the reply carries 0.
                    saveUpdateRecord(resp.getFriendTimestamp(), resp.getGroupTimestamp(), userId);
                    // fetch the next page while the server reports more data
                    if (resp.getHasMore() == 1) {
                        // The next page is requested before this page's groups and contacts are
                        // saved, so replies and background writes of different pages can overlap.
                        page++;
                        syncGroupsFromServer(fetchTs, sinceTs, userId);
                    } else {
                        page = 1;
                    }
                    // Group rows are written off the main thread. Queued fetchGroups callbacks are
                    // answered only in onPostExecute, after the write.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            saveGroupsFromServer(resp.getGroup(), userId);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            notifyPendingCallbacks();
                        }
                    }.execute();
                    // Contacts are written on a separate task. Only after they are saved does the
                    // interest request run, so it sees the new "[]" rows.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            saveContactsFromServer(resp.getFriend(), userId);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            fetchContactInterests(getCurrentUserId());
                        }
                    }.execute();
                    // The reply's refresh flag is stored at once and posted as a ContactCountEvent
                    // 4000 ms later. The Handler binds to the Looper of the thread running this
                    // callback.
                    PrefsHelper.getInstance().putInt("MAY_KNOW_COUNT" + userId, resp.getRefreshFlag());
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppEventBus.getInstance().post(new ContactCountEvent(resp.getRefreshFlag()));
                        }
                    }, 4000);
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                return false;
            }
        });
    }

    /**
     * Keeps the names of the user's group chats in the IM client's group cache, which names their
     * rows in the 消息 list.
     */
    private void fetchGroupChats() {
        ApiRequestBuilder.getRequest(ApiUrls.GROUP_CHAT_LIST, new JSONObject(), new ApiCallback<ChatGroupList>(ChatGroupList.class) {
            @Override
            public boolean onSuccess(ChatGroupList result) {
                if (ObjectUtils.isNotNull(result) && ObjectUtils.isNotNull(result.getList())) {
                    for (ChatGroup group : result.getList()) {
                        if (!TextUtils.isEmpty(group.getGroupName())) {
                            GroupInfoEntity entity = new GroupInfoEntity();
                            entity.setId(group.getGroupId());
                            entity.setName(group.getGroupName());
                            IMManager.getInstance().sendCustomMessage(entity);
                        }
                    }
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                return false;
            }
        });
    }

    /**
     * Caches the whole reply as JSON in preferences, where getGuideGroupData reads it. A null
     * reply leaves the previous cache in place.
     */
    private void fetchGuideGroups() {
        ApiRequestBuilder.getRequest(ApiConfig.GUIDE_GROUP_LIST, new JSONObject(), new ApiCallback<TagListResp>(TagListResp.class) {
            @Override
            public boolean onSuccess(TagListResp result) {
                if (ObjectUtils.isNotNull(result)) {
                    PrefsHelper.getInstance().putString("KEY_GUIDE_CONNECTION_GROUP_DATA", GsonUtils.toJson(result, TagListResp.class));
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                return false;
            }
        });
    }

    /**
     * The request carries the stored friend timestamp as f_ts, 0 when the user has no update
     * record. The list goes as a JSON string in update_data. The reply is not processed.
     */
    private void uploadContacts(ArrayList<ContactInfo> list, final String userId) {
        if (ObjectUtils.isNotNull(list) && list.size() > 0 && !TextUtils.isEmpty(userId)) {
            CUpdateEntity record = getUpdateRecord(userId);
            long updateTs = 0L;
            if (ObjectUtils.isNotNull(record)) {
                updateTs = record.getUpdateTime();
            }
            JSONObject object = new JSONObject();
            try {
                object.put("f_ts", updateTs);
                object.put("update_data", GsonUtils.toJson(list, new TypeToken<ArrayList<ContactInfo>>() {
                }.getType()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.CONTACT_SYNC, object, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                @Override
                public boolean onSuccess(BaseResponse2 result) {
                    return false;
                }

                @Override
                public boolean onErrorCode(int errCode) {
                    return false;
                }
            });
        }
    }

    /**
     * The listener's onUpdated runs before the request is even sent. onItemChanged(position) runs
     * after the reply, whether or not it contained a group.
     */
    private void postCreateGroup(String name, final int position, final OnGroupUpdateListener listener) {
        if (!TextUtils.isEmpty(name)) {
            if (ObjectUtils.isNotNull(listener)) {
                listener.onUpdated();
            }
            JSONObject object = new JSONObject();
            try {
                object.put("name", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A returned group is stored through addGroup, which shifts the other groups' counts
            // and broadcasts the group change.
            ApiRequestBuilder.postRequest(ApiConfig.ADD_GROUP, object, new ApiCallback<FriendGroup>(FriendGroup.class) {
                @Override
                public boolean onSuccess(FriendGroup result) {
                    if (ObjectUtils.isNotNull(result)) {
                        RecordData tmpEntity = toGroupEntity(result);
                        addGroup(tmpEntity);
                    }
                    if (ObjectUtils.isNotNull(listener)) {
                        listener.onItemChanged(position);
                    }
                    return false;
                }

                @Override
                public boolean onErrorCode(int errCode) {
                    return false;
                }
            });
        }
    }


    /**
     * First update record for the owner, or null when there is none or userId is empty.
     */
    private CUpdateEntity getUpdateRecord(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            QueryBuilder<CUpdateEntity> mBuilder = DbManager.getInstance().getCUpdateEntityDao().queryBuilder();
            mBuilder.where(CUpdateEntityDao.Properties.ownerUserId.eq(userId));
            List<CUpdateEntity> list = mBuilder.list();
            if (ObjectUtils.isNotNull(list) && list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }

    /**
     * A stored value is replaced when it is still 0 or the new value is non-zero. Example: stored
     * 100 with new 0 stays 100; stored 100 with new 150 becomes 150; stored 0 with new 0 stays 0.
     * Without a record, one is created with both values as given.
     */
    private void saveUpdateRecord(long updateTime, long updateCount, String userId) {
        if (!TextUtils.isEmpty(userId)) {
            CUpdateEntityDao dao = DbManager.getInstance().getCUpdateEntityDao();
            QueryBuilder<CUpdateEntity> mBuilder = dao.queryBuilder();
            mBuilder.where(CUpdateEntityDao.Properties.ownerUserId.eq(userId));
            List<CUpdateEntity> list = mBuilder.list();
            if (ObjectUtils.isNotNull(list) && list.size() > 0) {
                CUpdateEntity mEntity = list.get(0);
                if (mEntity.getUpdateTime() == 0 || updateTime != 0) {
                    mEntity.setUpdateTime(updateTime);
                }
                if (mEntity.getUpdateCount() == 0 || updateCount != 0) {
                    mEntity.setUpdateCount(updateCount);
                }
                dao.insertOrReplace(mEntity);
            } else {
                dao.insertOrReplace(new CUpdateEntity(null, userId, updateTime, updateCount));
            }
        }
    }

    /**
     * Rows flagged delete == 1 are removed with their group broadcasts. Others replace the local
     * row built fresh from the server data, keeping only the local id and owner. Local interests
     * therefore return to "[]" until the next interest fetch.
     */
    private void saveContactsFromServer(ArrayList<FriendRequestInfoResp> list, String userId) {
        if (ObjectUtils.isNotNull(list) && list.size() > 0 && !TextUtils.isEmpty(userId)) {
            ContactEntityDao dao = DbManager.getInstance().getContactEntityDao();
            for (FriendRequestInfoResp resp : list) {
                if (resp.getDelete() == 1) {
                    removeContactFromGroup(resp.getUserId(), userId);
                } else {
                    QueryBuilder<ContactEntity> mBuilder = dao.queryBuilder();
                    mBuilder.where(ContactEntityDao.Properties.OwnerUserId.eq(userId), ContactEntityDao.Properties.UserId.eq(resp.getUserId()));
                    List<ContactEntity> connections = mBuilder.list();
                    if (ObjectUtils.isNotNull(connections) && connections.size() > 0) {
                        ContactEntity temp = connections.get(0);
                        ContactEntity entity = toContactEntity(resp);
                        entity.setOwnerUserId(temp.getOwnerUserId());
                        entity.setId(temp.getId());
                        dao.insertOrReplace(entity);
                    } else {
                        ContactEntity entity = toContactEntity(resp);
                        entity.setOwnerUserId(userId);
                        dao.insertOrReplace(entity);
                    }
                }
            }
            broadcastGroupRefresh(false);
        }
    }

    /**
     * Empty or null lists leave the local groups untouched. Otherwise every stored group of the
     * user is deleted first, so groups missing from the reply disappear locally.
     */
    private void saveGroupsFromServer(ArrayList<FriendGroup> list, String userId) {
        if (ObjectUtils.isNotNull(list) && list.size() > 0 && !TextUtils.isEmpty(userId)) {
            clearGroups(userId);
            GroupEntityDao dao = DbManager.getInstance().getGroupEntityDao();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                FriendGroup resp = list.get(i);
                QueryBuilder<RecordData> mBuilder = dao.queryBuilder();
                mBuilder.where(GroupEntityDao.Properties.OwnerUserId.eq(userId), GroupEntityDao.Properties.GroupId.eq(resp.getGroupId()));
                List<RecordData> groups = mBuilder.list();
                RecordData entity;
                if (ObjectUtils.isNotNull(groups) && groups.size() > 0) {
                    RecordData temp = groups.get(0);
                    entity = toGroupEntity(resp);
                    entity.setTitle(temp.getTitle());
                    entity.setId(temp.getId());
                } else {
                    entity = toGroupEntity(resp);
                    entity.setTitle(userId);
                }
                // The count field is set to the group's position in the server list: 0 for the
                // first, 1 for the second.
                entity.setCount(i);
                dao.insertOrReplace(entity);
            }
            broadcastGroupUpdate();
        }
    }

    /**
     * Only contacts already stored for the user are updated. Their interests are saved as a JSON
     * array, and all changed rows are written in one transaction.
     */
    private void saveContactInterests(ArrayList<UserInterest> list, String userId) {
        if (ObjectUtils.isNotNull(list) && list.size() > 0 && !TextUtils.isEmpty(userId)) {
            ContactEntityDao dao = DbManager.getInstance().getContactEntityDao();
            ArrayList<ContactEntity> connections = new ArrayList<>();
            for (UserInterest resp : list) {
                QueryBuilder<ContactEntity> mBuilder = dao.queryBuilder();
                mBuilder.where(ContactEntityDao.Properties.OwnerUserId.eq(userId), ContactEntityDao.Properties.UserId.eq(resp.getUserId()));
                List<ContactEntity> tmpList = mBuilder.list();
                if (ObjectUtils.isNotNull(tmpList) && tmpList.size() > 0) {
                    ContactEntity entity = tmpList.get(0);
                    entity.setInterests(GsonUtils.toJson(resp.getInterest(), new TypeToken<ArrayList<InterestType>>() {
                    }.getType()));
                    connections.add(entity);
                }
            }
            dao.updateInTx(connections);
        }
    }

    /**
     * Removes all of the user's group rows in one bulk delete, without detaching loaded entities.
     */
    private void clearGroups(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            GroupEntityDao mDao = DbManager.getInstance().getGroupEntityDao();
            QueryBuilder<RecordData> mBuilder = mDao.queryBuilder();
            mBuilder.where(GroupEntityDao.Properties.OwnerUserId.eq(userId));
            mBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Runs on the main thread from onPostExecute. Each queued callback gets a freshly queried
     * list, and the queue is cleared so every callback is answered once.
     */
    private void notifyPendingCallbacks() {
        if (pendingCallbacks.size() > 0) {
            for (DataLoadCallback callback : pendingCallbacks) {
                if (ObjectUtils.isNotNull(callback)) {
                    callback.onLoadSuccess(getGroups(), false);
                }
            }
            pendingCallbacks.clear();
        }
    }

    /**
     * Interests start as "[]", the value buildInterestsJson(userId, true) selects for the next
     * interest fetch. A null response gives an empty ContactEntity.
     */
    private ContactEntity toContactEntity(FriendRequestInfoResp resp) {
        if (ObjectUtils.isNotNull(resp)) {
            char ch = firstIndexChar(TextUtils.isEmpty(resp.getNoteName()) ? resp.getUserNickname() : resp.getNoteName());
            ContactEntity entity = new ContactEntity(null, null, resp.getUserId(), resp.getFriendId(),
                    resp.getNoteName(), resp.getTel(), resp.getIntro(), resp.getGroupIds(), resp.getGroupIdNumber(),
                    resp.getShieldInterest(), resp.getShieldMoment(), resp.getIsFavor(), resp.getUserNickname(),
                    resp.getSex(), resp.getAge(), resp.getVip(), resp.getUserPic(), resp.getSigner(), "[]", (int) ch);
            return entity;
        } else {
            return new ContactEntity();
        }
    }

    /**
     * The group's tag list is stored as a JSON string. A null response gives an empty RecordData.
     */
    private RecordData toGroupEntity(FriendGroup resp) {
        if (ObjectUtils.isNotNull(resp)) {
            RecordData entity = new RecordData(null, null, resp.getGroupId(), resp.getName(),
                    resp.getFriendCount(), resp.getLinkTag(), resp.getDisplayOrder(),
                    resp.getEditable(), resp.getAllowDelete(), GsonUtils.toJson(resp.getTagList(), new TypeToken<ArrayList<TagInfo>>() {
            }.getType()));
            return entity;
        } else {
            return new RecordData();
        }
    }


    /**
     * Serialises every stored contact's user id as a JSON array of UserIdRequest objects. Returns
     * "" when the user has no contacts.
     */
    private String buildUserIdsJson(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            List<ContactEntity> contacts = getAllContactsForUser(userId);
            if (ObjectUtils.isNotNull(contacts) && contacts.size() > 0) {
                ArrayList<UserIdRequest> ids = new ArrayList<>();
                for (ContactEntity contact : contacts) {
                    UserIdRequest idRequest = new UserIdRequest(contact.getUserId());
                    ids.add(idRequest);
                }
                return GsonUtils.toJson(ids, new TypeToken<ArrayList<UserIdRequest>>() {
                }.getType());
            }
        }
        return "";
    }

    /**
     * With isEmpty true, only contacts whose interests are still "[]" are listed; otherwise all of
     * the user's contacts. Returns "" when nothing matches, which fetchContactInterests uses to
     * switch modes.
     */
    private String buildInterestsJson(String userId, boolean isEmpty) {
        if (!TextUtils.isEmpty(userId)) {
            ContactEntityDao mDao = DbManager.getInstance().getContactEntityDao();
            QueryBuilder<ContactEntity> mBuilder = mDao.queryBuilder();
            if (isEmpty) {
                mBuilder.where(ContactEntityDao.Properties.OwnerUserId.eq(userId), ContactEntityDao.Properties.Interests.eq("[]"));
            } else {
                mBuilder.where(ContactEntityDao.Properties.OwnerUserId.eq(userId));
            }
            List<ContactEntity> list = mBuilder.list();
            if (ObjectUtils.isNotNull(list) && list.size() > 0) {
                ArrayList<UserIdRequest> ids = new ArrayList<>();
                for (ContactEntity entity : list) {
                    UserIdRequest idRequest = new UserIdRequest(entity.getUserId());
                    ids.add(idRequest);
                }
                return GsonUtils.toJson(ids, new TypeToken<ArrayList<UserIdRequest>>() {
                }.getType());
            }
        }
        return "";
    }

    /**
     * Any exception while reading the account, including a missing account, is logged and "". The
     * public wrappers treat "" as no user and do nothing.
     */
    private String getCurrentUserId() {
        String user_id = "";
        try {
            user_id = AccountManager.getInstance().getAccount().getUser_id();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user_id;
    }

    /**
     * Takes the first character of the uppercased text PinyinHelper.toPinyin gives for the name,
     * or '_' when that text is empty. Example: "li" gives 'L'.
     */
    static char firstIndexChar(String name) {
        String pinyin = PinyinHelper.toPinyin(name).toUpperCase();
        return pinyin.length() > 0 ? pinyin.charAt(0) : '_';
    }
}
