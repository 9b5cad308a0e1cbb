/*
 * Describes a request through its headers, parameters, body sensor and name, with the maps left
 * untyped.
 */
package device.signals;

import java.util.Map;

public interface RequestInfo {
    Map getHeaders();

    Map getParams();

    BaseSensor getBody();

    String getName();
}
