package UmModel;

/**
 * 推荐应用列表的一项（图标资源、名称、介绍、包名）。字段同当前的 model.AppInfo。
 */
public class AppInfo extends me.quavitor.act.www.model.AppInfo {
}
