/*
 * Holds menu attachment display values: an int widget value, int flags for the red dot and the
 * bubble, the bubble's two title strings and an image string, each behind a getter and setter.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import java.io.Serializable;

public class MenuAttachRespEntity implements Serializable {

    private int widget;

    public int getWidget() {
        return widget;
    }

    public void setWidget(int widget) {
        this.widget = widget;
    }

    private int showReddot;

    public int getShowReddot() {
        return showReddot;
    }

    public void setShowReddot(int showReddot) {
        this.showReddot = showReddot;
    }


    private int showBubble;

    private String bubbleTitle;

    private String bubbleTitleRed;

    private String conerImg;

    public int getShowBubble() {
        return showBubble;
    }

    public void setShowBubble(int showBubble) {
        this.showBubble = showBubble;
    }

    public String getBubbleTitle() {
        return bubbleTitle;
    }

    public void setBubbleTitle(String bubbleTitle) {
        this.bubbleTitle = bubbleTitle;
    }

    public String getBubbleTitleRed() {
        return bubbleTitleRed;
    }

    public void setBubbleTitleRed(String bubbleTitleRed) {
        this.bubbleTitleRed = bubbleTitleRed;
    }

    public String getConerImg() {
        return conerImg;
    }

    public void setConerImg(String conerImg) {
        this.conerImg = conerImg;
    }
}
