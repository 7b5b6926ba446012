/*
 * Holds the constant values shared within the package for exception messages: a Spanish default
 * locale, the properties base name, Spanish fallback error texts, punctuation separators, and the
 * prefixes and suffixes that make up property keys.
 */
package com.ibm.exceptions.core;

import java.util.Locale;

/**
 * The class is package-private, so its protected members are reachable only from this package.
 */
class Constants {

	protected static final String DEFAULT_LANGUAGE = "es";
	/**
	 * The locale is built from the language code alone, so it carries no country.
	 */
	protected static final Locale DEFAULT_LOCALE = new Locale(DEFAULT_LANGUAGE);
	protected static final String PROPS_FILE_NAME = "app_msg_errors";

	protected static final String EMPTY_STRING = "";
	protected static final String ERROR_READING_PROPERTIES = "Error al leer archivos de propiedades. Detalle: ";
	protected static final String ERROR_FRAMEWORK = "Error en la configuración de mensajes";
	protected static final String PROPERTIES_NOT_FOUND = "No se encontro el archivo de propiedades solicitado.";
	protected static final String PROPERTY_NOT_FOUND = "No se encontró propiedad solicitada.";
	
	protected static final int REMOTE_ERROR_CODE = -3;
	protected static final String REMOTE_ERROR = "Error de invocación de método remoto.";
	protected static final String ERROR_PROPERTY_PREFIX = "MSG_";
	/**
	 * This prefix pairs with the suffix below; wrapping 42 gives "_[[42]]_".
	 */
	protected static final String CODE_ERROR_PREFIX = "_[[";
	protected static final String CODE_ERROR_SUFFIX = "]]_";
	protected static final String SPACE = " ";
	protected static final String UNDERSCORE = "_";
	protected static final String HYPHEN = "-";
	protected static final String COLON = ":";
	protected static final String COMMA = ",";
	protected static final String OPEN_SQUARE_BRACKET = "[";
	protected static final String CLOSE_SQUARE_BRACKET = "]";
	protected static final String OPEN_CURLY_BRACKET = "{";
	protected static final String CLOSE_CURLY_BRACKET = "}";
	protected static final String PROPERTY_FOR_ALL_SHOW = "FOR_ALL_SHOW";
	protected static final String PROPERTY_SHOW_SUFFIX = "_SHOW";
	/**
	 * Concatenation gives "_SHOW_CANAL".
	 */
	protected static final String PROPERTY_SHOW_CANAL_SUFFIX = PROPERTY_SHOW_SUFFIX + "_CANAL";
	protected static final String PROPERTY_FOR_ALL_HTTP_STATUS_CODE = "FOR_ALL_HTTP_STATUS_CODE";
	protected static final String PROPERTY_HTTP_STATUS_CODE_SUFFIX = "_HTTP_STATUS_CODE";
	/**
	 * 500 is the HTTP Internal Server Error status.
	 */
	protected static final int PROPERTY_DEFAULT_HTTP_STATUS_CODE = 500;

	protected static final String ERROR_TITLE = "E";
	protected static final String HTTP_ERROR_TITLE = "H";
	
}
