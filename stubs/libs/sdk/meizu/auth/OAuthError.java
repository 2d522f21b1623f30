// Stand-in for the Meizu Flyme account SDK (sdk.meizu.auth, not served): an authorization error.
package sdk.meizu.auth;

public class OAuthError {

    /** Error name used when no Flyme account service can be reached: the login is cancelled. */
    public static final String CANCEL = "cancel";

    private final String error;

    public OAuthError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
