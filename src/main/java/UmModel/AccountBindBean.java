/*
 * Adds only a two-argument constructor to the parent bean.
 */
package UmModel;

/**
 * 账号绑定列表的一行：标题和已绑定的账号（空表示未绑定）。字段同当前的 model.AccountBindBean。
 */
public class AccountBindBean extends me.quavitor.act.www.model.AccountBindBean {

    public AccountBindBean(String title, String userId) {
        super(title, userId);
    }
}
