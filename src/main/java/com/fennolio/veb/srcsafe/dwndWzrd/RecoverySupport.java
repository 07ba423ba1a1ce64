/*
 * Holds three flags for recovery choices during a download: ignoreAll, overrideAll and
 * canAddFlavor; only overrideAll has a getter and setter.
 */
package com.fennolio.veb.srcsafe.dwndWzrd;

/**
 * <p>
 * Download support utility class
 * </p>
 *
 */
public class RecoverySupport {
    boolean ignoreAll;
    boolean overrideAll;
    boolean canAddFlavor;
    
    /**
     * Constructor
     */
    public RecoverySupport() {
        // By default nothing is ignored or overridden for all items, and adding a flavor is
        // allowed.
        ignoreAll = false;
        overrideAll = false;
        canAddFlavor = true;
    }
    
    /**
     * Constructor
     */
    public RecoverySupport(boolean ignoreAll, boolean overrideAll, boolean canAddFlavor) {
        super();
        this.ignoreAll = ignoreAll;
        this.overrideAll = overrideAll;
        this.canAddFlavor = canAddFlavor;
    }
    
    /**
     * Get Override
     */
    public boolean isOverrideAll() {
        return overrideAll;
    }
    
    /**
     * Set Override 
     */
    public void setIsOverrideAll(boolean overrideAll) {
        this.overrideAll = overrideAll;
    }
}
