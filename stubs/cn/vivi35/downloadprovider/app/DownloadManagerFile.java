// Stand-in for the vivi35 download provider's DownloadManagerFile: one finished download and where it was saved.
package cn.vivi35.downloadprovider.app;

/** A download's saved file. */
public class DownloadManagerFile {

    private final String absFilename;

    public DownloadManagerFile(String absFilename) {
        this.absFilename = absFilename;
    }

    public String getAbsFilename() {
        return absFilename;
    }
}
