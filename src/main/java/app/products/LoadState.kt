/*
 * Three loading states for a named item; only Ready also carries a position.
 */
package app.products

sealed class LoadState {
    data class Pending(val name: String) : LoadState()
    data class Immediate(val name: String) : LoadState()
    data class Ready(val name: String, val position: Int) : LoadState()
}
