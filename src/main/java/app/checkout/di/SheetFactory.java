/*
 * Creates a DialogView; the nested Builder yields a ready factory.
 */
package app.checkout.di;

import dialog.DialogView;

public interface SheetFactory {
    DialogView createSheet();

    interface Builder {
        SheetFactory build();
    }
}
