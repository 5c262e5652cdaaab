package unnamed;

import com.obrania.model.LiveRoomEntity;

import java.util.List;

/**
 * Keeps the live rooms and the position of the viewing screen when it is left with the player
 * kept running, until the screen is resumed again.
 */
public class RoomStateHolder {

    private static RoomStateHolder instance;

    private List<LiveRoomEntity> rooms;
    private int currentIndex;
    private boolean saved;

    public static synchronized RoomStateHolder getInstance() {
        if (instance == null) {
            instance = new RoomStateHolder();
        }
        return instance;
    }

    public void saveState(List<LiveRoomEntity> rooms, int currentIndex) {
        this.rooms = rooms;
        this.currentIndex = currentIndex;
        this.saved = true;
    }

    /** While a state is saved the player outlives the screen. */
    public boolean shouldKeepPlayer() {
        return saved;
    }

    public void resume() {
        saved = false;
    }

    public List<LiveRoomEntity> getRooms() {
        return rooms;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
