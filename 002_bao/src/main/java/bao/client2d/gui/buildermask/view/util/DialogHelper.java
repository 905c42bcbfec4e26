/*
 * Finds a top-level application frame and swaps its cursor, returning the previous cursor so the
 * caller can put it back later.
 */
package bao.client2d.gui.buildermask.view.util;

import java.awt.Cursor;
import java.awt.Frame;
import java.util.logging.Logger;

public class DialogHelper {

    private static final Logger LOG = Logger.getLogger(DialogHelper.class.getName());

    /**
     * Returns the first frame whose parent is null. If no frame has a null parent, the last frame
     * in the list is returned, and with no frames at all the result is null.
     */
    public static Frame getTopFrame() {
        LOG.fine("getTopFrame");
        Frame topFrame = null;
        Frame[] frameArray = Frame.getFrames();
        for (int i = 0; i < frameArray.length; i++) {
            topFrame = frameArray[i];
            if (topFrame.getParent() == null) {
                break;
            }
        }
        return topFrame;
    }

    public static Cursor setCursor(Cursor cursor) {
        Frame topFrame = getTopFrame();
        Cursor old = topFrame.getCursor();
        topFrame.setCursor(cursor);
        return old;
    }
}
