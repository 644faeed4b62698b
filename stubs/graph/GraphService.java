// Stand-in for Facebook's Graph service (not Facebook): answers the app's https requests to
// graph.facebook.com in-process; "/me" gives the profile registered for the request's access token.
package graph;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.HashMap;
import java.util.Map;

public class GraphService {

    static final Map<String, JSONObject> profiles = new HashMap<>();
    static boolean installed;

    /** Serves the profile to requests made with the access token; installs the service once per JVM. */
    public static synchronized void Register(String accessToken, JSONObject profile) {
        if (!installed) {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    return "https".equals(protocol) ? new Handler() : null;
                }
            });
            installed = true;
        }
        profiles.put(accessToken, profile);
    }

    static class Handler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            // Once installed, every https URL in the JVM goes through this handler, so any host
            // other than graph.facebook.com fails with IOException instead of reaching the network
            // as on the platform.
            if (!"graph.facebook.com".equals(url.getHost()))
                throw new IOException("No network here: only graph.facebook.com is served");
            return new Connection(url);
        }
    }

    static class Connection extends HttpURLConnection {
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] reply;

        Connection(URL url) {
            super(url);
        }

        @Override
        public void connect() {
            if (reply != null)
                return;

            Map<String, String> query = new HashMap<>();
            String parameters = url.getQuery() == null ? "" : url.getQuery();
            for (String pair : parameters.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0)
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1)));
            }

            JSONObject profile;
            synchronized (GraphService.class) {
                profile = profiles.get(query.get("access_token"));
            }
            // Only paths ending in /me are answered; every other Graph path gets a 400 here,
            // whereas the real Graph API serves many other endpoints.
            if (!url.getPath().endsWith("/me")) {
                responseCode = 400;
                reply = Error("Unsupported request", "GraphMethodException", 100);
            } else if (profile == null) {
                responseCode = 400;
                reply = Error("Invalid OAuth access token.", "OAuthException", 190);
            } else {
                responseCode = 200;
                reply = profile.toString().getBytes();
            }
            connected = true;
        }

        static byte[] Error(String message, String type, int code) {
            return ("{\"error\":{\"message\":\"" + message + "\",\"type\":\"" + type + "\",\"code\":" + code + "}}").getBytes();
        }

        @Override
        public int getResponseCode() {
            connect();
            return responseCode;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            if (getResponseCode() >= 400)
                throw new IOException("HTTP " + responseCode);
            return new ByteArrayInputStream(reply);
        }

        @Override
        public InputStream getErrorStream() {
            return getResponseCode() >= 400 ? new ByteArrayInputStream(reply) : null;
        }

        @Override
        public OutputStream getOutputStream() {
            return body;
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
