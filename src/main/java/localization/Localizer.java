/*
 * Translates UI tokens into the current language's text. The constructor reads language names
 * mapped to string-file ids from languageRes.ini. It takes CurrentLanguage from sysConfig.ini, or
 * else picks the first listed language (English if there are none) and stores that choice.
 * loadStrings then reads the chosen file's token table. setLanguage saves a new choice and reloads
 * the table, and translate falls back to the token itself.
 */
package localization;

import storage.PropertiesStore;

import java.util.Enumeration;
import java.util.Hashtable;

public final class Localizer
{
  private Hashtable languages;
  private Hashtable strings;
  private String currentLanguage;

  private static Localizer instance = null;

  private Localizer()
  {
    PropertiesStore store = PropertiesStore.open("languageRes.ini", false);
    if(null != store)
    {
      languages = store.getProperties();
      // With nothing changed, save writes nothing and only closes the storage, so each store
      // opened here is followed by a save.
      store.save();
    }
    else
    {
      languages = null;
    }
    store = PropertiesStore.open("sysConfig.ini", false);
    if(null != store)
    {
      currentLanguage = store.getValue("CurrentLanguage");
      store.save();
    }
    else
    {
      currentLanguage = null;
    }
    if(null == currentLanguage)
    {
      // This is the first key of the Hashtable enumeration, so the picked language does not follow
      // the line order of the file.
      String[] languages = listLanguages();
      if(null == languages || 0 == languages.length)
      {
        currentLanguage = "English";
      }
      else
      {
        currentLanguage = languages[0];
      }
      // Opened with create true so the choice is recorded even when sysConfig.ini does not exist
      // yet.
      store = PropertiesStore.open("sysConfig.ini", true);
      if(null != store)
      {
        store.setValue("CurrentLanguage", currentLanguage);
        store.save();
      }
    }
    loadStrings();
  }

  public static Localizer getInstance()
  {
    if(null == instance)
    {
      instance = new Localizer();
    }
    return instance;
  }

  private String[] listLanguages()
  {
    String[] result = null;
    if(null != languages)
    {
      result = new String[languages.size()];
      int i = 0;
      for(Enumeration e = languages.keys(); e.hasMoreElements(); ++i)
      {
        result[i] = (String)e.nextElement();
      }
    }
    return result;
  }

  public final void setLanguage(String language)
  {
    if((language == currentLanguage) || (null == language))
    {
      return;
    }

    currentLanguage = language;

    PropertiesStore store = PropertiesStore.open("sysConfig.ini", true);
    if(null != store)
    {
      store.setValue("CurrentLanguage", currentLanguage);
      store.save();
    }
    loadStrings();
  }

  /**
   * A missing table or entry returns the token itself, e.g. translate("Play") yields "Play" when
   * no strings file is loaded.
   */
  public final String translate(String token)
  {
    String result = null;
    if(null != strings)
    {
      result = (String)strings.get(token);
      if(null != result)
      {
        return result;
      }
    }
    return token;
  }

  private void loadStrings()
  {
    if(null == currentLanguage || null == languages)
    {
      strings = null;
      return;
    }
    String filename = (String)languages.get(currentLanguage);
    if(null == filename)
    {
      strings = null;
      return;
    }
    PropertiesStore store = PropertiesStore.open(filename, false);
    if(null == store)
    {
      strings = null;
      return;
    }
    strings = store.getProperties();
    store.save();
  }
}
