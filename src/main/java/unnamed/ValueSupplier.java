package unnamed;

/**
 * 值获取者
 */
public interface ValueSupplier {

  /**
   * 返回值
   */
  String getValue();
}
