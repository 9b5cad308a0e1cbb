package app.util

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * 125 gives "2 heures et 05 minutes"; 60 gives "1 heure".
 */
fun formatDuration(minutesParam: Int): String {
    val hours = minutesParam / 60
    val minutes = minutesParam % 60

    val hourLabel = if (hours > 1) "heures" else "heure"
    val minuteLabel = if (minutes > 1) "minutes" else "minute"

  return when {
    hours > 0 && minutes > 0 -> {
      String.format("%d $hourLabel et %02d $minuteLabel", hours, minutes)
    }
    hours > 0 -> {
      String.format("%d $hourLabel", hours)
    }
    else -> {
      String.format("%02d $minuteLabel", minutes)
    }
  }
}

// Time zone constants
private val PARIS_ZONE: ZoneId = ZoneId.of("Europe/Paris")

fun getParisZone(): ZoneId = PARIS_ZONE

fun parseToParis(value: String): ZonedDateTime {
    // ISO strings may be offset (Z or +hh:mm) or absolute instant without zone
    return parseIsoDateTime(value).withZoneSameInstant(PARIS_ZONE)
}

fun parseIsoDateTime(value: String): ZonedDateTime {
    // A string that fits neither form throws from the second parse.
    return try {
        // ISO date-time with offset or zone
        ZonedDateTime.parse(value, DateTimeFormatter.ISO_DATE_TIME)
    } catch (e: Exception) {
        // LocalDateTime without offset -> assume given instant in UTC
        val ldt = LocalDateTime.parse(value, DateTimeFormatter.ISO_DATE_TIME)
        // No offset means UTC, so 10:00 becomes 11:00 or 12:00 in Paris depending on daylight
        // saving.
        ZonedDateTime.of(ldt, ZoneId.of("UTC"))
    }
}
