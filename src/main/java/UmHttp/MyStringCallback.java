package UmHttp;

/**
 * 老版的文本回调, 与新版的相同: 回答只记日志, 调用方覆盖需要的方法 (可调 super 保留日志)。
 */
public abstract class MyStringCallback extends com.solradex.common.http.MyStringCallback {
}
