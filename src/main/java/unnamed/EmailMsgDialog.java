/*
 * A dialog fragment whose content is one TextView showing the sender name of the entity passed to
 * setEntity. setEntity has to be called before the content view is built, or the text stays blank.
 * When the dialog is dismissed, the base class handles it first and then the optional listener is
 * told.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrania.model.LiveEmailMsgEntity;

/**
 * Private message to one user of a live room; the listener hears when the dialog closes.
 */
public class EmailMsgDialog extends BaseDialogFragment2 {
    private LiveEmailMsgEntity entity;
    private Listener listener;

    public void setEntity(LiveEmailMsgEntity entity) {
        this.entity = entity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(getActivity());
        // With no entity set, the title is still shown but left empty instead of failing.
        if (entity != null) {
            title.setText(entity.getSenderName());
        }
        return title;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public interface Listener {
        void onDismiss();
    }
}
