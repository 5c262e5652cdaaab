/*
 * Represents a gift or goods item. The id, title, price, image and static-flag fields have
 * @SerializedName keys, while position, rank, user, type, extra and sendCount carry no annotation,
 * so Gson matches them only by their Java names and callers otherwise set them directly.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class Goods {
    /**
     * A public constant id that callers can compare with getId(). This class never assigns it to
     * id itself.
     */
    public static final String INVALID_ID = "-10000";
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("price")
    private int price;
    @SerializedName("thumb_url")
    private String thumbUrl;

    @SerializedName("pic_url")
    private String picUrl;
    /**
     * Kept as an int exactly as received; this class gives its values no meaning.
     */
    @SerializedName("is_static")
    private int isStatic;
    private int position;
    private int rank;
    private UserEntity user;
    private int type;
    private String extra;
    private int sendCount;

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getIsStatic() {
        return isStatic;
    }

    public void setIsStatic(int isStatic) {
        this.isStatic = isStatic;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * This overload stores a file's absolute path as the extra string, and a null file sets extra
     * to null. For example, a relative File("a.gif") is stored as that name resolved against the
     * process working directory.
     */
    public void setExtra(java.io.File extra) {
        this.extra = extra == null ? null : extra.getAbsolutePath();
    }
}
