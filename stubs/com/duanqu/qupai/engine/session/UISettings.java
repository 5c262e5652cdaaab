// Stand-in for the Qupai video SDK's UISettings: which parts of the recorder screen show.
package com.duanqu.qupai.engine.session;

/** Recorder screen options; subclasses override what they change. */
public class UISettings {

    public boolean hasEditor() {
        return true;
    }

    public boolean hasImporter() {
        return true;
    }

    public boolean hasGuide() {
        return false;
    }

    public boolean hasSkinBeautifer() {
        return false;
    }
}
