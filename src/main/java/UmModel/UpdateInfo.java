package UmModel;

/**
 * 版本更新信息（版本名 banben、更新说明、下载地址、md5）。字段同当前的 model.UpdateInfo。
 */
public class UpdateInfo extends me.quavitor.act.www.model.UpdateInfo {
}
