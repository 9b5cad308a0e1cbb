package domain

/**
 * Whether the member is signed in.
 */
enum class ConnectionState {
    CONNECTED,
    DISCONNECTED,
}
