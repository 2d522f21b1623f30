// Stand-in for the Meizu Flyme account SDK (sdk.meizu.auth, not served): there is no Flyme account
// service, so authorize always answers onError with OAuthError.CANCEL (the user cancelled), posted
// to the main thread.
package sdk.meizu.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import sdk.meizu.auth.callback.AuthCallback;

public class Authenticator {

    private final String clientId;
    private final String redirectUrl;

    public Authenticator(String clientId, String redirectUrl) {
        this.clientId = clientId;
        this.redirectUrl = redirectUrl;
    }

    public void authorize(Activity activity, String scope, final AuthCallback callback) {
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
