package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the message providers: made by the message list (MessageContext) for each row of its type,
 * then bound to the row's message.
 */
public abstract class MessageProviderBase {
    protected final MessageContext messageContext;

    public MessageProviderBase(MessageContext context) {
        this.messageContext = context;
    }

    public abstract void bind(ViewHolder2 viewHolder, Object data, int position, boolean showSender);

    public abstract RecyclerView.Adapter getRecyclerAdapter();
}
