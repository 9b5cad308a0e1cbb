package app.ui3

import android.view.View
import android.widget.ImageView

/**
 * Contrôleur d'une section pliable : bouton de bascule + [ImageView] flèche + vues de contenu.
 *
 * Appelle toggle() pour déplier ou replier la section.
 * Appelle expand() pour déplier la section si elle est repliée.
 */
class CollapsibleSection(
    private val toggleButton: View,
    private val arrowIconView: ImageView,
    private val contentViews: Array<View>,
    private val arrowRotation: Float = 180f,
    private var expanded: Boolean = true,
) {
    init {
        bindToggleClick()
    }

    private fun bindToggleClick() {
        toggleButton.setOnClickListener { view ->
            onToggleClicked(view)
        }
    }

    private fun onToggleClicked(view: View) {
        toggle()
    }

    fun expand() {
        if (!expanded) {
            // Goes through the click listener so it follows the same path as a user tap.
            toggleButton.callOnClick()
        }
    }

    fun toggle() {
        expanded = !expanded
        rotateArrow()
        updateContentVisibility()
    }

    private fun rotateArrow() {
        // Alternates between 0 and arrowRotation based on the view's current rotation, not on
        // expanded. Any other starting rotation goes to arrowRotation on the first toggle.
        val isDefaultRotation = arrowIconView.rotation == 0f
        arrowIconView.rotation = if (isDefaultRotation) arrowRotation else 0f
    }

    private fun updateContentVisibility() {
        val visibility = if (expanded) View.VISIBLE else View.GONE
        contentViews.forEach { it.visibility = visibility }
    }
}
