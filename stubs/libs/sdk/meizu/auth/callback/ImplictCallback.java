// Stand-in for the Meizu Flyme account SDK (sdk.meizu.auth, not served): result of
// MzAuthenticator.requestImplictAuth.
package sdk.meizu.auth.callback;

import sdk.meizu.auth.OAuthError;
import sdk.meizu.auth.OAuthToken;

public interface ImplictCallback {

    void onGetToken(OAuthToken token);

    void onError(OAuthError error);
}
