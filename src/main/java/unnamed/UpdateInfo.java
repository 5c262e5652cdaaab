/*
 * Describes an app update offer read from JSON, and is Serializable so it can be passed between
 * screens. versionCode is kept as a String and updateType as an int, both as received. content and
 * version have no annotation, so their JSON keys are the field names. Only versionCode, content
 * and version have setters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An app update offer: version, notes and download address.
 */
public class UpdateInfo implements Serializable {
    @SerializedName("version_code")
    private String versionCode;
    @SerializedName("update_type")
    private int updateType;
    @SerializedName("download_url")
    private String downloadUrl;
    @SerializedName("version_name")
    private String versionName;
    private String content;
    private String version;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
