/*
 * Lists location providers and turns each provider's last known location into a TaggedTimestamp of
 * provider name and a value from LocationAgeCalculator. Every platform call goes through
 * TimeoutRunner2 and falls back on failure: an empty provider list, a null location, false
 * validity or 0.
 */
package device.signals;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class LocationReader {
   public final Context context;
   public final LocationManager locationManager;

   public LocationReader(Context context, LocationManager locationManager) {
      this.context = context;
      this.locationManager = locationManager;
   }

   /**
    * Returns null for a null location, or for one whose LocationValidityCheck fails or returns
    * false; otherwise tags the provider with LocationAgeCalculator's value, 0 if that call fails.
    */
   public static TaggedTimestamp toRecord(Location location, String provider) {
      boolean present;
      if (location != null) {
         present = true;
      } else {
         present = false;
      }

      Boolean valid;
      if (present) {
         LocationValidityCheck check = new LocationValidityCheck(location);
         valid = (Boolean)ResultUnwrapper.getOrDefault(TimeoutRunner2.runWithTimeoutDefaults(0L, check, 7), Boolean.FALSE);
         // valid ends true only when the check passed and the location was present.
         if (!valid) {
            valid = false;
         } else {
            valid = present;
         }

         if (valid) {
            LocationAgeCalculator calculator = new LocationAgeCalculator(location);
            Number age = (Number)ResultUnwrapper.getOrDefault(TimeoutRunner2.runWithTimeoutDefaults(0L, calculator, 7), 0L);
            return new TaggedTimestamp(provider, age.longValue());
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Providers that yield no record are skipped, so the result may be shorter than the provider
    * list or empty, never null.
    */
   public final ArrayList readLocations() {
      ProviderListGetter providerGetter = new ProviderListGetter(this);
      Iterable providers = (List)ResultUnwrapper.getOrDefault(TimeoutRunner2.runWithTimeoutDefaults(0L, providerGetter, 7), CollectionsKt.emptyList());
      ArrayList records = new ArrayList();

      for(Iterator iterator = providers.iterator(); iterator.hasNext(); ) {
         String provider = (String)iterator.next();
         LastKnownLocationGetter locationGetter = new LastKnownLocationGetter(this, provider);
         Location location = (Location)ResultUnwrapper.getOrDefault(TimeoutRunner2.runWithTimeoutDefaults(0L, locationGetter, 7), (Object)null);
         TaggedTimestamp record = toRecord(location, provider);
         if (record != null) {
            records.add(record);
         }
      }

      return records;
   }
}
