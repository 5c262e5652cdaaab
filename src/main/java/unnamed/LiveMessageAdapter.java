/*
 * Renders a live room's chat feed as a list adapter, mapping each ChatMessage to one of three row
 * layouts: plain text, praise and system notice. getItemViewType picks the row kind from the
 * message type. getView inflates or reuses a row, clears it, then builds its text from spanned
 * pieces: an optional level icon from appendLevelIcon, a clickable sender name from
 * buildSenderName, and a body made by Html.fromHtml from string templates. Inline pictures are
 * resource ids written into img tags, turned into drawables by the ImageGetters and then
 * re-wrapped by replaceImageSpans. Messages come in through addMessage or addMessages, and taps on
 * a sender name go to the listener set with setMessageClickListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.model.MsgType;

import java.util.List;

/**
 * 直播消息列表适配器
 */
public class LiveMessageAdapter extends BaseListAdapter3<ChatMessage> {

    /**
     * Must equal the number of distinct values getItemViewType can return, which is TYPE_TEXT,
     * TYPE_PRAISE and TYPE_SYSTEM (0 to 2). The list view sizes its recycling pools from it.
     */
    private int viewTypeCount = 3;
    // 文本
    private static final int TYPE_TEXT = 0;
    // 赞
    private static final int TYPE_PRAISE = 1;
    // 系统提示
    private static final int TYPE_SYSTEM = 2;
    /**
     * Threshold checked in addMessage: once the count is above it, each new message first removes
     * another, so the feed stops growing.
     */
    private static final int MAX_MESSAGE_COUNT = 250;
    // 点击消息事件监听器
    private OnMessageClickListener messageClickListener;
    // 高亮提示字符串
    private String selfMentionPrefix;
    /**
     * Pixel sizes for 16, 20 and 33 dp, converted once against the constructing context's density.
     */
    private int iconSizeSmall;
    private int iconSizeMedium;
    private int iconSizeLarge;
    // 加载心形图片
    private Html.ImageGetter heartImageGetter;
    // 加载等级图片
    private Html.ImageGetter imageGetter;

    /**
     * Captures the session nickname and the pixel sizes once, so later changes to the session
     * nickname do not reach selfMentionPrefix.
     */
    public LiveMessageAdapter(Context context) {
        super(context);
        iconSizeSmall = UiUtil.dpToPx(context, 16);
        iconSizeMedium = UiUtil.dpToPx(context, 20);
        iconSizeLarge = UiUtil.dpToPx(context, 33);
        // For nickname "Ann" this is "@Ann ". The trailing space means a message ending in "@Ann"
        // with nothing after it does not count as a mention.
        selfMentionPrefix = "@" + LiveManager.getInstance().getSession().getNickname() + " ";

        // The img src is the decimal form of a drawable resource id, as written in the praise
        // branch of getView, so parseInt recovers the id. A non-numeric src would throw
        // NumberFormatException. Bounds are set to the drawable's intrinsic size, because an
        // ImageSpan draws nothing useful with empty bounds.
        heartImageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int drawableId = Integer.parseInt(source);
                Resources res = LiveMessageAdapter.this.context.getResources();
                Drawable drawable = res.getDrawable(drawableId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };

        // Works the same way as heartImageGetter, but resolves the level icon ids that
        // appendLevelIcon writes from LevelIconUtils.
        imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int drawableId = Integer.parseInt(source);
                Resources res = LiveMessageAdapter.this.context.getResources();
                Drawable drawable = res.getDrawable(drawableId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };
    }

    /**
     * 设置点击消息监听器
     *
     * @param listener 点击监听器
     */
    public void setMessageClickListener(OnMessageClickListener listener) {
        this.messageClickListener = listener;
    }

