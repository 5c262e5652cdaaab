/*
 * Builds the conversation list with one raw SQL join of the conversation and message tables, then
 * turns each result row into a HepConversation. loadConversations assembles the select list from
 * the two DAO property arrays (qualifyColumn and appendColumns prefix every column with its table)
 * and adds exclusions for the given targets and for three message content classes, named by their
 * MessageTag values. It then groups and orders the rows and reads each one back through the two
 * DAOs at fixed offsets. buildConversation converts the message half and fills in name and
 * portrait, dropping rows it cannot complete, so the list can be shorter than the row count.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nordenex.imsdk.dao.HepConversationEntityDao;
import com.nordenex.imsdk.dao.HepMessageEntityDao;
import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.entity.HepConversation;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepGroupWxNotificationMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.entity.HepSGroupEntity;
import com.nordenex.imsdk.entity.HepUnknownMessage;
import com.nordenex.imsdk.entity.HepWxNotificationMessage;

import io.rong.imlib.MessageTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ConversationQuery {
    /**
     * Returns pinned conversations first (isTop descending), then by receive time, newest first; a
     * null or empty targetIds adds no target exclusion, and the method returns an empty list, not
     * null, when nothing matches.
     */
    public static List<HepConversation> loadConversations(List<String> targetIds) {
        List<HepConversation> conversations = new ArrayList<>();
        // The DAOs supply only column names and cursor readers here; the query text itself runs
        // directly on the raw database.
        SQLiteDatabase database = (SQLiteDatabase) ChatDatabaseManager.getDatabase().getConnection().getRawDatabase();
        HepConversationEntityDao conversationEntityDao = ChatDatabaseManager.getDao().getConversationDao();
        HepMessageEntityDao messageEntityDao = ChatDatabaseManager.getDao().getMessageDao();
        String conCategoryId = qualifyColumn("HepConversation", HepConversationEntityDao.Properties.categoryId.columnName);
        String conTargetId = qualifyColumn("HepConversation", HepConversationEntityDao.Properties.targetId.columnName);
        String msgCategoryId = qualifyColumn("HepMessage", HepMessageEntityDao.Properties.categoryId.columnName);
        String msgTargetId = qualifyColumn("HepMessage", HepMessageEntityDao.Properties.targetId.columnName);
        // The select list is the conversation columns followed by the message columns, so the
        // message entity starts at the offset equal to the conversation column count; the max of
        // the send times comes last and makes the message columns those of the latest message.
        int size = conversationEntityDao.getProperties().length + messageEntityDao.getProperties().length;
        String[] allColumns = new String[size];
        appendColumns(allColumns, 0, "HepConversation", conversationEntityDao.getProperties());
        appendColumns(allColumns, conversationEntityDao.getProperties().length, "HepMessage", messageEntityDao.getProperties());
        // With conversation columns c0..cN and message columns m0..mM, the result is
        // "HepConversation.c0, ..., HepMessage.mM, MAX(HepMessage.<send time column>)".
        String columns = TextUtils.join(", ", allColumns) + String.format(Locale.getDefault(), ", MAX(%s)", qualifyColumn("HepMessage", HepMessageEntityDao.Properties.sendTime.columnName));
        String tableNames = TextUtils.join(", ", new String[]{"HepConversation", "HepMessage"});
        // Joins each conversation with its messages, skipping the given targets and notification/unknown message types
        StringBuilder sql = new StringBuilder(String.format(Locale.getDefault(), "SELECT %s FROM %s WHERE %s = %s AND %s = %s", columns, tableNames, conCategoryId, msgCategoryId, conTargetId, msgTargetId));
        String[] selectionArgs = null;
        if (targetIds != null && !targetIds.isEmpty()) {
            // One placeholder per id: three ids give "NOT IN (?, ?, ?)", and the ids themselves
            // travel as selection arguments, not as SQL text.
            String selection = TextUtils.join(", ", Collections.nCopies(targetIds.size(), "?"));
            String whereClause = String.format(Locale.getDefault(), " AND %s NOT IN (%s)", conTargetId, selection);
            sql.append(whereClause);
            selectionArgs = targetIds.toArray(new String[0]);
        }
        // The tags go into the SQL as quoted literals because selectionArgs carries only the
        // target ids.
        String excludeMsgClazz = TextUtils.join(",", new String[]{messageTagOf(HepWxNotificationMessage.class), messageTagOf(HepGroupWxNotificationMessage.class), messageTagOf(HepUnknownMessage.class)});
        String messageNotInStr = String.format(Locale.getDefault(), " AND %s NOT IN (%s)", qualifyColumn("HepMessage", HepMessageEntityDao.Properties.clazzName.columnName), excludeMsgClazz);
        sql.append(messageNotInStr);
        // Grouping by target leaves one row per conversation, so a conversation appears at most
        // once in the result, with its latest message (the row of the MAX above).
        String groupByStr = String.format(Locale.getDefault(), " GROUP BY %s", conTargetId);
        sql.append(groupByStr);
        String isTop = qualifyColumn("HepConversation", HepConversationEntityDao.Properties.isTop.columnName);
        String receiveTime = qualifyColumn("HepConversation", HepConversationEntityDao.Properties.receiveTime.columnName);
        String orderByStr = String.format(Locale.getDefault(), " %s DESC, %s DESC", isTop, receiveTime);
        String orderStr = String.format(Locale.getDefault(), " ORDER BY %s", orderByStr);
        sql.append(orderStr);
        // selectionArgs stays null when no targets were given, which matches a query with no
        // placeholders.
        Cursor cursor = database.rawQuery(sql.toString(), selectionArgs);
        try {
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Offsets must follow the select list order: the conversation starts at column 0
                // and the message at the conversation property count; the trailing MAX column is
                // never read.
                ConversationEntity conversationEntity = conversationEntityDao.readEntity(cursor, 0);
                MessageRow messageRow = messageEntityDao.readEntity(cursor, conversationEntityDao.getProperties().length);
                HepConversation conversation = buildConversation(conversationEntity, messageRow);
                if (conversation != null) {
                    conversations.add(conversation);
                }
            } while (cursor.moveToNext());
        }
        } finally {
        // Runs in finally so the cursor is closed even if a conversion throws partway through the
        // loop.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        }
        return conversations;
    }

    /**
     * Returns null, which the caller skips, when the message row cannot be converted or no user
     * entity is found. Type, target and times come from the message; only the unread count comes
     * from the conversation row.
     */
    private static HepConversation buildConversation(ConversationEntity conversationEntity, MessageRow messageRow) {
        HepMessage message = MessageConverter.toMessage(messageRow);
        if (message == null) {
            return null;
        }
        HepConversationType conversationType = message.getConversationType();
        HepConversation conversation = new HepConversation();
        conversation.setConversationType(message.getConversationType());
        String targetId = message.getTargetId();
        conversation.setTargetId(targetId);
        conversation.setSentTime(message.getSentTime());
        conversation.setReceivedTime(message.getReceivedTime());
        conversation.setLatestMessage(message.getContent());
        HepUserEntity userEntity = UserCache.getUser(conversation.getTargetId());
        // The user embedded in the message content is used only when the cache has none and that
        // user's id equals the target id, so some other user carried by the message never names
        // the conversation.
        if (NullChecks.isNull(userEntity) && NullChecks.isNotNull(message.getContent().getUserEntity()) && targetId.equals(message.getContent().getUserEntity().getUserId())) {
            userEntity = message.getContent().getUserEntity();
        }
        if (!NullChecks.isNotNull(userEntity)) {
            return null;
        }
        conversation.setPortraitUrl(userEntity.getPortrait());
        conversation.setTargetName(userEntity.getName());
        // For groups, an empty name taken from the user entity is replaced by the group entity's
        // name if that one is non-empty; otherwise the name stays empty.
        if (HepConversationType.GROUP == conversationType && TextUtils.isEmpty(conversation.getTargetName())) {
            HepSGroupEntity entity = message.getContent().getSGroupEntity();
            if (NullChecks.isNotNull(entity) && !TextUtils.isEmpty(entity.getName())) {
                conversation.setTargetName(entity.getName());
            }
        }
        // intValue unboxes the stored count, so this line needs a non-null count on the
        // conversation row.
        conversation.setUnreadCount(conversationEntity.getCount().intValue());
        return conversation;
    }

    /**
     * Produces "table.column", for example ("HepMessage", "x") gives "HepMessage.x".
     */
    private static String qualifyColumn(String tableName, String columnName) {
        return String.format(Locale.getDefault(), "%s.%s", tableName, columnName);
    }

    /**
     * Writes the qualified names into result starting at offset, in property order, so the offsets
     * later given to readEntity line up; result must have room for offset plus the number of names
     * written.
     */
    private static void appendColumns(String[] result, int offset, String tableName, ColumnInfo[] columnInfos) {
        List<String> outputColumns = new ArrayList<>();
        for (ColumnInfo column : columnInfos) {
            if (!outputColumns.contains(column.columnName)) {
                outputColumns.add(String.format(Locale.getDefault(), "%s.%s", tableName, column.columnName));
            }
        }
        if (!outputColumns.isEmpty()) {
            for (int i = 0; i < outputColumns.size(); i++) {
                result[offset + i] = outputColumns.get(i);
            }
        }
    }

    /**
     * Wraps the class's MessageTag value in single quotes so it can sit in an SQL IN list; a class
     * without the annotation yields an empty string.
     */
    private static String messageTagOf(Class<? extends HepMessageContent> clazz) {
        MessageTag tag = clazz.getAnnotation(MessageTag.class);
        return tag != null ? String.format(Locale.getDefault(), "'%s'", tag.value()) : "";
    }
}
