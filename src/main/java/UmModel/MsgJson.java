/*
 * Built with the text directly; msg is its only field.
 */
package UmModel;

/**
 * 私信正文的包装，以 JSON 存在 MsgBean.content 中。
 */
public class MsgJson {

    public String msg;

    public MsgJson(String msg) {
        this.msg = msg;
    }
}
