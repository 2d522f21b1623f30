// Stand-in for the Meizu Flyme account SDK (sdk.meizu.auth, not served): result of
// Authenticator.authorize.
package sdk.meizu.auth.callback;

import sdk.meizu.auth.OAuthError;
import sdk.meizu.auth.OAuthToken;

public interface AuthCallback {

    void onGetToken(OAuthToken token);

    void onError(OAuthError error);
}
