package unnamed;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The table set-up of one chat DAO (greenDAO's DaoConfig) as the chat DAOs are built from it.
 */
public class IdentityScope {

    protected final DaoConfig config;

    public IdentityScope(DaoConfig config) {
        this.config = config;
    }
}
