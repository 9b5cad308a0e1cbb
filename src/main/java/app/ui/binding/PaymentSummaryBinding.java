/*
 * Binds a ConstraintLayout payment summary to its 23 required children. These are label and value
 * texts for subtotal, delivery, discount and tax, a total pair, a note, separators, a divider, a
 * Barrier, four CartSummaryPaymentLine views, and title, subtitle and action texts. inflate builds
 * the tree from LayoutIds.payment_summary and passes it to bind. bind looks up the children in one
 * fixed order and either returns a binding with every field set or throws, naming the first child
 * it could not find. Callers reach the views only through the public final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

import com.renravia.labellevie.ui.components.cart.CartSummaryPaymentLine;

/**
 * Implements ViewBinding, and getRoot is narrowed to return ConstraintLayout rather than View.
 */
public final class PaymentSummaryBinding implements ViewBinding {
    /**
     * The same object that was passed to bind, after a cast to ConstraintLayout.
     */
    private final ConstraintLayout root;

    /**
     * Typed as plain View, so any view class with that id satisfies the lookup, and callers get
     * only View methods.
     */
    public final View divider;

    /**
     * A ConstraintLayout Barrier is a helper that positions against the views it references. It is
     * still a View with an id, which is why the same lookup as for the widgets finds it.
     */
    public final Barrier barrier;

    /**
     * Subtotal, delivery, discount and tax each come as a label and value TextView pair, and bind
     * looks up each pair label first, then value.
     */
    public final TextView subtotalLabel;

    public final TextView subtotalValue;

    public final TextView deliveryLabel;

    public final TextView deliveryValue;

    public final TextView discountLabel;

    public final TextView discountValue;

    public final TextView taxLabel;

    public final TextView taxValue;

    /**
     * Three separator Views, looked up in the order one, two, three, right after the tax value.
     */
    public final View separatorOne;

    public final View separatorTwo;

    public final View separatorThree;

    /**
     * The total label and value are looked up after the separators, followed by the note text.
     */
    public final TextView totalLabel;

    public final TextView totalValue;

    public final TextView noteText;

    /**
     * Four CartSummaryPaymentLine views: subtotal, delivery, discount and total each have one in
     * addition to their TextView pairs, and tax has none.
     */
    public final CartSummaryPaymentLine subtotalLine;

    public final CartSummaryPaymentLine deliveryLine;

    public final CartSummaryPaymentLine discountLine;

    public final CartSummaryPaymentLine totalLine;

    /**
     * Title, subtitle and action text are the last three lookups, reached only when every earlier
     * child exists.
     */
    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView actionText;

    /**
     * Takes every child in the same order bind looks them up. Because it is private, only bind can
     * reach it, so no instance is built with a null view.
     */
    private PaymentSummaryBinding(ConstraintLayout root, View divider, Barrier barrier, TextView subtotalLabel,
                                  TextView subtotalValue, TextView deliveryLabel, TextView deliveryValue,
                                  TextView discountLabel, TextView discountValue, TextView taxLabel,
                                  TextView taxValue, View separatorOne, View separatorTwo, View separatorThree,
                                  TextView totalLabel, TextView totalValue, TextView noteText,
                                  CartSummaryPaymentLine subtotalLine, CartSummaryPaymentLine deliveryLine,
                                  CartSummaryPaymentLine discountLine, CartSummaryPaymentLine totalLine,
                                  TextView titleText, TextView subtitleText, TextView actionText) {
        this.root = root;
        this.divider = divider;
        this.barrier = barrier;
        this.subtotalLabel = subtotalLabel;
        this.subtotalValue = subtotalValue;
        this.deliveryLabel = deliveryLabel;
        this.deliveryValue = deliveryValue;
        this.discountLabel = discountLabel;
        this.discountValue = discountValue;
        this.taxLabel = taxLabel;
        this.taxValue = taxValue;
        this.separatorOne = separatorOne;
        this.separatorTwo = separatorTwo;
        this.separatorThree = separatorThree;
        this.totalLabel = totalLabel;
        this.totalValue = totalValue;
        this.noteText = noteText;
        this.subtotalLine = subtotalLine;
        this.deliveryLine = deliveryLine;
        this.discountLine = discountLine;
        this.totalLine = totalLine;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
    }

