package unnamed;

/**
 * One entry of a wallet's contribution list (WalletInfoEntity). Nothing reads its fields yet.
 */
public class UserTimeRangeHolder {
}
