/*
 * Groups the configuration lines of one named section in file order, looks values up by name, adds
 * or updates entries, and renders the section back as text. Names are matched trimmed and
 * case-insensitively, and when a name repeats, the first matching line wins.
 */
package sse.ngts.ezoes.config.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for configuration party
 */
public class ConfigurationParty
{
    private String name;
    private ArrayList<ConfigurationLine> propList;

    public ConfigurationParty(String name)
    {
        this.name = name;
        this.propList = new ArrayList<ConfigurationLine>();
    }

    public void addLine(String line)
    {
        this.propList.add(new ConfigurationLine(line));
    }

    public String getName()
    {
        return name;
    }

    protected void setName(String name)
    {
        this.name = name;
    }

    //
    // Property image
    //
    public String getProperty(String key)
    {
        ConfigurationLine line = getLine(key);
        if (line == null)
        {
            return null;
        }

        return line.getValue();
    }

    public ConfigurationLine getLine(String key)
    {
        for (ConfigurationLine cl : propList)
        {
            // Lines with no name are skipped here but stay in the list, so the rendered text still
            // contains them.
            if (cl.getName() == null)
            {
                continue;
            }

            if (cl.getName().trim().equalsIgnoreCase(key))
            {
                return cl;
            }
        }
        return null;
    }

    public void addOrUpt(String key, String value)
    {
        ConfigurationLine line = getLine(key);
        if (line == null)
        {
            // A new key is appended at the end of the section, and the key text is used as given,
            // without trimming.
            line = new ConfigurationLine(key + " = " + value);
            this.propList.add(line);
        }
        else
        {
            line.setNewValue(value);
        }
    }

    public ConfigurationLine[] getLines()
    {
        // Returns a fresh array, so changing the array leaves the section's list unchanged, though
        // the line objects themselves are shared.
        ConfigurationLine[] result = new ConfigurationLine[this.propList.size()];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = this.propList.get(i);
        }
        return result;
    }

    public List<ConfigurationLine> getLinesByPrefix(String prefix)
    {
        if (prefix == null)
        {
            return null;
        }

        ArrayList<ConfigurationLine> list = new ArrayList<ConfigurationLine>();
        for (ConfigurationLine line : this.propList)
        {
            if (line.getName() == null)
            {
                continue;
            }

            String key = line.getName().trim().toLowerCase();
            // Prefix matching ignores case, so prefix 'Link' matches 'link1 = ...', and an empty
            // prefix matches every named line.
            if (key.toLowerCase().startsWith(prefix.toLowerCase()))
            {
                list.add(line);
            }
        }
        return list;
    }

    public String getPartyAsString()
    {
        StringBuffer sb = new StringBuffer(this.name);
        String ls = System.getProperty("line.separator");
        // A blank name adds no line break, so the first line starts the output.
        if (this.name.trim().length() > 0)
        {
            sb.append(ls);
        }
        for (ConfigurationLine cl : this.propList)
        {
            sb.append(cl).append(ls);
        }

        return sb.toString();
    }

    protected void removeLine(ConfigurationLine line)
    {
        // Removal uses equals, which ConfigurationLine does not override, so only that same object
        // is removed.
        this.propList.remove(line);
    }

    @Override
    public String toString()
    {
        return getPartyAsString();
    }
}
