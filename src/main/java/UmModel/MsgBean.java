/*
 * Public-field message record; type defaults to 0, which matches neither listed send state.
 */
package UmModel;

import java.io.Serializable;

/**
 * 一条私信。content 是 MsgJson 的 JSON（或纯文本），createtime 是发送时间；
 * type 是本地发送状态：1 发送中，2 发送失败。userBean 为发信人。
 */
public class MsgBean implements Serializable {

    public String content;
    public String createtime;
    public int type;
    public UserBean userBean;
}
