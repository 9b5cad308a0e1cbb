/*
 * Returns the given adapter itself, with no conversion or wrapping.
 */
package app.zipline.bridge

import app.stacktrace.ZiplineServiceAdapter
import ev.d_2

public fun toZiplineService(ziplineServiceAdapter: ZiplineServiceAdapter): d_2 {
  return ziplineServiceAdapter
}
