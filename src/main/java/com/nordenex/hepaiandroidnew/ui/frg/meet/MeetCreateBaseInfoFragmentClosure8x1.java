package com.nordenex.hepaiandroidnew.ui.frg.meet;

import unnamed.AppSettings;
import unnamed.JsonCallback;

class MeetCreateBaseInfoFragmentClosure8x1 extends JsonCallback {

    final EmotionWheelListener this$1;
    final int val$index;

    MeetCreateBaseInfoFragmentClosure8x1(EmotionWheelListener this$1, final Class responseClass, final int val$index) {
        super(responseClass);
        this.this$1 = this$1;
        this.val$index = val$index;

    }

    @Override
    public boolean onSuccess(final Object data) {
        // Shows the single/divorced option at the wheel index, but stores the mapped code from
        // EmotionWheelListener.
        this$1.fragment.emotionButton.setContentText(AppSettings.getSingleOrDivorcedOptions()[this.val$index]);
        //更新模板信息
        this$1.fragment.blindTemplate.setEmotion(this$1.emotion);
        return false;
    }

    @Override
    public boolean onErrorCode(final int errorCode) {
        return false;
    }
}
