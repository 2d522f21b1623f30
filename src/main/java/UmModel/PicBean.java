/*
 * stand is readable both directly and through getStand; it is null until filled.
 */
package UmModel;

import java.io.Serializable;

/**
 * 壁纸列表的一张图：id 和标准尺寸 stand。
 */
public class PicBean implements Serializable {

    public int id;
    public Stand stand;

    public Stand getStand() {
        return stand;
    }
}
