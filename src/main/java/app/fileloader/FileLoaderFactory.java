/*
 * Turns a File model into a FileFetcher: build() and handles() cast the model to File and delegate
 * to the two helpers, which ignore the size and options and accept every file.
 */
package app.fileloader;

import java.io.File;

import engine.Resource;
import load.LoaderFactory;
import load.Options;

/**
 * Factory class which is used to create a {@link FileFetcher} given data of type {@link File}
 */
public class FileLoaderFactory implements LoaderFactory {

    @Override
    public Resource build(
            Object model,
            int width,
            int height,
            Options options
    ) {
        return createFetcher((File) model, width, height, options);
    }

    /**
     * A model of another type makes either cast throw ClassCastException before a helper runs.
     */
    @Override
    public boolean handles(Object model, Options options) {
        return canHandleFile((File) model, options);
    }

    public Resource createFetcher(File model,
                                  int width,
                                  int height,
                                  Options options) {
        return new FileFetcher(model);
    }

    public boolean canHandleFile(File model,
                                 Options options) {
        return true;
    }

}
