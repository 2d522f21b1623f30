/*
 * Adds only a constructor that passes title and link to the parent.
 */
package UmModel;

/**
 * 微语内容的出处：标题和链接。
 */
public class HtmlFrom extends me.quavitor.act.www.model.HtmlFrom {

    public HtmlFrom(String title, String link) {
        super(title, link);
    }
}
