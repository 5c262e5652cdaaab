package com.nordenex.hepaiandroidnew.ui.impl;

import com.nordenex.hepaiandroidnew.entity.json.resp.StickerRespEntity;

/**
 * Callback for custom sticker actions: adding an image or selecting one for deletion.
 */
public interface IStickerCustomerOperate {

    public enum Operate {
        add_image, select_delate_image
    }

    /**
     * 自定义表情点击操作
     *
     * @param opr  操作类型
     * @param v    回调数据
     * @param data 操作对象
     */
    void operate(Operate opr, StickerRespEntity v, int data);
}
