package unnamed;

/**
 * Lookup for ProfileInfo.
 */
public interface ProfileLookup {

  /**
   * Lookup ProfileInfo.
   *
   * @param userId The target userId
   */
  ProfileInfo lookup(String userId);
}
