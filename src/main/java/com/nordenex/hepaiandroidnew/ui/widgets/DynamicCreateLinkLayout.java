/*
 * Form section where the user can add up to five link rows, each with a URL field and a title
 * field. initViews inflates the section into this view, adds the first row and wires the create
 * button. The rows' delete buttons keep the delete button hidden whenever only one row is left.
 * Callers read the rows back through isAllLinksFilled and getLinkEntities.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.req.DynamicLinkReqEntity;

import java.util.ArrayList;
import java.util.List;

public class DynamicCreateLinkLayout extends LinearLayout {

    private static final int FIRST_INDEX = 0;
    private static final int MAX_LINK_COUNT = 5;
    public DynamicCreateLinkLayout(Context context) {
        this(context,null);
    }

    public DynamicCreateLinkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        initViews();
    }

    private LinearLayout linkContainer;
    private LinearLayout createButton;

    private void initViews(){
        // Because this view is passed as root, the inflated views are attached here and rootView
        // is this layout itself.
        View rootView = inflate(getContext(), R.layout.dynamic_create_link_layout,this);

        linkContainer = (LinearLayout) rootView.findViewById(R.id.layout_dynamic_link_container);
        // The child count is 0 here, so the first row is created with its delete button hidden.
        linkContainer.addView(createLinkItem( linkContainer.getChildCount()));

        createButton = (LinearLayout) rootView.findViewById(R.id.dynamic_link_create);
        createButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At five rows a click adds nothing and only hides the create button; deleting a
                // row shows it again. The button therefore stays visible after the fifth row is
                // added, until the next click.
                if(linkContainer.getChildCount() < MAX_LINK_COUNT){
                    // Going from one row to two shows the first row's delete button, since that
                    // row was built with it hidden.
                    if(linkContainer.getChildCount() == 1){
                        setFirstLinkDeleteVisiable(true);
                    }
                    linkContainer.addView(createLinkItem(linkContainer.getChildCount()));
                } else {
                    createButton.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Only the URL field is checked, so titles may be empty. With no rows this returns true.
     */
    public boolean isAllLinksFilled(){
        for(int i=0; i<linkContainer.getChildCount(); i++){
            
            View child = linkContainer.getChildAt(i);
            
            if(TextUtils.isEmpty(getLinkUrl(child))){
                return false;
            }
        }
        return true;
    }

    /**
     * Rows with an empty URL are skipped, so the list can be shorter than the row count. The title
     * is passed through even when it is empty.
     */
    public List<DynamicLinkReqEntity> getLinkEntities(){

        List<DynamicLinkReqEntity> linkReqEntities = new ArrayList<>();

        for(int i=0;i<linkContainer.getChildCount(); i++){

            View childView = linkContainer.getChildAt(i);

            if(!TextUtils.isEmpty(getLinkUrl(childView))){
                DynamicLinkReqEntity reqEntity = new DynamicLinkReqEntity();
                reqEntity.setUrl(getLinkUrl(childView));
                reqEntity.setTitle(getLinkTitle(childView));

                linkReqEntities.add(reqEntity);
            }
        }

        return linkReqEntities;
    }

    private String getLinkUrl(View childView){
        EditText linkUrlEdit = (EditText) childView.findViewById(R.id.edt_create_link_dynamic_link);
        String url = linkUrlEdit.getText().toString();
        return url;
    }

    private String getLinkTitle(View childView){
        EditText linkTitleEdit = (EditText) childView.findViewById(R.id.edt_create_link_dynamic_title);
        String title = linkTitleEdit.getText().toString();
        return title;
    }

    private void setFirstLinkDeleteVisiable(boolean visiable){

        View child = linkContainer.getChildAt(FIRST_INDEX);
        final View deleteBtn = child.findViewById(R.id.dynamic_link_delete);
        deleteBtn.setVisibility(visiable?VISIBLE:GONE);
    }
    

    private View createLinkItem(int index){
        final View item = inflate(getContext(), R.layout.layout_dynamic_create_link_item,null);
        
        final View deleteBtn = item.findViewById(R.id.dynamic_link_delete);
        // Only a row created at position 0 starts with a hidden delete button; rows created later
        // show theirs.
        deleteBtn.setVisibility(index == FIRST_INDEX? GONE:VISIBLE);
        deleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                linkContainer.removeView(item);
                createButton.setVisibility(VISIBLE);

                // Whichever row is left last has its delete button hidden, so the last remaining
                // row cannot be removed.
                if(linkContainer.getChildCount()==1){
                    setFirstLinkDeleteVisiable(false);
                }
            }
        });
        
        return item;
    }
}
