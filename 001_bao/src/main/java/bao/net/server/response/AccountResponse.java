/*
 * Response reporting only whether an account was created. The fixed serialVersionUID keeps the
 * serialized form tied to this value instead of one computed from the class layout.
 */
package bao.net.server.response;

import bao.net.Response;

/**
 * {@link Response} to an account request.
 * 
 */
public class AccountResponse implements Response {
    
    private static final long serialVersionUID = -8343089605646596003L;
    
    private boolean isCreated;
    
    public AccountResponse(boolean isCreated) {
        this.isCreated = isCreated;
    }
    
    public boolean isCreated() {
        return isCreated;
    }
    
    @Override
    public String toString() {
        // Prints, for example, "isCreated: true".
        return new StringBuilder().append("isCreated: ").append(isCreated()).toString();
    }
    
}
