/*
 * Commons Collections predicate whose evaluate returns true for every object, whatever its type.
 */
package bao.core.util;

import org.apache.commons.collections.Predicate;

public class CompressedFilter implements Predicate {

    /* (non-Javadoc)
     * @see org.apache.commons.collections.Predicate#evaluate(java.lang.Object)
     */
    public boolean evaluate(Object object) {
        // TODO CompressedFilter evaluate
        return true;
    }
}
