/*
 * Sends the request held in deps and, when the reply has a body that decodes and carries an
 * accepted policy, writes the raw reply bytes to a file. Each stage yields an Ok or an Err, and an
 * Err from any stage is passed down unchanged until the last step, which drops it without writing
 * anything.
 */
package device.signals

internal class EncryptAndSendTask(private val deps: SignalBundle) : () -> Unit {

    override fun invoke() {
        val products = deps.request
        val signalsSuccess = try {
            val response = products
                .first
                .send(
                    RequestPayload(products.second),
                    null,
                    null,
                    UnitProvider,
                    ConnectTimeoutProvider
                )
            // A reply without a body counts as a failed send.
            val responseBody = response.body ?: throw Exception()
            Ok(responseBody)
        } catch (e: Throwable) {
            Err(e)
        }
        val encryptedBodyResult: Outcome =
            when (signalsSuccess) {
                is Ok -> {
                    // The body is decoded with deps.decoderConfig; on success both the decoded
                    // pair and the undecoded bytes are kept, because the undecoded bytes are what
                    // gets written later.
                    val encryptedBody = signalsSuccess.value as ByteArray
                    when (val result = deps.decoder.decode(encryptedBody, deps.decoderConfig)) {
                        is Ok -> Ok(Pair(result.value as ConfigPolicyPair, encryptedBody))
                        is Err -> Err(result.error)
                    }
                }
                is Err -> Err(signalsSuccess.error)
            }
        // Only a payload whose policy is accepted gets stored.
        val configResult =
            when (encryptedBodyResult) {
                is Ok -> {
                    val holder = encryptedBodyResult.value as Pair<ConfigPolicyPair, ByteArray>
                    if (holder.first.policy is ProductQuantityListener) {
                        Ok(holder)
                    } else {
                        Err(
                            Exception("")
                        )
                    }
                }
                is Err -> Err(encryptedBodyResult.error)
            }
        when (configResult) {
            is Ok -> {
                val holder = configResult.value as Pair<ConfigPolicyPair, ByteArray>
                val encryptedActualPayload = holder.second
                // The file name is computed at the moment of writing, not when the task was built.
                deps.storage.writeFile(
                    encryptedActualPayload,
                    deps.fileName.value()
                )
            }
            is Err -> {}
        }
    }
}
