package UmModel;

/**
 * 微语频道（id、名称、图片、记录数）。字段同当前的 model.Channel。
 */
public class Channel extends me.quavitor.act.www.model.Channel {
}
