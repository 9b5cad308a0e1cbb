/*
 * Adapts a function to a LiveData Observer in the same way as FunctionObserver. onChanged invokes
 * the function with each value, and equality and hashCode follow the wrapped function, so this
 * class compares equal to a FunctionObserver that holds the same function.
 */
package com.renravia.labellevie.ui.categoriesBam

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class SecondFunctionObserver(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {
    override fun onChanged(data: Any?) {
        function.invoke(data)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
