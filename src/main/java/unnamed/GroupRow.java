package unnamed;

/**
 * One row of the chat group table (HepGroupEntityDao): a conversation record under the name the
 * group DAO uses.
 */
public class GroupRow extends ConversationRow {

    public GroupRow() {
    }

    public GroupRow(Long rowId, Integer type, String targetId, String name, String portrait, String extra, Integer unreadCount, String lastContent, String draft, String tag, Integer mentionCount, Integer status, Integer priority, Long lastTime, String remark, boolean hidden) {
        super(rowId, type, targetId, name, portrait, extra, unreadCount, lastContent, draft, tag, mentionCount, status, priority, lastTime, remark, hidden);
    }
}
