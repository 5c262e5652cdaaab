/*
 * Renders a centred motion text with no portrait or bubble. It fills the sender and receiver names
 * into the content through TextFormatter, using display names resolved from the user caches. In
 * group chats the names become clickable spans that post a mention event for that user. In other
 * chats the names are HTML-encoded and the text is rendered with Html.fromHtml.
 */
package unnamed;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepSGroupEntity;
import com.nordenex.imsdk.entity.HepUIMessage;
import com.nordenex.imsdk.entity.MotionMessage;
import com.nordenex.imsdk.uikit.GroupAitEntity;
import com.nordenex.libimsdk.R;

@ProviderTag(showPortrait = false, centerInHorizontal = true, showBubble = false, messageContent = MotionMessage.class)
public class MotionMessageProvider extends BaseMessageProvider {
	private TextView motionTextView;

	public MotionMessageProvider(MessageContext context) {
		super(context);
	}

	protected void initContent(ViewGroup contentLayout) {
		motionTextView = (TextView)findView(contentLayout, R.id.motion_message);
	}

	protected int getLayoutId() {
		return R.layout.item_motion_message;
	}

	protected void updateContent() {
		final MotionMessage motionMessage = (MotionMessage)message.getContent();
		String content = motionMessage.getMotionContent();
		String fillContent;
		// Empty content clears the text, so a recycled row shows nothing.
		if (TextUtils.isEmpty(content)) {
			fillContent = null;
			motionTextView.setText((CharSequence)null);
		} else {
			fillContent = content;
			String senderName = null;
			final HepUserEntity sender = motionMessage.getUserEntity();
			// The sender name is substituted only when the content carries a user; the receiver
			// name only when it is non-empty.
			if (sender != null) {
				senderName = getDisplayName(sender.getName(), sender.getUserId(), message);
				fillContent = TextFormatter.replaceSender(content, senderName);
			}

			final MotionMessage.MotionUser receiverUserInfo = motionMessage.getReceiverUserInfo();
			String receiverName = null;
			if (receiverUserInfo != null && !TextUtils.isEmpty(receiverUserInfo.getName())) {
				receiverName = getDisplayName(receiverUserInfo.getName(), receiverUserInfo.getId(), message);
				fillContent = TextFormatter.replaceReceiver(fillContent, receiverName);
			}

			if (message.getConversationType() == HepConversationType.GROUP) {
				SpannableStringBuilder builder = new SpannableStringBuilder(fillContent);
				final String finalSenderName = senderName;
				// Clicking the sender mentions them, using the group nickname from the SGroup
				// entity when present and the user's name otherwise.
				TextFormatter.setClickSpan(builder, finalSenderName, new ClickableSpan() {
					public void onClick(View widget) {
						if (sender != null) {
							String nickName = sender.getName();
							HepSGroupEntity groupUser = motionMessage.getSGroupEntity();
							if (groupUser != null && !TextUtils.isEmpty(groupUser.getNickName())) {
								nickName = groupUser.getNickName();
							}

							sendAit(sender.getUserId(), nickName);
						}
					}
				});
				TextFormatter.setClickSpanPlain(builder, receiverName, new ClickableSpan() {
					public void onClick(View widget) {
						if (receiverUserInfo != null) {
							sendAit(receiverUserInfo.getId(), receiverUserInfo.getName());
						}
					}
				});
				motionTextView.setText(builder);
			} else {
				// This branch starts again from the raw content and passes HTML-encoded names, so
				// characters such as '<' or '&' in a name show literally; a null name stays null.
				content = TextFormatter.fillNames(content, htmlEncodeName(senderName), htmlEncodeName(receiverName));
				motionTextView.setText(Html.fromHtml(content));
			}
		}

		if (message.getConversationType() == HepConversationType.GROUP) {
		}

	}

	private static String htmlEncodeName(String name) {
		return name == null ? null : TextUtils.htmlEncode(name);
	}

	private void sendAit(String id, String name) {
		// Clicking your own name posts nothing.
		if (!id.equals(MessageSender.getCurrentUserId())) {
			EventBus2.getDefault().post(new GroupAitManager.AitMember(930, new GroupAitEntity(id, name)));
		}

	}

	/**
	 * Looks up the user in UserCache, then asks the user info provider. A cached nickname wins in
	 * every chat type and is returned at once in private chats. In a group without one, the
	 * member's remark is used. Example: in a group with no nickname and the remark "Ann", the
	 * result is "Ann".
	 */
	private String getDisplayName(String name, String userId, HepUIMessage message) {
		HepUserEntity cached = UserCache.getUser(userId);
		if (cached == null) {
			cached = UploadTokenManager.getInstance().getUserInfoProvider().getUserInfo(userId);
		}

		String displayName = null;
		String nickName = name;
		if (cached != null && !TextUtils.isEmpty(cached.getNickName())) {
			displayName = cached.getNickName();
			nickName = cached.getNickName();
			if (message.getConversationType() == HepConversationType.PRIVATE) {
				return displayName;
			}
		}

		if (TextUtils.isEmpty(displayName) && message.getConversationType() == HepConversationType.GROUP) {
			GroupMemberEntity memberEntity = UserCache.getGroupMember(message.getTargetId(), userId);
			if (memberEntity != null && !TextUtils.isEmpty(memberEntity.getRemark())) {
				nickName = memberEntity.getRemark();
			}
		}

		// When no nickname or remark is found, the name passed in is returned.
		displayName = !TextUtils.isEmpty(nickName) ? nickName : name;
		return displayName;
	}
}
