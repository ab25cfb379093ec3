/*
 * Mutable record of one contact row; OnlineFriendAdapter shows state 0 as offline.
 */
package app.gis.ui;

public final class OnlineFriend {
    public String avatarUrl;
    public String label;
    public String name;
    public String userId;
    public int state;
}
