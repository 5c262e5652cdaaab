package unnamed;

import com.nordenex.imsdk.dao.HepConversationEntityDao;
import com.nordenex.imsdk.dao.HepGMemberEntityDao;
import com.nordenex.imsdk.dao.HepGroupEntityDao;
import com.nordenex.imsdk.dao.HepMessageEntityDao;
import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.dao.HepUserEntityDao;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Owns one identity scope and one DAO per entity; all share the session's database.
 */
public class HepDaoSession extends erg {

    private final ess conversationIdentityScope;
    private final ess gMemberIdentityScope;
    private final ess groupIdentityScope;
    private final ess messageIdentityScope;
    private final ess userIdentityScope;
    private final HepConversationEntityDao conversationDao;
    private final HepGMemberEntityDao gMemberDao;
    private final HepGroupEntityDao groupDao;
    private final HepMessageEntityDao messageDao;
    private final HepUserEntityDao userDao;

    /**
     * The map must contain a config for each of the five DAO classes, otherwise get returns null
     * and the constructor throws.
     */
    public HepDaoSession(esi db, IdentityScopeType type, Map<Class<? extends ere<?, ?>>, ess> daoConfigMap) {
        super(db);
        // Each config is cloned so scope changes stay local to this session and do not leak into
        // the master's shared configs.
        conversationIdentityScope = daoConfigMap.get(HepConversationEntityDao.class).a();
        conversationIdentityScope.a(type);
        gMemberIdentityScope = daoConfigMap.get(HepGMemberEntityDao.class).a();
        gMemberIdentityScope.a(type);
        groupIdentityScope = daoConfigMap.get(HepGroupEntityDao.class).a();
        groupIdentityScope.a(type);
        messageIdentityScope = daoConfigMap.get(HepMessageEntityDao.class).a();
        messageIdentityScope.a(type);
        userIdentityScope = daoConfigMap.get(HepUserEntityDao.class).a();
        userIdentityScope.a(type);

        conversationDao = new HepConversationEntityDao(conversationIdentityScope, this);
        gMemberDao = new HepGMemberEntityDao(gMemberIdentityScope, this);
        groupDao = new HepGroupEntityDao(groupIdentityScope, this);
        messageDao = new HepMessageEntityDao(messageIdentityScope, this);
        userDao = new HepUserEntityDao(userIdentityScope, this);

        // Maps each entity class to its DAO so generic session calls can find the right one.
        a(ConversationEntity.class, conversationDao);
        a(GroupMemberEntity.class, gMemberDao);
        a(GroupRow.class, groupDao);
        a(MessageRow.class, messageDao);
        a(HepUserEntity.class, userDao);
    }

    /**
     * Drops cached entities; later loads read fresh rows from the database.
     */
    public void clearIdentityScopes() {
        conversationIdentityScope.c();
        gMemberIdentityScope.c();
        groupIdentityScope.c();
        messageIdentityScope.c();
        userIdentityScope.c();
    }

    public HepConversationEntityDao getConversationDao() {
        return conversationDao;
    }

    public HepGMemberEntityDao getGMemberDao() {
        return gMemberDao;
    }

    public HepGroupEntityDao getGroupDao() {
        return groupDao;
    }

    public HepMessageEntityDao getMessageDao() {
        return messageDao;
    }

    public HepUserEntityDao getUserDao() {
        return userDao;
    }
}
