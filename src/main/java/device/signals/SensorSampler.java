/*
 * Receives sensor events, counting down a shared latch for each one and appending the first three
 * values of each non-null event, as a list, to a shared LinkedList. The latch and the list come
 * from the caller, which reads both.
 */
package device.signals;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;

import kotlin.collections.CollectionsKt;

public final class SensorSampler implements SensorEventListener {
   public final CountDownLatch latch;
   public final LinkedList samples;

   public SensorSampler(CountDownLatch latch, LinkedList samples) {
      this.latch = latch;
      this.samples = samples;
   }

   @Override
   public final void onSensorChanged(SensorEvent event) {
      // The latch counts down before the sample is stored and even for a null event, so a waiter
      // can wake before the matching sample is in the list.
      this.latch.countDown();
      float[] values;
      if (event != null) {
         values = event.values;
      } else {
         values = null;
      }

      if (values != null) {
         LinkedList target = this.samples;
         // Needs at least three values; a shorter array throws ArrayIndexOutOfBoundsException.
         Float[] axes = new Float[]{values[0], values[1], values[2]};
         target.add(CollectionsKt.n(axes));
      }
   }

   /**
    * Accuracy changes are ignored.
    */
   @Override
   public final void onAccuracyChanged(Sensor sensor, int accuracy) {
   }
}
