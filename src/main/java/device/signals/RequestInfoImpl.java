/*
 * RequestInfo implementation in which only the name varies; it is taken from the RequestSource's
 * name(). The body is always EmptySensor. Parameters come from one MapsKt.h() call stored in a
 * field, while headers come from a fresh MapsKt.h() call on each request.
 */
package device.signals;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class RequestInfoImpl implements RequestInfo {
    public final String name;
    public final EmptySensor body = EmptySensor.INSTANCE;
    public final Map params = MapsKt.h();

    public RequestInfoImpl(RequestSource source) {
        this.name = source.name();
    }

    @Override
    public final Map getHeaders() {
        return MapsKt.h();
    }

    @Override
    public final Map getParams() {
        return this.params;
    }

    @Override
    public final BaseSensor getBody() {
        return this.body;
    }

    @Override
    public final String getName() {
        return this.name;
    }
}
