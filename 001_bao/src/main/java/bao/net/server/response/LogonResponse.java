/*
 * Response to a logon, carrying a success flag, an account id and two byte arrays for the
 * miniature and item collections. The arrays are copied on the way in and again on the way out.
 * Because of this, neither the sender nor a reader can change the stored bytes through a shared
 * reference.
 */
package bao.net.server.response;

import bao.net.Response;

/**
 * {@link Response} to a logon request.
 * 
 */
public class LogonResponse implements Response {
    
    private boolean isLoggedOn;
    
    private Long accountId;
    
    private byte[] miniatureCollection;
    
    private byte[] itemCollection;
    
    public LogonResponse(boolean isLoggedOn, Long accountId, byte[] miniatureCollection,
            byte[] itemCollection) {
        this.isLoggedOn = isLoggedOn;
        this.accountId = accountId;
        // Both collection arrays must be non-null even when logon fails, because their lengths are
        // read here. An empty array is accepted and yields an empty copy.
        this.miniatureCollection = new byte[miniatureCollection.length];
        this.itemCollection = new byte[itemCollection.length];
        System.arraycopy(miniatureCollection, 0, this.miniatureCollection, 0,
                miniatureCollection.length);
        System.arraycopy(itemCollection, 0, this.itemCollection, 0, itemCollection.length);
    }
    
    public boolean isLoggedOn() {
        return isLoggedOn;
    }
    
    public Long getAccountId() {
        return accountId;
    }
    
    /**
     * Returns a fresh copy on each call. Changing the result does not affect this response, and
     * repeated calls allocate new arrays.
     */
    public byte[] getMiniatureCollection() {
        byte[] miniatureCollection = new byte[this.miniatureCollection.length];
        System.arraycopy(this.miniatureCollection, 0, miniatureCollection, 0,
                this.miniatureCollection.length);
        return miniatureCollection;
    }
    
    public byte[] getItemCollection() {
        byte[] itemCollection = new byte[this.itemCollection.length];
        System.arraycopy(this.itemCollection, 0, itemCollection, 0, this.itemCollection.length);
        return itemCollection;
    }
    
    @Override
    public String toString() {
        // Only the logon flag is printed; the account id and the collection bytes are left out.
        return new StringBuilder().append("isLoggedOn: ").append(isLoggedOn()).toString();
    }
    
}
