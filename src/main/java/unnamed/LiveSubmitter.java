/*
 * Adapts LiveRoomPresenter to a LiveCallback. init attaches an anonymous LiveRoomView that
 * forwards each presenter call, submit passes the form straight to createRoom, and release
 * detaches. Call init before submit, and call release when the screen closes.
 */
package unnamed;

import android.content.Context;

import com.obrania.model.LiveRoomEntity;
import com.obrania.model.LiveTagEntity;

import java.util.List;

/**
 * Creates the pusher's live room through LiveRoomPresenter and hands the results to a LiveCallback.
 */
public class LiveSubmitter extends LiveRoomPresenter {

    public void init(Context context, final LiveCallback callback) {
        attach(new LiveRoomView() {
            @Override
            public void showTags(List<LiveTagEntity> tags) {
                callback.setLabels(tags);
            }

            @Override
            public void showRoom(LiveRoomEntity room) {
                callback.onRoomUpdated(room);
            }

            @Override
            public void showLoading() {
                callback.onShowLoading();
            }

            @Override
            public void hideLoading() {
                callback.onHideLoading();
            }

            @Override
            public void showError() {
                // An error reaches the callback only as hiding the loading state; no separate
                // error call is made.
                callback.onHideLoading();
            }
        }, context);
    }

    public void submit(int liveRoomId, int clubId, int type, String title, String location, List<LiveTagEntity> tags, String classId, String coverPath) {
        createRoom(liveRoomId, clubId, type, title, location, tags, classId, coverPath);
    }

    public void release() {
        detach();
    }
}
