/*
 * Sends the version code as a String under version_code; it is null until setVersionCode is
 * called.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class VersionRequest {
    @SerializedName("version_code")
    private String versionCode;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
