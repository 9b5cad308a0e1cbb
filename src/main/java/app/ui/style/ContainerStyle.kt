package app.ui.style

import app.style.Padding

// Color is a packed ARGB value.
internal data class ContainerStyle(
    val color: Long = 0L,
    val width: Int? = null,
    val height: Int? = null,
    val padding: Padding? = null
)
