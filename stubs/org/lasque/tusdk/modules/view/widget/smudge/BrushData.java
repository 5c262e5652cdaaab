// Stand-in for TuSDK's BrushData: one brush of the smudge tool.
package org.lasque.tusdk.modules.view.widget.smudge;

/** A brush: its id and thumbnail name. */
public class BrushData {
    public long brushId;
    public String thumb;
}
