/*
 * Carries one string under the JSON key hpid, null until setHpid assigns it.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class HpidRequest {
    @SerializedName("hpid")
    private String hpid;

    public String getHpid() {
        return hpid;
    }

    public void setHpid(String hpid) {
        this.hpid = hpid;
    }
}
