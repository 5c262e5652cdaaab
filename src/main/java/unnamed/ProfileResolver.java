package unnamed;

/**
 * Resolver for GroupMemberEntity.
 */
public interface ProfileResolver {

  /**
   * Resolve GroupMemberEntity.
   *
   * @param groupId The target conversation id
   * @param userId The target userId
   */
  GroupMemberEntity resolve(String groupId, String userId);
}
