/*
 * Defines small message classes, each standing for one change in club state. Some carry a payload
 * that is read through a getter, while the empty ones say everything through their type alone.
 * Most are given their data in the constructor and only read afterwards. The exceptions are
 * ClubNoticeListEvent, which is filled by a chaining setter, and ClubCountEvent, whose count field
 * is public.
 */
package unnamed;

import com.nordenex.hepaiandroidnew.entity.json.resp.ClubNoticeEntity;
import com.nordenex.hepaiandroidnew.module.club.ClubMemberRespEntity;

public class ClubEvents {

    public static class ClubNoticeListEvent {

        private ClubNoticeEntity.ClubNoticeListEntity noticeList;

        public ClubNoticeEntity.ClubNoticeListEntity getNoticeList() {
            return noticeList;
        }

        /**
         * Returns this so creation and assignment fit in one expression, e.g. new
         * ClubNoticeListEvent().setNoticeList(list).
         */
        public ClubNoticeListEvent setNoticeList(ClubNoticeEntity.ClubNoticeListEntity noticeList) {
            this.noticeList = noticeList;
            return this;
        }
    }

    public static class ClubCountEvent {
        public int count;

        /**
         * The no-argument form leaves count at Java's default of 0 until a caller assigns the
         * public field.
         */
        public ClubCountEvent() {
        }

        public ClubCountEvent(int count) {
            this.count = count;
        }
    }

    /**
     * 成功加入俱乐部
     */
    public static class ClubSuccessEvent {
    }

    /**
     * 俱乐部标题修改了
     */
    public static class ClubTitleEvent {
        private String title;

        public ClubTitleEvent(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class ClubJoinEvent {

    }

    /**
     * 俱乐部详情发生变化
     */
    public static class ClubInfoEvent {
        private ClubNotifyMessage3 info;

        public ClubInfoEvent(ClubNotifyMessage3 info) {
            this.info = info;
        }

        public ClubNotifyMessage3 getInfo() {
            return info;
        }
    }

    /**
     * 俱乐部用户信息变化
     */
    public static class ClubMemberEvent {
        private ClubMemberRespEntity member;

        public ClubMemberEvent(ClubMemberRespEntity member) {
            this.member = member;
        }

        public ClubMemberRespEntity getMember() {
            return member;
        }
    }

    /**
     * 俱乐部名称修改了
     */
    public static class ClubNameEvent {
        private String name;

        public ClubNameEvent(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 俱乐部解散了偶...
     */
    public static class ClubDismissEvent {

    }

    /**
     * Carries no data; like ClubJoinEvent, ClubSuccessEvent and ClubDismissEvent, the class itself
     * is the whole message.
     */
    public static class ClubRefreshEvent {

    }
}
