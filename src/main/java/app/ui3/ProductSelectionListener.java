/*
 * Callback contract that reports a product being selected or deselected, and a Boolean flag
 * change.
 */
package app.ui3;

import com.renravia.labellevie.domain.entities.Product;

public interface ProductSelectionListener {
    void onProductSelected(Product product, boolean selected);

    void onFlagChanged(Boolean newValue);
}
