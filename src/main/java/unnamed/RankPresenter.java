/*
 * Presenter behind a ranking screen with four independent requests: room users through
 * RoomInfoApi, the category list through TagListApi, following a user through AttentRequest, and
 * one user's details through UserInfoRequest. Each request builds its API object on first use and
 * reuses it afterwards. Each callback that touches the view checks the view field first, so
 * replies after detach are not shown. detach clears only the view. Categories are also stored in
 * LiveManager.
 */
package unnamed;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class RankPresenter implements BasePresenter2<RankView> {
    private RankView view;
    private TagListApi tagApi;
    private AttentRequest followApi;
    private RoomInfoApi rankApi;
    private UserInfoRequest roomApi;

    private Context context;

    @Override
    public void attach(RankView view, Context ctx) {
        this.view = view;
        this.context = ctx;
    }

    public void loadRank(int liveRoomId, int pageId) {
        if (rankApi == null) {
            // The callback maps the reply to LiveRoomUsersEntity and passes the users, total, room
            // status and join users to showRooms. An error code goes to showCount.
            rankApi = new RoomInfoApi(new ResponseCallback<LiveRoomUsersEntity>(LiveRoomUsersEntity.class) {
                @Override
                public boolean onSuccess(LiveRoomUsersEntity data) {
                    if (view != null) {
                        // 显示房间列表
                        view.showRooms(data.getUsers(), data.getTotal(), data.getLiveRoomStatus(), data.getJoinUsers());
                    }
                    return false;
                }

                @Override
                public boolean onError(int code) {
                    if (view != null) {
                        view.showCount(code);
                    }
                    return false;
                }
            });
        }
        rankApi.fetchRoomInfo(liveRoomId, pageId);
    }

    public void loadTags() {
        if (tagApi == null) {
            // A Gson TypeToken supplies the generic List<Goods> type, which a plain class literal
            // cannot express because of type erasure.
            tagApi = new TagListApi(new ResponseCallback<List<Goods>>(new TypeToken<List<Goods>>() {
            }.getType()) {

                @Override
                public boolean onSuccess(List<Goods> goodsList) {
                    // 显示标签列表
                    LiveManager.getInstance().setCategories(goodsList);
                    if (view != null) {
                        // The list shown is read back from LiveManager after it is stored, so the
                        // view gets whatever setCategories kept. The store happens even when no
                        // view is attached.
                        view.showTagList(LiveManager.getInstance().getCategories());
                    }
                    return false;
                }

                @Override
                public boolean onError(int code) {
                    return false;
                }
            });
        }
        tagApi.fetchTags();
    }

    public void follow(String userId) {
        if (followApi == null) {
            followApi = new AttentRequest(new ResponseCallback<SimpleResponse>(SimpleResponse.class) {
                @Override
                public boolean onSuccess(SimpleResponse data) {
                    // 显示关注结果
                    if (view != null) {
                        view.showFollowResult(true,"");
                    }
                    return false;
                }

                @Override
                public boolean onError(int code) {
                    if (view != null) {
                        view.showFollowResult(false,"");
                    }
                    return false;
                }
            });
        }
        // showEmpty is called as soon as follow returns, without waiting for the callback. The
        // result comes later through showFollowResult with empty text.
        followApi.follow(userId);
        if (view != null) {
            // 显示空状态
            view.showEmpty();
        }

    }


    public void loadRoom(int pageId, String liveRoomClass, String liveRoomTag) {
        if (roomApi == null) {
            roomApi = new UserInfoRequest(new ResponseCallback<UserEntity>(UserEntity.class) {
                @Override
                public boolean onSuccess(UserEntity data) {
                    // 显示房间信息
                    if (view != null) {
                        view.showRoom(data);
                    }
                    return false;
                }

                @Override
                public boolean onError(int code) {
                    if (view != null) {
                        view.showRoom(null);
                    }
                    return false;
                }
            });
        }
        // On error the view gets showRoom(null), so implementations must accept a null user.
        roomApi.sendTargetUser(pageId, liveRoomClass, liveRoomTag);
    }


    @Override
    public void detach() {
        view=null;
    }

}
