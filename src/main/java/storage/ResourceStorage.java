/*
 * Read-only Storage over a resource packaged with the application: openInput hands back the stream
 * opened at creation, write reports -1 and close does nothing.
 */
package storage;

import java.io.InputStream;

final class ResourceStorage extends Storage
{
  private InputStream stream;

  private ResourceStorage(InputStream stream)
  {
    this.stream = stream;
  }

  public static ResourceStorage openResource(String resource)
  {
    // The leading slash makes the name absolute, so the lookup does not depend on the package of
    // String.
    InputStream stream = resource.getClass().getResourceAsStream("/" + resource);
    if(null == stream)
    {
      return null;
    }
    return new ResourceStorage(stream);
  }

  public static boolean isAvailable(String id)
  {
    InputStream source = id.getClass().getResourceAsStream("/" + id);
    if(null != source)
    {
      return true;
    }
    return false;
  }

  public final InputStream openInput()
  {
    return stream;
  }

  public final int write(byte[] data, int offset, int length)
  {
    return -1;
  }

  public final boolean close()
  {
    return true;
  }
}
