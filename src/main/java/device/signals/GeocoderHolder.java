/*
 * Holds the Context, LocationManager and Geocoder built together by DeviceInfoCollector; either of
 * the last two is null there when its lookup failed.
 */
package device.signals;

import android.content.Context;
import android.location.Geocoder;
import android.location.LocationManager;

public final class GeocoderHolder {
   public final Context context;
   public final LocationManager locationManager;
   public final Geocoder geocoder;

   public GeocoderHolder(Context context, LocationManager locationManager, Geocoder geocoder) {
      this.context = context;
      this.locationManager = locationManager;
      this.geocoder = geocoder;
   }

   /**
    * Static platform check for a Geocoder backend; needs no instance.
    */
   public static boolean isGeocoderPresent() {
      return Geocoder.isPresent();
   }
}
