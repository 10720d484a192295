/*
 * Keeps one shared properties table that maps an address to a replacement CS address, and rewrites
 * the CS address of link pairs through it. A load call must come first, and each load clears the
 * table, so a second load replaces the entries instead of merging them. convert leaves an address
 * unchanged when it has no mapping.
 */
package sse.ngts.ezoes.config.cfg;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import sse.ngts.ezoes.config.bean.LinkPair;

public class CsIpConverter
{
    private static CsIpConverter instance = new CsIpConverter();

    private Properties prop = null;

    protected CsIpConverter()
    {
        prop = new Properties();
    }

    public static CsIpConverter getInstance()
    {
        return instance;
    }

    public void load(InputStream is) throws IOException
    {
        prop.clear();
        prop.load(is);
    }

    public void load(String fileName) throws IOException
    {
        prop.clear();
        FileInputStream fis = new FileInputStream(fileName);
        try
        {
            prop.load(fis);
        }
        finally
        {
            try
            {
                if (fis != null)
                {
                    fis.close();
                }
            }
            catch (IOException ioe)
            {
            }
        }
    }

    public void convert(LinkPair lp)
    {
        if (lp == null)
        {
            return;
        }

        String gwIp = lp.getCsIP();
        String csIp = prop.getProperty(gwIp, gwIp);
        lp.setCsIP(csIp);
    }

    public void convert(LinkPair[] lps, int pairNum)
    {
        if ((lps == null) || (lps.length == 0))
        {
            return;
        }

        // Stops at whichever is smaller, the array length or pairNum, so pairNum 3 on a 5-element
        // array converts indices 0 to 2. A null element is skipped by the single-pair convert.
        for (int i = 0; (i < lps.length) && (i < pairNum); i++)
        {
            convert(lps[i]);
        }
    }
}
