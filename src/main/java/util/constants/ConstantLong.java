/*
 * Singleton with a private constructor whose getPayload always returns the same fixed long
 * constant.
 */
package util.constants;

public final class ConstantLong {
    public static final ConstantLong INSTANCE = new ConstantLong();

    private ConstantLong() {
    }

    public final long getPayload() {
        return 4289538110L;
    }
}
