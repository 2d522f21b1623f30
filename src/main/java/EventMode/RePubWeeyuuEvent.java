package EventMode;

/**
 * 重新发布列表首条发送失败的微语。
 */
public class RePubWeeyuuEvent {
}
