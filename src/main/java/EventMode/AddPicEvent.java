package EventMode;

/**
 * 发布页图片栏点了“添加图片”。
 */
public class AddPicEvent {
}
