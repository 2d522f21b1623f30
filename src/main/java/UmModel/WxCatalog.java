package UmModel;

import java.io.Serializable;

/**
 * 公众号分类（旧版分类列表的一项）。
 */
public class WxCatalog implements Serializable {
}
