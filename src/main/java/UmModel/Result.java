/*
 * Getters only; result stays null unless filled, so read it only after checking flag.
 */
package UmModel;

/**
 * 操作应答：flag 为 "success" 时 result 带操作结果。
 */
public class Result {

    private String flag;
    private OperationInfo result;

    public String getFlag() {
        return flag;
    }

    public OperationInfo getResult() {
        return result;
    }
}
