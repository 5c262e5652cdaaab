package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.SelectContactsActivity;
import com.nordenex.imsdk.imlib.HepIMClient;
import com.umeng.analytics.MobclickAgent;

/**
 * Message tab host. It embeds the conversation list as a child fragment and offers a popup menu
 * from the toolbar's right button.
 */
public class MessageMainFragment extends ToolbarFragment {

    private ConversationListFragment chatListFragment;
    private AnchorPopupWindow popupMenu;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_main, null);
        return view;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        initToolbar(rootView);
    }

    private void initToolbar(View rootView) {
        super.setTitle(R.string.message);
        super.setRightIconRes(View.GONE);
        super.setMenuRes(0);
        super.setSubtitleRes(R.drawable.selector_btn_other);
        super.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu();
            }
        });
        chatListFragment = (ConversationListFragment) Fragment.instantiate(getContext(),
                ConversationListFragment.class.getName(), null);
        if (ObjectUtils.nonNull(chatListFragment)) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.rel_container, chatListFragment, ConversationListFragment.class.getName());
            // The transaction is added to the child back stack and committed allowing state loss,
            // so it does not throw if state has already been saved.
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txvAddGroupChat:
                    checkCreateGroupLimit();
                    break;
                case R.id.txv_publish_interest:

                    MobclickAgent.onEvent(getActivity(),"MeetInterest");
                    MeetingLauncher.createMeeting(getActivity(), null, 1);
                    break;
                case R.id.txv_ignore_unread:
                    ignoreUnread();
                    break;
                case R.id.txv_clear_all:
                    clearAllChats();
                    break;
            }

            // The popup is dismissed after any item, including ids that no case handles.
            popupMenu.dismiss();
        }
    };

    /**
     * 显示更多菜单.
     */
    private void showMoreMenu() {
        // The popup is built once and reused. The listeners are attached only at creation.
        if (ObjectUtils.isNull(popupMenu)) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_message_more, null);
            TextView addGroupChatButton = (TextView) contentView.findViewById(R.id.txvAddGroupChat);
            addGroupChatButton.setOnClickListener(menuClickListener);
            contentView.findViewById(R.id.txv_publish_interest).setOnClickListener(menuClickListener);
            contentView.findViewById(R.id.txv_ignore_unread).setOnClickListener(menuClickListener);
            contentView.findViewById(R.id.txv_clear_all).setOnClickListener(menuClickListener);
            popupMenu = new AnchorPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The x offset of screen width minus popup width pushes the popup toward the right edge.
        // getWidth() returns the WRAP_CONTENT value passed to the constructor, not a measured
        // width.
        popupMenu.showAsDropDown(getToolbar().getRightButton(), getResources().getDisplayMetrics().widthPixels
                - popupMenu.getWidth(), 0);
    }

    /**
     * 检查创建群聊限制.
     */
    private void checkCreateGroupLimit() {

        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.GROUP_CREATE_LIMIT, "",
                new ApiCallback<Pagination>(Pagination.class) {
                    @Override
                    public boolean onSuccess(Pagination pagination) {
                        if (ObjectUtils.nonNull(pagination)) {
                            // Creation is allowed while the limit minus the count is positive. For
                            // example, limit 5 and count 5 shows the toast.
                            if (pagination.getLimit() - pagination.getCount() > 0) {
                                startSelectContacts();
                            } else {
                                ToastUtils3.showToast("您最多只能创建" + pagination.getLimit() + "个群聊");

                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        return false;
                    }
                });
    }

    /**
     * 把创建群要传递的数据放到bundle里面并启动选择联系人的页面.
     */
    private void startSelectContacts() {
        Intent intent = new Intent();
        // Earlier selections are cleared before the picker opens, so every group creation starts
        // from an empty selection.
        SelectContactsActivity.clearSelectedContacts();
        Bundle bundle = new Bundle();
        // Type 11 tells the picker that it was opened for creating a group.
        bundle.putInt("SELECT_CONTACTS_FROM_TYPE", 11);
        intent.putExtra("FRG_BUNDLE", bundle);
        fragmentListener.openActivity(SelectContactsActivity.class, intent, false);
    }

    /**
     * 忽略未读消息.
     */
    private void ignoreUnread() {
        if (ObjectUtils.nonNull(chatListFragment)) {
            chatListFragment.refreshList();
            // The broadcast is sent only when the child list exists, after the list has been
            // refreshed.
            getActivity().sendBroadcast(new Intent("ACTION_MESSAGE_APPENDED"));
        }
    }

    /**
     * 清除所有会话.
     */
    private void clearAllChats() {
        // The list is emptied only after the unread-count callback succeeds. getActivity() may be
        // null if the fragment is detached by then.
        IMManager.getInstance().loadUnreadCount(new HepIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (ObjectUtils.nonNull(chatListFragment)) {
                    chatListFragment.showEmptyState();
                }
                getActivity().sendBroadcast(new Intent("ACTION_MESSAGE_APPENDED"));
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
