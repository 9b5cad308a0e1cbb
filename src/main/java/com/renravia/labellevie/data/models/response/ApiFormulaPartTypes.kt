/*
 * Wraps a nullable list of type strings read from the JSON key types.
 */
package com.renravia.labellevie.data.models.response

data class ApiFormulaPartTypes(
    val types: List<String>?
)
