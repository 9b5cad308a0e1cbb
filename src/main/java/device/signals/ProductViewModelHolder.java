/*
 * Immutable holder for the single ProductViewModel reference supplied at construction.
 */
package device.signals;

public final class ProductViewModelHolder {
    public final ProductViewModel viewModel;

    public ProductViewModelHolder(ProductViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
