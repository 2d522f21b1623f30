/*
 * count is a separate total and nothing makes it equal zanBeanList's size.
 */
package UmModel;

import java.util.List;

/**
 * 微语详情里的点赞行：微语 id、点赞总数和点赞人列表。
 */
public class ZanData {

    public int wid;
    public int count;
    public List<ZanBean> zanBeanList;
}