    /**
     * Returns the ConstraintLayout that bind received; when built through inflate, this is the
     * view the inflater returned.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with attachToRoot false, so parent contributes only layout parameters. The root is
     * added to parent explicitly when attachToParent is true, and bind runs on it either way.
     */
    public static PaymentSummaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.payment_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each step stores its id in id before calling findChildViewById, and the next level runs only
     * if the result is non-null. The labeled block is never left by a break: every failed check
     * falls out of the nested ifs to the throw below.
     */
    public static PaymentSummaryBinding bind(View rootView) {
        int id;
        missingId:
        {
            // First lookup; if the divider is missing, none of the other 22 lookups run.
            id = ResourceIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider != null) {
                id = ResourceIds.barrier;
                // The result is assigned to a Barrier variable, so a view of another class under
                // that id fails with ClassCastException instead of reaching the missing-view
                // exception.
                Barrier barrier = ViewBindings.findChildViewById(rootView, id);
                if (barrier != null) {
                    // Label and value lookups alternate for subtotal, delivery, discount and tax,
                    // eight lookups in all.
                    id = ResourceIds.subtotal_label;
                    TextView subtotalLabel = ViewBindings.findChildViewById(rootView, id);
                    if (subtotalLabel != null) {
                        id = ResourceIds.subtotal_value;
                        TextView subtotalValue = ViewBindings.findChildViewById(rootView, id);
                        if (subtotalValue != null) {
                            id = ResourceIds.delivery_label;
                            TextView deliveryLabel = ViewBindings.findChildViewById(rootView, id);
                            if (deliveryLabel != null) {
                                id = ResourceIds.delivery_value;
                                TextView deliveryValue = ViewBindings.findChildViewById(rootView, id);
                                if (deliveryValue != null) {
                                    id = ResourceIds.discount_label;
                                    TextView discountLabel = ViewBindings.findChildViewById(rootView, id);
                                    if (discountLabel != null) {
                                        id = ResourceIds.discount_value;
                                        TextView discountValue = ViewBindings.findChildViewById(rootView, id);
                                        if (discountValue != null) {
                                            id = ResourceIds.tax_label;
                                            TextView taxLabel = ViewBindings.findChildViewById(rootView, id);
                                            if (taxLabel != null) {
                                                id = ResourceIds.tax_value;
                                                TextView taxValue = ViewBindings.findChildViewById(rootView, id);
                                                if (taxValue != null) {
                                                    // The three separators come next, after the tax
                                                    // value.
                                                    id = ResourceIds.separator_one;
                                                    View separatorOne = ViewBindings.findChildViewById(rootView, id);
                                                    if (separatorOne != null) {
                                                        id = ResourceIds.separator_two;
                                                        View separatorTwo = ViewBindings.findChildViewById(rootView, id);
                                                        if (separatorTwo != null) {
                                                            id = ResourceIds.separator_three;
                                                            View separatorThree = ViewBindings.findChildViewById(rootView, id);
                                                            if (separatorThree != null) {
                                                                id = ResourceIds.total_label;
                                                                TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
                                                                if (totalLabel != null) {
                                                                    id = ResourceIds.total_value;
                                                                    TextView totalValue = ViewBindings.findChildViewById(rootView, id);
                                                                    if (totalValue != null) {
                                                                        // The note text is checked after the total pair and
                                                                        // before the payment lines.
                                                                        id = ResourceIds.note_text;
                                                                        TextView noteText = ViewBindings.findChildViewById(rootView, id);
                                                                        if (noteText != null) {
                                                                            // The four CartSummaryPaymentLine lookups follow in
                                                                            // the order subtotal, delivery, discount, total.
                                                                            id = ResourceIds.subtotal_line;
                                                                            CartSummaryPaymentLine subtotalLine = ViewBindings.findChildViewById(rootView, id);
                                                                            if (subtotalLine != null) {
                                                                                id = ResourceIds.delivery_line;
                                                                                CartSummaryPaymentLine deliveryLine = ViewBindings.findChildViewById(rootView, id);
                                                                                if (deliveryLine != null) {
                                                                                    id = ResourceIds.discount_line;
                                                                                    CartSummaryPaymentLine discountLine = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (discountLine != null) {
                                                                                        id = ResourceIds.total_line;
                                                                                        CartSummaryPaymentLine totalLine = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (totalLine != null) {
                                                                                            // The last three lookups are title, subtitle and
                                                                                            // action text.
                                                                                            id = ResourceIds.title_text;
                                                                                            TextView titleText = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (titleText != null) {
                                                                                                id = ResourceIds.subtitle_text;
                                                                                                TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (subtitleText != null) {
                                                                                                    id = ResourceIds.action_text;
                                                                                                    TextView actionText = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (actionText != null) {
                                                                                                        // Reached only with all 23 views non-null. The root
                                                                                                        // is cast to ConstraintLayout only here, so a root
                                                                                                        // of another type fails only after every lookup has
                                                                                                        // succeeded.
                                                                                                        return new PaymentSummaryBinding((ConstraintLayout) rootView, divider, barrier, subtotalLabel, subtotalValue, deliveryLabel, deliveryValue, discountLabel, discountValue, taxLabel, taxValue, separatorOne, separatorTwo, separatorThree, totalLabel, totalValue, noteText, subtotalLine, deliveryLine, discountLine, totalLine, titleText, subtitleText, actionText);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the id of the failed lookup, so the message names the first missing child in
        // lookup order. Suppose the divider through the subtotal line are present but the delivery
        // line is missing. Then id was last set to ResourceIds.delivery_line, and the message
        // carries that name. The discount line, the total line and the three texts are never
        // looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
