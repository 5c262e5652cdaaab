/*
 * Extends the library's brush bar so that known brush ids show fixed thumbnail names: before the
 * mode list reaches the base class, each matching BrushData entry has its thumb field overwritten.
 */
package com.nordenex.hepaiandroidnew.imagedeal.tusdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;

import java.util.List;

import org.lasque.tusdk.impl.components.widget.smudge.BrushBarTableView;
import org.lasque.tusdk.modules.view.widget.smudge.BrushData;

public class MyBrushBarTableView extends BrushBarTableView {
  public MyBrushBarTableView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public MyBrushBarTableView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MyBrushBarTableView(Context context) {
    super(context);
  }

  @Override public void setModeList(List<BrushData> modeList) {
    // Six brush ids map to thumbnail names; ids outside this table keep whatever thumb they
    // already had.
    SparseArray<String> thumbNameIdMap = new SparseArray<>();
    thumbNameIdMap.append(1, "pic_brush_thumb_mosaic");
    thumbNameIdMap.append(7, "pic_brush_thumb_oilpaint");
    thumbNameIdMap.append(8, "pic_brush_thumb_gouache");
    thumbNameIdMap.append(3, "pic_brush_thumb_watercolor");
    thumbNameIdMap.append(2, "pic_brush_thumb_colorlead");
    thumbNameIdMap.append(9, "pic_brush_thumb_mapleleaf");
    // Entries are changed in place on the caller's objects, and a null list or null entries pass
    // through to the base class untouched.
    if (modeList != null) {
      for (int i = 0; i < modeList.size(); i++) {
        BrushData first = modeList.get(i);
        if (first != null) {
          String value = thumbNameIdMap.get((int) first.brushId);
          if (value != null) {
            first.thumb = value;
          }
        }
      }
    }
    super.setModeList(modeList);
  }
}
