package com.esri.arcgisruntime.internal.io.handler.request.portal;

import com.esri.arcgisruntime.portal.PortalItem;

import java.util.List;

/**
 * Represents the sharing related information for a portal item.
 */
public final class ItemSharingInfo {

    /**
     * Nothing in this class assigns this field, so it stays null unless something outside the
     * constructor path fills it, such as a JSON parser setting fields directly.
     */
    private Sharing mSharing;

    /**
     * Gets the sharing information for this item.
     * 
     * @return the sharing information for this item.
     */
    public Sharing getSharing() {
        return mSharing;
    }
    
    /**
     * A non-static inner class, so each Sharing instance is bound to an enclosing ItemSharingInfo.
     */
    public final class Sharing {
        private PortalItem.Access mAccess;
        private List<String> mGroups;
        
        /**
         * Gets the {@link PortalItem.Access} value for this item.
         * 
         * @return the {@link PortalItem.Access} value for this item. 
         */
        public PortalItem.Access getAccess() {
            return mAccess;
        }
        
        /**
         * Gets the list of groups that this portal item is shared with.
         * 
         * @return the list of groups that this portal item is shared with. 
         */
        public List<String> getGroups() {
            // Returns the stored list itself, not a copy.
            return mGroups;
        }
    }
    
}
