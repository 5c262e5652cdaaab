/*
 * Returns the user entity for a target id.
 */
package unnamed;

import com.nordenex.imsdk.dao.HepUserEntity;

public interface UserInfoProvider {

  HepUserEntity getUserInfo(String targetId);
}
