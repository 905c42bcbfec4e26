/*
 * Immutable request whose UUID, login and password are fixed by the constructor and exposed only
 * through getters.
 */
package bao.net.server.request;

import bao.net.Request;

import java.util.UUID;

/**
 * {@link Request} to create a new account at the server.
 * 
 */
public class AccountRequest implements Request {
    
    private UUID uuid;
    
    private String login;
    
    private String password;
    
    /**
     * Stores the values as given, without checks, so any of them may be null.
     */
    public AccountRequest(UUID uuid, String login, String password) {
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
