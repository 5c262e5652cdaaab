/*
 * Sends same_city as a String, whereas PageQuery sends the same key as an int.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class SameCityRequest {

    @SerializedName("same_city")
    private String sameCity;

    public String getSameCity() {
        return sameCity;
    }

    public void setSameCity(String sameCity) {
        this.sameCity = sameCity;
    }
}
