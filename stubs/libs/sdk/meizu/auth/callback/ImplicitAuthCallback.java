// Stand-in for the Meizu Flyme account SDK (sdk.meizu.auth, not served): an AuthCallback that may
// also be told the authorization code; onGetCode does nothing unless overridden.
package sdk.meizu.auth.callback;

public abstract class ImplicitAuthCallback implements AuthCallback {

    public void onGetCode(String code) {
    }
}
