/*
 * Holds a coin total and a live room status read from JSON as ints.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class HpCoinEntity {
    @SerializedName("total_hp_coin")
    private int totalHpCoin;

    /**
     * Starts at 1, so JSON without live_room_status leaves it at 1 instead of the int default 0.
     */
    @SerializedName("live_room_status")
    private int liveRoomStatus = 1;

    public int getTotalHpCoin() {
        return totalHpCoin;
    }

    public void setTotalHpCoin(int totalHpCoin) {
        this.totalHpCoin = totalHpCoin;
    }

    public int getLiveRoomStatus() {
        return liveRoomStatus;
    }

    public void setLiveRoomStatus(int liveRoomStatus) {
        this.liveRoomStatus = liveRoomStatus;
    }
}
