/*
 * Reads and writes a list of strings under one key, passing it through the codec and the store,
 * which must be a FileStore. Both methods are synchronized on the instance, so calls through one
 * KeyedStore never interleave.
 */
package device.signals

internal class KeyedStore(
    private val store: Store,
    private val key: String,
    private val codec: ResultCodec,
) {

    @Synchronized
    fun read(): Outcome =
        when (val outcome = (store as FileStore).readFile(key)) {
            is Success -> {
                when (val decoded = codec.deserialize(outcome.value)) {
                    is Success -> Success(decoded.value)
                    is Failure -> Failure(DefaultEmptySingleton)
                }
            }
            is Failure -> {
                when (outcome.error) {
                    // A DefaultFailureSingleton read error yields an empty list, while
                    // MissingResult and undecodable content both fail with DefaultEmptySingleton.
                    DefaultFailureSingleton -> Success(emptyList())
                    MissingResult -> Failure(DefaultEmptySingleton)
                }
            }
        }

    @Synchronized
    fun write(value: List<String>) {
        // A value that fails to serialize is dropped, and the file stays as it was.
        when (val serialized = codec.serialize(value)) {
            is Success -> (store as FileStore).writeFile(serialized.value, key)
            is Failure -> {}
        }
    }
}
