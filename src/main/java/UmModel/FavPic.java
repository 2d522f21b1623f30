package UmModel;

/**
 * 收藏或列表中的一张图片（id、地址、宽高）。字段同当前的 model.FavPic。
 */
public class FavPic extends me.quavitor.act.www.model.FavPic {
}
