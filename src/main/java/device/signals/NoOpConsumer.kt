/*
 * An event consumer that accepts every Event and does nothing with it.
 */
package device.signals

import events.Event

internal object NoOpConsumer : (Event) -> Unit {

    override fun invoke(p1: Event) { }
}
