/*
 * Input bar of a conversation screen. It switches between text and voice entry, and showing one of
 * its three panels (motion picker, emoticon picker, plugin action panel) hides the other two. It
 * sends text, group mention, motion and sticker messages through MessageSender for the current
 * conversation. Mentions go through GroupAitManager: typing @, or picking a sticker that needs a
 * receiver, dispatches code 930 or 1102 to its listener, and the chosen member comes back as an
 * AitMember event handled by the same codes. Keyboard and panel changes run as handler runnables
 * that later calls can cancel, and activity results are routed to plugins by the index that
 * updateConversation assigns.
 */
package com.nordenex.imsdk.uikit.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.entity.HepConversation;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.entity.MotionMessage;
import com.nordenex.imsdk.imkit.widget.KeyboardEvent;
import com.nordenex.imsdk.uikit.GroupAitEntity;
import com.nordenex.imsdk.uikit.module.emoji.EmoticonPikcerView;
import com.nordenex.imsdk.uikit.module.emoji.Sticker;
import com.nordenex.imsdk.uikit.module.motion.MotionPickerView;
import com.nordenex.libimsdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.BaseConversationFragment;
import unnamed.ChatPlugin;
import unnamed.AudioConfig;
import unnamed.EmojiClickListener;
import unnamed.Emoji;
import unnamed.EmojiUtils;
import unnamed.EventBus2;
import unnamed.GroupAitManager;
import unnamed.MessageFactory;
import unnamed.MessageSender;
import unnamed.SendCallbacks;
import unnamed.StickerActionListener;
import unnamed.StickerManager3;
import unnamed.StickerPreviewPopup;
import unnamed.Subscribe2;
import unnamed.UploadTokenManager;
import unnamed.UserCache;
import unnamed.VoiceRecordPopup;

public class InputFragment extends BaseConversationFragment implements EmojiClickListener {

