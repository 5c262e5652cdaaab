package com.nordenex.imsdk.uikit.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.entity.HepConversation;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepUIMessage;
import com.nordenex.imsdk.entity.HepVoiceMessage;
import com.nordenex.imsdk.imkit.widget.KeyboardEvent;
import com.nordenex.imsdk.imlib.HepIMClient;
import com.nordenex.libimsdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.DisposableRegistry;
import unnamed.EventBus2;
import unnamed.FetchLoadMoreFooter;
import unnamed.GroupMember;
import unnamed.AudioConfig;
import unnamed.ImEvents;
import unnamed.LoadMoreSource;
import unnamed.MessageAdapter;
import unnamed.MessageSender;
import unnamed.BaseConversationFragment;
import unnamed.RecyclerViewUtils;
import unnamed.Subscribe2;
import unnamed.VoicePlayManager;

/**
 * 消息列表
 */

public class MessageFragment extends BaseConversationFragment {
    private static final int PAGE_SIZE = 30;
    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private int unreadCount;
    private Button unreadCountButton;
    private ImageButton newMessageButton;
    private TextView newMessageNumberView;
    private int newMessageCount;
    private HepConversation conversation;
    private View networkWarningView;
    private Runnable hideButtonRunnable = new Runnable() {
        public void run() {
            TranslateAnimation a = new TranslateAnimation(0, 700, 0, 0);
            a.setDuration(700);
            a.setFillAfter(true);
            unreadCountButton.startAnimation(a);
        }
    };
    private Runnable scrollToBottomRunnable = new Runnable() {
        @Override
        public void run() {
            scrollToBottom();
        }
    };
    private GestureDetector gestureDetector = new GestureDetector(getActivity(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    int pos = getLastVisiblePosition();
                    int totalCount = recyclerView.getLayoutManager().getItemCount();
                    if (distanceY > 0 && newMessageCount >= 0) {
                        if (pos >= totalCount - newMessageCount) {
                            newMessageCount = totalCount - pos - 1;
                            if (newMessageCount <= 99) {
                                newMessageNumberView.setText(String.valueOf(newMessageCount));
                            } else {
                                newMessageNumberView.setText("99+");
                            }
                            if (newMessageCount == 0) {
                                newMessageButton.setVisibility(View.GONE);
                                newMessageNumberView.setVisibility(View.GONE);
                            }
                        }
                    }
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
            });
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNetworkWarning(isNetworkAvailable());
        }
    };
    private Runnable emptyRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_list, container, false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MessageSender.setConversationTop(getConversationType(), getTargetId());
    }

    @Override
    public void onDestroy() {
        VoicePlayManager.getInstance().stop();
        HepIMClient.getInstance().setCurrentTargetId(null);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!TextUtils.isEmpty(getTargetId())) {
            updateConversation(getTargetId(), getConversationType().getCode());
        }
    }

    @Override
    public void updateConversation(String targetId, int cType) {
        super.updateConversation(targetId, cType);
        HepIMClient.getInstance().setCurrentTargetId(targetId);
        routeConversation(targetId, cType);
        if (getConversationType() != HepConversationType.CHATROOM) {
            MessageSender.setConversationRead(getConversationType(), getTargetId(), null);
        }
    }

    private void routeConversation(String targetId, int code) {
        final HepConversationType type = HepConversationType.fromCode(code);
        conversation = HepConversation.obtain(type, targetId, null);
        adapter.setNoMoreData(false);
        HepIMClient.getConversation(type, targetId, new HepIMClient.ResultCallback<HepConversation>() {
            @Override
            public void onSuccess(HepConversation hConversation) {
                if (hConversation != null) {
                    conversation = hConversation;
                    if (type == HepConversationType.PRIVATE || type == HepConversationType.GROUP) {
                        unreadCount = conversation.getUnreadCount();
                    }

                    unreadCountButton.setText(unreadCount > 150 ?
                            "150+条新消息" : String.format(Locale.getDefault(), "%d条消息", unreadCount));

                    MessageSender.setConversationTop(type, getTargetId());
                    loadInitialMessages();
                } else {
                    adapter.clear();
                    adapter.setNoMoreData(false);
                }
            }

            @Override
            public void onFailure() {
                // ignore
            }
        });
    }

    private void loadPreviousMessages() {
        if (!adapter.getData().isEmpty() && conversation != null) {
            HepMessage message = (HepMessage) adapter.getItem(0);
            MessageSender.getInstance().getMessagesBefore(getConversationType(), getTargetId(),
                    message.getMessageId(), unreadCount - PAGE_SIZE,
                    new HepIMClient.ResultCallback<List<HepUIMessage>>() {
                        @Override
                        public void onSuccess(List<HepUIMessage> messages) {
                            if (messages == null) {
                                messages = new ArrayList<HepUIMessage>();
                            }

                            if (!messages.isEmpty()) {
                                Collections.reverse(messages);
                                adapter.updateTimeFlags(messages, true, false);
                                adapter.insertMessages(0, messages);
                                recyclerView.scrollToPosition(0);
                            }
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews();
        initRecyclerView();
        // 网络状态
        updateNetworkWarning(isNetworkAvailable());
        registerNetworkReceiver();
    }

    private void initViews() {
        networkWarningView = findView(getView(), R.id.network_warning);
        recyclerView = (RecyclerView) findView(getView(), R.id.recyclerview);
        unreadCountButton = (Button) findView(getView(), R.id.unread_message_count);
        newMessageButton = (ImageButton) findView(getView(), R.id.new_message_count);
        newMessageNumberView = (TextView) findView(getView(), R.id.new_message_number);
        newMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToNewMessages();
            }
        });
        unreadCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideUnreadButton();
            }
        });
    }

    private void hideUnreadButton() {
        getHandler().removeCallbacks(hideButtonRunnable);
        TranslateAnimation a = new TranslateAnimation(0, 500, 0, 0);
        a.setDuration(500);
        a.setFillAfter(true);
        unreadCountButton.startAnimation(a);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                unreadCountButton.setVisibility(View.GONE);
                if (unreadCount <= PAGE_SIZE) {
                    recyclerView.smoothScrollToPosition(PAGE_SIZE - unreadCount);
                } else if (unreadCount > PAGE_SIZE) {
                    loadPreviousMessages();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initRecyclerView() {
        RecyclerViewUtils.setAnimationsEnabled(recyclerView, false);
        recyclerView.requestDisallowInterceptTouchEvent(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (lastVisibleItem >= adapter.getItemCount() - newMessageCount) {
                    newMessageCount = 0;
                    newMessageButton.setVisibility(View.GONE);
                    newMessageNumberView.setVisibility(View.GONE);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_MOVE) {
                    EventBus2.getDefault().post(new AudioConfig.DualFlagBuilder().setSecond(true));
                }
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MessageAdapter(recyclerView, null);
        adapter.setLoadMoreFooter(new FetchLoadMoreFooter());
        adapter.setLoadMoreCallback(new LoadMoreHandler());
        recyclerView.setAdapter(adapter);
    }

    private void updateNetworkWarning(boolean visible) {
        if (networkWarningView != null) {
            networkWarningView.setVisibility(visible ? View.GONE : View.VISIBLE);
            networkWarningView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            });
        }
    }

    private List<HepUIMessage> copyList(@NonNull List<HepUIMessage> messages) {
        List<HepUIMessage> data = new ArrayList<>();
        data.addAll(messages);
        return data;
    }

    private void loadInitialMessages() {
        MessageSender.getInstance().getUIMessages(getConversationType(),
                getTargetId(), PAGE_SIZE, new HepIMClient.ResultCallback<List<HepUIMessage>>() {
                    @Override
                    public void onSuccess(List<HepUIMessage> messages) {
                        if (messages == null) {
                            messages = new ArrayList<HepUIMessage>();
                        }

                        adapter.updateTimeFlags(messages, true, true);
                        adapter.clear();
                        if (!messages.isEmpty()) {
                            adapter.setData(copyList(messages));
                        }
                        scrollToBottom();

                        if (unreadCount >= 10) {
                            Animation animation = createNewMessageAnimation();
                            unreadCountButton.startAnimation(animation);

                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    unreadCountButton.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // delay hiding unread messages button
                                    getHandler().postDelayed(hideButtonRunnable, 4000);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    private void scrollToBottom() {
        recyclerView.scrollToPosition(adapter.getLastPosition());
    }

    private Animation createNewMessageAnimation() {
        TranslateAnimation right = new TranslateAnimation(
                Animation.ABSOLUTE, 300, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        right.setDuration(1000);
        alphaAnimation.setDuration(2000);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(right);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    @Subscribe2
    public void onEventMainThread(KeyboardEvent event) {
        if (event == KeyboardEvent.ACTION && recyclerView != null) {
            scheduleScrollToBottom();
        }
    }

    @Subscribe2
    public void onEventMainThread(AudioConfig.ConnectionEvent event) {
        if (event.isFlag()) {
            scheduleScrollToBottom();
        }
    }

    private void scheduleScrollToBottom() {
        if (recyclerView != null) {
            handler.removeCallbacks(scrollToBottomRunnable);
            handler.postDelayed(scrollToBottomRunnable, 200);
        }
    }

    @Subscribe2
    public void onEventMainThread(ImEvents.MessageEvent event) {
        this.onEventMainThread(event.getMessage());
    }

    private void handleConversationMessage(HepMessage message) {
        if (conversation == null) return;
        boolean sameTarget = conversation.getTargetId().equals(message.getTargetId()) &&
                conversation.getConversationType() == message.getConversationType();
        if (sameTarget) {
            isLastItemVisible();
        }
    }

    private boolean isLastItemVisible() {
        int itemPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        return itemPos >= adapter.getLastPosition();
    }

    @Subscribe2
    public void onEventMainThread(final HepMessage hepMessage) {
        if (conversation == null) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HepUIMessage message = HepUIMessage.fromHepMessage(hepMessage);
                boolean sameTarget = conversation.getTargetId().equals(message.getTargetId()) &&
                        conversation.getConversationType() == message.getConversationType();
                if (sameTarget) {
                    int position = adapter.findPositionById(message.getMessageId());
                    if (message.getMessageId() > 0) {
                        HepMessage.ReceivedStatus receivedStatus = message.getReceivedStatus();
                        if (receivedStatus == null) {
                            receivedStatus = new HepMessage.ReceivedStatus(1);
                        }
                        receivedStatus.markRead();
                        message.setReceivedStatus(receivedStatus);
                        MessageSender.getInstance().modifyMessage((int) hepMessage.getMessageId(), message.getReceivedStatus(), null);
                    }

                    if (position == -1) {
                        conversation.setSentTime(message.getSentTime());
                        conversation.setSenderUserId(message.getSenderUserId());
                        addIncomingMessage(message);
                    } else {
                        HepUIMessage m = (HepUIMessage) adapter.getItem(position);
                        m.setSentStatus(message.getSentStatus());
                        m.setExtra(message.getExtra());
                        m.setSentTime(message.getSentTime());
                        m.setContent(message.getContent());
                        int first = getFirstVisiblePosition();
                        int last = getLastVisiblePosition();
                        adapter.notifyItemRangeChanged(first, last - first + 1);
                    }
                }
            }
        }, 100);
    }

    private void addIncomingMessage(HepUIMessage message) {
        List<HepUIMessage> list = new ArrayList<>();
        list.add(message);
        adapter.updateTimeFlags(list, false, true);
        adapter.addMessage(message);
        boolean isNewSentMessage = message.getDirection() == HepMessage.HepDirection.SEND;
        int pos = getLastVisiblePosition();
        int totalPos = adapter.getItemCount() - 1;

        if (!isNewSentMessage) {
            // 说明有新消息
            if (pos < totalPos - 1) {
                newMessageCount++;
                if (newMessageCount > 0) {
                    newMessageButton.setVisibility(View.VISIBLE);
                    newMessageNumberView.setVisibility(View.VISIBLE);
                }
                newMessageNumberView.setText(newMessageCount > 99 ? "99+" :
                        String.valueOf(newMessageCount));
            }
        }

        if (pos == totalPos - 1) {
            newMessageButton.setVisibility(View.GONE);
            newMessageNumberView.setVisibility(View.GONE);
        }

        if (isNewSentMessage || pos == totalPos - 1) {
            recyclerView.smoothScrollToPosition(totalPos);
        }
    }

    private void scrollToNewMessages() {
        if (newMessageCount != 0) {
            int pos = getLastVisiblePosition();
            recyclerView.smoothScrollToPosition(pos + newMessageCount);
            newMessageCount = 0;
            newMessageButton.setVisibility(View.GONE);
            newMessageNumberView.setVisibility(View.GONE);
        }
    }

    @Subscribe2
    public void onEventMainThread(AudioConfig.MessageContentState state) {
        if (recyclerView == null || adapter == null || !isResumed()) return;

        int first = RecyclerViewUtils.getFirstVisiblePosition(recyclerView) - adapter.getHeaderCount();
        int last = RecyclerViewUtils.getLastVisiblePosition(recyclerView) - adapter.getHeaderCount();

        boolean play = false;
        try {
            play = getActivity().getResources().getBoolean(R.bool.rc_play_audio_continuous);
        } catch (Resources.NotFoundException e) {
            Log.e(tag, "PlayAudioEvent rc_play_audio_continuous not configure in config.xml");
            e.printStackTrace();
        }

        while (first <= last && first >= 0 && first < adapter.getItemCount()) {
            HepUIMessage message = (HepUIMessage) adapter.getItem(first);
            if (message != null && message.getContent() != null &&
                    state.getContent().equals(message.getContent())) {
                adapter.notifyItemChanged(first);
            }
            first++;

            if (play && state.isVisible() && first <= last && first < adapter.getItemCount()) {
                message = (HepUIMessage) adapter.getItem(first);
                if (message.getContent() instanceof HepVoiceMessage &&
                        message.getDirection() == HepMessage.HepDirection.RECEIVE &&
                        !message.getReceivedStatus().isListened()) {
                    adapter.notifyItemChanged(first);
                    break;
                }
            }
        }

    }

    @Subscribe2
    public void onEventMainThread(AudioConfig.UploadProgressEvent event) {
        if (recyclerView == null || !isResumed()) return;

        int first = RecyclerViewUtils.getFirstVisiblePosition(recyclerView) - adapter.getHeaderCount();
        int last = RecyclerViewUtils.getLastVisiblePosition(recyclerView) - adapter.getHeaderCount();
        for (int i = first; i <= last && i >= 0 && i < adapter.getDataCount(); ++i) {
            HepUIMessage message = (HepUIMessage) adapter.getItem(i);
            if (message.getMessageId() == event.getMessage().getMessageId()) {
                message.setProgress(event.getProgress());
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe2
    public void onEventMainThread(final HepUserEntity user) {
        if (recyclerView != null) {
            final int first = RecyclerViewUtils.getFirstVisiblePosition(recyclerView) - adapter.getHeaderCount();
            final int last = RecyclerViewUtils.getLastVisiblePosition(recyclerView) - adapter.getHeaderCount();
            for (int i = first; i < last; ++i) {
                HepUIMessage message = (HepUIMessage) adapter.getItem(i);
                if (message != null && !TextUtils.isEmpty(message.getSenderUserId())) {
                    if (user.getUserId().equals(message.getSenderUserId())) {
                        message.setUserEntity(user);
                    }
                }
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemRangeChanged(first, last - first + 1);
                }
            });
        }
    }

    @Subscribe2
    public void onEventMainThread(GroupMember member) {
        refreshVisibleItems();
    }

    @Subscribe2
    public void onEventMainThread(AudioConfig.RefreshEvent event) {
        refreshVisibleItems();
    }

    private void refreshVisibleItems() {
        final int first = getFirstVisiblePosition();
        final int last = getLastVisiblePosition();

        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemRangeChanged(first, last - first + 1);
            }
        });
    }

    private int getFirstVisiblePosition() {
        return RecyclerViewUtils.getFirstVisiblePosition(recyclerView);
    }

    private int getLastVisiblePosition() {
        return RecyclerViewUtils.getLastVisiblePosition(recyclerView);
    }

    @Subscribe2
    public void onEventMainThread(ImEvents.MessagesDeletedEvent event) {
        if (event.getMessageIds() != null) {
            for (Long messageId : event.getMessageIds()) {
                int i = adapter.findPositionById(messageId);
                if (i >= 0) {
                    adapter.removeItem(i);
                }
            }
        }
    }

    @Subscribe2
    public void onEventMainThread(ImEvents.ConversationReadEvent event) {
        if (event.getTargetId().equals(conversation.getTargetId()) &&
                event.getConversationType() == conversation.getConversationType()) {
            adapter.clear();
        }
    }

    @Subscribe2
    public void onEventMainThread(ImEvents.SendFailedEvent event) {
        this.onEventMainThread(event.getMessage());
    }

    @Override
    public void onResume() {
        super.onResume();

        if (recyclerView != null &&
                RecyclerViewUtils.getLastVisiblePosition(recyclerView) == adapter.getItemCount() - 1) {
            newMessageCount = 0;
            newMessageNumberView.setVisibility(View.GONE);
            newMessageButton.setVisibility(View.GONE);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        getActivity().registerReceiver(networkReceiver, filter);
        register(new DisposableRegistry.Disposable() {
            @Override
            public void dispose() {
                getActivity().unregisterReceiver(networkReceiver);
            }
        });
    }

    class LoadMoreHandler implements LoadMoreSource.Callback {
        private HepUIMessage oldestMessage;

        private LoadMoreHandler() {
        }

        @Override
        public void onLoadMore() {
            if (adapter.getDataCount() != 0 && conversation != null) {
                if (oldestMessage == null) {
                    oldestMessage = (HepUIMessage) adapter.getItem(0);
                }
                MessageSender.getInstance().getMessagesBefore(getConversationType(), getTargetId(),
                        oldestMessage.getMessageId(), PAGE_SIZE,
                        new HepIMClient.ResultCallback<List<HepUIMessage>>() {
                    @Override
                    public void onSuccess(List<HepUIMessage> messages) {
                        handleLoadedMessages(messages);
                    }

                    @Override
                    public void onFailure() {
                        adapter.onLoadMoreFailed();
                    }
                });
            } else {
                adapter.setNoMoreData(false);
            }
        }

        private void handleLoadedMessages(List<HepUIMessage> messages) {
            if (messages != null) {
                int size = messages.size();
                if (size > 0) {
                    oldestMessage = messages.get(size - 1);
                    Collections.reverse(messages);
                    adapter.updateTimeFlags(messages, true, false);
                    adapter.prependMessages(recyclerView, messages);
                }

                if (size <= 0) {
                    adapter.setNoMoreData(true);
                }
            }
        }
    }
}
