/*
 * Builds a top app bar whose optional arguments are chosen by a defaults bitmask. TopAppBar folds
 * each argument's change state into flags and headerFlags, then either ends at barComposer.I() or
 * fills in defaults, derives the container colours from screenHeaderStyle, and passes the title,
 * navigation and action slots to u0.a_2.a. The values it settles on are captured in the lambda
 * handed to the result of barComposer.k(), which calls TopAppBarUpdate with the same changed,
 * changed1 and defaults.
 */
package app.address.ui

import app.ui.style2.TextLabelViewStyle
import com.garvatro.address.model.TopAppBarViewStyle
import f1.c_2
import u0.y1_2
import ui.state.TextLabelState
import v1.d_2
import x0.k2_2
import x0.l_2

/**
 * Remembered as the onBack value when bit 0x10 of defaults is set.
 */
fun emptyCallback(): Unit = Unit

/**
 * Repeats TopAppBar with bit 0 of changed set and changed1 passed through k2_2.a.
 */
fun TopAppBarUpdate(
    state: TextLabelState,
    style: TextLabelViewStyle,
    navigationIcon: d_2?,
    title: String?,
    onBack: (() -> Unit)?,
    actionIcon: d_2?,
    actionTitle: String?,
    onAction: (() -> Unit)?,
    scrollBehavior: y1_2,
    useScrolledColor: Boolean,
    screenHeaderStyle: TopAppBarViewStyle,
    changed: Int,
    changed1: Int,
    defaults: Int,
    composer: l_2,
    force: Int,
) {
    TopAppBar(
        state,
        style,
        navigationIcon,
        title,
        onBack,
        actionIcon,
        actionTitle,
        onAction,
        scrollBehavior,
        useScrolledColor,
        screenHeaderStyle,
        composer,
        k2_2.a(changed or 1),
        k2_2.a(changed1),
        defaults
    )
}