    /**
     * The inflated root has no parent, so its own layout params come from the list view when it is
     * added.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Computed before the convertView check, so both the inflate switch and the bind switch
        // use the same row kind.
        int viewType = getItemViewType(position);
        MessageViewHolder holder = null;
        // A new row gets the layout for its kind, and its holder is stored as the view tag. System
        // rows have no rootLayout, so that field stays null for them.
        if (convertView == null) {
            switch (viewType) {
                case TYPE_TEXT:
                    convertView = LayoutInflater.from(context).inflate(R.layout.live_message_item, null);
                    holder = new MessageViewHolder();
                    holder.rootLayout = convertView.findViewById(R.id.item_rl);
                    holder.messageView = (TextView) convertView.findViewById(R.id.tv_msg);
                    convertView.setTag(holder);
                    break;
                case TYPE_PRAISE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.live_message_praise_item, null);
                    holder = new MessageViewHolder();
                    holder.rootLayout = convertView.findViewById(R.id.item_rl);
                    holder.messageView = (TextView) convertView.findViewById(R.id.tv_msg);
                    convertView.setTag(holder);
                    break;
                case TYPE_SYSTEM:
                    convertView = LayoutInflater.from(context).inflate(R.layout.live_message_system_item, null);
                    holder = new MessageViewHolder();
                    holder.messageView = (TextView) convertView.findViewById(R.id.tv_msg);
                    convertView.setTag(holder);
                    break;
                default:
                    break;
            }
        } else {
            // The list view only hands back a convertView made for the same view type, so the
            // tagged holder matches this layout.
            holder = (MessageViewHolder) convertView.getTag();
        }

        // A null item skips binding, but the row is still returned as it was.
        final ChatMessage message = getItem(position);
        if (message != null) {
            switch (viewType) {
                case TYPE_TEXT:
                    // 让超链接可以点击（必须设置，否则超链接无法点击）
                    holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
                    // Clears text left over from a recycled row, because the rest of this branch
                    // only appends.
                    holder.messageView.setText("");
                    appendLevelIcon(message.sendUser, holder.messageView);
                    // 显示发言用户
                    holder.messageView.append(buildSenderName(message));

                    // Gift and danmu bodies each use their own template. In all three body
                    // templates the user content is passed through htmlEncode, so characters such
                    // as < and & show as text instead of being read as markup by fromHtml.
                    if (message.messageType == MsgType.MSG_GIFT.getMsgType()) {
                        // 礼物消息
                        holder.messageView.append(Html.fromHtml(
                                context.getString(R.string.live_msg_gift, TextUtils.htmlEncode(message.content))));
                    } else if (message.messageType == MsgType.MSG_DANMU.getMsgType()) {
                        // 弹幕消息
                        holder.messageView.append(Html.fromHtml(
                                context.getString(R.string.live_msg_danmu, TextUtils.htmlEncode(message.content))));
                    } else {
                        // 如果消息中含有自己的昵称，则高亮显示消息内容
                        if (message.content.indexOf(selfMentionPrefix) != -1) {
                            // Uses the mention template when selfMentionPrefix appears anywhere in
                            // the content. For example, "hi @Ann !" matches for nickname Ann, but
                            // "hi @Ann" does not.
                            holder.messageView.append(Html.fromHtml(
                                    context.getString(R.string.live_msg_normal_call, TextUtils.htmlEncode(message.content))));
                        } else {
                            // 普通消息
                            holder.messageView.append(Html.fromHtml(
                                    context.getString(R.string.live_msg_normal, TextUtils.htmlEncode(message.content))));
                        }
                    }
                    break;
                case TYPE_PRAISE:
                    // 让超链接可以点击（必须设置，否则超链接无法点击）
                    holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.messageView.setText("");
                    appendLevelIcon(message.sendUser, holder.messageView);
                    // 显示发言用户
                    holder.messageView.append(buildSenderName(message));
                    // The praise text is the normal template plus one heart image chosen by
                    // heartNum. The codes "[心1]" to "[心15]" map to the mipmaps live_small_heart1
                    // to 15. Any other value adds nothing after the sender name.
                    String normalData = context.getString(R.string.live_msg_normal, TextUtils.htmlEncode(message.content));
                    // The resource id is written into the img src as a number so heartImageGetter
                    // can parse it back. replaceImageSpans then re-wraps the resulting ImageSpan.
                    if (message.heartNum.equals("[心1]")) {
                        holder.messageView.append(replaceImageSpans(Html.fromHtml(normalData + " <img src=\"" + R.mipmap.live_small_heart1 + "\">", heartImageGetter, null)));
                    } else if (message.heartNum.equals("[心2]")) {
                        holder.messageView.append(replaceImageSpans(Html.fromHtml(normalData + " <img src=\"" + R.mipmap.live_small_heart2 + "\">", heartImageGetter, null)));
                    } else if (message.heartNum.equals("[心3]")) {
                        holder.messageView.append(replaceImageSpans(Html.fromHtml(normalData + " <img src=\"" + R.mipmap.live_small_heart3 + "\">", heartImageGetter, null)));
                    } else if (message.heartNum.equals("[心4]")) {
                        holder.messageView.append(replaceImageSpans(Html.fromHtml(normalData + " <img src=\"" + R.mipmap.live_small_heart4 + "\">", heartImageGetter, null)));
                    } else if (message.heartNum.equals("[心5]")) {
                        holder.messageView.append(replaceImageSpans(Html.fromHtml(normalData + " <img src=\"" + R.mipmap.live_small_heart5 + "\">", heartImageGetter, null)));
                    } else if (message.heartNum.equals("[心6]")) {
                        holder.messageView.append(replaceImageSpans(Html.fromHtml(normalData + " <img src=\"" + R.mipmap.live_small_heart6 + "\">", heartImageGetter, null)));
                    } else if (message.heartNum.equals("[心7]")) {
                        holder.messageView.append(replaceImageSpans(Html.fromHtml(normalData + " <img src=\"" + R.mipmap.live_small_heart7 + "\">", heartImageGetter, null)));
                    } else if (message.heartNum.equals("[心8]")) {
                        holder.messageView.append(replaceImageSpans(Html.fromHtml(normalData + " <img src=\"" + R.mipmap.live_small_heart8 + "\">", heartImageGetter, null)));
                    } else if (message.heartNum.equals("[心9]")) {
                        holder.messageView.append(replaceImageSpans(Html.fromHtml(normalData + " <img src=\"" + R.mipmap.live_small_heart9 + "\">", heartImageGetter, null)));
                    } else if (message.heartNum.equals("[心10]")) {
                        holder.messageView.append(replaceImageSpans(Html.fromHtml(normalData + " <img src=\"" + R.mipmap.live_small_heart10 + "\">", heartImageGetter, null)));
                    } else if (message.heartNum.equals("[心11]")) {
                        holder.messageView.append(replaceImageSpans(Html.fromHtml(normalData + " <img src=\"" + R.mipmap.live_small_heart11 + "\">", heartImageGetter, null)));
                    } else if (message.heartNum.equals("[心12]")) {
                        holder.messageView.append(replaceImageSpans(Html.fromHtml(normalData + " <img src=\"" + R.mipmap.live_small_heart12 + "\">", heartImageGetter, null)));
                    } else if (message.heartNum.equals("[心13]")) {
                        holder.messageView.append(replaceImageSpans(Html.fromHtml(normalData + " <img src=\"" + R.mipmap.live_small_heart13 + "\">", heartImageGetter, null)));
                    } else if (message.heartNum.equals("[心14]")) {
                        holder.messageView.append(replaceImageSpans(Html.fromHtml(normalData + " <img src=\"" + R.mipmap.live_small_heart14 + "\">", heartImageGetter, null)));
                    } else if (message.heartNum.equals("[心15]")) {
                        holder.messageView.append(replaceImageSpans(Html.fromHtml(normalData + " <img src=\"" + R.mipmap.live_small_heart15 + "\">", heartImageGetter, null)));
                    }
                    break;
                case TYPE_SYSTEM:

                    // System rows replace the whole text with setText, so they need no clearing
                    // step and show no level icon or sender name. Join, attention and share
                    // notices use the sender's nickname. Continue and stop notices use only fixed
                    // strings.
                    if (message.messageType == MsgType.MSG_SYSTEM.getMsgType()) {
                        holder.messageView.setText(Html.fromHtml(
                                context.getString(R.string.live_msg_system, message.content)));
                    } else if (message.messageType == MsgType.MSG_JOIN_ROOM.getMsgType()) {
                        holder.messageView.setText(Html.fromHtml(
                                context.getString(R.string.live_msg_welcome, TextUtils.htmlEncode(message.sendUser.getNickname()))));
                    } else if (message.messageType == MsgType.MSG_CONTINUE_LIVE.getMsgType()) {
                        holder.messageView.setText(Html.fromHtml(
                                context.getString(R.string.live_msg_system,
                                        context.getString(R.string.live_msg_continue_live))));
                    } else if (message.messageType == MsgType.MSG_STOP_LIVE.getMsgType()) {
                        holder.messageView.setText(Html.fromHtml(
                                context.getString(R.string.live_msg_system,
                                        context.getString(R.string.live_msg_stop_live))));
                    } else if (message.messageType == MsgType.MSG_ATTENT.getMsgType()) {
                        holder.messageView.setText(Html.fromHtml(
                                context.getString(R.string.live_msg_system,
                                        context.getString(R.string.live_msg_attent,
                                                TextUtils.htmlEncode(message.sendUser.getNickname())))));
                    } else if (message.messageType == MsgType.MSG_BANNED.getMsgType()) {
                        // A ban notice uses message.user, the user who was banned, rather than
                        // sendUser. When that id is the session's own id, the text says "您"
                        // instead of a nickname.
                        if (message.user.getUserId().equals(LiveManager.getInstance().getSession().getUserId())) {
                            holder.messageView.setText(Html.fromHtml(
                                    context.getString(R.string.live_msg_system,
                                            context.getString(R.string.live_msg_gag, "您"))));
                        } else {
                            holder.messageView.setText(Html.fromHtml(
                                    context.getString(R.string.live_msg_system,
                                            context.getString(R.string.live_msg_gag,
                                                    TextUtils.htmlEncode(message.user.getNickname())))));
                        }
                    } else if (message.messageType == MsgType.MSG_SHARE_ROOM.getMsgType()) {
                        holder.messageView.setText(Html.fromHtml(
                                context.getString(R.string.live_msg_system_share,
                                        context.getString(R.string.live_msg_share,
                                                TextUtils.htmlEncode(message.sendUser.getNickname())))));

                    } else {
                        holder.messageView.setText(Html.fromHtml(
                                context.getString(R.string.live_msg_system, message.content)));
                    }

                    break;
            }
        }
        // For a view type outside the three cases, convertView stays null and null is returned.
        // getItemViewType never produces such a type.
        return convertView;
    }

    /**
     * 追加用户等级图标
     *
     * @param sendUser 发消息的用户
     * @param textView 目标TextView
     */
    private void appendLevelIcon(UserEntity sendUser, TextView textView) {
        if (sendUser != null) {
            // Nothing is appended for a null sender or for level 0. Otherwise the icon is followed
            // by a non-breaking space before the name.
            if (sendUser.getLevel() != 0) {
                textView.append(replaceImageSpans(Html.fromHtml(
                        " <img src=\"" + LevelIconUtils.getCaifuLevelResource(sendUser.getLevel())
                                + "\">&nbsp",
                        imageGetter, null)));
            }
        }
    }

