/*
 * Predicate that keeps ItemEntry objects whose item costs no more than the point limit fixed at
 * construction.
 */
package bao.core.util;

import bao.builder.feo.ItemEntry;

import org.apache.commons.collections.Predicate;

public class ItemPointFilter implements Predicate {
    
    private float points;
    
    public ItemPointFilter(float points) {
        this.points = points;
    }

    /* (non-Javadoc)
     * @see org.apache.commons.collections.Predicate#evaluate(java.lang.Object)
     */
    public boolean evaluate(Object object) {
        ItemEntry itemEntry = (ItemEntry) object;
        // The bound is inclusive: with a limit of 25, an item of 25 points passes and one of 25.5
        // fails.
        if (itemEntry.getItem().getPoints() <= points) {
            return true;
        } else {
            return false;
        }
    }
}
