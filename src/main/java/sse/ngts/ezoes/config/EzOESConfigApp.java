/*
 * Entry point of the configuration tool. It first sets the Swing look and feel and one shared
 * font, then creates the logs directory, configures log4j and loads csip.ini from the class path
 * into CsIpConverter. With no arguments or several, it opens SelectionFrame so the user picks a
 * market. With exactly one argument, it stores that value as the market, makes sure the system
 * configuration file exists and starts with a [System] section, then opens MainTreeFrame.
 * installSkin runs before init and before any frame is built, so every later window uses the
 * replaced defaults.
 */
package sse.ngts.ezoes.config;

import java.awt.Font;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.apache.log4j.PropertyConfigurator;

import sse.ngts.ezoes.config.cfg.CsIpConverter;
import sse.ngts.ezoes.config.configuration.Configuration;
import sse.ngts.ezoes.config.configuration.ConfigurationParty;
import sse.ngts.ezoes.config.configuration.SystemConfiguration;
import sse.ngts.ezoes.config.configuration.TechConstant;
import sse.ngts.ezoes.config.ui.MainTreeFrame;
import sse.ngts.ezoes.config.ui.SelectionFrame;
import sse.ngts.ezoes.config.util.UIUtil;

public class EzOESConfigApp
{
    private final static String log4jsettings = "log4j.properties";

    private final static String csIpSettings = "csip.ini";

    public static void main(String[] args)
    {
    	installSkin();
        init();
        
        // Only a single argument takes the direct path: zero arguments or two arguments both fall
        // through to the market selection window.
        if(args == null || (args != null && args.length != 1))
        {
            // use frame to select which market to config
            SelectionFrame selFrame = new SelectionFrame();
            selFrame.setVisible(true);
        }
        else
        {
            // system property file specified, load the system property directly
            Configuration.getInstance().setMarket(args[0]);
 
            // The market is stored before this call, and initConf reads the configuration file
            // name from Configuration only after that.
            initDefaultConf();
        }

    }
    
    /**
     * Any failure, such as ClassNotFoundException when the Windows look and feel is not on this
     * JVM, is only printed, and startup carries on with the default look.
     */
    private static void installSkin()
    {
        try
        {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            FontUIResource font = new FontUIResource("宋体",Font.PLAIN,12);
            // Walks every UIDefaults key and replaces only values that are FontUIResource, so
            // colours, borders and other entries stay as they were.
            Enumeration enu = UIManager.getDefaults().keys();
            while(enu.hasMoreElements())
            {
                Object key = enu.nextElement();
                Object value = UIManager.get(key);
                if(value instanceof FontUIResource)
                {
                    UIManager.put(key, font);
                }
            }
        } 
        catch (Exception e)
        {
            System.out.println("Fail to set look and feel: " + e.getMessage());
        }
    }
    private static void init()
    {
        // The path is relative to the working directory, and mkdir creates only the last level, so
        // the call does nothing if ./ is missing.
        File ld = new File("./logs/");
        if (ld != null && !ld.exists())
        {
            ld.mkdir();

        }
        if (log4jsettings != null)
        {
            // log4j.properties is looked up through the system class loader, and if it is absent
            // log4j is simply left unconfigured here.
            URL log4jUrl = ClassLoader.getSystemResource(log4jsettings);
            if (log4jUrl != null)
            {
                System.out.println("Loading log4j configuration: "
                        + log4jUrl.getPath());
                PropertyConfigurator.configure(log4jUrl);
            }
        }
        InputStream is = null;
        try
        {
            // csip.ini must be on the class path. If it is missing, an alert is shown but startup
            // continues. If reading fails, the stream is closed and a different alert is shown.
            URL csipUrl = ClassLoader.getSystemResource(csIpSettings);
            if (csipUrl != null)
            {
                is = csipUrl.openStream();                
                CsIpConverter.getInstance().load(is);
                is.close();
            }
            else
            {
                UIUtil.alertNewFrame("程序Jar包不完整，csip.ini文件不存在");
            }
        }
        catch (IOException ex)
        {
            try
            {
                if (is != null)
                {
                    is.close();
                }
            }
            catch (IOException ex2)
            {

            }
            UIUtil.alertNewFrame("程序Jar包不完整，csip.ini文件被破坏");
        }
    }

    /**
     * An IOException from initConf, such as a wrong first section or a failed write of a new file,
     * is shown to the user and ends the process with TechConstant.EXIT_FAILURE, so the main tree
     * window opens only after the configuration check.
     */
    private static void initDefaultConf()
    {
        try
        {

            initConf();

        }
        catch (IOException ex)
        {
            UIUtil.alertNewFrame(ex.getMessage());
            System.exit(TechConstant.EXIT_FAILURE);
        }
        // Display the window.
        MainTreeFrame frame = new MainTreeFrame();
        frame.setVisible(true);
    }

    /**
     * Returns true only when the file exists and has its [System] section. It returns false after
     * adding a section to a file that had none, or after writing a new file when the file was
     * missing.
     */
    private static boolean initConf() throws IOException
    {
        try
        {
            SystemConfiguration sc = new SystemConfiguration(Configuration
                    .getInstance().getSysConfigFile());
            if (sc.noSection())
            {
                sc.addSystemSection();
                return false;
            }
            else if (!sc.isSystemSectionAvailable())
            {
                // Reached when the file has sections but isSystemSectionAvailable reports false.
                // The message reaches the user through the alert in initDefaultConf.
                throw new IOException("配置文件的第一部分不是[System]");
            }
            return true;
        }
        catch (FileNotFoundException e)
        {

            createEmptyConfiguration();
        }
        return false;
    }

    /**
     * Overwrites the configuration file (append is false) with a single [System] party holding
     * OperatorCounts=0. The finally block closes the writer even if the write fails.
     */
    private static void createEmptyConfiguration() throws IOException
    {
        ConfigurationParty party = new ConfigurationParty("[System]");
        party.addOrUpt("OperatorCounts", "0");
        String fileName = Configuration.getInstance().getSysConfigFile();
        FileWriter fw = new FileWriter(fileName, false);
        try {
            fw.write(party.getPartyAsString());
            fw.flush();
        } finally {
            fw.close();
        }
    }

}
