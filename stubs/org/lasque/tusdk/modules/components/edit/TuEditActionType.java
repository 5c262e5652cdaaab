// Stand-in for TuSDK's TuEditActionType: the tools of the multi-step editor.
package org.lasque.tusdk.modules.components.edit;

/** Editor tools. */
public enum TuEditActionType {
    TypeSticker, TypeSkin, TypeCuter, TypeFilter, TypeSmudge, TypeWipeFilter, TypeAdjust
}
