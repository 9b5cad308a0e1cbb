package device.signals

object UnitProvider : () -> Unit {
    override fun invoke() {}
}
