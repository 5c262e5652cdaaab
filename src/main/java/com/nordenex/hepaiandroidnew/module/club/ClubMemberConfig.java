/*
 * Serializable bundle of a club id, a role value and several boolean flags, built by chaining its
 * setters. Each setter returns this, as in new
 * ClubMemberConfig().setClubId(id).setRole(r).setTransfer(true).
 */
package com.nordenex.hepaiandroidnew.module.club;

import java.io.Serializable;

public class ClubMemberConfig implements Serializable {

    private String clubId;
    private boolean filterSelf;
    /**
     * search starts as true, while every other flag starts false, role starts at 0 and clubId
     * starts null. A freshly built config therefore has only search enabled.
     */
    private boolean search=true;
    private int role;
    private boolean transfer;
    private boolean removeMember;
    private boolean setManage;
    private boolean memberManage;

    public String getClubId() {
        return clubId;
    }

    public ClubMemberConfig setClubId(String clubId) {
        this.clubId = clubId;
        return this;
    }

    /**
     * Reads filterSelf. The getter name differs from the field and its setter, so callers must use
     * isFilterSlef as written.
     */
    public boolean isFilterSlef() {
        return filterSelf;
    }

    public ClubMemberConfig setFilterSelf(boolean filterSelf) {
        this.filterSelf = filterSelf;
        return this;
    }

    public boolean isSearch() {
        return search;
    }

    public ClubMemberConfig setSearch(boolean search) {
        this.search = search;
        return this;
    }

    public int getRole() {
        return role;
    }

    public ClubMemberConfig setRole(int role) {
        this.role = role;
        return this;
    }

    public boolean isTransfer() {
        return transfer;
    }

    public ClubMemberConfig setTransfer(boolean transfer) {
        this.transfer = transfer;
        return this;
    }

    public boolean isRemoveMember() {
        return removeMember;
    }

    public ClubMemberConfig setRemoveMember(boolean removeMember) {
        this.removeMember = removeMember;
        return this;
    }

    /**
     * Returns the setManage field, whose setter is setSetManage.
     */
    public boolean isSetManager() {
        return setManage;
    }

    public ClubMemberConfig setSetManage(boolean setManage) {
        this.setManage = setManage;
        return this;
    }

    public boolean isMemberManage() {
        return memberManage;
    }

    public ClubMemberConfig setMemberManage(boolean memberManage) {
        this.memberManage = memberManage;
        return this;
    }
}
