/*
 * Gson model holding an int channel and two thumbnail strings, thumb_h and thumb_v. The strings
 * are null and channel is 0 when their keys are absent, and no method here chooses between the two
 * thumbnails.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ThumbnailInfo {

    @SerializedName("channel")
    private int channel;
    @SerializedName("thumb_h")
    private String thumbH;
    @SerializedName("thumb_v")
    private String thumbV;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getThumbH() {
        return thumbH;
    }

    public void setThumbH(String thumbH) {
        this.thumbH = thumbH;
    }

    public String getThumbV() {
        return thumbV;
    }

    public void setThumbV(String thumbV) {
        this.thumbV = thumbV;
    }
}
