/*
 * Loads localized message bundles, either from a disk directory set through init or from the
 * classpath base name app_msg_errors, and caches them by language code in one static map.
 * getInstance creates a single instance whose constructor seeds that cache for the first locale it
 * is given. getProperty reads a key from the cached bundle, loads the requested language on a
 * miss, and then falls back to the entry stored under "es". refreshInstance clears the instance
 * and the cache, so later loads read from whatever path init last set. Lookup failures are
 * rethrown as generic Exceptions, except that missing optional display and status-code keys return
 * null.
 */
package com.ibm.exceptions.core;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class LoadProperties {

  private static Logger log = LoggerFactory.getLogger(LoadProperties.class);
  private static LoadProperties singletonProp = null;
  /**
   * Set by init and read on every load; when either is null, bundles come from the classpath name
   * app_msg_errors instead.
   */
  private static String propertiesPath = null;
  private static String propertiesFileBaseName = null;

  public static void init(String path, String fileBaseName) {
    propertiesPath = path;
    propertiesFileBaseName = fileBaseName;
  }

  /**
   * The fallback bundle is stored under "es" whatever locale it was actually loaded with, so this
   * key acts as the default slot.
   */
  private static Map<String, ResourceBundle> propertiesMap = new ConcurrentHashMap<>();

  private LoadProperties(Locale loc) {
    propertiesMap.putAll(getResourceBundle(loc));
  }

  /**
   * Only the first call's locale seeds the cache; later calls return the same instance whatever
   * locale they pass.
   */
  public static synchronized LoadProperties getInstance(Locale loc) {
    if (singletonProp == null) {
      singletonProp = new LoadProperties(loc);
    }
    return singletonProp;
  }

  public static synchronized void refreshInstance() {
    singletonProp = null;
    propertiesMap.clear();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    throw new CloneNotSupportedException();
  }

  public String getProperty(String nameProperty, Locale loc) throws Exception {
    try {
      log.debug("Obteniendo propiedad {} para el idioma {}", nameProperty, loc.getLanguage());
      ResourceBundle bundle = propertiesMap.get(loc.getLanguage());
      if (bundle == null) {
        log.debug("ResourceBundle para el idioma {} no esta en cache, cargando a cache...",
            loc.getLanguage());
        propertiesMap.putAll(getResourceBundle(loc));
        // Still null when the requested language was rejected and only the fallback was stored,
        // under "es".
        bundle = propertiesMap.get(loc.getLanguage());
        if (bundle == null) {
          log.debug(
              "Obteniendo ResourceBundle por defecto para el idioma {} no esta en cache, cargando a cache...",
              "es");
          bundle = propertiesMap.get("es");
          if (bundle == null) {
            log.debug("ResourceBundle por defecto no esta en cache, cargando a cache...");
            propertiesMap.putAll(getResourceBundle(new Locale("es")));
            bundle = propertiesMap.get("es");
          }
        }
      }

      // If every load failed, bundle is null here, and the resulting NullPointerException surfaces
      // as the generic read error below.
      return bundle.getString(nameProperty);
    } catch (MissingResourceException e) {
      // Missing keys containing _SHOW or _HTTP_STATUS_CODE are optional and yield null; any other
      // missing key becomes an error.
      if ((nameProperty != null
          && (!nameProperty.contains("FOR_ALL_SHOW")
          && !nameProperty.contains("FOR_ALL_HTTP_STATUS_CODE")
          && !nameProperty.contains("_HTTP_STATUS_CODE") && !nameProperty.contains("_SHOW")))
          || nameProperty == null) {
        log.debug(e.getMessage());
        throw new Exception("No se encontró propiedad solicitada.");
      } else {
        return null;
      }
    } catch (Exception abe) {
      log.debug(abe.getMessage());
      throw new Exception("Error al leer archivos de propiedades. Detalle: " + abe.getMessage());
    }
  }

  /**
   * Returns a map with at most one entry: the requested language, the "es" fallback, or nothing if
   * both loads fail.
   */
  private Map<String, ResourceBundle> getResourceBundle(Locale loc) {
    Map<String, ResourceBundle> mapLoaded = new HashMap<>();
    ResourceBundle rb = null;
    try {
      if (propertiesPath != null && propertiesFileBaseName != null) {
        File file = new File(propertiesPath);
        // A class loader rooted at the directory lets getBundle find the properties files stored
        // there.
        URL[] urls = {file.toURI().toURL()};
        URLClassLoader loader = new URLClassLoader(urls);
        log.debug("Cargando ResourceBundle {}{}{} para el idioma {}", propertiesPath,
            System.getProperty("file.separator"), propertiesFileBaseName, loc.getLanguage());
        rb = ResourceBundle.getBundle(propertiesFileBaseName, loc, loader);
        loader.close();
      } else {
        log.debug("Cargando ResourceBundle {} para el idioma {}",
            "app_msg_errors", loc.getLanguage());
        rb = ResourceBundle.getBundle("app_msg_errors", loc);
      }

      // getBundle can fall back to another locale's bundle, so the language is checked; asking for
      // "fr" when only an "es" file exists yields an "es" bundle, which is rejected rather than
      // cached under "fr".
      if (rb == null || (rb != null && loc != null &&
          !loc.getLanguage().equalsIgnoreCase(rb.getLocale().getLanguage()))) {
        throw new Exception("ResourceBundle no encontrado");
      } else {
        mapLoaded.put(loc.getLanguage(), rb);
        log.debug("ResourceBundle {} para el idioma {} cargado en cache!",
            "app_msg_errors", rb.getLocale().getLanguage());
      }
    } catch (Exception e) {
      log.error(
          "No existe archivo de propiedades para el locale " + loc + " ERROR: " + e.getMessage(),
          e);

      try {
        if (propertiesPath != null && propertiesFileBaseName != null) {
          File file = new File(propertiesPath);
          URL[] urls = {file.toURI().toURL()};
          URLClassLoader loader = new URLClassLoader(urls);
          log.debug("Cargando ResourceBundle {}{}{} para el idioma {}", propertiesPath,
              System.getProperty("file.separator"), propertiesFileBaseName,
              Constants.DEFAULT_LOCALE);
          rb = ResourceBundle.getBundle(propertiesFileBaseName, Constants.DEFAULT_LOCALE, loader);
          loader.close();
        } else {
          log.debug("Cargando ResourceBundle {} para el idioma {}",
              "app_msg_errors", Constants.DEFAULT_LOCALE);
          rb = ResourceBundle.getBundle("app_msg_errors",
              Constants.DEFAULT_LOCALE);
        }

        // Keyed "es" so that getProperty's fallback lookup finds it.
        mapLoaded.put("es", rb);
        log.debug("ResourceBundle {} para el idioma {} cargado en cache!",
            "app_msg_errors", rb.getLocale().getLanguage());
      } catch (Exception e1) {
        // The path is built only for the error log; the returned map stays empty.
        StringBuilder filePath = new StringBuilder();
        if (propertiesPath != null && propertiesFileBaseName != null) {
          filePath.append(propertiesPath);
          filePath.append(System.getProperty("file.separator"));
          filePath.append(propertiesFileBaseName);
        } else {
          filePath.append("app_msg_errors");
        }
        filePath.append("_");
        filePath.append("es");
        filePath.append(".properties");

        log.error("No existe archivo de propiedades por defecto: " + filePath.toString() + " ERROR: "
            + e1.getMessage(), e1);
      }
    }

    return mapLoaded;

  }
}
