/*
 * Callback contract for club tag search clicks, carrying the tag entity and its position.
 */
package com.nordenex.hepaiandroidnew.ui.impl;

import com.nordenex.hepaiandroidnew.entity.json.resp.ClubTagEntity;

public interface IClubSearchOperate {

    public enum Operate {
        search_tag
    }

    void operate(Operate op, ClubTagEntity v, int position);
}
