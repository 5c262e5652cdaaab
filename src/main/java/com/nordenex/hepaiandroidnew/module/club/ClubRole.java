/*
 * Maps integer role codes to club roles, each carrying a display label that is empty for a plain
 * member.
 */
package com.nordenex.hepaiandroidnew.module.club;

public enum ClubRole {
    Member(0, ""),
    Manager(1, "常务"),
    Admin(2, "会长"),
    ViceMaster(3, "副会长");

    private final int code;
    private final String role;

    ClubRole(int code, String role) {
        this.code = code;
        this.role = role;
    }

    public int getCode() {
        return code;
    }

    public String getRole() {
        return role;
    }

    /**
     * Searches every role in declaration order. Any code without a match, such as 7 or -1, falls
     * back to Member, while 3 returns ViceMaster.
     */
    public static ClubRole fromCode(int code) {
        for (ClubRole clubRole : ClubRole.values()) {
            if (clubRole.code == code) {
                return clubRole;
            }
        }
        return Member;
    }
}
