/*
 * Stand-in for android.net.http.AndroidHttpClient, which SDK 35 no longer holds: an HTTP client
 * with a user agent, handing on to the served Apache httpclient.
 */
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public final class AndroidHttpClient extends DefaultHttpClient {

    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient client = new AndroidHttpClient();
        // Android's own newInstance also sets 60-second timeouts and turns redirects off. This
        // stub sets only the user agent.
        client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
        return client;
    }

    public void close() {
        getConnectionManager().shutdown();
    }
}
