package bao.net;

/**
 * Interface for responses from a host of a game.
 */
public interface Response extends Package
{
}
