/*
 * Keeps key=value settings in memory over a Storage. The constructor reads the storage's input as
 * UTF-8 lines into a Hashtable, and getValue and setValue work on that table. save writes the
 * whole table back only after a setValue and always closes the storage, so each open is followed
 * by one save.
 */
package storage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;

public final class PropertiesStore
{
  private Hashtable properties;

  private Storage storage;
  private boolean dirty;

  private int initialCapacity;

  private PropertiesStore(Storage storage, int initialCapacity)
  {
    this.initialCapacity = initialCapacity;
    this.dirty = false;
    this.storage = storage;

    InputStream in = storage.openInput();
    if(null == in)
    {
      properties = new Hashtable(initialCapacity);
    }
    else
    {
      try
      {
        // If reading fails part way, the table starts empty rather than holding a partial read.
        properties = load(in, '=', "UTF-8");
      }
      catch(Exception e)
      {
        properties = new Hashtable(initialCapacity);
        return;
      }
    }
  }

  /**
   * Returns null when the id is neither a record store nor a resource and create is false, or when
   * the storage cannot be opened.
   */
  public static PropertiesStore open(String id, boolean create)
  {
    int initialCapacity = 11;
    if(true == Storage.isAvailable(id))
    {
      Storage storage = Storage.openExisting(id);
      if(null != storage)
      {
        return new PropertiesStore(storage, initialCapacity);
      }
      else
      {
        return null;
      }
    }
    if(true == create)
    {
      Storage storage = Storage.create(id);
      if(null != storage)
      {
        return new PropertiesStore(storage, initialCapacity);
      }
      else
      {
        return null;
      }
    }
    return null;
  }

  public final Hashtable getProperties()
  {
    return properties;
  }

  public final String getValue(String key)
  {
    return (String)properties.get(key);
  }

  public final void setValue(String key, String value)
  {
    dirty = true;
    if(true == properties.containsKey(key))
    {
      properties.remove(key);
    }
    properties.put(key, value);
  }

  public final void save()
  {
    String enc = "UTF-8";
    char delim = '=';

    try
    {
      if(true == dirty)
      {
        String key;
        String value;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        OutputStreamWriter writer = new OutputStreamWriter(bout, enc);
        for(Enumeration e = properties.keys(); e.hasMoreElements();)
        {
          key = (String)e.nextElement();
          value = (String)properties.get(key);
          // Written as one key=value per line in Hashtable order, which is the format load reads
          // back.
          writer.write(key + delim + value + '\n');
        }
        writer.flush();
        byte[] data = bout.toByteArray();
        storage.write(data, 0, data.length);
      }
    }
    catch(Exception e)
    {
    }
    finally
    {
      // Runs even when nothing was written or writing failed; this is how save releases the
      // storage.
      storage.close();
    }
  }

  private Hashtable load(InputStream in, char delim, String enc) throws IOException
  {
    InputStreamReader reader = new InputStreamReader(in, enc);
    Hashtable properties = new Hashtable(initialCapacity);

    int c = 0;
    StringBuffer buffer = new StringBuffer();
    while(-1 != c)
    {
      buffer.delete(0, buffer.length());
      // A line ends at \n or \r, so \r\n leaves an empty line that is skipped below. The last line
      // needs no terminator, because the outer loop exits only after processing it.
      while(-1 !=(c = reader.read()))
      {
        if('\n' == c || '\r' == c)
        {
          break;
        }
        buffer.append((char)c);
      }

      String line = buffer.toString();

      // Skip empty lines and comments
      if(0 == line.length() || true == line.startsWith("//"))
      {
        continue;
      }

      // Lines are split at the first '=' without trimming: "a=b=c" gives key "a" and value "b=c",
      // and "a = b" gives "a " and " b". Lines without '=' are dropped, and a repeated key keeps
      // its last value.
      int delimPos = line.indexOf(delim);
      if(-1 != delimPos)
      {
        String key = line.substring(0, delimPos);
        String value = line.substring(delimPos + 1);
        properties.put(key, value);
      }
    }
    return properties;
  }
}
