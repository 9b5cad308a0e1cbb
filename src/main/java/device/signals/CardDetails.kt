package device.signals

data class CardDetails(
    @Volatile var number: String? = null,
    @Volatile var holderName: String? = null,
    @Volatile var expiryMonth: Int? = null,
    @Volatile var type: Int = 0,
    @Volatile var createdAt: Long? = null,
    @Volatile var updatedAt: Long? = null,
    @Volatile var lastUsedAt: Long? = null,
    @Volatile var deletedAt: Long? = null,
    @Volatile var expiresAt: Long? = null,
    @Volatile var validUntil: Long? = null
) {
    override fun toString(): String = ""
}
