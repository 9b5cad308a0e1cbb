/*
 * Converts lists of CardDetails to and from UTF-8 bytes of a JSON array. Each card becomes one
 * JSON object with ten entries, and their key strings come from lazily computed providers, so both
 * directions use the same key set. Both methods catch any Throwable into a Kotlin Result and pass
 * it to ResultMapper.toOutcome, so callers receive errors as an Outcome and never as a thrown
 * exception.
 */
package device.signals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResultCodec {
    /**
     * Each key string is computed on the first getValue and then reused; a field round-trips only
     * if serialize and deserialize read the same delegate for it.
     */
    public final Lazy numberKey$delegate = LazyKt.b(SecondaryProvider.INSTANCE);
    public final Lazy holderNameKey$delegate = LazyKt.b(ProviderDefaultGetter.INSTANCE);
    public final Lazy expiryMonthKey$delegate = LazyKt.b(ExpiresAtProvider.INSTANCE);
    public final Lazy createdAtKey$delegate = LazyKt.b(DeviceInfoProvider.INSTANCE);
    public final Lazy updatedAtKey$delegate = LazyKt.b(ServiceProviderLambda.INSTANCE);
    public final Lazy lastUsedAtKey$delegate = LazyKt.b(ConfigProvider.INSTANCE);
    public final Lazy deletedAtKey$delegate = LazyKt.b(SingletonProviderLambda.INSTANCE);
    public final Lazy expiresAtKey$delegate = LazyKt.b(TypeProvider.INSTANCE);
    public final Lazy typeKey$delegate = LazyKt.b(UpdatedAtProvider.INSTANCE);
    public final Lazy validUntilKey$delegate = LazyKt.b(ConfigKeyProvider.INSTANCE);

    public final Outcome serialize(List data) {
        Object result;
        try {
            Result.Companion companion = Result.b;
            // Capacity follows the size of the input list.
            ArrayList entries = new ArrayList<>(CollectionsKt.v(data, 10));
            Iterator iterator = data.iterator();
            while (iterator.hasNext()) {
                Pair[] pairs = new Pair[10];
                CardDetails cardDetails = (CardDetails) iterator.next();
                pairs[0] = TuplesKt.a((String) this.numberKey$delegate.getValue(), cardDetails.number);
                pairs[1] = TuplesKt.a((String) this.holderNameKey$delegate.getValue(), cardDetails.holderName);
                pairs[2] = TuplesKt.a((String) this.expiryMonthKey$delegate.getValue(), cardDetails.expiryMonth);
                pairs[3] = TuplesKt.a((String) this.createdAtKey$delegate.getValue(), cardDetails.createdAt);
                pairs[4] = TuplesKt.a((String) this.updatedAtKey$delegate.getValue(), cardDetails.updatedAt);
                pairs[5] = TuplesKt.a((String) this.lastUsedAtKey$delegate.getValue(), cardDetails.lastUsedAt);
                pairs[6] = TuplesKt.a((String) this.deletedAtKey$delegate.getValue(), cardDetails.deletedAt);
                pairs[7] = TuplesKt.a((String) this.expiresAtKey$delegate.getValue(), cardDetails.expiresAt);
                pairs[8] = TuplesKt.a((String) this.typeKey$delegate.getValue(), cardDetails.type);
                pairs[9] = TuplesKt.a((String) this.validUntilKey$delegate.getValue(), cardDetails.validUntil);
                // Builds one map per card from its ten pairs, in the order number, holder name,
                // expiry month, then the timestamps, type and validUntil.
                entries.add(MapsKt.k(pairs));
            }
            // The whole list is encoded as one JSON string and then as UTF-8 bytes; an empty list
            // produces the bytes of "[]".
            result = Result.b(new JSONArray(entries).toString().getBytes(Charsets.UTF_8));
        } catch (Throwable th) {
            Result.Companion companion2 = Result.b;
            // Any Throwable becomes a failed Result instead of escaping, including a
            // ClassCastException from an element that is not a CardDetails.
            result = Result.b(ResultKt.a(th));
        }
        return ResultMapper.toOutcome(result);
    }

    public final Outcome deserialize(byte[] data) {
        Object result;
        try {
            Result.Companion companion = Result.b;
            // The bytes are decoded as UTF-8 and must parse as a JSON array; any other input
            // throws and ends up as a failed Result.
            JSONArray array = new JSONArray(new String(data, Charsets.UTF_8));
            // Walks the indices from 0 up to, but not including, the array length, so an empty
            // array yields an empty list.
            Iterable indices = RangesKt.r(0, array.length());
            ArrayList objects = new ArrayList<>();
            Iterator indexIterator = indices.iterator();
            while (indexIterator.hasNext()) {
                // getJSONObject throws when an element is not a JSON object; that fails the whole
                // call rather than skipping the element.
                JSONObject jsonObject = array.getJSONObject(((IntIterator) indexIterator).nextInt());
                if (jsonObject != null) {
                    objects.add(jsonObject);
                }
            }
            ArrayList cards = new ArrayList<>(CollectionsKt.v(objects, 10));
            for (JSONObject jsonObject : (ArrayList<JSONObject>) objects) {
                // the trailing 8 is the default-argument mask that leaves the type at its default
                CardDetails cardDetails = new CardDetails(JsonOptionalReader.optString((String) this.numberKey$delegate.getValue(), jsonObject),
                        JsonOptionalReader.optString((String) this.holderNameKey$delegate.getValue(), jsonObject),
                        JsonOptionalReader.optInt((String) this.expiryMonthKey$delegate.getValue(), jsonObject),
                        JsonOptionalReader.optLong((String) this.createdAtKey$delegate.getValue(), jsonObject),
                        JsonOptionalReader.optLong((String) this.updatedAtKey$delegate.getValue(), jsonObject),
                        JsonOptionalReader.optLong((String) this.lastUsedAtKey$delegate.getValue(), jsonObject),
                        JsonOptionalReader.optLong((String) this.deletedAtKey$delegate.getValue(), jsonObject),
                        JsonOptionalReader.optLong((String) this.expiresAtKey$delegate.getValue(), jsonObject),
                        JsonOptionalReader.optLong((String) this.validUntilKey$delegate.getValue(), jsonObject), 8);
                // The type is read separately and overwrites the constructor's default only when
                // its key is present, so a card without a type keeps that default.
                Number optInt = JsonOptionalReader.optInt((String) this.typeKey$delegate.getValue(), jsonObject);
                if (optInt != null) {
                    cardDetails.type = optInt.intValue();
                }
                cards.add(cardDetails);
            }
            // Cards keep the order of their objects in the array.
            result = Result.b(cards);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.b;
            result = Result.b(ResultKt.a(th));
        }
        return ResultMapper.toOutcome(result);
    }
}
