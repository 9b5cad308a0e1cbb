package app.fileloader;

import java.io.File;

import resource.FileDataFetcher;

/**
 * Resource which wraps a {@link File}.
 */
public class FileFetcher extends FileDataFetcher {
    /**
     * Behaviour comes from FileDataFetcher; this type only fixes the data to a File.
     */
    public FileFetcher(File data)
    {
        super(data);
    }
}
