// Stand-in for the Meizu Flyme account SDK (sdk.meizu.auth, not served): an access token.
package sdk.meizu.auth;

public class OAuthToken {

    private final String accessToken;

    public OAuthToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** Same value as getAccessToken(). */
    public String getToken() {
        return accessToken;
    }
}
