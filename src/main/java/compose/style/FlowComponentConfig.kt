/*
 * Carries what a flow component is configured with: untyped component and optional translation
 * maps, an optional style, context, layout direction, callback and log details.
 */
package compose.style

import android.content.Context
import androidx.compose.ui.unit.LayoutDirection
import com.garvatro.components.interfaces.component.c_2
import id.LogDetails

internal data class FlowComponentConfig(
    val components: Map<*, *>,
    val style: ComposeStyle?,
    val context: Context,
    val layoutDirection: LayoutDirection,
    val translation: Map<*, *>?,
    val componentCallback: c_2,
    val logDetails: LogDetails
)
