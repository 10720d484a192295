/*
 * A mutable pair of a CsIP value and a localIP value, both null until set. UserInfo keeps an
 * ordered list of these.
 */
package sse.ngts.ezoes.config.bean;

public class LinkPair
{

    private String CsIP = null;

    private String localIP = null;

    public String getCsIP()
    {
        return CsIP;
    }

    public void setCsIP(String csIP)
    {
        CsIP = csIP;
    }

    public String getLocalIP()
    {
        return localIP;
    }

    public void setLocalIP(String localIP)
    {
        this.localIP = localIP;
    }

}
