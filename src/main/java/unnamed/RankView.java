/*
 * Display callbacks for the ranking screen, called by RankPresenter. showRoom may receive null
 * when a user lookup fails.
 */
package unnamed;

import java.util.List;

public interface RankView {
    void showTagList(List<Goods> tags);

    void showRooms(List<UserEntity> users, int total, int liveRoomStatus, List<UserTimeRange> joinUsers);

    void showFollowResult(boolean isFollowed, String text);

    void showCount(int code);

    void showEmpty();

    void showUnfollowResult(boolean isFollowed, String text);

    void showRoom(UserEntity userEntity);

    void hideLoading();
}
