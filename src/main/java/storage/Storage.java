/*
 * Chooses and wraps the backing for an id. A record store is preferred over a bundled resource of
 * the same id, so it shadows that resource. create builds a record store only when none exists and
 * returns null otherwise.
 */
package storage;

import java.io.InputStream;

public abstract class Storage
{
  public static Storage openExisting(String id)
  {
    if(null == id)
    {
      return null;
    }
    if(true == RecordStorage.isAvailable(id))
    {
      return RecordStorage.open(id, false);
    }
    if(true == ResourceStorage.isAvailable(id))
    {
      return ResourceStorage.openResource(id);
    }
    return null;
  }

  public static boolean isAvailable(String id)
  {
    if(null == id)
    {
      return false;
    }
    if(true == RecordStorage.isAvailable(id))
    {
      return true;
    }
    return ResourceStorage.isAvailable(id);
  }

  public static Storage create(String id)
  {
    if(true == RecordStorage.isAvailable(id))
    {
      return null;
    }
    return RecordStorage.open(id, true);
  }

  public abstract InputStream openInput();

  public abstract int write(byte[] data, int offset, int length);

  public abstract boolean close();
}
