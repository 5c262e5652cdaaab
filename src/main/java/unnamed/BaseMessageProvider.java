/*
 * Renders one chat message row. bind stores the holder, item view, context and message in fields.
 * bindViews then finds the shared row widgets and inflates the subclass layout into the content
 * frame. setupViews runs a fixed sequence of updates that the class's ProviderTag annotation
 * steers. Subclasses supply getLayoutId, initContent and updateContent, and can override the
 * content click hooks. Listeners and async callbacks read the fields when they fire, so they act
 * on whichever message was bound last.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepImageMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepUIMessage;
import com.nordenex.imsdk.imkit.widget.AsyncImageView;
import com.nordenex.libimsdk.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMessageProvider extends MessageProviderBase {
	/**
	 * The MessageContext given to the constructor; getAdapter and getMessageAdapter cast it to
	 * MessageAdapter, so it must be one.
	 */
	protected MessageContext adapter;
	protected HepUIMessage message;
	protected Context context;
	protected View itemView;
	protected ViewHolder2 viewHolder;
	protected boolean showSender;

	@Override
	public void bind(ViewHolder2 holder, Object data, int position, boolean showSender) {
		// Unchecked downcast: data that is not a HepUIMessage throws ClassCastException here.
		bind(holder, (HepUIMessage)data , position, showSender);
	}

	@Override
	public RecyclerView.Adapter getRecyclerAdapter() {
		// Returns the same cast object as getAdapter, so it also fails unless the MessageContext
		// is a MessageAdapter.
		return getAdapter();
	}

	/**
	 * The fields must be set first because bindViews and setupViews both read itemView, context
	 * and message.
	 */
	public void bind(ViewHolder2 holder, HepUIMessage hepUIMessage, int position, boolean showSender) {
		this.showSender = showSender;
		this.viewHolder = holder;
		this.itemView = viewHolder.getItemView();
		this.context = viewHolder.getContext();
		this.message = hepUIMessage;
		bindViews();
		setupViews();
	}

	private void bindViews() {
		this.receiverLayout = (LinearLayout)findView(itemView, R.id.msg_receiver_layout);
		this.senderLayout = (LinearLayout)findView(itemView, R.id.msg_sender_layout);
		this.receiverAvatar = (AsyncImageView)findView(itemView, R.id.msg_receiver);
		this.senderAvatar = (AsyncImageView)findView(itemView, R.id.msg_sender);
		this.receiverLevel = (TextView)findView(itemView, R.id.msg_receiver_level);
		this.senderLevel = (TextView)findView(itemView, R.id.msg_sender_level);
		this.titleView = (TextView)findView(itemView, R.id.msg_title);
		this.contentLayout = ((FrameLayout)findView(itemView, R.id.msg_content));
		this.messageLayout = ((ViewGroup)findView(itemView, R.id.msg_layout));
		this.progressBar = ((ProgressBar)findView(itemView, R.id.msg_progress));
		this.warningIcon = ((ImageView)findView(itemView, R.id.msg_warning));
		this.readReceiptIcon = ((ImageView)findView(itemView, R.id.msg_read_receipt));
		this.timeView = ((TextView)findView(itemView, R.id.msg_time));
		this.sentStatusView = ((TextView)findView(itemView, R.id.msg_sent_status));
		// Inflation happens only while the frame is empty, so a recycled holder keeps the subclass
		// view it already has; initContent still runs on every bind to refresh the subclass's view
		// references.
		if (contentLayout.getChildCount() == 0) {
			View.inflate(context, getLayoutId(), contentLayout);
		}

		initContent(contentLayout);
	}

	/**
	 * Unchecked cast: a view of another type throws ClassCastException at the caller's assignment,
	 * and a missing id gives null.
	 */
	protected <T extends View> T findView(View view, int resId) {
		return (T)view.findViewById(resId);
	}

	protected abstract int getLayoutId();
	protected abstract void initContent(ViewGroup contentLayout);
	/**
	 * Read afresh from the runtime class in setupViews on each bind; every tag-driven helper below
	 * depends on it being set first.
	 */
	private ProviderTag providerTag;

	private AsyncImageView receiverAvatar;
	private AsyncImageView senderAvatar;
	private ImageView readReceiptIcon;
	private FrameLayout contentLayout;
	private TextView titleView;
	private TextView receiverLevel, senderLevel;
	private LinearLayout receiverLayout;
	private LinearLayout senderLayout;
	private ViewGroup messageLayout;
	private TextView timeView, sentStatusView;
	private ImageView warningIcon;
	private ProgressBar progressBar;


	private void setupViews() {
		// getAnnotation finds the tag only if the concrete subclass carries @ProviderTag and the
		// annotation is retained at runtime; otherwise bind fails with this RuntimeException.
		providerTag = getClass().getAnnotation(ProviderTag.class);
		if (providerTag == null) {
			throw new RuntimeException("providerTag is null");
		}

		// Order matters: updateStatus runs after updateStatusViews and sets progressBar and
		// warningIcon again, so its rules are the ones that stay; updateLayout runs after
		// updateAvatar and updateGroupName, so its hide flag overrides their visibility.
		updateAvatar();
		updateGroupName();
		updateTime();
		updateStatusViews();
		updateLayout();
		updateStatus();
		updateContent();
		setListeners();
	}

	private void updateStatus() {
		// bubble
		if (hasBubble()) {
			// SEND uses the right-hand bubble; any other direction uses the left-hand one.
			contentLayout.setBackgroundResource(message.getDirection() == HepMessage.HepDirection.SEND ? R.drawable.rc_ic_bubble_right : R.drawable.rc_ic_bubble_left);
		} else {
			// Resource id 0 clears the background, which matters when a recycled row previously
			// had a bubble.
			contentLayout.setBackgroundResource(0);
		}

		HepMessage.SentStatus sentStatus = message.getSentStatus();
		// Example: a SENDING image message with showProgress = false ends with the spinner GONE,
		// whatever updateStatusViews set.
		progressBar.setVisibility(sentStatus == HepMessage.SentStatus.SENDING && providerTag.showProgress() ? View.VISIBLE : View.GONE);
		warningIcon.setVisibility((sentStatus == HepMessage.SentStatus.FAILED && providerTag.showWarning()) ? View.VISIBLE : View.GONE);
	}

	/**
	 * Builds the filled, rounded background for the level badge. The eight radii are the x and y
	 * radius of each of the four corners, all 2dp, and the badge gets 3dp of horizontal padding.
	 */
	private ShapeDrawable createBubbleDrawable(String color) {
		float[] outerR = new float[] {
				DensityUtil.dip2px(context, 2),
				DensityUtil.dip2px(context, 2),
				DensityUtil.dip2px(context, 2),
				DensityUtil.dip2px(context, 2),
				DensityUtil.dip2px(context, 2),
				DensityUtil.dip2px(context, 2),
				DensityUtil.dip2px(context, 2),
				DensityUtil.dip2px(context, 2)
		};
		RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
		ShapeDrawable shapeBg = new ShapeDrawable();
		shapeBg.setShape(roundRectShape);
		int padding = DensityUtil.dip2px(context, 3);
		shapeBg.setPadding(padding, 0, padding, 0);
		// An empty color falls back to light grey, and a bare hex value gets a '#' prefix, so
		// "ff8800" becomes "#ff8800". Color.parseColor throws IllegalArgumentException for text it
		// cannot parse.
		if (TextUtils.isEmpty(color)) {
			color = "#e1e1e1";
		} else if (!color.startsWith("#")) {
			color = "#" + color;
		}
		shapeBg.getPaint().setColor(Color.parseColor(color));
		shapeBg.getPaint().setStyle(Paint.Style.FILL);
		shapeBg.getPaint().setAntiAlias(true);
		return shapeBg;
	}

	/*
	 show bubble;
	 */
	protected boolean hasBubble() {
		return providerTag.showBubble();
	}

	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs the provider; updateGroupName uses it to apply the lookup result to the views.
	 */
	private Handler handler = new Handler();

	private void setListeners() {
		// One listener serves both avatars: it reports a portrait click through handleClick and
		// posts AudioConfig.FlagBuilder.of(false) on EventBus2.
		View.OnClickListener avatarClickListen = new View.OnClickListener() {
			public void onClick(View v) {
				handleClick(message);
				EventBus2.getDefault().post(AudioConfig.FlagBuilder.of(false));
			}
		};

		receiverAvatar.setOnClickListener(avatarClickListen);
		senderAvatar.setOnClickListener(avatarClickListen);

		// Retry on the failure icon: image content is sent again through ChatImageSender from its
		// single image URI and full flag; any other content is re-sent through MessageSender.
		warningIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (message.getContent() instanceof HepImageMessage) {
					HepImageMessage content = (HepImageMessage)message.getContent();
					List<Uri> uris = new ArrayList<>();
					uris.add(content.getImageUri());
					ChatImageSender.getInstance().sendImages(message.getConversationType(), message.getTargetId(), uris, content.isFull());
				} else {
					MessageSender.getInstance().sendMessage(message, null);
				}
			}
		});

		contentLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActionHandler handler = getMessageHandler();
				// A handler that returns true consumes the click; otherwise the subclass hook
				// onContentClick runs.
				if (handler != null && handler.onMessageClick(context, v, message)) {
					return;
				}

				onContentClick();

			}
		});

		// Only the receiver avatar has a long-click action. loadUser makes no call back when the
		// sender id is empty, so the handler is not notified then, but the press is still
		// consumed.
		receiverAvatar.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				loadUser(message, new UserInfoManager.UserInfoCallback() {
					public void onUserInfo(HepUserEntity userInfo) {

						ActionHandler handler = getMessageHandler();
						if (handler != null) {
							handler.onPortraitLongClick(context, message.getConversationType(), userInfo);
						}
					}
				});
				return true;
			}
		});

		contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				ActionHandler handler = getMessageHandler();
				// Unlike the plain click, this passes message.toHepMessage(). The listener returns
				// true in every path and ignores onContentLongClick's result.
				if (handler != null && handler.onMessageLongClick(context, v, message.toHepMessage())) {
					return true;
				}

				onContentLongClick();
				return true;
			}
		});
	}

	protected void onContentClick() {

	}

	/**
	 * Subclasses may override this; its return value is ignored by the long-click listener.
	 */
	protected boolean onContentLongClick() {
		return false;
	}

	private ActionHandler getMessageHandler() {
		// Can be null, in which case the content click and long click go straight to the subclass
		// hooks and avatar clicks do nothing.
		ActionHandler handler = UploadTokenManager.getInstance().getChatClickListener();
		return handler;
	}

	/**
	 * Returns true in every case, and the caller ignores the result.
	 */
	private boolean handleClick(final HepMessage hepMessage) {
		final ActionHandler handler = getMessageHandler();
		if (handler != null) {
			// resolveUser uses the message's embedded user when there is no sender id, so the
			// portrait click can still report a user.
			resolveUser(hepMessage, new UserInfoManager.UserInfoCallback() {
				public void onUserInfo(HepUserEntity userInfo) {
					handler.onPortraitClick(context, hepMessage.getConversationType(), userInfo);
				}
			});
		}
		return true;
	}

	/**
	 * If the sender id is non-empty, the value the UserInfoManager returns is used instead of the
	 * content's embedded user, and the callback goes to that lookup. Otherwise the callback gets the
	 * embedded user here, when there is one.
	 */
	private HepUserEntity resolveUser(HepMessage hepMessage, UserInfoManager.UserInfoCallback callback) {
		HepUserEntity user = hepMessage.getContent().getUserEntity();
		if (!TextUtils.isEmpty(hepMessage.getSenderUserId())) {
			return UserInfoManager.getInstance().getUserInfo(hepMessage.getSenderUserId(), callback);
		}
		if (user != null) {
			callback.onUserInfo(user);
		}
		return user;
	}

	private void updateLayout() {
		// Hides the title and both avatar layouts, overriding what updateAvatar and
		// updateGroupName set earlier in the same bind.
		if (providerTag.hide()) {
			setVisibilityOf(View.GONE, titleView, receiverLayout, senderLayout);
		}

		// A centred row uses CENTER; otherwise incoming rows go LEFT and outgoing rows go RIGHT.
		// For example, MotionMessageProvider sets centerInHorizontal, so its rows are centred.
		setGravity(messageLayout, isRightAligned() ? Gravity.CENTER : (isIncoming() ? Gravity.LEFT : Gravity.RIGHT));
	}

	private void updateTime() {
		// The adapter decides, message by message, whether a timestamp is shown above the row.
		if (getMessageAdapter().isTimeShown((HepMessage)message)) {
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(TimeFormatter.formatTime(message.getSentTime(), false));
		} else {
			timeView.setVisibility(View.GONE);
		}
	}

	private void updateStatusViews() {
		// The status text shows only for an outgoing FAILED message whose tag allows warnings.
		if (!isIncoming() && message.getSentStatus() == HepMessage.SentStatus.FAILED && providerTag.showWarning()) {
			sentStatusView.setVisibility(View.VISIBLE);
		} else {
			sentStatusView.setVisibility(View.GONE);
		}

		if (!isIncoming() && message.getSentStatus() == HepMessage.SentStatus.SENDING && providerTag.showProgress()) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}

		// Unlike the status text, the warning icon also shows for a failed incoming message.
		warningIcon.setVisibility((message.getSentStatus() == HepMessage.SentStatus.FAILED && providerTag.showWarning()) ? View.VISIBLE: View.GONE);
	}

	private void setVisibilityOf(int visibility, View... views) {
		for (View view : views) {
			view.setVisibility(visibility);
		}
	}

	private void updateGroupName() {
		boolean visible = false;
		// The name lookup runs only in group chats with portraits shown on a non-centred row. The
		// result is posted through handler, so the views are updated on the handler's thread.
		if (message.getConversationType() == HepConversationType.GROUP && providerTag.showPortrait() && !isRightAligned()) {
			UserInfoManager.getInstance().getGroupUserInfo(message.getTargetId(), message.getSenderUserId(), new UserInfoManager.GroupNameCallback() {
				public void onGroupUserInfo(String name, String sgroup, String color) {
					handler.post(new Runnable() {
						public void run() {
							titleView.setText(name);
							// The badge goes on the side that matches the message direction and
							// the other badge is hidden. The badge stays hidden when sgroup is
							// empty, but its background and text are still set.
							TextView view = isIncoming() ? receiverLevel : senderLevel;
							(isIncoming() ? senderLevel : receiverLevel).setVisibility(View.GONE);
							view.setBackground(createBubbleDrawable(color));
							view.setText(sgroup);
							view.setVisibility(TextUtils.isEmpty(sgroup) ? View.GONE : View.VISIBLE);
						}
					});
				}
			});


			// The title is shown only for incoming messages, although the callback sets its text
			// in both directions.
			visible = isIncoming();
			titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
		} else {
			titleView.setVisibility(View.GONE);
		}

		// Gravity is applied only to a visible title.
		if (titleView.getVisibility() == View.VISIBLE) {
			setGravity(titleView, isRightAligned() ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT);
		}
	}

	private void setGravity(View messageLayout, int gravity) {
		// Only FrameLayout params carry gravity here; a view inside any other parent is left
		// unchanged.
		if (messageLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams)messageLayout.getLayoutParams()).gravity = gravity;
		}
	}

	private void updateAvatar() {
		boolean incoming = isIncoming();
		LinearLayout active = incoming ? receiverLayout : senderLayout;
		LinearLayout inactive = incoming ? senderLayout : receiverLayout;
		AsyncImageView avatar = incoming ? receiverAvatar : senderAvatar;

		// The opposite side is always hidden. The matching side appears only when portraits are on
		// and the row is not centred.
		inactive.setVisibility(View.GONE);
		active.setVisibility(showNickname() && !isRightAligned() ? View.VISIBLE : View.GONE);
		if (showNickname()) {
			final AsyncImageView avatarView = avatar;
			// With no sender id, loadUser never calls back, so the default avatar is set here
			// instead.
			if (TextUtils.isEmpty(message.getSenderUserId())) {
				avatarView.setImageResource(R.drawable.pic_headsculptures);
			}
			loadUser(message, new UserInfoManager.UserInfoCallback() {
				public void onUserInfo(HepUserEntity userInfo) {
					// A null user or an empty portrait shows the default avatar. Otherwise
					// ImageLoader2 loads the portrait URL built from it, with the default drawable
					// passed as well.
					if (userInfo != null) {
						String portraitUri = userInfo.getPortrait();
						if (!TextUtils.isEmpty(portraitUri)) {
							ImageLoader2.display(context, ImageLoader2.buildUrl(portraitUri), avatarView, R.drawable.pic_headsculptures);
						} else {
							avatarView.setImageResource(R.drawable.pic_headsculptures);
						}
					} else {
						avatarView.setImageResource(R.drawable.pic_headsculptures);
					}
				}
			});
		}
	}

	private void loadUser(HepUIMessage message, UserInfoManager.UserInfoCallback callback) {
		// An empty sender id skips the lookup entirely, so the callback never runs.
		if (!TextUtils.isEmpty(message.getSenderUserId())) {
			UserInfoManager.getInstance().getUserInfo(message.getSenderUserId(), callback);
		}
	}

	private boolean isRightAligned() {
		return providerTag.centerInHorizontal();
	}

	private boolean showNickname() {
		return providerTag.showPortrait();
	}

	protected boolean isIncoming() {
		return message.getDirection() == HepMessage.HepDirection.RECEIVE;
	}

	abstract protected void updateContent();

	/**
	 * Same cast as getAdapter, used for the timestamp decision.
	 */
	private MessageAdapter getMessageAdapter() {
		return (MessageAdapter)adapter;
	}

	public BaseMessageProvider(MessageContext context) {
		super(context);
		// The same context object is kept as adapter, which the adapter getters later cast.
		this.adapter = context;
	}

	public MessageAdapter getAdapter() {
		return (MessageAdapter)adapter;
	}


}
