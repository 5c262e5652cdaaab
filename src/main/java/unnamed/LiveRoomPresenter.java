/*
 * Presenter that creates a live room. createRoom builds one LiveRoomCreateApi on first use, whose
 * callback shows the returned room on the attached view. It then picks the request variant from
 * the cover path, the club id and the type. attach must run before results arrive if they are to
 * be shown. detach clears the view and context and removes pending Handler messages.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.obrania.model.LiveRoomEntity;
import com.obrania.model.LiveTagEntity;

import java.util.List;

public class LiveRoomPresenter implements BasePresenter2<LiveRoomView> {
    private LiveRoomView view;
    private LiveRoomCreateApi createApi;
    private Context context;
    private Handler handler = new Handler();

    @Override
    public void attach(LiveRoomView view, Context ctx) {
        this.view = view;
        this.context = ctx;
    }

    public void createRoom(int liveRoomId, int clubId, int type, String title, String location, List<LiveTagEntity> tags,String chatId,String coverPath) {
        // The API and its callback are created once and reused. The callback reads the view field
        // when the reply comes, so a reply after detach is not shown.
        if (createApi == null) {
            createApi = new LiveRoomCreateApi(new ResponseCallback<LiveRoomEntity>(LiveRoomEntity.class) {
                @Override
                public boolean onSuccess(LiveRoomEntity room) {
                    if (view != null && room != null) {
                        view.showRoom(room);
                    }
                    return false;
                }

                @Override
                public boolean onError(int code) {
                    return false;
                }
            });
        }
        // 有封面时以表单方式上传；俱乐部房间按类型 7 决定是否公开
        if(coverPath!=null){
            // Example: with a cover, clubId 5 and type 7 sends is_public 1, while type 3 sends 0.
            // clubId 0 sends 1 whatever the type, through the convenience method.
            if(clubId==0){
                createApi.createRoomWithCover(liveRoomId, clubId, title, location,  chatId, tags, coverPath);
            }else{
                if(type==7){
                    createApi.submitRoom(liveRoomId, clubId, 1, title, location,  chatId, tags, coverPath);
                }else{
                    createApi.submitRoom(liveRoomId, clubId, 0, title, location,  chatId, tags, coverPath);
                }

            }
        }else{
            if(clubId==0){
                createApi.createRoom(liveRoomId, clubId, title, location,  chatId, tags);
            }else{
                if(type==7){
                    createApi.submitRoomNoCover(liveRoomId, clubId, 1, title, location,  chatId, tags);
                }else{
                    createApi.submitRoomNoCover(liveRoomId, clubId, 0, title, location,  chatId, tags);
                }
            }
        }
    }


    @Override
    public void detach() {
        this.view = null;
        this.context = null;
        handler.removeCallbacksAndMessages(null);
    }
}
