/*
 * Wraps a string id in a value type with structural equality.
 */
package com.renravia.labellevie.domain.entities

data class Id(val id: String)
