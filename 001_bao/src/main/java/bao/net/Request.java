package bao.net;

/**
 * Interface for sending requests to a host.
 */
public interface Request extends Package
{
}
