/*
 * A lazily created singleton that reads the VERSION and START attributes from the main manifest
 * section of class-path jars. Jars whose path ends with ezoescfg.jar fill one pair of fields, and
 * jars whose path ends with ezoes.jar fill the other. All four fields start as "", so the getters
 * return "" when a jar or attribute is not found. The scan runs once, in the constructor, which
 * also logs the ezoescfg.jar pair.
 */
package sse.ngts.ezoes.config;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.log4j.Logger;

/**
 * 
 * 读取Jar文件版本信息
 * 
 */
public class Version
{
    private static Logger log = Logger.getLogger("Version");

    private static Version instance = null;

    /**
     * The first call builds the instance and so triggers the class-path scan. Later calls return
     * the same object without scanning again.
     */
    public static Version instance()
    {
        if (instance == null)
        {
            instance = new Version();
        }

        return instance;
    }

    private String versionAttr = "";

    private String ezOesVersionAttr = "";

    private String startAttr = "";
    
    private String ezOesStartAttr = "";

    private Version()
    {
        fetchJarVersionInfo();
        log.info("VERSION: " + getVersionAttr());
        log.info("START USING: " + getStartAttr());
    }

    private void fetchJarVersionInfo()
    {
        String cp = System.getProperty("java.class.path");
        // The class path is split on the platform separator (";" on Windows, ":" elsewhere) and
        // each entry is checked by its suffix.
        StringTokenizer tok = new StringTokenizer(cp, File.pathSeparator);
        String fileName = null;
        String tmpVersionAttr = null;

        String tmpStartAttr = null;
        try
        {
            while (tok.hasMoreTokens())
            {
                fileName = tok.nextToken(); 
                // Any path ending in this suffix matches, such as lib/ezoescfg.jar. If several
                // entries match, the last one read wins for each attribute it has.
                if (fileName.endsWith("ezoescfg.jar"))
                {
                    JarFile jar = new JarFile(fileName);

                    Manifest manifest = jar.getManifest();
                    Attributes attrs = manifest.getMainAttributes();

                    tmpVersionAttr = attrs.getValue("VERSION");
                    tmpStartAttr = attrs.getValue("START");
                    jar.close();

                    // A missing attribute leaves the earlier value in place, so a later matching
                    // jar without VERSION does not clear a value already found.
                    if (tmpVersionAttr != null)
                    {
                        versionAttr = tmpVersionAttr;
                    }
                    if (tmpStartAttr != null)
                    {
                        startAttr = tmpStartAttr;
                    }
                }
                
                if (fileName.endsWith("ezoes.jar"))
                {
                    JarFile jar = new JarFile(fileName);

                    Manifest manifest = jar.getManifest();
                    Attributes attrs = manifest.getMainAttributes();

                    tmpVersionAttr = attrs.getValue("VERSION");
                    tmpStartAttr = attrs.getValue("START");
                    jar.close();

                    if (tmpVersionAttr != null)
                    {
                        ezOesVersionAttr = tmpVersionAttr;
                    }
                    if (tmpStartAttr != null)
                    {
                        ezOesStartAttr = tmpStartAttr;
                    }
                }
            }
        }
        catch (IOException e)
        {
            // One IOException ends the whole loop. Attributes read before it are kept, and any jar
            // after it is not examined.
            log.warn("Can't read file " + fileName + "!", e);
        }
    }

    public String getStartAttr()
    {
        return startAttr;
    }
    
    public String getVersionAttr()
    {
        return versionAttr;
    }
    
    public String getEzOESVersionAttr()
    {
        return ezOesVersionAttr;
    }
    
    public String getEzOESStartAttr()
    {
        return ezOesStartAttr;
    }

}
