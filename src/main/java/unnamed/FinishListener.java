/*
 * Single callback used to signal that some work has finished.
 */
package unnamed;

public interface FinishListener {
    void onFinish();
}
