/*
 * Wraps one raw configuration text line, split at its first equals sign into name and value, and
 * lets a new value replace the old one when the line is written back.
 */
package sse.ngts.ezoes.config.configuration;

class ConfigurationLine
{
    private String line;
    private int pos;
    private String newValue = null;

    public ConfigurationLine(String line)
    {
        this.line = line;
        // A pos below 1 means there is no '=' or the name is empty ('=x' gives 0). Such lines have
        // no name or value and reject changes.
        this.pos = line.indexOf("=");
    }

    public void setNewValue(String newValue)
    {
        if (this.pos < 1)
        {
            throw new RuntimeException("Line " + this.line + " can not be modified!");
        }

        this.newValue = newValue;
    }

    public String getName()
    {
        if (this.pos < 1)
        {
            return null;
        }
        return line.substring(0, pos);
    }

    public String getValue()
    {
        if (pos < 1)
        {
            return null;
        }

        if (newValue == null)
        {
            return line.substring(pos + 1).trim();
        }
        else
        {
            return newValue.trim();
        }
    }

    public String getLineAsString()
    {
        if (newValue == null)
        {
            return line;
        }
        else
        {
            // Rebuilds the line as the trimmed name, ' = ', then the new value untrimmed, so
            // 'port=1' set to '2' becomes 'port = 2'.
            return line.substring(0, pos).trim() + " = " + newValue;
        }
    }

    @Override
    public String toString()
    {
        return getLineAsString();
    }
}
