/*
 * Gson-mapped holder for a single hpid string read from a JSON "hpid" field.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class HpidInfo {
    @SerializedName("hpid")
    private String hpid;

    public String getHpid() {
        return hpid;
    }

    public void setHpid(String hpid) {
        this.hpid = hpid;
    }
}
