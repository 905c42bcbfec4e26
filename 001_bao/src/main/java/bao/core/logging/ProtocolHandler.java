package bao.core.logging;

import java.io.IOException;
import java.util.logging.FileHandler;

/**
 * Logging handler writing protocol files.
 * 
 */
public class ProtocolHandler extends FileHandler
{
    /** Uses the default <code>FileHandler</code> configuration of the LogManager. */
    public ProtocolHandler() throws IOException
    {
        super();
    }
}
