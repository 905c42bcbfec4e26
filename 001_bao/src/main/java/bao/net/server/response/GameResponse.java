/*
 * Response telling whether a game was created and giving its id as a boxed Long. The class
 * performs no check on either value.
 */
package bao.net.server.response;

import bao.net.Response;

/**
 * {@link Response} to {@link bao.net.server.request.GameRequest}.
 * 
 */
public class GameResponse implements Response {
    
    private boolean isCreated;
    
    private Long id;
    
    public GameResponse(boolean isCreated, Long id) {
        this.isCreated = isCreated;
        this.id = id;
    }
    
    public boolean isCreated() {
        return isCreated;
    }
    
    public Long getId() {
        return id;
    }
    
}
