// Stand-in for the page/lead tracking SDK (no registry serves it): only the members the app calls.
// Events are kept in memory and logged; nothing is sent over the network.
package tracking;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrackingClient {
    private static TrackingClient client;

    private final String host;
    private final boolean debug;
    private final List<TrackingEvent> sent = Collections.synchronizedList(new ArrayList<>());

    private TrackingClient(String host, boolean debug) {
        this.host = host;
        this.debug = debug;
    }

    public static synchronized void init(Context context, String host, boolean debug) {
        client = new TrackingClient(host, debug);
    }

    public static synchronized TrackingClient getClient() {
        if (client == null) throw new IllegalStateException("TrackingClient.init was not called");
        return client;
    }

    public void send(TrackingEvent event) {
        Log.d("TrackingClient", "send to " + host + ": " + event);
        sent.add(event);
    }

    /** The events sent so far, oldest first. */
    public List<TrackingEvent> getSentEvents() {
        return new ArrayList<>(sent);
    }
}
