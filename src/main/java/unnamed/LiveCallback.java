package unnamed;

import com.obrania.model.LiveRoomEntity;
import com.obrania.model.LiveTagEntity;

import java.util.List;

/**
 * What the pusher screen is told while LiveSubmitter creates its room.
 */
public interface LiveCallback {
    void setLabels(List<LiveTagEntity> tags);

    void onCountDownStart();

    void onRoomUpdated(LiveRoomEntity room);

    void onShowLoading();

    void onHideLoading();
}
