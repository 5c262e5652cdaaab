/*
 * Hosts the chat input view and wires it to the input providers and plugins held by the
 * ChatSettings singleton. startConversation builds the conversation and attaches providers and
 * plugins to the view, and the lifecycle callbacks then pause, resume and release the providers.
 * Activities launched for plugins carry a slot number in the upper bits of the request code, and
 * onActivityResult decodes it to route the result to the main provider, the secondary provider or
 * a plugin. The fragment also collapses open panels on back and follows visibility events for the
 * extended inputs.
 */
package com.nordenex.imsdk.imkit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.imsdk.entity.HepConversation;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.imkit.widget.InputView;
import com.nordenex.libimsdk.R;

import java.util.List;

import unnamed.BaseConversationFragment;
import unnamed.ChatSettings;
import unnamed.ChatEvents;
import unnamed.InputPlugin;
import unnamed.EventSubscriber;

/**
 * 支持聊天界面中的输入操作及自定义的扩展布局<br>
 * 输入操作主要由 {@link InputView} 来完成<br>
 */

public class MessageInputFragment extends BaseConversationFragment {
    private InputView inputView;
    /**
     * Null until startConversation succeeds; onResume passes the current value to providers even
     * while it is still null.
     */
    private HepConversation conversation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_messageinput, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ChatSettings.getInstance().getMainInputProvider() != null) {
            ChatSettings.getInstance().getMainInputProvider().onInputPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ChatSettings.getInstance().getMainInputProvider() != null) {
            ChatSettings.getInstance().getMainInputProvider().onResume(inputView, conversation);
        }
        if (ChatSettings.getInstance().getAuxiliaryInputProvider() != null) {
            ChatSettings.getInstance().getAuxiliaryInputProvider().onResume(inputView, conversation);
        }
    }

    @Override
    public void onDestroyView() {
        ChatSettings.getInstance().getMainInputProvider().release();
        if (ChatSettings.getInstance().getSecondaryInputProvider() != null) {
            ChatSettings.getInstance().getSecondaryInputProvider().release();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        inputView = (InputView) findView(view, R.id.message_input);
        super.onViewCreated(view, savedInstanceState);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 500);
    }

    /**
     * 开启会话
     * @param targetId 目标用户或群组ID
     * @param conversationType 会话类型
     */
    @Override
    public void startConversation(String targetId, int conversationType) {
        // A null or empty id returns early and leaves no conversation set.
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        // Fails fast here because initConversation calls the main provider without a check.
        if (ChatSettings.getInstance().getMainInputProvider() == null) {
            throw new RuntimeException("MainInputProvider must not be null.");
        }
        conversation = HepConversation.obtain(HepConversationType.fromCode(conversationType), targetId, null);
        if (conversation != null) {
            initConversation(conversation);
        }

    }
    /**
     * Order: both providers receive the conversation, then the plugins are installed in the view
     * and each is given the conversation and attached, and finally the providers are set on the
     * view and attached.
     */
    private void initConversation(HepConversation conversation){

        ChatSettings.getInstance().getMainInputProvider().setCurrentConversation(conversation);
        if (ChatSettings.getInstance().getSecondaryInputProvider() != null) {
            ChatSettings.getInstance().getSecondaryInputProvider().setCurrentConversation(conversation);
        }

        List<InputPlugin.PluginRequestCode> requestCodes = ChatSettings.getInstance().getInputPlugins(this.conversation.getConversationType());
        if (requestCodes != null) {
            inputView.setInputPlugins(requestCodes,this.conversation.getConversationType());
            for (InputPlugin plugin : requestCodes) {
                plugin.setCurrentConversation(conversation);
                plugin.onAttached(this, inputView);
            }
        }

        inputView.setInputProviders(ChatSettings.getInstance().getMainInputProvider(), ChatSettings.getInstance().getSecondaryInputProvider());
        ChatSettings.getInstance().getMainInputProvider().onAttached(this, inputView);
        if (ChatSettings.getInstance().getSecondaryInputProvider() != null) {
            ChatSettings.getInstance().getSecondaryInputProvider().onAttached(this, inputView);
        }
    }

    /**
     * 开启扩展面板的Activity由此方法来启动
     *
     * @param inputPlugin a provider come from ChatSettings defined
     * @param intent 要启动的Activity
     * @param requestCode 如果要在provider中监听Activity的返回值requestCode必须在0-127之间
     */
    public void startPluginActivity(InputPlugin inputPlugin, Intent intent, int requestCode) {
        // Request code layout: bits 7 and up hold the plugin's index plus one, and the low seven
        // bits hold the caller's code. Example: index 2 and code 5 give (3 << 7) + 5 = 389, while
        // a code of 130 keeps only 130 & 127 = 2.
        int providerIndex = 0;
        providerIndex += inputPlugin.getIndex() + 1;
        int rqCode = (providerIndex << 7) + (requestCode & 127);
        startActivityForResult(intent, rqCode);
    }

    /**
     * 处理由provider启动的Activity的返回值
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Decoding reverses startPluginActivity: 389 >> 7 = 3, which is slot 3 - 1 = 2, and 389 &
        // 127 = 5 is passed on.
        int rqCode = requestCode >> 7;
        // Codes below 128 carry no slot and go to the base implementation.
        if (rqCode == 0) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (rqCode - 1 > ChatSettings.getInstance().getInputPlugins(conversation.getConversationType()).size() + 1) {
            Log.w(TAG, "onActivityResult Activity result provider index out of range: 0x" + Integer.toHexString(requestCode));
        } else {
            // Slot 0 is the main provider, slot 1 the secondary one, and any slot n from 2 up is
            // plugin entry n - 2, so slot 2 from the example reaches entry 0.
            if (rqCode - 1 == 0) {
                ChatSettings.getInstance().getMainInputProvider().onActivityResult(requestCode & 127, resultCode, data);
            } else if (rqCode - 1 == 1) {
                ChatSettings.getInstance().getSecondaryInputProvider().onActivityResult(requestCode & 127, resultCode, data);
            } else {

                List<InputPlugin.PluginRequestCode> pluginRequestCodes  =  ChatSettings.getInstance().getInputPlugins(conversation.getConversationType());
                pluginRequestCodes.get((rqCode - 1) - 2).onActivityResult(requestCode & 127, resultCode, data);
            }
        }
    }

    public void setInfoButtonClickListener(InputView.OnInfoButtonClickListener onClickListener) {
        inputView.setOnInfoButtonClickListener(onClickListener);
    }

    public void setInputBoardListener(InputView.InputBoardListener inputBoardListener) {
        inputView.setInputBoardListener(inputBoardListener);
    }

    public boolean handleBackPressed() {
        // Closes the extension layout first, else the plugins layout. True means a panel was
        // hidden and the back press is consumed, and false leaves it to the caller.
        boolean isHandled = false;
        if (inputView.getExtendLayout().getVisibility() == View.VISIBLE) {
            inputView.setExtendLayoutVisibility(View.GONE);
            isHandled = true;
        } else if (inputView.getPluginsLayout().getVisibility() == View.VISIBLE) {
            inputView.setPluginsLayoutVisibility(View.GONE);
            isHandled = true;
        }
        return isHandled;
    }

    @EventSubscriber
    public void onEventMainThread(ChatEvents.ExtendInputsVisibilityEvent event) {
        // Any event not marked visible hides the extended inputs.
        inputView.setExtendInputsVisibility(event.isVisible() ? View.VISIBLE : View.GONE);
    }
}
