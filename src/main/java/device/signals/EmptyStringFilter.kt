package device.signals

object EmptyStringFilter : (String) -> Boolean {
    override fun invoke(value: String) = value.isEmpty()
}
