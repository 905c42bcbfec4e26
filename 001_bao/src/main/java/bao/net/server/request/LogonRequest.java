/*
 * Immutable request with the same UUID, login and password fields as AccountRequest; the two
 * differ only in their class.
 */
package bao.net.server.request;

import bao.net.Request;

import java.util.UUID;

/**
 * {@link Request} to logon the client at the server.
 * 
 */
public class LogonRequest implements Request {
    
    private UUID uuid;
    
    private String login;
    
    private String password;
    
    /**
     * No validation: null or empty values are kept as given.
     */
    public LogonRequest(UUID uuid, String login, String password) {
        this.uuid = uuid;
        this.login = login;
        this.password = password;
    }
    
    public UUID getUUID() {
        return uuid;
    }
    
    public String getLogin() {
        return login;
    }
    
    public String getPassword() {
        return password;
    }
    
}
