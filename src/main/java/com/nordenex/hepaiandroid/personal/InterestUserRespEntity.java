/*
 * Serializable holder for a page of interested users. It carries a main list with a total count
 * and a more-pages flag, plus a separate top list with its own name. It only stores and returns
 * its fields, so any rules about their shape are enforced elsewhere.
 */
package com.nordenex.hepaiandroid.personal;

import com.nordenex.hepaiandroid.personal.dao.InterestUserInfo;

import java.io.Serializable;
import java.util.List;

public class InterestUserRespEntity implements Serializable{

    private int totalCount;

    private int has_more;

    private List<InterestUserInfo> list;

    private String top_name;

    private List<InterestUserInfo> top_list;

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * The parameter name differs from the field, but it sets totalCount.
     */
    public void setTotalCount(int total_count) {
        this.totalCount = total_count;
    }

    public int getHas_more() {
        return has_more;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }

    public List<InterestUserInfo> getList() {
        return list;
    }

    public void setList(List<InterestUserInfo> list) {
        this.list = list;
    }

    public String getTop_name() {
        return top_name;
    }

    public void setTop_name(String top_name) {
        this.top_name = top_name;
    }

    public List<InterestUserInfo> getTop_list() {
        return top_list;
    }

    public void setTop_list(List<InterestUserInfo> top_list) {
        this.top_list = top_list;
    }
}
