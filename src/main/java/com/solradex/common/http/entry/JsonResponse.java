/*
 * Gson fills the public fields straight from the answer's JSON, so their names must match the
 * server's keys.
 */
package com.solradex.common.http.entry;

/**
 * The envelope of every server answer: code 200 is success, 401 an expired login, any other
 * code a failure whose msg is shown to the user; data may come with a failure too.
 */
public class JsonResponse<T> {

    public static final int CODE_OK = 200;
    public static final int CODE_TOKEN_EXPIRED = 401;

    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        // Only 200 counts as success; a 401 is a failure as well.
        return code == CODE_OK;
    }
}
