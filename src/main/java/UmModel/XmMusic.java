package UmModel;

/**
 * 虾米音乐搜索结果的一首歌（标题、歌手、专辑、封面、播放地址）。字段同当前的 model.XmMusic。
 */
public class XmMusic extends me.quavitor.act.www.model.XmMusic {
}
