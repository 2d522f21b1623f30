// Stand-in for the Meizu Flyme account SDK (sdk.meizu.auth, not served): the older authenticator.
// There is no Flyme account service, so requestImplictAuth always answers onError with
// OAuthError.CANCEL (the user cancelled), posted to the main thread.
package sdk.meizu.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import sdk.meizu.auth.callback.ImplictCallback;

public class MzAuthenticator {

    private final String clientId;
    private final String redirectUrl;

    public MzAuthenticator(String clientId, String redirectUrl) {
        this.clientId = clientId;
        this.redirectUrl = redirectUrl;
    }

    public void requestImplictAuth(Activity activity, String scope, final ImplictCallback callback) {
        if (callback == null) {
            return;
        }
        // The activity and scope are ignored and onGetToken is never called, unlike the Flyme SDK,
        // which can deliver a token.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new OAuthError(OAuthError.CANCEL));
            }
        });
    }
}
