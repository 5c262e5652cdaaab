package unnamed;

/**
 *	分页状态变化监听接口。
 */
public interface PageSelectListener {

	/**
	 * @param position 被选中项索引
	 */
	public abstract void onPageSelected(int position);
}
