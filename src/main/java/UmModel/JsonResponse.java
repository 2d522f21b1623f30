package UmModel;

/**
 * 服务器应答的外壳（code 200 成功，msg 提示，data 数据），同当前的 common.http.entry.JsonResponse。
 */
public class JsonResponse<T> extends com.solradex.common.http.entry.JsonResponse<T> {
}
