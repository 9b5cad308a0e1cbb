package app.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle

/**
 * A minimal Text wrapper. When a [testTag] is given, it is applied to the
 * modifier and exposed as a resource id.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun CheckoutText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle? = null,
    testTag: String? = null
) {
    // Without a testTag the caller's modifier passes through unchanged. With one,
    // testTagsAsResourceId is set before the tag so UI tests can find it as a resource id.
    val finalModifier = testTag?.let {
        modifier
            .semantics { testTagsAsResourceId = true }
            .testTag(it)
    } ?: modifier
    // A null style falls back to an empty TextStyle.
    Text(
        text = text,
        modifier = finalModifier,
        style = style ?: TextStyle()
    )
}
