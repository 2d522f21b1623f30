package UmModel;

/**
 * 豆瓣图书搜索结果的一本书。字段同当前的 model.DbBook。
 */
public class DbBook extends me.quavitor.act.www.model.DbBook {
}
