package MivoLio.citypickerview.widget.wheel;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
	/**
	 * 获取条目
	 * 
	 * @param index
	 *            the item index
	 * @return the item
	 */
	String getItem(int index);

	/**
	 * 获取条目个数
	 * 
	 * @return the items count
	 */
	int getItemsCount();
	
	/**
	 * 最大长度
	 * 
	 * @return the maximum length
	 */
	int getMaximumLength();
}
