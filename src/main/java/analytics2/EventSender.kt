/*
 * Implements EventSink by passing each site's batch of events straight to AnalyticsApi.postEvents,
 * unchanged.
 */
package analytics2

import analyticsapi.AnalyticsApi
import com.garvatro.components.insight.data.dto.Events
import analyticsdomain.EventSink

class EventSender(private val api: AnalyticsApi) : EventSink {
    override suspend fun sendEvents(siteId: String, body: Events) {
        api.postEvents(siteId = siteId, body = body)
    }
}
