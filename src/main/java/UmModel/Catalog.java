/*
 * Gives read access to the title, type and which fields inherited from the parent catalog model;
 * nothing here sets them.
 */
package UmModel;

/**
 * 文章栏目。which 区分栏目所属的板块（2 为电台），type 是请求文章列表时传给服务器的栏目类型。
 */
public class Catalog extends me.quavitor.act.www.model.Catalog {

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getWhich() {
        return which;
    }
}
