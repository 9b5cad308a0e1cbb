package toolbar

/** Which toolbar the activity shows for a screen. */
enum class ToolbarType {
    NONE,
    TOOLBAR,
    TOOLBAR_BACK
}
