package UmModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博用户资料（微博 OpenAPI users/show 的字段）。gender 为 "m"、"f" 或 "n"。
 */
public class User {

    public String id;
    public String screen_name;
    public String description;
    public String avatar_large;
    public String gender;

    /**
     * 从微博接口返回的 JSON 解析；不是合法 JSON 时返回 null。
     */
    public static User parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            User user = new User();
            user.id = jsonObject.optString("id", "");
            user.screen_name = jsonObject.optString("screen_name", "");
            user.description = jsonObject.optString("description", "");
            user.avatar_large = jsonObject.optString("avatar_large", "");
            user.gender = jsonObject.optString("gender", "");
            return user;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
