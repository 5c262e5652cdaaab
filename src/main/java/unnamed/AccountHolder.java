/*
 * Keeps the current account in a lazily created singleton, caching it in a field and mirroring it
 * as JSON in preferences under "CURRENT_ACCOUNT_INFO". getAccount reads storage only while the
 * cached field is null, and setAccount writes both copies. fetchAccount requests the account info
 * endpoint and forwards the result to a caller's callback. refreshAccount uses fetchAccount with a
 * callback that stores any non-null entity through setAccount.
 */
package unnamed;

import android.text.TextUtils;

import com.nordenex.hepaiandroidnew.entity.json.resp.AccountRespEntity;

public class AccountHolder {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static AccountHolder instance;
    private PreferenceHelper preferences = PreferenceHelper.getInstance();
    private AccountRespEntity account;

    private AccountHolder() { }

    public static AccountHolder getInstance() {
        if (instance == null) {
            instance = new AccountHolder();
        }

        return instance;
    }

    public AccountRespEntity getAccount() {
        // While the cache is null, every call reads storage again. An empty stored string or a
        // parse exception leaves the field null, so the method returns null.
        if (account == null) {
            try {
                String json = preferences.getString("CURRENT_ACCOUNT_INFO", "");
                if (!TextUtils.isEmpty(json)) {
                    account = GsonUtils.fromJson(json, AccountRespEntity.class);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return account;
    }

    public boolean isMerchantAccount() {
        // True only when an account is available and its freeze type equals 2. A null account
        // short-circuits before getFreezeType is reached.
        return ObjectUtils.isNotNull(getAccount())
                && getAccount().getFreezeType() == 2;
    }

    public void setAccount(AccountRespEntity account) {
        this.account = account;

        if (ObjectUtils.isNull(account)) {
            // A null account is stored as an empty string, which getAccount treats as no stored
            // account.
            preferences.putString("CURRENT_ACCOUNT_INFO", "");
        } else {
            preferences.putString("CURRENT_ACCOUNT_INFO", GsonUtils.toJson(account, AccountRespEntity.class));
        }
    }

    public void clearAccount() {
        // Only the stored copy is cleared; the in-memory field keeps its value, so getAccount
        // still returns it until clearData nulls it.
        preferences.putString("CURRENT_ACCOUNT_INFO", "");
    }

    /**
     * Forgets the account, in memory and stored.
     */
    public void clearData() {
        account = null;
        clearAccount();
    }

    /**
     * Fetches the account from the server and keeps it.
     */
    public void refreshAccount() {
        fetchAccount(new ApiCallback<AccountRespEntity>(AccountRespEntity.class) {
            @Override
            public boolean onSuccess(AccountRespEntity entity) {
                // A null entity leaves both the cached and the stored account unchanged.
                if (entity != null) {
                    setAccount(entity);
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

    public void fetchAccount(final ApiCallback<AccountRespEntity> listener) {
        ApiRequestBuilder.getJsonString(ApiConfig.ApiUrls.ACCOUNT_INFO, "",
                new ApiCallback<AccountRespEntity>(AccountRespEntity.class) {
                    @Override
                    public boolean onSuccess(AccountRespEntity entity) {
                        // With a null listener the request still runs and its result is dropped;
                        // the listener's return value is ignored either way.
                        if (listener != null) {
                            listener.onSuccess(entity);
                        }

                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        if (listener != null) {
                            listener.onErrorCode(code);
                        }

                        return false;
                    }
                });
    }
}
