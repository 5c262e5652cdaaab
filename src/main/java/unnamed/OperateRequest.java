/*
 * Pairs an id with an integer operation code in one request body.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class OperateRequest {
    @SerializedName("id")
    private String id;

    @SerializedName("operate")
    private int operate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    /**
     * Both values are given at construction; there is no other constructor that would leave
     * operate at its default.
     */
    public OperateRequest(String id, int operate) {
        this.id = id;
        this.operate = operate;
    }
}
