package bao.net.host;

import bao.net.Request;
import bao.net.Response;

/**
 * A chat line, sent by a client to the host and by the host to all clients.
 */
public class Message implements Request, Response {
    
    private String message;
    
    public Message(String message) {
        this.message = message;
    }
    
    public String getMessage() {
        return message;
    }
    
    @Override
    public String toString() {
        return new StringBuilder().append("message: ").append(getMessage()).toString();
    }
    
}
