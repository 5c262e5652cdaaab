package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Base of the chat database master: holds the connection (b) and one DAO set-up per registered
 * DAO class (d), and makes sessions (b()).
 */
public abstract class erf {

    protected final esi b;
    protected final int schemaVersion;
    protected final Map<Class<? extends ere<?, ?>>, ess> d = new HashMap<>();

    public erf(esi db, int schemaVersion) {
        this.b = db;
        this.schemaVersion = schemaVersion;
    }

    protected void a(Class<? extends ere<?, ?>> daoClass) {
        d.put(daoClass, new ess(b, daoClass));
    }

    public esi getConnection() {
        return b;
    }

    public abstract erg b();

    public abstract erg b(IdentityScopeType type);
}
