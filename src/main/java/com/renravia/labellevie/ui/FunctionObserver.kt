/*
 * Adapts a plain function into a LiveData Observer whose identity is the wrapped function, so two
 * wrappers around one lambda count as the same observer.
 */
package com.renravia.labellevie.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    // Two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            // Any Observer that is also a FunctionAdapter matches when its delegate function is
            // equal, not only instances of this class.
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: Any?) {
        this.function(value)
    }
}
