/*
 * Creates a SheetView; the nested Builder yields a ready factory.
 */
package app.checkout.di;

import sheet.SheetView;

public interface ControllerFactory {
    SheetView createController();

    interface Builder {
        ControllerFactory build();
    }
}
