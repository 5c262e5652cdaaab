/*
 * Full-screen confirmation popup with a cancel row and a delete row over a translucent dark
 * background. Callers register a DeleteListener with setListener and open the popup with
 * showAtBottom. Tapping delete runs onDelete first and then closes the window, while cancel only
 * closes it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obrania.R;

public class DeletePopup extends PopupWindow{

    private DeleteListener listener;
    private Context context;

    /**
     * This may be called before or after the popup is shown, because the delete handler reads the
     * field at click time; with no listener, a delete tap just dismisses.
     */
    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    public DeletePopup(Context context) {
        this.context=context;
        initView();
    }

    private void initView(){
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_delete,null);
        view.findViewById(R.id.rl_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onDelete();
                }
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The colored background dims the screen behind the full-size content, and because it is
        // non-null the window can also react to outside touches.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent_dark_40)));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void showAtBottom(View parent){
        // Offsets are 0,0 with BOTTOM gravity; since the height is MATCH_PARENT, the layout itself
        // decides where the rows sit inside the covered area.
        showAtLocation(parent, Gravity.BOTTOM,0,0);
    }

    public interface DeleteListener{
        void onDelete();
    }

}
