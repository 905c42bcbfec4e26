package bao.net.server.request;

import bao.net.Request;

/**
 * {@link Request} to create new game.
 * 
 */
public class GameRequest implements Request {
    
    private String name;
    
    public GameRequest(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
}
