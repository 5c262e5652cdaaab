/*
 * Holds one greenDAO session: a DAO per entity, all over the master's database, each with its own
 * identity cache. The constructor clones every config from the master's map before setting its
 * identity scope, so the scope is set on the session's copy. clear empties all three caches at
 * once.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.nordenex.hepaiandroid.application.beans.FindPeople;
import com.nordenex.hepaiandroid.application.beans.FindPeopleDao;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.application.beans.MeetingDao;
import com.nordenex.hepaiandroid.application.beans.UserMessage;
import com.nordenex.hepaiandroid.application.beans.UserMessageDao;

import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userMessageConfig;
    private final DaoConfig findPeopleConfig;
    private final DaoConfig meetingConfig;

    private final UserMessageDao userMessageDao;
    private final FindPeopleDao findPeopleDao;
    private final MeetingDao meetingDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must contain this DAO class, as DaoMaster registers it; the clone is what
        // initIdentityScope then configures.
        userMessageConfig = daoConfigMap.get(UserMessageDao.class).clone();
        userMessageConfig.initIdentityScope(type);

        findPeopleConfig = daoConfigMap.get(FindPeopleDao.class).clone();
        findPeopleConfig.initIdentityScope(type);

        meetingConfig = daoConfigMap.get(MeetingDao.class).clone();
        meetingConfig.initIdentityScope(type);

        userMessageDao = new UserMessageDao(userMessageConfig, this);
        findPeopleDao = new FindPeopleDao(findPeopleConfig, this);
        meetingDao = new MeetingDao(meetingConfig, this);

        // Maps each entity class to its DAO so the base session's generic entity calls can find
        // the right one.
        registerDao(UserMessage.class, userMessageDao);
        registerDao(FindPeople.class, findPeopleDao);
        registerDao(Meeting.class, meetingDao);
    }
    
    public void clear() {
        // Only drops cached entity instances; database rows stay, and later loads build fresh
        // objects.
        userMessageConfig.getIdentityScope().clear();
        findPeopleConfig.getIdentityScope().clear();
        meetingConfig.getIdentityScope().clear();
    }

    public UserMessageDao getUserMessageDao() {
        return userMessageDao;
    }

    public FindPeopleDao getFindPeopleDao() {
        return findPeopleDao;
    }

    public MeetingDao getMeetingDao() {
        return meetingDao;
    }

}
