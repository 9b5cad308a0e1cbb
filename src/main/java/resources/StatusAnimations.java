package resources;

import com.renravia.labellevie.R;

/** Animations of the pending order's status, by the names the code uses (one placeholder for now). */
public final class StatusAnimations {

    public static final int DELIVERED = R.raw.status_placeholder;
    public static final int DELIVERY_FAILED = R.raw.status_placeholder;
    public static final int IN_DELIVERY = R.raw.status_placeholder;
    public static final int IN_PREPARATION = R.raw.status_placeholder;
    public static final int VALIDATED = R.raw.status_placeholder;

    private StatusAnimations() {
    }
}
