/*
 * Creation form that restores saved state from a Bundle, reports whether its input is valid and
 * builds the request entity.
 */
package unnamed;

import android.os.Bundle;

import com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity;

public interface DynamicCreateCallback {

    void restoreState(Bundle savedState);

    DynamicCreateReqEntity getRequestEntity();

    boolean isValid();
}
