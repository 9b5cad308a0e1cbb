/*
 * Describes one outgoing request as a RequestInfo. getHeaders builds a fresh map on every call
 * from the session, visitor, tag, debug, referrer, extra data and event fields. getParams returns
 * one fixed map, getBody returns DefaultErrorSingleton, and getName assembles the URL from baseUrl
 * plus version and pair query parameters. No state is changed, so these methods can be called in
 * any order and any number of times.
 */
package device.signals

import android.net.Uri
import org.json.JSONObject

@Suppress("WeakerAccess", "MemberVisibilityCanBePrivate")
internal class ApiRequest(
    private val baseUrl: String,
    private val sdkVersion: String,
    private val fpVisitorId: String?,
    private val currentTag: String?,
    private val currentTagVisitorId: String?,
    private val sessionId: String?,
    private val events: List<EventPayload>,
    private val extraData: Map<String, String>,
    private val apiVersion: String,
    private val origin: String?,
    private val debug: Boolean,
    private val queryPairs: List<Pair<String, String>>,
    private val referrer: String
) : RequestInfo {

    /**
     * Built once per instance, so getParams returns this same map on every call.
     */
    private val defaultParams: Map<String, Any> = mapOf(ConfigKeys.describe() to DoneState.describe())


    override fun getHeaders(): Map<String, Any> {
        val headers = HashMap<String, Any>()
        // The session entry wraps the session id (an empty string when null) and
        // SdkInfo.describe() under the KeyTypes key, with status 0 beside it.
        val sessionIdb = mapOf(ParamKeys.sessionIdKey to sessionId.orEmpty(), ParamKeys.sdkKey to SdkInfo.describe())
        val shadowSessionId = mapOf(
            KeyTypes.describe() to sessionIdb,
            ChangedState.describe() to 0
        )
        headers[ParamKeys.sdkVersionKey] = this.sdkVersion
        headers[ParamKeys.originKey] = this.origin ?: ""
        headers[ParamKeys.sessionKey] = shadowSessionId
        // Each optional identifier gets status -1 alone when it is null or empty, and otherwise
        // status 0 plus its value. For example, a null currentTag yields a map holding only the
        // ChangedState key with -1.
        if (this.fpVisitorId.isNullOrEmpty()) {
            headers[ParamKeys.visitorIdKey] = mapOf(ChangedState.describe() to -1)
        } else {
            headers[ParamKeys.visitorIdKey] = mapOf(ChangedState.describe() to 0, KeyTypes.describe() to this.fpVisitorId)
        }
        if (this.currentTag.isNullOrEmpty()) {
            headers[ParamKeys.tagKey] = mapOf(ChangedState.describe() to -1)
        } else {
            headers[ParamKeys.tagKey] = mapOf(ChangedState.describe() to 0, KeyTypes.describe() to this.currentTag)
        }
        if (this.currentTagVisitorId.isNullOrEmpty()) {
            headers[ParamKeys.tagVisitorIdKey] = mapOf(ChangedState.describe() to -1)
        } else {
            headers[ParamKeys.tagVisitorIdKey] = mapOf(ChangedState.describe() to 0, KeyTypes.describe() to this.currentTagVisitorId)
        }
        // The debug, referrer and extra data keys are left out entirely when unset, rather than
        // written with empty values.
        if (this.debug) {
            headers[ParamKeys.debugKey] = 1
        }
        if (this.referrer.isNotEmpty()) {
            headers[ParamKeys.referrerKey] = this.referrer
        }
        if (this.extraData.isNotEmpty()) {
            headers[ParamKeys.extraDataKey] = this.extraData
        }

        // Each event is written under its own key. A repeated key, or one equal to a fixed header
        // key, replaces the earlier entry, so the last one wins.
        this.events.forEach { p ->
            headers[p.key] = JSONObject(
                listOf(
                    ChangedState.describe() to p.meta.code,
                    KeyTypes.describe() to p.value
                ).toMap()
            )
        }
        return headers
    }

    override fun getParams(): Map<String, Any> {
        return this.defaultParams
    }

    override fun getBody(): BodyContent {
        return DefaultErrorSingleton
    }

    override fun getName(): String {
        // With apiVersion "3", the first parameter is SdkInfo.describe() + "/3". Each queryPair
        // ("a", "b") then adds another parameter under the same PairQueryKey name with the value
        // "a/b", in list order.
        return Uri.parse(baseUrl).buildUpon()
            .appendQueryParameter(ApiVersionQueryKey.describe(), SdkInfo.describe() + "/" + this.apiVersion)
            .appendQueryParameter(SdkQueryKey.describe(), this.sdkVersion)
            .apply {
                queryPairs.forEach { queryPair ->
                    appendQueryParameter(PairQueryKey.describe(), queryPair.first + "/" + queryPair.second)
                }
            }
            .build().toString()
    }
}
