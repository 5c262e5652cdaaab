/*
 * Binds comment entities into RecyclerView rows showing avatar, nickname, time, a sex/age badge
 * and a content text. For replies, the content text starts with a clickable "@nickname : " span.
 * Row clicks, long clicks and taps on that span go to the IDynamicCommentOperate listener given to
 * the constructor, each tagged with the comment and the position it was bound at. An avatar tap
 * opens a chat through ChatNavigator instead. The touch listener set up in CommentViewHolder
 * decides whether a touch lands on the span or falls through to the row, so a tap on the name does
 * not also start a reply.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicCommentItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicCommentOperate;

/**
 * 动态评论RecyclerViewAdapter
 */
public class DynamicCommentAdapter extends HeaderFooterAdapter2<DynamicCommentItemRespEntity> {
    /**
     * May be null. Each use in the row and span handlers checks it first, either with a null
     * comparison or with ObjectUtils.isEmpty, so without a listener the rows still show but those
     * taps do nothing.
     */
    private IDynamicCommentOperate operateListener;

    public DynamicCommentAdapter(Context context, IDynamicCommentOperate operateListener) {
        super(context);
        this.operateListener = operateListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root gets no layout params from the
        // RecyclerView.
        return new CommentViewHolder(View.inflate(getContext(), R.layout.item_detail_comment_dynamic, null));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DynamicCommentItemRespEntity comment = getDataList().get(position);
        if (!ObjectUtils.isEmpty(comment)) {
            final CommentViewHolder viewHolder = (CommentViewHolder) holder;
            // A fixed suffix is appended to the picture URL before it is handed to the loader.
            ImageLoader2.load(getContext(), comment.getUserPic() + "!s1", viewHolder.avatar);
            viewHolder.nameView.setText(comment.getUserNickname());
            viewHolder.timeView.setText(comment.getCreateTime());
            // The age becomes text by concatenation with an empty string, so 23 is shown as "23".
            viewHolder.sexAgeView.setAge(comment.getAge() + "");
            viewHolder.sexAgeView.setSex(comment.getSex());

            // 动态内容
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // A non-zero reply user id marks the comment as a reply. The content then reads like
            // "回复 @x : hello", and only the "@x : " part carries the click span.
            if (comment.getReplyUserId() != 0) {
                builder.append("回复 ");

                String replyNick = "@" + comment.getReplyUserNickname() + " : ";
                SpannableString nickSpan = new SpannableString(replyNick);
                UserNameClickSpan span = new UserNameClickSpan(comment, position);
                // The span runs from 0 to the full length of the nickname string. For example,
                // nickname "ab" gives "@ab : ", which has 6 characters and is spanned over 0..6.
                nickSpan.setSpan(span,
                        0,
                        replyNick.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(nickSpan);
            }
            builder.append(comment.getContent());
            viewHolder.contentView.setText(builder);
            // The comment and position are captured at bind time, and these listeners report
            // exactly those values.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != operateListener) {
                        operateListener.operate(
                                IDynamicCommentOperate.Operate.reply,
                                comment,
                                position
                        );
                    }
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != operateListener) {
                        operateListener.operate(
                                IDynamicCommentOperate.Operate.more,
                                comment,
                                position
                        );
                    }
                    // Consumed, so lifting the finger doesn't also click the row (a reply)
                    // under the menu.
                    return true;
                }
            });

            viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This goes straight to the chat screen rather than through operateListener,
                    // so it works even when no listener was supplied.
                    ChatNavigator.openUserChat(getContext(), comment.getUserId() + "");
                }
            });

            // Both branches set a background, so a recycled holder never keeps the rounded bottom
            // shape that belongs only to the last data row.
            if (position == getDataList().size() - 1) {
                viewHolder.itemView.setBackgroundResource(R.drawable.shape_white_bg_bottom);
            } else {
                viewHolder.itemView.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffffff));
            }
        }
    }

    /**
     * Holds the row's views, which bindViews looks up once for each holder rather than on every
     * bind.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView nameView;
        private SexAgeView sexAgeView;
        private TextView timeView;
        private TextView contentView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            avatar = (ImageView) itemView.findViewById(R.id.imv_comment_dynamic_user_icon);
            nameView = (TextView) itemView.findViewById(R.id.txv_comment_dynamic_user_name);
            sexAgeView = (SexAgeView) itemView.findViewById(R.id.sav_comment_dynamic_sex_age);
            timeView = (TextView) itemView.findViewById(R.id.txv_comment_dynamic_time);
            contentView = (TextView) itemView.findViewById(R.id.txv_comment_dynamic_connent);
            // Only a touch on the reply name is taken here and opens the user. Any other touch
            // goes on to the row, which replies on a click and opens the menu on a long click.
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TextView textView = (TextView) v;
                    Layout layout = textView.getLayout();
                    // With no layout yet (the text is not measured) or plain unspanned text, there
                    // is no span to hit, so the touch is passed on to the row.
                    if (layout == null || !(textView.getText() instanceof Spanned)) {
                        return false;
                    }
                    // Maps the touch to a character: y minus the total top padding picks the line,
                    // and x minus the total left padding picks the offset within that line.
                    int line = layout.getLineForVertical((int) event.getY() - textView.getTotalPaddingTop());
                    int offset = layout.getOffsetForHorizontal(line, event.getX() - textView.getTotalPaddingLeft());
                    // A zero-length query at the offset returns the spans that cover that
                    // character.
                    ClickableSpan[] links = ((Spanned) textView.getText()).getSpans(offset, offset, ClickableSpan.class);
                    if (links.length == 0) {
                        return false;
                    }
                    // Events over the span are consumed so the row does not see them, but the span
                    // fires only on ACTION_UP, so one tap produces one call.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        links[0].onClick(textView);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Keeps the comment and position of the row it was built for, so a tap on the reply name
     * reports user_detail for that comment.
     */
    public class UserNameClickSpan extends ClickableSpan {
        private DynamicCommentItemRespEntity comment;
        private int position;

        public UserNameClickSpan(DynamicCommentItemRespEntity comment, int position) {
            this.comment = comment;
            this.position = position;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the color is set. Because super is not called, ClickableSpan's default link
            // color and underline are not applied.
            ds.setColor(Color.parseColor("#4a88cc"));
        }

        @Override
        public void onClick(View widget) {
            if (!ObjectUtils.isEmpty(operateListener)) {
                operateListener.operate(
                        IDynamicCommentOperate.Operate.user_detail,
                        comment,
                        position
                );
            }
        }
    }
}