fun TopAppBar(
    state: TextLabelState,
    style: TextLabelViewStyle,
    navigationIcon: d_2?,
    title: String?,
    onBack: (() -> Unit)?,
    actionIcon: d_2?,
    actionTitle: String?,
    onAction: (() -> Unit)?,
    scrollBehavior: y1_2,
    useScrolledColor: Boolean,
    screenHeaderStyle: TopAppBarViewStyle,
    composer: l_2,
    changed: Int,
    changed1: Int,
    defaults: Int,
) {
    var flags = changed
    val barComposer = composer.h(-1445409804)
    // Each bit of defaults marks one argument as omitted, from 1 for state up to 0x400 for
    // screenHeaderStyle. An omitted argument's slot gets 3 shifted into place (6 here, 0x30 for
    // style) instead of a value from barComposer.
    if ((defaults and 1) != 0) {
        flags = changed or 6
    } else if ((changed and 0xe) == 0) {
        flags = (if (barComposer.T(state)) 4 else 2) or changed
    }
    if ((defaults and 2) != 0) {
        flags = flags or 0x30
    } else if ((changed and 0x70) == 0) {
        flags = flags or (if (barComposer.T(style)) 32 else 16)
    }
    val navigationIconDefault = defaults and 4
    var icon = navigationIcon
    if (navigationIconDefault != 0) {
        flags = flags or 0x180
    } else if ((changed and 0x380) == 0) {
        flags = flags or (if (barComposer.T(navigationIcon)) 256 else 128)
    }
    val titleDefault = defaults and 8
    var titleText = title
    if (titleDefault != 0) {
        flags = flags or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        flags = flags or (if (barComposer.T(title)) 2048 else 1024)
    }
    val onBackDefault = defaults and 0x10
    var backAction = onBack
    if (onBackDefault != 0) {
        flags = flags or 0x6000
    } else if ((changed and 0xe000) == 0) {
        flags = flags or (if (barComposer.C(onBack)) 16384 else 8192)
    }
    val actionIconDefault = defaults and 0x20
    var shownActionIcon = actionIcon
    if (actionIconDefault != 0) {
        flags = flags or 0x30000
    } else if ((changed and 0x70000) == 0) {
        flags = flags or (if (barComposer.T(actionIcon)) 131072 else 65536)
    }
    val actionTitleDefault = defaults and 0x40
    var actionText = actionTitle
    if (actionTitleDefault != 0) {
        flags = flags or 0x180000
    } else if ((changed and 0x380000) == 0) {
        flags = flags or (if (barComposer.T(actionTitle)) 1048576 else 524288)
    }
    val onActionDefault = defaults and 0x80
    if (onActionDefault != 0) {
        flags = flags or 0xc00000
    } else if ((changed and 0x1c00000) == 0) {
        flags = flags or (if (barComposer.C(onAction)) 8388608 else 4194304)
    }
    if ((defaults and 0x100) != 0) {
        flags = flags or 100663296
    } else if ((changed and 0xe000000) == 0) {
        flags = flags or (if (barComposer.T(scrollBehavior)) 67108864 else 33554432)
    }
    val scrolledColorDefault = defaults and 0x200
    if (scrolledColorDefault != 0) {
        flags = flags or 0x30000000
    } else if ((changed and 0x70000000) == 0) {
        flags = flags or (if (barComposer.a(useScrolledColor)) 536870912 else 268435456)
    }
    // screenHeaderStyle has its own word, changed1, which uses the same slot scheme in bits 1 to
    // 3.
    val headerFlags = if ((defaults and 0x400) != 0) {
        changed1 or 6
    } else if ((changed1 and 0xe) == 0) {
        changed1 or (if (barComposer.T(screenHeaderStyle)) 4 else 2)
    } else {
        changed1
    }
    var scrolledColor = useScrolledColor
    val actionCallback: (() -> Unit)?
    // Nothing changed and the composer allows skipping
    if ((flags and 0x5b6db6db) == 306783378 && (headerFlags and 0xb) == 2 && barComposer.i()) {
        // No defaults are applied on this path, so the captured values stay the raw arguments;
        // because defaults is passed on unchanged, they are filled in again on a later pass.
        barComposer.I()
        actionCallback = onAction
    } else {
        // resolvedActionIcon stays null unless bit 0x20 of defaults is clear.
        var resolvedActionIcon: d_2? = null
        if (navigationIconDefault != 0) {
            icon = null
        }
        if (titleDefault != 0) {
            titleText = ""
        }
        if (onBackDefault != 0) {
            barComposer.U(-1708110946)
            // The empty callback is stored through barComposer.r only when A() returns the
            // l_2.a.a() marker, so later passes reuse the same reference.
            var remembered = barComposer.A()
            if (remembered === l_2.a.a()) {
                remembered = ::emptyCallback
                barComposer.r(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            backAction = remembered as () -> Unit
            barComposer.N()
        }
        if (actionIconDefault == 0) {
            resolvedActionIcon = shownActionIcon
        }
        if (actionTitleDefault != 0) {
            actionText = ""
        }
        if (onActionDefault != 0) {
            barComposer.U(-1708106978)
            var remembered = barComposer.A()
            if (remembered === l_2.a.a()) {
                remembered = ::emptyAction
                barComposer.r(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            actionCallback = remembered as () -> Unit
            barComposer.N()
        } else {
            actionCallback = onAction
        }
        // An omitted useScrolledColor counts as true.
        if (scrolledColorDefault != 0) {
            scrolledColor = true
        }
        // The first colour is always containerColor, and the second is scrolledContainerColor only
        // when scrolledColor is true; with false both colours are the same.
        val colors = u0.x1_2.a_7.i(
            q1.l1_2.d(screenHeaderStyle.containerColor),
            q1.l1_2.d(
                if (scrolledColor) screenHeaderStyle.scrolledContainerColor else screenHeaderStyle.containerColor
            ),
            0L,
            0L,
            0L,
            barComposer,
            u0.x1_2.g shl 15,
            28
        )
        // Only the scrollBehavior slot of flags, 0xe000000, is forwarded, combined with 0xd86.
        u0.a_2.a(
            c_2.e(2022273933, true, TopAppBarTitle(style, state), barComposer, 54),
            null,
            c_2.e(
                -1588732657,
                true,
                TopAppBarNavigationIcon(icon, backAction, titleText, screenHeaderStyle),
                barComposer,
                54
            ),
            c_2.e(
                1550527352,
                true,
                TopAppBarActions(resolvedActionIcon, actionCallback, actionText, screenHeaderStyle),
                barComposer,
                54
            ),
            0.0f,
            0.0f,
            null,
            colors,
            scrollBehavior,
            barComposer,
            (flags and 0xe000000) or 0xd86,
            114
        )
        // Copying the resolved icon back makes the captured action icon null when actionIcon was
        // omitted.
        shownActionIcon = resolvedActionIcon
    }
    val scope = barComposer.k()
    if (scope != null) {
        val restartIcon = icon
        val restartTitle = titleText
        val restartOnBack = backAction
        val restartActionIcon = shownActionIcon
        val restartActionTitle = actionText
        val restartOnAction = actionCallback
        val restartScrolledColor = scrolledColor
        // The lambda captures the resolved values but passes the original changed, changed1 and
        // defaults, so omitted arguments are replaced again on the next pass.
        scope.a { nextComposer, force ->
            TopAppBarUpdate(
                state,
                style,
                restartIcon,
                restartTitle,
                restartOnBack,
                restartActionIcon,
                restartActionTitle,
                restartOnAction,
                scrollBehavior,
                restartScrolledColor,
                screenHeaderStyle,
                changed,
                changed1,
                defaults,
                nextComposer,
                force
            )
        }
    }
}

/**
 * Remembered as the onAction value when bit 0x80 of defaults is set.
 */
fun emptyAction(): Unit = Unit
