/*
 * Exposes the result code and the message as public fields with no accessors.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class SimpleResponse {
    @SerializedName("result")
    public int result;
    @SerializedName("msg")
    public String msg;
}
