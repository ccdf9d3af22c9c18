// Test-side routing to the content-server stand-in (ContentServer): sends every Ion connection and
// every Picasso network download to 127.0.0.1:<port>, whatever host the app's URL names.
package contentserver;

import android.content.Context;
import android.net.Uri;

import com.koushikdutta.async.future.Cancellable;
import com.koushikdutta.async.http.AsyncHttpClientMiddleware;
import com.koushikdutta.async.http.SimpleMiddleware;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

public final class Route {

    private static Ion routedIon;
    private static AsyncHttpClientMiddleware ionMiddleware;

    private Route() {
    }

    /**
     * Sends every connection of the default Ion instance (a singleton) to 127.0.0.1:port. Undo
     * with ionOff after each test; a second call without ionOff replaces the first routing.
     */
    public static synchronized void ion(Context ctx, final int port) {
        ionOff(ctx);
        final Ion ion = Ion.getDefault(ctx);
        SimpleMiddleware middleware = new SimpleMiddleware() {
            @Override
            public Cancellable getSocket(GetSocketData data) {
                return ion.getServer().connectSocket("127.0.0.1", port, data.connectCallback);
            }
        };
        ion.getHttpClient().insertMiddleware(middleware);
        routedIon = ion;
        ionMiddleware = middleware;
    }

    /** Removes the routing middleware that ion(...) inserted, if any. */
    public static synchronized void ionOff(Context ctx) {
        if (ionMiddleware == null) {
            return;
        }
        Ion ion = routedIon != null ? routedIon : Ion.getDefault(ctx);
        ion.getHttpClient().getMiddleware().remove(ionMiddleware);
        routedIon = null;
        ionMiddleware = null;
    }

    /**
     * Makes Picasso's singleton, for this test's application, download everything from
     * http://127.0.0.1:port (same path and query). Picasso keeps one singleton per JVM, so the one
     * of an earlier test (its context and cache) is dropped first.
     */
    public static synchronized void picasso(Context ctx, final int port) {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            // Not shut down: its receiver is on the earlier test's application, gone by now.
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Picasso.setSingletonInstance(new Picasso.Builder(ctx)
                .downloader(new UrlConnectionDownloader(ctx) {
                    @Override
                    protected HttpURLConnection openConnection(Uri uri) throws IOException {
                        String query = uri.getEncodedQuery();
                        URL url = new URL("http://127.0.0.1:" + port + uri.getEncodedPath()
                                + (query == null ? "" : "?" + query));
                        return (HttpURLConnection) url.openConnection();
                    }
                })
                .build());
    }
}
