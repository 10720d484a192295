/*
 * Holds the process-wide market choice and derives from it the system configuration path and the
 * executable name. Callers set the market, and optionally an explicit config file, on the single
 * lazily created instance before asking for either value. With no market set, both lookups return
 * null unless a file was given explicitly.
 */
package sse.ngts.ezoes.config.configuration;

/**
 * Class for all configurations of EzOES
 */
public class Configuration
{
    // 
    // constants
    // 
    public static final String MKT_ASHR = "ASHR";
    public static final String MKT_BSHR = "BSHR";
    public static final String APP_ASHR = "EzOES_ASHR.exe";
    public static final String APP_BSHR = "EzOES_BSHR.exe";

    public static final String CFG_NAME = "SystemConfiguration.ini";
    public static final String CFG_ASHR = "./cfgA/" + CFG_NAME;
    public static final String CFG_BSHR = "./cfgB/" + CFG_NAME;

    private static Configuration instance = null;

    public static Configuration getInstance()
    {
        if (instance == null)
        {
            instance = new Configuration();
        }
        return instance;
    }

    // 
    // Fields
    // 
    private String market = null;
    private String sysConfigFile = null;

    private Configuration()
    {
    }

    public void setMarket(String market)
    {
        this.market = market;
    }

    public String getSysConfigFile()
    {
        if (sysConfigFile != null)
        {
            return sysConfigFile;
        }

        if (market == null)
        {
            return null;
        }

        // An explicit file set through setSysConfigFile wins. Otherwise ASHR in any letter case
        // selects ./cfgA/SystemConfiguration.ini, and every other non-null market, e.g. xyz, falls
        // to the cfgB path.
        return market.equalsIgnoreCase(Configuration.MKT_ASHR) ? Configuration.CFG_ASHR : Configuration.CFG_BSHR;
    }

    public void setSysConfigFile(String sysConfigFile)
    {
        this.sysConfigFile = sysConfigFile;
    }

    public String getEzOESApp()
    {
        if (market == null)
        {
            return null;
        }

        return market.equalsIgnoreCase(Configuration.MKT_ASHR) ? Configuration.APP_ASHR : Configuration.APP_BSHR;
    }
}
