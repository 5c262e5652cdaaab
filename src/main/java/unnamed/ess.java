package unnamed;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAO set-up the chat database master keeps per DAO class; sessions take a copy (a()), give it
 * its entity cache (a(type)) and empty that cache (c()).
 */
public class ess extends IdentityScope {

    public ess(esi db, Class<? extends ere<?, ?>> daoClass) {
        super(new DaoConfig(db, daoClass));
    }

    private ess(DaoConfig config) {
        super(config);
    }

    public ess a() {
        return new ess(config.clone());
    }

    public void a(IdentityScopeType type) {
        config.initIdentityScope(type);
    }

    public void c() {
        config.clearIdentityScope();
    }
}
