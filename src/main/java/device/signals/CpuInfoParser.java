/*
 * Builds a filtered CpuInfoBuilder once, in the constructor, and returns that same object from
 * every read(). The source's top-level pairs lose any whose String key from pair.c() is
 * "processor", and each group of pairs loses keys "bogomips" and "cpu mhz". Groups are kept even
 * when filtering empties them, so the output has as many groups as the input.
 */
package device.signals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class CpuInfoParser extends SignalSource {
   public static final Set PROCESSOR_KEYS = SetsKt.setOf("processor");
   public static final Set IGNORED_KEYS = SetsKt.i("bogomips", "cpu mhz");
   public final CpuInfoBuilder parsed;

   public CpuInfoParser(CpuInfoBuilder source) {
      super(0);
      Iterable pairs = source.readPairs();
      ArrayList filteredPairs = new ArrayList();

      for(Iterator iterator = pairs.iterator(); iterator.hasNext(); ) {
         Object item = iterator.next();
         Pair pair = (Pair)item;
         // Lowercasing with Locale.ROOT keeps the match independent of device locale, so
         // "Processor" and "PROCESSOR" are both dropped.
         if (!PROCESSOR_KEYS.contains(((String)pair.c()).toLowerCase(Locale.ROOT))) {
            filteredPairs.add(item);
         }
      }

      Iterable groups = source.readGroups();
      // Capacity is the source group count when it is a Collection, otherwise 10.
      ArrayList filteredGroups = new ArrayList(CollectionsKt.collectionSizeOrDefault(groups, 10));
      Iterator groupIterator = groups.iterator();

      while(groupIterator.hasNext()) {
         Iterable group = (List)groupIterator.next();
         ArrayList filteredGroup = new ArrayList();

         for(Iterator entryIterator = group.iterator(); entryIterator.hasNext(); ) {
            Object entry = entryIterator.next();
            Pair pair = (Pair)entry;
            if (!IGNORED_KEYS.contains(((String)pair.c()).toLowerCase(Locale.ROOT))) {
               filteredGroup.add(entry);
            }
         }

         // Added even when empty so output groups stay aligned one-to-one with input groups.
         filteredGroups.add(filteredGroup);
      }

      this.parsed = CpuInfoBuilder.build(filteredPairs, filteredGroups);
   }

   /**
    * The source is not read again; each call returns the object built in the constructor.
    */
   @Override
   public final Object read() {
      return this.parsed;
   }
}
