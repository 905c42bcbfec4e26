package bao.net.server.response;

import bao.net.Response;

/**
 * {@link Response} to {@link bao.net.server.request.LogoffRequest}.
 * 
 */
public class LogoffResponse implements Response {
    
}
