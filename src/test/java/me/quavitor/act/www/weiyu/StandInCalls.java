/*
 * Sends API calls as any uid through TestSupport, so tests can change the server's data without
 * going through the app's screens.
 */
package me.quavitor.act.www.weiyu;

import me.quavitor.act.www.TestSupport;

/** Another user's calls to the stand-in server (what that user's own phone would send). */
final class StandInCalls {

    private StandInCalls() {
    }

    /** Posts the form "name=value&..." (values given plain) to api/PATH as uid, answers the raw JSON. */
    static String call(int uid, String path, String... nameValues) {
        // nameValues alternate name and value, and TestSupport.form builds the form for uid from
        // them.
        return TestSupport.post(uid, path, TestSupport.form(uid, nameValues));
    }

    /** A text post of uid in group cid. */
    static String post(int uid, int cid, String content) {
        // Builds the JSON by string concatenation, so content must not contain quotes or
        // backslashes.
        return call(uid, "user/pubWeiyu", "weiyu", "{\"c_id\":" + cid + ",\"content\":\"" + content + "\"}");
    }
}
