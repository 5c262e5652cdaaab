package unnamed;

/**
 * 数据源适配器接口.
 */
public interface WheelAdapter {

    /**
     * 获取列表的长度. 即选项的个数.
     * @return 选项个数
     */
    int getItemsCount();

    /**
     * 根据下标读取一个选项值
     * @param index 下标
     * @return 选项值
     */
    String getItem(int index);

    /**
     * 获取选项的最大长度
     * @return 最大长度
     */
    int getMaximumLength();
}
