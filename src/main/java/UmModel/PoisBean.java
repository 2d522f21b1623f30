package UmModel;

/**
 * 地点搜索结果；location 是 "纬度,经度" 字符串。字段同当前的 model.PoisBean。
 */
public class PoisBean extends me.quavitor.act.www.model.PoisBean {
}
