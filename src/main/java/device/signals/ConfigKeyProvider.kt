/*
 * Supplies the text that KeyType.KeyVariant159 decodes from the last table entry, index 159.
 */
package device.signals

private object ConfigKeyProvider : () -> String {

    override fun invoke(): String = KeyType.KeyVariant159.describe()

}
