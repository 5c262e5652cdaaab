package unnamed;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Base of the chat database DAOs (greenDAO 3 AbstractDao), the type the chat master and session
 * register them by.
 */
public abstract class ere<T, K> extends AbstractDao<T, K> {

    public ere(DaoConfig config) {
        super(config);
    }

    public ere(DaoConfig config, erg session) {
        super(config, session);
    }
}
