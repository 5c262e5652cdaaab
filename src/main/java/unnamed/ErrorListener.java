package unnamed;

/**
 * Declares progress reporting only; no error callback exists here.
 */
public interface ErrorListener {

  /**
   * @param progress 进度
   */
  void onProgress(int progress);
}
