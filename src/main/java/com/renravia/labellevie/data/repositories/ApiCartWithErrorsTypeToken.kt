/*
 * Declares a Gson TypeToken that captures the ApiCartWithErrors type.
 */
package com.renravia.labellevie.data.repositories

import com.renravia.labellevie.data.models.response.ApiCartWithErrors
import com.google.gson.reflect.TypeToken

class ApiCartWithErrorsTypeToken : TypeToken<ApiCartWithErrors>()
