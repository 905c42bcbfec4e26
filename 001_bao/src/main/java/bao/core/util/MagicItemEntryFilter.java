/*
 * Predicate that accepts an ItemEntry exactly when its item reports isMagic as true. Passing any
 * other type fails the cast in evaluate.
 */
package bao.core.util;

import bao.builder.feo.ItemEntry;

import org.apache.commons.collections.Predicate;

public class MagicItemEntryFilter implements Predicate {

    /* (non-Javadoc)
     * @see org.apache.commons.collections.Predicate#evaluate(java.lang.Object)
     */
    public boolean evaluate(Object object) {
        ItemEntry itemEntry = (ItemEntry) object;
        if (itemEntry.getItem().isMagic()) {
            return true;
        } else {
            return false;
        }
    }
}
