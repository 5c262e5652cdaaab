package com.nordenex.hepaiandroidnew.ui.impl;

import com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity;

import unnamed.StickerPackageAdapter;

/**
 * Callback for sticker taps that also hands over the MotionAdapter, so the adapter can be updated.
 */
public interface IMotionOperate {
    public enum Operate {
        sticker_detail, down_load
    }

    /**
     * 表情点击操作
     *
     * @param opr     操作类型
     * @param v       回调数据
     * @param data    操作对象
     * @param adapter 接口
     */
    void operate(Operate opr, StickerPackageRespEntity v, int data, StickerPackageAdapter adapter);
}
