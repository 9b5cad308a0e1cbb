/*
 * Turns a container style into a Compose modifier chain: a background and full width, then an
 * optional fixed height and width, then optional padding.
 */
package textfield.mapper

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.style.ContainerStyle
import mapper.AddressFieldMapper

internal class ContainerMapper : AddressFieldMapper<ContainerStyle, Modifier> {
    override fun map(from: ContainerStyle): Modifier {
        val background = Color.b.f()
        // Because background comes before padding in the chain, the background also covers the
        // padded area.
        var modifier =
            Modifier.background(background).fillMaxWidth()
        from.height?.let {
            // toInt drops any fractional part, so a height of 48.7 becomes 48.dp.
            modifier = modifier.height(it.toInt().dp)
        }
        from.width?.let {
            modifier = modifier.width(it.toInt().dp)
        }
        return when (
            val padding =
                from
                    .padding
        ) {
            // With no padding the modifier is returned as built; otherwise each of the four sides
            // is applied separately.
            null -> modifier
            else ->
                modifier.padding(
                    start = padding.start.dp,
                    top = padding.top.dp,
                    end = padding.end.dp,
                    bottom = padding.bottom.dp,
                )
        }
    }
}
