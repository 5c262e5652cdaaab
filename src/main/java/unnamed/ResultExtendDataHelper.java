/*
 * Stores a path list in a result's extendData and reads it back, giving an empty list when none
 * was stored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdkResult;

public class ResultExtendDataHelper {
    public static void setExtendData(TuSdkResult result, List<String> localPathes) {
        result.extendData = localPathes;
    }

    public static List<String> getExtendData(TuSdkResult result) {
        return result.extendData != null ? (List<String>) result.extendData : new ArrayList<>();
    }
}
