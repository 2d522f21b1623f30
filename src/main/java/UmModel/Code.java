/*
 * Getters only; until filled, code is 0 and message null.
 */
package UmModel;

/**
 * 只带状态码的应答：code 200 表示成功，message 是提示或返回值（如上传后的头像地址）。
 */
public class Code {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
