/*
 * Success handler for a relationship-status post. Once the server accepts the update, it shows the
 * picked option on the fragment's emotion button and copies the listener's emotion code into the
 * fragment's template. An error code changes neither the button nor the template.
 */
package com.nordenex.hepaiandroidnew.ui.frg.meet;

import unnamed.AppSettings;
import unnamed.JsonCallback;

class EmotionUpdateCallback extends JsonCallback {

    final EmotionWheelListener listener;
    final int index;

    EmotionUpdateCallback(EmotionWheelListener listener, final Class responseClass, final int index) {
        super(responseClass);
        this.listener = listener;
        this.index = index;

    }

    @Override
    public boolean onSuccess(final Object data) {
        // Shows the single/divorced option at the wheel index, but stores the mapped code from
        // EmotionWheelListener.
        listener.fragment.emotionButton.setContentText(AppSettings.getSingleOrDivorcedOptions()[this.index]);
        //更新模板信息
        listener.fragment.blindTemplate.setEmotion(listener.emotion);
        return false;
    }

    @Override
    public boolean onErrorCode(final int errorCode) {
        return false;
    }
}
