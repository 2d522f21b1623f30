/*
 * Adds only a title and type constructor to the parent bean.
 */
package UmModel;

/**
 * 图片操作菜单的一项：显示的标题和动作类型（down、del、save、wallpaper）。
 */
public class ActionBean extends me.quavitor.act.www.model.ActionBean {

    public ActionBean(String title, String type) {
        super(title, type);
    }
}
