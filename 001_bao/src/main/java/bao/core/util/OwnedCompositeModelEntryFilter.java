/*
 * Predicate that accepts a CompositeModelEntry whose count is above zero.
 */
package bao.core.util;

import bao.builder.feo.CompositeModelEntry;

import org.apache.commons.collections.Predicate;

public class OwnedCompositeModelEntryFilter implements Predicate {

    /* (non-Javadoc)
     * @see org.apache.commons.collections.Predicate#evaluate(java.lang.Object)
     */
    public boolean evaluate(Object object) {
        CompositeModelEntry compositeModelEntry = (CompositeModelEntry) object;
        // A count of 1 passes, while 0 or any negative count is rejected.
        if (compositeModelEntry.getCount() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
