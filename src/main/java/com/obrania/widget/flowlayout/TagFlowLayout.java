/*
 * Fills the flow layout with one view per adapter item and marks a view selected when the
 * adapter's selected set holds its index. It registers itself as the adapter's selection listener,
 * so each selection change rebuilds every tag view from the adapter; each view's click goes to the
 * tag click listener with its position.
 */
package com.obrania.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.TagAdapter;

/**
 * FlowLayout of tags from a TagAdapter: the adapter's selected tags show as selected, and taps on
 * a tag go to the tag click listener.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.TagSelectListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener tagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnSelectedListener(this);
        onSelectionChanged();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    /** Builds the tags again from the adapter. */
    @Override
    public void onSelectionChanged() {
        // Every view is dropped and recreated, so view state not coming from the adapter is lost
        // on each rebuild; setAdapter must come first, as the adapter is read here without a null
        // check.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setSelected(adapter.getSelectedSet().contains(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }
}
