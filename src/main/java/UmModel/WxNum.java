package UmModel;

import java.io.Serializable;

/**
 * 公众号（旧版公众号列表和详情页的数据）。
 */
public class WxNum implements Serializable {
}
