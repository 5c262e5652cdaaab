/*
 * Lists the ways a club can be joined, each pairing a numeric code with a display label.
 */
package com.nordenex.hepaiandroidnew.module.club;

/**
 * 加入方式
 */

public enum ClubJoinWay {
    /**
     * 不需要审核
     */
    All(0, "允许任何人加入"),
    /**
     * 需要审核
     */
    NeedChecked(1, "需要通过审核加入"),
    /**
     * 付费入群
     */
    Pay(2, "付费入群"),
    /**
     * 会员推荐
     */
    MemberRecommend(3, "会员引荐"),
    /**
     * 回答问题
     */
    AnswerCorrectQuestion(4, "需要正确回答问题"),
    /**
     * 答案+审核
     */
    AnswerQuestionAndCheck(5, "需要回答问题并通过审核");

    private final int code;
    private final String joinWay;

    ClubJoinWay(int code, String joinWay) {
        this.code = code;
        this.joinWay = joinWay;
    }

    public String getJoinWay() {
        return joinWay;
    }

    public int getCode() {
        return code;
    }

    /**
     * Linear search over values(); an unknown code such as 9 falls back to All instead of
     * returning null.
     */
    public static ClubJoinWay fromCode(int code) {
        for (ClubJoinWay way : ClubJoinWay.values()) {
            if (way.code == code) return way;
        }
        return All;
    }
}
