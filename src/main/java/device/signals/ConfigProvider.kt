package device.signals

object ConfigProvider : () -> Any? {
    override fun invoke(): Any? {
        return ConfigSource.value()
    }
}
