/*
 * Reports a skew when the stored timestamp is earlier than TimeUtil's current reading. A null
 * timestamp or a null clock reading counts as not skewed. For example, a timestamp of 1000 with a
 * clock reading of 1500 gives a difference of -500, which returns true.
 */
package device.signals;

public final class ClockSkewChecker {
    public final Long timestamp;

    public ClockSkewChecker(Long timestamp) {
        this.timestamp = timestamp;
    }

    public final boolean isClockSkewed() {
        Long timestamp = this.timestamp;
        Long difference = null;
        if (timestamp != null) {
            Number now = TimeUtil.nowMillis();
            if (now != null) {
                difference = timestamp.longValue() - now.longValue();
            }
        }
        return difference != null && difference.longValue() < 0L;
    }
}
