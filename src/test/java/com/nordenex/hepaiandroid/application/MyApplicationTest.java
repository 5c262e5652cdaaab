/*
 * Checks MyApplication's start as Robolectric runs it. The static instance must be the running
 * application, and the DAO session must be one object across calls. The channel reads local.
 * Messages must round-trip through UserMessageDao: insert, a filtered and ordered query, delete by
 * key and load.
 */
package com.nordenex.hepaiandroid.application;

import com.nordenex.hepaiandroid.application.beans.UserMessage;
import com.nordenex.hepaiandroid.application.beans.UserMessageDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The program's start: MyApplication.onCreate as Robolectric runs it from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startKeepsInstanceOpensDatabaseAndReadsChannel() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // getInstance has to return the application Robolectric created.
        assertSame(app, MyApplication.getInstance());
        assertNotNull(MyApplication.getDaoSession(app));
        // Two calls returning the same object show the session is kept, not rebuilt per call.
        assertSame(MyApplication.getDaoSession(app), MyApplication.getDaoSession(app));
        assertEquals("local", MyApplication.getChannel(app));
    }

    @Test
    public void userMessagesRoundTripThroughTheAppDatabase() {
        UserMessageDao dao = MyApplication.getDaoSession(RuntimeEnvironment.getApplication()).getUserMessageDao();
        // Two type-3 messages at times 100 and 200 and one type-4 at 300: the query for type 3
        // ordered by time descending gives [newer, older], so the size is 2 and newer comes first,
        // while the type-4 row stays out despite the largest time.
        UserMessage older = message(3, 100L, "older");
        UserMessage newer = message(3, 200L, "newer");
        dao.insert(older);
        dao.insert(newer);
        dao.insert(message(4, 300L, "other type"));
        java.util.List<UserMessage> found = dao.queryBuilder()
                .where(UserMessageDao.Properties.Type.eq(3))
                .orderDesc(UserMessageDao.Properties.Time).list();
        assertEquals(2, found.size());
        assertEquals("newer", found.get(0).getTitle());
        // newer.getId() is read after the insert, which must have filled it in for deleteByKey and
        // load to work.
        dao.deleteByKey(newer.getId());
        assertNull(dao.load(newer.getId()));
        assertEquals("older", dao.load(older.getId()).getTitle());
    }

    /**
     * Builds an unsaved message with only type, time and title set; the id is left unset.
     */
    private static UserMessage message(int type, long time, String title) {
        UserMessage message = new UserMessage();
        message.setType(type);
        message.setTime(time);
        message.setTitle(title);
        return message;
    }
}
