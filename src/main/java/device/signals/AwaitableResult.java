/*
 * Single-use handoff made of a volatile result slot, a latch that opens after one countDown, and a
 * lock object.
 */
package device.signals;

import java.util.concurrent.CountDownLatch;

public final class AwaitableResult {
    public volatile Object result;

    public final CountDownLatch latch = new CountDownLatch(1);

    public final LockObject lock = new LockObject();
}