    private ImageView audioButton;
    private ImageView textButton;
    private Button voiceButton;
    private EditText inputText;
    private ImageView motionTextButton;
    private ImageView emojiButton;
    private ImageView moreButton;
    private TextView sendButton;
    private MotionPickerView motionPicker;
    private EmoticonPikcerView emoticonPicker;
    private ActionPanelLayout actionPanel;
    /**
     * The most recently picked sticker. It is kept so a motion message can still be sent once a
     * member has been chosen for a 1102 request.
     */
    private Sticker lastSticker;
    private VoiceRecordPopup voiceTouchHelper;
    private StickerPreviewPopup stickerPopup;
    /**
     * Created on first use and then reused, so removeCallbacks can cancel an earlier pending hide.
     */
    private Runnable hidePanelsRunnable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_input, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        bindViews(view);
    }

    private void bindViews(View view) {
        audioButton = (ImageView) findView(view, R.id.audio_message);
        textButton = (ImageView) findView(view, R.id.text_message);
        voiceButton = (Button) findView(view, R.id.voice_message);
        inputText = (EditText) findView(view, android.R.id.edit);
        motionTextButton = (ImageView) findView(view, R.id.motion_text);
        emojiButton = (ImageView) findView(view, R.id.emoji);
        moreButton = (ImageView) findView(view, R.id.more_funtion);
        sendButton = (TextView) findView(view, R.id.send_message);
        emoticonPicker = (EmoticonPikcerView) findView(view, R.id.emoticon_picker_view);
        motionPicker = (MotionPickerView) findView(view, R.id.motion_picker_view);

        // Starts in text mode: the voice toggle is offered and the hold-to-talk button is hidden.
        audioButton.setVisibility(View.VISIBLE);
        textButton.setVisibility(View.GONE);
        voiceButton.setVisibility(View.GONE);

        bindListeners();
    }

    private void bindListeners() {
        audioButton.setOnClickListener(clickListener);
        textButton.setOnClickListener(clickListener);
        motionTextButton.setOnClickListener(clickListener);
        emojiButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);

        // The multi-line flag makes Enter insert a line break in the field.
        inputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        inputText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Touching the field closes any panel and opens the keyboard after DELAY_MS.
                    // Returning false lets the EditText still handle the touch itself.
                    showTextMode(true);
                }
                return false;
            }
        });
        inputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Posted both when the field gains focus and when it loses it.
                EventBus2.getDefault().post(KeyboardEvent.ACTION);
            }
        });

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean empty = TextUtils.isEmpty(editable.toString());
                // The send and more buttons swap places, so send is shown only while there is
                // text.
                sendButton.setVisibility(empty ? View.GONE : View.VISIBLE);
                moreButton.setVisibility(empty ? View.VISIBLE : View.GONE);
                GroupAitManager.getInstance().clearIfEmpty(editable);
            }
        });

        // getVoiceTouchHelper creates the helper on its first call, so this line and
        // updateConversation share one instance whichever runs first.
        voiceButton.setOnTouchListener(getVoiceTouchHelper().getTouchListener());
        inputText.setFilters(new InputFilter[] {
                new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int
            dstart, int dend) {
                // Only inserted text that is exactly one ASCII or full-width @ triggers code 930;
                // pasted text such as "a@" does not. The source is always returned unchanged.
                if (source.toString().equalsIgnoreCase("@") ||
                        source.toString().equalsIgnoreCase("＠")) {
                    dispatchInputAction(930);
                }
                return source;
            }
        }});
    }

    @Subscribe2 public void onEventMainThread(AudioConfig.DualFlagBuilder setter) {
        // Only the second flag acts, hiding both the keyboard and all panels.
        if (setter.isSecond()) {
            Context context = getActivity();
            hideSoftKeyboard(context);
            hidePanels(true);
        }
    }

    private void hideSoftKeyboard(Context context) {
        // The decor view's window token belongs to the whole window, not just to inputText.
        View v = ((Activity) context).getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public boolean hidePanels(boolean delay) {
        // Visibility is sampled now, before the hide runs, so the result tells the caller whether
        // any panel was open.
        boolean visible = isPanelVisible(motionPicker) || isPanelVisible(emoticonPicker) ||
                isPanelVisible(actionPanel);
        // Passing true hides the panels on the next handler turn. Passing false cancels any
        // earlier pending hide and posts it again after the double-tap timeout.
        scheduleHidePanels(delay);
        return visible ;
    }

    private boolean isPanelVisible(View panel) {
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    private void scheduleHidePanels(boolean immediate) {
        if (hidePanelsRunnable == null) {
            hidePanelsRunnable = new Runnable() {
                @Override
                public void run() {
                    hideMotionPicker();
                    hideEmoticonPicker();
                    hideActionPanel();
                }
            };
        }
        // Only the delayed path cancels a pending hide, so repeated delayed calls push the hide
        // back instead of stacking.
        if (!immediate) {
            handler.removeCallbacks(hidePanelsRunnable);
        }
        handler.postDelayed(hidePanelsRunnable, immediate ? 0 : ViewConfiguration.getDoubleTapTimeout());
    }

    private void toggleMotionPicker() {
        // Toggling checks for GONE only, so an INVISIBLE picker would be shown again rather than
        // hidden.
        if (motionPicker.getVisibility() == View.GONE) {
            showMotionPicker();
        } else {
            hideMotionPicker();
        }
    }

    private void hideMotionPicker() {
        if (motionPicker != null)
            motionPicker.setVisibility(View.GONE);
    }

    public void showMotionPicker() {
        // The keyboard and the other two panels are closed first, so the motion picker opens
        // alone.
        resetInputFocus();
        hideActionPanel();
        hideEmoticonPicker();
        motionPicker.setVisibility(View.VISIBLE);
        // The listener is bound again every time the picker is shown.
        motionPicker.bindConfig(stickerListener);
    }

    /**
     * Handles taps, long presses and dismissals on stickers from the motion picker.
     */
    private StickerActionListener stickerListener = new StickerActionListener() {
        @Override
        public void onStickerSelected(Sticker sticker) {
            lastSticker = sticker;
            // In a group, one motion message is sent per pending mention, each addressed to that
            // member.
            if (getConversationType() == HepConversationType.GROUP) {
                ArrayList<GroupAitEntity> ait = GroupAitManager.getInstance().takeAitMembers();
                if (ait != null && !ait.isEmpty()) {
                    String userName;
                    for (GroupAitEntity entity : ait) {
                        userName = entity.getUserName();
                        // A leading @ or ＠ is dropped, so "@name" becomes "name".
                        if (userName.startsWith("@") || userName.startsWith("＠")) {
                            userName = userName.substring(1, userName.length());
                        }
                        sendMessage(buildMotionMessage(entity.getUserId(), userName, sticker), null);
                    }
                } else {
                    // With no mentions, a sticker whose content needs no receiver is sent to the
                    // group itself with an empty receiver name.
                    if (!StickerManager3.containsReceiver(sticker.getMotionContent())) {
                        sendMessage(buildMotionMessage(getTargetId(), "", sticker), null);
                    } else {
                        // the sticker needs a receiver: ask the user to pick a member first
                        dispatchInputAction(1102);
                    }
                }
            } else {
                // Other conversation types address the conversation target. The name may be null
                // when neither the cache nor the provider knows that user.
                sendMessage(buildMotionMessage(getTargetId(), getUserName(getTargetId()), sticker),
                        null);
            }
        }

        @Override
        public void onStickerPress(View anchor, Sticker sticker) {
            // The popup is created on the first press and reused afterwards.
            if (stickerPopup == null) {
                stickerPopup = new StickerPreviewPopup(getContext());
            }
            // The sender name is the current user's. The receiver name is the target's only in
            // private chats; other types use a fixed literal.
            stickerPopup.show(anchor, getUserName(MessageSender.getCurrentUserId()),
                    getConversationType() == HepConversationType.PRIVATE ?
                            getUserName(getTargetId()) :
                            "乔峰", sticker);
        }

        @Override
        public void onDismiss() {
            if (stickerPopup != null) {
                stickerPopup.dismiss();
            }
        }
    };

    private void dispatchInputAction(int ait) {
        // The code is dropped silently when no listener is registered.
        GroupAitManager.AitListener listener = GroupAitManager.getInstance().getListener();
        if (listener != null) {
            listener.onAit(ait);
        }
    }

    private String getUserName(String userId) {
        // Looks in the local cache first, then asks the configured user info provider, and returns
        // null if neither has the user.
        HepUserEntity userEntity = UserCache.findUserById(userId);
        if (userEntity == null) {
            userEntity = UploadTokenManager.getInstance().getUserInfoProvider().getUserInfo(userId);
        }
        return userEntity == null ? null : userEntity.getName();
    }

    private MotionMessage buildMotionMessage(String receiverId, String receiverName, Sticker
            sticker) {
        MotionMessage message = new MotionMessage();
        message.setMotionName(sticker.getName());
        message.setMotionUUID(sticker.getUuid());
        message.setMotionUrl(sticker.getUrl());
        // The content shows the sticker name in brackets, so "wave" becomes "[wave]", while the
        // push content is the bare name.
        message.setContent(String.format(Locale.getDefault(), "[%s]", sticker.getName()));
        message.setPushContent(sticker.getName());
        message.setMotionContent(sticker.getMotionContent());
        MotionMessage.MotionUser user = new MotionMessage.MotionUser();
        user.setId(receiverId);
        user.setName(receiverName);
        message.setReceiverUserInfo(user);
        return message;
    }

    private void sendText() {
        String text = inputText.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            HepConversationType type = getConversationType();
            // Pending mentions are fetched for every conversation type, not only groups.
            List<GroupAitEntity> ait = GroupAitManager.getInstance().takeAitMembers();
            // Sends plain text for system and private chats, and for groups without mentions.
            // Other conversation types send nothing, but the field is still cleared.
            if (type == HepConversationType.SYSTEM ||
                    type == HepConversationType.PRIVATE ||
                    (type == HepConversationType.GROUP && (ait == null || ait.isEmpty()))) {
                sendMessage(MessageFactory.createTextMessage(text), null);
            } else if (type == HepConversationType.GROUP && !(ait.isEmpty())) {
                sendMessage(MessageFactory.createGroupAtMessage(text, ait), null);
            }
        }

        // Cleared even when the text was empty or nothing was sent.
        inputText.setText(null);
    }

    private void sendMessage(HepMessageContent messageContent, SendCallbacks.SendCallback sendCallback) {
        // Null content is logged and dropped instead of being passed on; sendCallback may be null.
        if (messageContent == null) {
            Log.e(tag, "message content is null");
            return;
        }
        MessageSender.getInstance().sendMessage(getConversationType(), getTargetId(),
                messageContent, sendCallback);
    }

    private void toggleActionPanel() {
        // The panel is built on its first show, so null counts as hidden.
        if (actionPanel == null || actionPanel.getVisibility() == View.GONE) {
            showActionPanel();
        } else {
            hideActionPanel();
        }
    }

    /**
     * Kept as a field so hideActionPanel can remove it before it runs.
     */
    private Runnable showPanelRunnable = new Runnable() {
        @Override
        public void run() {
            actionPanel.setVisibility(View.VISIBLE);
        }
    };

    private void showActionPanel() {
        // The panel must exist before the delayed runnable touches it, and focus is reset so the
        // keyboard is down when the panel appears.
        ensureActionPanel();
        hideMotionPicker();
        hideEmoticonPicker();
        resetInputFocus();
        // The show is deferred. hideActionPanel removes this runnable, so hiding before it fires
        // cancels the show.
        handler.postDelayed(showPanelRunnable,
                emoticonPicker != null && emoticonPicker.getVisibility() == View.VISIBLE ? 0 : DELAY_MS);
        EventBus2.getDefault().post(KeyboardEvent.ACTION);
    }

    private void ensureActionPanel() {
        if (actionPanel == null) {
            actionPanel = new ActionPanelLayout(getActivity(), getConversationType());
            // Without a fragment view the panel is created but never attached to the layout.
            if (getView() != null) {
                ViewGroup container = (ViewGroup) findView(getView(),
                        R.id.message_input_container);
                container.addView(actionPanel);
            }
        }
    }

    private void toggleEmoticonPicker() {
        if (emoticonPicker.getVisibility() == View.GONE) {
            showEmoticonPicker();
        } else {
            hideEmoticonPicker();
        }
    }

    /**
     * True once showKeyboard has moved the cursor to the end since the last resetInputFocus.
     */
    private boolean cursorPlaced;

    private void showEmoticonPicker() {
        resetInputFocus();
        hideMotionPicker();
        hideActionPanel();
        // resetInputFocus has hidden the keyboard and cleared focus. Focus then returns to
        // inputText so emoji inserts have a cursor to target.
        showTextInput();
        inputText.requestFocus();
        emoticonPicker.setVisibility(View.VISIBLE);
        emoticonPicker.bindConfig(this);
    }

    private void showTextInput() {
        audioButton.setVisibility(View.GONE);
        voiceButton.setVisibility(View.GONE);
        textButton.setVisibility(View.VISIBLE);
        inputText.setVisibility(View.VISIBLE);
    }

    /**
     * Delay in milliseconds before the keyboard or the action panel is shown.
     */
    private static final int DELAY_MS = 200;

    private void showTextMode(boolean delay) {
        hideMotionPicker();
        hideEmoticonPicker();
        hideActionPanel();

        audioButton.setVisibility(View.VISIBLE);
        voiceButton.setVisibility(View.GONE);
        textButton.setVisibility(View.GONE);
        inputText.setVisibility(View.VISIBLE);

        if (delay) {
            // With delay the keyboard opens after DELAY_MS; without it the keyboard is hidden and
            // focus is cleared instead.
            handler.postDelayed(showKeyboardRunnable, DELAY_MS);
        } else {
            resetInputFocus();
        }
    }

    /**
     * Kept as a field so resetInputFocus can cancel a show that is still pending.
     */
    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            showKeyboard(inputText);
        }
    };

    public void resetInput() {
        resetInputFocus();
    }

    private void resetInputFocus() {
        cursorPlaced = false;
        // Cancels a keyboard show still pending from showTextMode, so the keyboard cannot reopen
        // after this reset.
        handler.removeCallbacks(showKeyboardRunnable);
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        inputText.clearFocus();
    }

    private void showKeyboard(EditText input) {
        input.requestFocus();
        if (!cursorPlaced) {
            // The cursor moves to the end only on the first show after a reset, so later shows
            // keep the user's position.
            input.setSelection(input.getText().length());
            cursorPlaced = true;
        }
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, 0);
    }

    private void showVoiceMode() {
        audioButton.setVisibility(View.GONE);
        textButton.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the text field's space in the layout while the voice
        // button is shown.
        inputText.setVisibility(View.INVISIBLE);
        voiceButton.setVisibility(View.VISIBLE);
        resetInputFocus();
        hideMotionPicker();
        hideEmoticonPicker();
        hideActionPanel();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == audioButton) {
                showVoiceMode();
            } else if (v == textButton) {
                showTextMode(true);
            } else if (v == emojiButton) {
                toggleEmoticonPicker();
            } else if (v == moreButton) {
                toggleActionPanel();
            } else if (v == sendButton) {
                sendText();
            } else if (v == motionTextButton) {
                toggleMotionPicker();
            }
        }
    };

    private void hideEmoticonPicker() {
        if (emoticonPicker != null) {
            emoticonPicker.setVisibility(View.GONE);
        }
    }

    private void hideActionPanel() {
        handler.removeCallbacks(showPanelRunnable);
        if (actionPanel != null) {
            actionPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateConversation(String targetId, int conversationType) {
        super.updateConversation(targetId, conversationType);
        // One conversation object is shared by the voice helper and every plugin.
        HepConversation conversation = HepConversation.obtain(
                HepConversationType.fromCode(conversationType), targetId, null);
        getVoiceTouchHelper().setConversation(conversation);
        List<ChatPlugin> providers = UploadTokenManager.getInstance()
                .getConversationProviders(getConversationType());

        if (providers != null) {
            // Each plugin's index is its list position, which onActivityResult later decodes from
            // request codes.
            for (int i = 0; i < providers.size(); i++) {
                ChatPlugin provider = providers.get(i);
                provider.setIndex(i);
                provider.setContext(getActivity());
                provider.setConversation(conversation);
            }
        }
    }

    private VoiceRecordPopup getVoiceTouchHelper() {
        if (voiceTouchHelper == null) {
            voiceTouchHelper = new VoiceRecordPopup(getActivity());
        }
        return voiceTouchHelper;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code is ignored and never reaches super either.
        if (resultCode == Activity.RESULT_OK || resultCode == 101) {
            // bits above the low 7 hold the provider index + 1; the low 7 bits are the provider's own request code
            int index = requestCode >> 7;
            // For example, plugin 2 with its own code 5 sends (3 << 7) | 5 = 389. Then 389 >> 7 =
            // 3, minus 1 gives 2, and 389 & 0x7f gives 5. A zero upper part means the request did
            // not come from a plugin.
            if (index != 0) {
                index--;
                List<ChatPlugin> actions = UploadTokenManager.getInstance()
                        .getConversationProviders(getConversationType());
                // An out-of-range index is logged together with the raw request code in hex.
                if (index < actions.size()) {
                    actions.get(index).onActivityResult(requestCode & 0x7f, resultCode, data);
                } else {
                    Log.e(tag, "onActivityResult Activity result provider index out of range: 0x" +
                            Integer.toHexString(requestCode));
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Subscribe2 public void  onEventMainThread(GroupAitManager.AitMember member) {
        GroupAitEntity aitMember = member.getEntity();
        // 930 answers an @ typed in the field and inserts the member into it. 1102 answers a
        // sticker that needed a receiver and sends lastSticker to that member.
        if (member.getPosition() == 930) {
            GroupAitManager.getInstance().insertAit(inputText, aitMember);
        } else if (member.getPosition() == 1102) {
            sendMessage(buildMotionMessage(aitMember.getUserId(), aitMember.getUserName(),
                    lastSticker), null);
        }
    }

    @Override
    public void onEmojiClick(Emoji emoji) {
        EmojiUtils.insertEmoji(inputText, emoji);
    }

    @Override
    public void onViewClick(View v) {
        EmojiUtils.deleteEmoji(inputText);
    }

    @Override
    public void onStickerClick(Sticker sticker) {
        // A sticker click sends at once and leaves the text field untouched.
        sendMessage(MessageFactory.createStickerMessage(sticker.getName(), sticker.getUrl(),
                sticker.getExtra(), sticker.getUuid()), null);
    }

    @Override
    public void onDestroy() {
        // Mention state in GroupAitManager is reset before the fragment is torn down.
        GroupAitManager.getInstance().reset();
        super.onDestroy();
    }

    @Subscribe2 public void onEventMainThread(AudioConfig.BooleanState setter) {
        // A selected state hides the panels through the delayed path, after the double-tap
        // timeout.
        if (setter.isSelected()) {
            hidePanels(false);
        }
    }
}
