/*
 * Storage over a MIDP record store that keeps all of its content in one record. openInput returns
 * the bytes of the first enumerated record, write replaces that record or adds one to an empty
 * store, and close closes the store.
 */
package storage;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

final class RecordStorage extends Storage
{
  private RecordStore store;

  private RecordStorage(RecordStore store)
  {
    this.store = store;
  }

  /**
   * Any failure, such as a missing store when create is false, yields null.
   */
  public static RecordStorage open(String id, boolean create)
  {
    RecordStore store = null;
    try
    {
      store = RecordStore.openRecordStore(id, create);
    }
    catch(Exception e)
    {
      return null;
    }
    return new RecordStorage(store);
  }

  public static boolean isAvailable(String id)
  {
    // listRecordStores returns null when the suite owns no stores.
    String[] stores = RecordStore.listRecordStores();
    if(null == stores)
    {
      return false;
    }
    for(int i = 0; i < stores.length; ++i)
    {
      if(id.equals(stores[i]))
      {
        return true;
      }
    }
    return false;
  }

  public final InputStream openInput()
  {
    try
    {
      RecordEnumeration e = store.enumerateRecords(null, null, false);
      if(false == e.hasNextElement())
      {
        // An empty store reads as no input, which PropertiesStore turns into an empty table.
        return null;
      }
      return new ByteArrayInputStream(e.nextRecord());
    }
    catch(Exception e)
    {
      return null;
    }
  }

  // Replaces the first record of the store with the given data
  public final int write(byte[] data, int offset, int length)
  {
    try
    {
      RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
      if(true == enumeration.hasNextElement())
      {
        int record = enumeration.nextRecordId();
        store.setRecord(record, data, offset, length);
      }
      else
      {
        store.addRecord(data, offset, length);
      }
      // Returns length on success and -1 when the store rejects the write.
      return length;
    }
    catch(Exception e)
    {
    }
    return -1;
  }

  public final boolean close()
  {
    try
    {
      if(null != store)
      {
        store.closeRecordStore();
      }
    }
    catch(Throwable e)
    {
      return false;
    }
    return true;
  }
}
