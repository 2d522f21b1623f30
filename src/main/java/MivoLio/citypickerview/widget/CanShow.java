/*
 * A show/hide contract with a visibility query and an integer type setter.
 */
package MivoLio.citypickerview.widget;

public interface CanShow {
	/**
	 * 展示
	 */
	void show();
	/**
	 * 是否展示
	 * 
	 * @return boolean
	 */
	boolean isShow();
	/**
	 * 隐藏
	 */
	void hide();

	public void setType(int type);
}
