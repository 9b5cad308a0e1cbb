/*
 * Phone country code and number, parcelable for passing through Android bundles.
 */
package com.garvatro.components.interfaces.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Phone(
    val countryCode: String,
    val number: String
) : Parcelable
