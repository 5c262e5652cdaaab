/*
 * Callback that receives the path of a chosen file.
 */
package unnamed;

public interface PathListener {
    void onPathSelected(String filePath);
}
