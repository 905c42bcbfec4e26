package bao.net.server.request;

import bao.net.Request;

/**
 * {@link Request} to logoff the client from the server.
 * 
 */
public class LogoffRequest implements Request {
    
}
