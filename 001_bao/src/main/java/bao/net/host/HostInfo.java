package bao.net.host;

import java.net.InetAddress;
import java.util.UUID;

import jd.net.JDUUID;

/**
 * The game a host announces: the {@link GameInfo} and where the host listens
 * for players. The address is not serialized, the receiver of an announcement
 * sets it to where the announcement came from. Equal by UUID.
 */
public class HostInfo extends GameInfo implements JDUUID
{
    private UUID uuid;
    private transient InetAddress address;
    private int port;

    public UUID getUUID()
    {
        return uuid;
    }

    public void setUUID(UUID uuid)
    {
        this.uuid = uuid;
    }

    public InetAddress getAddress()
    {
        return address;
    }

    public void setAddress(InetAddress address)
    {
        this.address = address;
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof HostInfo))
        {
            return false;
        }
        UUID otherUUID = ((HostInfo) object).getUUID();
        return (uuid == null) ? otherUUID == null : uuid.equals(otherUUID);
    }

    @Override
    public int hashCode()
    {
        return (uuid == null) ? 0 : uuid.hashCode();
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("uuid: ").append(getUUID());
        sb.append("   address: ").append(getAddress());
        sb.append("   port: ").append(getPort());
        sb.append("   ").append(super.toString());
        return sb.toString();
    }
}
