/*
 * Provides one selectable option row with a check mark, a label and an optional input field, and
 * makes sibling rows behave like a radio group. Selecting a row, either by a click or by focusing
 * its input, unchecks every other instance of this class in the same parent. Unchecking a row
 * removes focus from its visible input. The amount string is stored separately and is never read
 * from or written to the input field.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

public class ClubContributionSelectionView extends LinearLayout{
    private boolean checked;
    private boolean custom;
    private TextView contentView;
    private CheckedTextView checkBox;
    private EditText inputView;
    private String amount;
    public ClubContributionSelectionView(Context context) {
        this(context, null);
    }

    public ClubContributionSelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ClubContributionSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        checked=false;
        custom=false;
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.item_club_contribution_selection,this);
        contentView= (TextView) findViewById(R.id.txv_content);
        checkBox= (CheckedTextView) findViewById(R.id.ctv_check);
        inputView= (EditText) findViewById(R.id.edt_input);
        inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Focusing the custom input selects the row, which in turn unchecks its
                    // siblings.
                    setChecked(true);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click toggles the state, so tapping the row that is already checked leaves no
                // row selected.
                setChecked(!checked);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        checkBox.setChecked(checked);
        if(checked) {
            //选中自己时，把同父容器中的其几兄弟view的选中状态都置为false
            ViewGroup parent=(ViewGroup) getParent();
            if(parent!=null) {
                int brothers=parent.getChildCount();
                for(int i=0;i<brothers;i++){
                    View brother=parent.getChildAt(i);
                    if(brother instanceof ClubContributionSelectionView){
                        if(this!=brother) {
                            ((ClubContributionSelectionView) brother)
                                    .setChecked(false);
                        }
                    }
                }
            }
        }else{
            // Focus is cleared only when the input is both visible and focused, so a hidden custom
            // input is left untouched.
            if(inputView.getVisibility()==View.VISIBLE&&inputView.hasFocus()) {
                inputView.clearFocus();
            }
        }
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
        // GONE is used rather than INVISIBLE, so rows that are not custom take no space for the
        // input.
        inputView.setVisibility(custom?VISIBLE:GONE);
    }

    public EditText getInput() {
        return inputView;
    }
    public void setContent(String cotent){
        contentView.setText(cotent);
    }

    public void setInputHint(String hint){
        inputView.setHint(hint);
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