    /**
     * Swaps each ImageSpan over the same character range for an AlignedImageSpan built from the
     * same drawable. Input that is not a SpannableStringBuilder is returned untouched with its
     * original spans.
     */
    private Spanned replaceImageSpans(Spanned input) {
        // Html.fromHtml returns a SpannableStringBuilder in the Android framework, so in practice
        // this branch always runs for the callers here.
        if (input instanceof SpannableStringBuilder) {
            for (ImageSpan imageSpan : input.getSpans(0, input.length(), ImageSpan.class)) {
                int start = input.getSpanStart(imageSpan);
                int end = input.getSpanEnd(imageSpan);
                Drawable drawable = imageSpan.getDrawable();
                // getSpans returns an array, so removing spans while looping over it does not
                // disturb the iteration.
                AlignedImageSpan newSpan = new AlignedImageSpan(drawable, 1);
                ((SpannableStringBuilder) input).setSpan(newSpan, start, end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ((SpannableStringBuilder) input).removeSpan(imageSpan);
            }
        }
        return input;
    }

    /**
     * 构造发送消息的用户昵称
     *
     * @param message 消息内容
     * @return 可点击SpannableString
     */
    private Spanned buildSenderName(final ChatMessage message) {
        // Reads message.sendUser with no null check. The branches that call this (text and praise)
        // also show the sender's name.
        String name = message.sendUser.getNickname() + " : ";
        // 将用户名设置为可点击
        Spannable spanString = new SpannableString(name);
        // A tap calls the listener with the whole message, and is ignored while no listener is
        // set. The tap only registers because getView sets LinkMovementMethod on the TextView.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (messageClickListener != null) {
                    messageClickListener.onMessageClick(message);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overrides the default link look: a fixed semi-transparent white color with no
                // underline.
                ds.setColor(context.getResources().getColor(R.color.transparent_white_60));
                ds.setUnderlineText(false);// 去掉下划线
            }
        };
        // Covers the full "name : " text, including the colon, so a tap anywhere on it counts.
        spanString.setSpan(clickableSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * 添加一条消息
     *
     * @param message 消息内容
     */
    public void addMessage(ChatMessage message) {
        // If getCount reflects the list size, then at 251 items one is removed before the append,
        // so the size stays at 251. Index 1 is removed, so the item at index 0 is always kept.
        if (getCount() > MAX_MESSAGE_COUNT) {
            items.remove(1);
        }
        items.add(message);
        notifyDataSetChanged();
    }

    /**
     * 添加消息列表
     *
     * @param users 消息列表
     */
    public void addMessages(List<ChatMessage> users) {
        // Appends every message with no check against MAX_MESSAGE_COUNT, so a batch can push the
        // list past that limit.
        items.addAll(users);
        notifyDataSetChanged();
    }

    // 让一些消息不能复用convert
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_SYSTEM;
        ChatMessage message = getItem(position);
        // Normal, danmu and gift messages share the text layout. Praise gets its own layout. Any
        // other type, including joins, bans and shares, uses the system layout.
        switch (MsgType.getMsgType(message.messageType)) {
            case MSG_NORMAL:
            case MSG_DANMU:
            case MSG_GIFT:
                type = TYPE_TEXT;
                break;
            case MSG_PRAISE:
                type = TYPE_PRAISE;
                break;
            default:
                type = TYPE_SYSTEM;
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Returns 3, matching the three type constants, so recycled rows are pooled per layout.
        return viewTypeCount;
    }

    /**
     * True only for rows that use the text layout: normal, danmu and gift messages.
     */
    public boolean isTextMessage(int pos) {
        int type = getItemViewType(pos);
        if (type == TYPE_TEXT) {
            return true;
        }
        return false;
    }

    /**
     * 消息点击监听器
     */
    public interface OnMessageClickListener {
        // 点击消息
        void onMessageClick(ChatMessage message);
    }

    /**
     * 消息ViewHolder
     */
    class MessageViewHolder {
        /**
         * Set only for text and praise rows; it stays null for system rows.
         */
        public View rootLayout;
        public TextView messageView;

        private MessageViewHolder() {}
    }
}
