package com.solveno.listings;

/**
 * Generic class representing a comparable range.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ComparableRange<T extends Comparable> {
    public T lower;
    public T upper;
    
    public ComparableRange(T lower, T upper) {
        this.lower = lower;
        this.upper = upper;
    }
    
    public String toString() {
        return "<ListingFilterRange " + this.lower + "-" + this.upper + ">";
    }
    
    /**
     * Implements a lenient 'contains' rule for the range, where a null lower or upper bound
     * is interpreted as unbounded on that side. Non-null bounds are inclusive, and a
     * <code>null</code> object is never contained.
     */
    public boolean contains(Comparable object) {
        // The value's own compareTo is used, so bounds must be of a type it accepts; comparing an
        // Integer with a non-Integer throws ClassCastException.
        return object != null &&
               (lower == null || object.compareTo(lower) >= 0) &&
               (upper == null || object.compareTo(upper) <= 0);
    }
    
    public boolean equals(Object o) {
        if (o == null) { return false; }
        if (o == this) { return true; }
        if (!(o instanceof ComparableRange)) { return false; }
        
        ComparableRange h = (ComparableRange)o;
        return ((this.lower == null ? h.lower == null : this.lower.equals(h.lower))
                && (this.upper == null ? h.upper == null : this.upper.equals(h.upper)));
    }
    
    public int hashCode() {
        // Null bounds print as "null", so a range 0 to null hashes "0+null"; equal ranges give
        // equal strings.
        return ((lower + "+" + upper)).hashCode();
    }
    
}
