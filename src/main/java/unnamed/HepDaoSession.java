/*
 * A greenDAO session holding one DAO per entity table, built from the config map prepared by
 * HepDaoMaster. The constructor clones each DAO's config, gives the clone an identity scope of the
 * requested type, and builds the DAO on it. It then registers each DAO under its entity class.
 * Sessions therefore share the database but not their entity caches. clearIdentityScopes empties
 * those caches, and the getters expose the five DAOs.
 */
package unnamed;

import com.nordenex.imsdk.dao.HepConversationEntityDao;
import com.nordenex.imsdk.dao.HepGMemberEntityDao;
import com.nordenex.imsdk.dao.HepGroupEntityDao;
import com.nordenex.imsdk.dao.HepMessageEntityDao;
import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.dao.HepUserEntityDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class HepDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs, kept so clearIdentityScopes can reach the caches the DAOs
     * use.
     */
    private final DaoConfig conversationIdentityScope;
    private final DaoConfig gMemberIdentityScope;
    private final DaoConfig groupIdentityScope;
    private final DaoConfig messageIdentityScope;
    private final DaoConfig userIdentityScope;
    private final HepConversationEntityDao conversationDao;
    private final HepGMemberEntityDao gMemberDao;
    private final HepGroupEntityDao groupDao;
    private final HepMessageEntityDao messageDao;
    private final HepUserEntityDao userDao;

    /**
     * daoConfigMap must contain all five DAO classes, as HepDaoMaster registers them. A missing
     * key returns null from get, and the clone call then throws NullPointerException.
     */
    public HepDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned before initIdentityScope so the cache is attached to this session's
        // copy. The master's shared config is left unchanged for other sessions.
        conversationIdentityScope = daoConfigMap.get(HepConversationEntityDao.class).clone();
        conversationIdentityScope.initIdentityScope(type);
        gMemberIdentityScope = daoConfigMap.get(HepGMemberEntityDao.class).clone();
        gMemberIdentityScope.initIdentityScope(type);
        groupIdentityScope = daoConfigMap.get(HepGroupEntityDao.class).clone();
        groupIdentityScope.initIdentityScope(type);
        messageIdentityScope = daoConfigMap.get(HepMessageEntityDao.class).clone();
        messageIdentityScope.initIdentityScope(type);
        userIdentityScope = daoConfigMap.get(HepUserEntityDao.class).clone();
        userIdentityScope.initIdentityScope(type);

        // Each DAO is built on its session's config and given this session.
        conversationDao = new HepConversationEntityDao(conversationIdentityScope, this);
        gMemberDao = new HepGMemberEntityDao(gMemberIdentityScope, this);
        groupDao = new HepGroupEntityDao(groupIdentityScope, this);
        messageDao = new HepMessageEntityDao(messageIdentityScope, this);
        userDao = new HepUserEntityDao(userIdentityScope, this);

        // Maps each entity class to its DAO so the generic session methods, such as insert or load
        // by entity class, can find the right DAO.
        registerDao(ConversationEntity.class, conversationDao);
        registerDao(GroupMemberEntity.class, gMemberDao);
        registerDao(GroupRow.class, groupDao);
        registerDao(MessageRow.class, messageDao);
        registerDao(HepUserEntity.class, userDao);
    }

    /**
     * After clearing, later loads read rows from the database again instead of returning cached
     * objects. Objects already handed out are no longer tracked.
     */
    public void clearIdentityScopes() {
        conversationIdentityScope.clearIdentityScope();
        gMemberIdentityScope.clearIdentityScope();
        groupIdentityScope.clearIdentityScope();
        messageIdentityScope.clearIdentityScope();
        userIdentityScope.clearIdentityScope();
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
