package com.renravia.labellevie.data.repositories

import kotlinx.coroutines.flow.FlowCollector
import app.operation.Resource

// Forwards the cached resource each time a valid value is collected
internal class ValidStateCollector<T>(
        private val collector: FlowCollector<Resource<T>>,
        private val cached: Resource<T>
) : FlowCollector<Resource<T>> {

    /**
     * The incoming value only gates emission; the cached resource is forwarded each time, and
     * invalid values are dropped.
     */
    override suspend fun emit(value: Resource<T>) {
        value.takeIf { it.isValid() }
                ?.run { collector.emit(cached) }
                ?: Unit
    }

}
