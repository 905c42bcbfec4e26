package bao.net;

import java.io.Serializable;

/**
 * Main interface for packaging data for delivery through network.
 */
public interface Package extends Serializable
{
}
