package unnamed;

/**
 * 链接过滤器
 */
public interface LinkClickListener {

  /**
   * 根据url返回是否要处理
   */
  boolean onLinkClick(String url);
}
