/*
 * Callbacks that a live-room screen implements; LiveRoomPresenter calls showRoom once a room is
 * created.
 */
package unnamed;

import com.obrania.model.LiveRoomEntity;
import com.obrania.model.LiveTagEntity;

import java.util.List;

public interface LiveRoomView {
    void showTags(List<LiveTagEntity> tags);

    void showRoom(LiveRoomEntity room);

    void showLoading();

    void hideLoading();

    void showError();
}
