package com.ibm.exceptions.core;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Excepción personalizada de la aplicación que sobreescribe a la clase
 * java.lang.Exception.<br>
 * Provee un mensaje personalizado según el locale indicado.
 */
public final class IBMException extends Exception {
	private static final long serialVersionUID = 6389360392555502159L;
	/**
	 * Static and shared by all instances, so it is not part of the serialized state.
	 */
	private static Logger logger = LoggerFactory.getLogger(IBMException.class);
	/**
	 * Código de error de la excepción. <br>
	 * Cargado desde el archivo de propiedades de la aplicación.
	 */
	private int errorCode;

	/**
	 * Mensaje de error de la excepción. <br>
	 * Cargado desde el archivo de propiedades de la aplicación.
	 */
	private String customMessage;

	/**
	 * Mensaje técnico de la excepción. <br>
	 * Obtenido del mensaje de la excepción original.
	 */
	private String technicalMessage = "";

	/**
	 * Referencia a la lista de mensajes informativos de la excepción.
	 */
	private List<String> errorMessegesList;

	/**
	 * Referencia a la excepción original.
	 */
	private Exception originalException;

	/**
	 * Referencia al locale por defecto.
	 */
	private Locale locale = new Locale("es");

	/**
	 * Código http a retornar cuando se produzca la excepción.
	 */
	private int httpStatusCode;

	/**
	 * Id unico de la transacción.<br>
	 * Se debe enviar a cada uno de los modulos en cada invocación a fin de poder
	 * identificar el mismo pedido de transacción en cada uno de los componentes de
	 * la aplicación.
	 */
	private String transactionId = "";

	/**
	 * Método que inicializa la clase LoadProperties para recuperar los mensajes
	 * cargados de uno de los archivos bundles de la aplicación.
	 * 
	 * @param path     Ruta donde se encuentra el archivo bundle de la aplicación.
	 * @param fileName Nombre del archivo en el cual se configuraron las excepciones
	 *                 de la aplicación.<br>
	 *                 No necesita llevar la extensión por que se cargara el
	 *                 archivo bundle en el idioma del locale usado para obtener el
	 *                 mensaje.
	 * 
	 * @see LoadProperties#init(String, String)
	 */
	public static void init(String path, String fileName) {
		LoadProperties.init(path, fileName);
	}

	/**
	 * Método que refresca la instancia de carga de la clase LoadProperties.
	 * 
	 * @see LoadProperties#refreshInstance()
	 */
	public static void refreshInstance(int errorCode) {
		// The reload must happen before the lookup, so the message is read from the refreshed
		// instance.
		LoadProperties.refreshInstance();
		getErrorMessage(errorCode);
	}

	/**
	 * Obtiene el mensaje personalizado para el código de excepción recibido en el
	 * locale por defecto de la aplicación.
	 * 
	 * @param newErrorCode - Código de excepción devuelto por la aplicación.
	 * @return String - String - Mensaje a devolver.
	 * 
	 * @see LoadProperties#getProperty(String, Locale)
	 */
	public static String getErrorMessage(int newErrorCode) {
		// The default here is Spanish regardless of any exception instance's locale.
		return getErrorMessage(newErrorCode, new Locale("es"), null);
	}

	/**
	 * Obtiene el mensaje personalizado para el código de excepción recibido en el
	 * locale que se le indique como parámetro.
	 * 
	 * @param newErrorCode Código de excepción devuelto por la aplicación.
	 * @param loc          Locale en el que se quiere mostrar el mensaje.
	 * @return String - Mensaje a devolver.
	 * 
	 * @see LoadProperties#getProperty(String, Locale)
	 */
	public static String getErrorMessage(int newErrorCode, Locale loc) {

		return getErrorMessage(newErrorCode, loc, null);
	}

	/**
	 * Obtiene el mensaje personalizado para el código de excepción recibido en el
	 * locale por defecto de la aplicación.
	 * 
	 * @param newErrorCode     Código de excepción devuelto por la aplicación.
	 * @param newParamsMessage Arreglo con los parametros para el mensaje.
	 * @return String - String - Mensaje a devolver.
	 * 
	 * @see LoadProperties#getProperty(String, Locale)
	 */
	public static String getErrorMessage(int newErrorCode, String[] newParamsMessage) {
		return getErrorMessage(newErrorCode, newParamsMessage, new Locale("es"));
	}

	/**
	 * Obtiene el mensaje personalizado para el código de excepción recibido en el
	 * locale que se le indique como parámetro.
	 * 
	 * @param newErrorCode     Código de excepción devuelto por la aplicación.
	 * @param newParamsMessage Arreglo con los parametros para el mensaje.
	 * @param loc              Locale en el que se quiere mostrar el mensaje.
	 * @return String - Mensaje a devolver.
	 * 
	 * @see LoadProperties#getProperty(String, Locale)
	 */
	public static String getErrorMessage(int newErrorCode, String[] newParamsMessage, Locale loc) {
		String errorMessage = getErrorMessage(newErrorCode, loc, null);
		// MessageFormat treats single quotes in the stored message as escapes, so the output can
		// differ from the raw property.
		return MessageFormat.format(errorMessage, newParamsMessage);
	}

	/**
	 * Obtiene el mensaje personalizado para el código de excepción recibido en el
	 * locale por defecto de la aplicación y para el canal que se le indique como
	 * parámetro.
	 * 
	 * @param newErrorCode Código de excepción devuelto por la aplicación.
	 * @param canal        Código del canal.
	 * @return String - String - Mensaje a devolver.
	 * 
	 * @see LoadProperties#getProperty(String, Locale)
	 */
	public static String getErrorMessage(int newErrorCode, Short canal) {
		return getErrorMessage(newErrorCode, new Locale("es"), canal);
	}

	/**
	 * Obtiene el mensaje personalizado para el código de excepción recibido en el
	 * locale por defecto de la aplicación y para el canal que se le indique como
	 * parámetro.
	 * 
	 * @param newErrorCode Código de excepción devuelto por la aplicación.
	 * @param newParamsMessage Arreglo con los parametros para el mensaje.
	 * @param canal        Código del canal.
	 * @return String - String - Mensaje a devolver.
	 * 
	 * @see LoadProperties#getProperty(String, Locale)
	 */
	public static String getErrorMessage(int newErrorCode, String[] newParamsMessage, Short canal) {
		return getErrorMessage(newErrorCode, newParamsMessage, new Locale("es"), canal);
	}

	/**
	 * Obtiene el mensaje personalizado para el código de excepción recibido en el
	 * locale que se le indique como parámetro y para el canal que se le indique
	 * como parámetro.
	 * 
	 * @param newErrorCode Código de excepción devuelto por la aplicación.
	 * @param newParamsMessage Arreglo con los parametros para el mensaje.
	 * @param loc          Locale en el que se quiere mostrar el mensaje.
	 * @param canal        Código del canal.
	 * @return String - String - Mensaje a devolver.
	 * 
	 * @see LoadProperties#getProperty(String, Locale)
	 */
	public static String getErrorMessage(int newErrorCode, String[] newParamsMessage, Locale loc,
			Short canal) {
		String errorMessage = getErrorMessage(newErrorCode, loc, canal);
		return MessageFormat.format(errorMessage, newParamsMessage);
	}

	/**
	 * Obtiene el mensaje personalizado para el código de excepción recibido en el
	 * locale que se le indique como parámetro.
	 * 
	 * @param newErrorCode Código de excepción devuelto por la aplicación.
	 * @param loc          Locale en el que se quiere mostrar el mensaje.
	 * @param canal        Código del canal.
	 * @return String - Mensaje a devolver.
	 * 
	 * @see LoadProperties#getProperty(String, Locale)
	 */
	public static String getErrorMessage(int newErrorCode, Locale loc, Short canal) {

		// A null locale means Spanish, matching the other static overloads. The instance locale is
		// never consulted by these static methods.
		loc = loc == null ? new Locale("es") : loc;

		String showMessageForThis = null;

		LoadProperties props = null;

		try {
			props = LoadProperties.getInstance(loc);

			String showMessageForChannel = null;

			// Canal 0 is treated the same as null, meaning no channel.
			if(canal != null && canal != 0) {

				// Channel key example: code 12 with canal 3 reads "MSG_12_SHOW_CANAL3". Unlike the
				// instance path, a numeric value here is returned as text, not followed as a code.
				showMessageForChannel = props.getProperty("MSG_" + newErrorCode + "_SHOW_CANAL"+canal, loc);

				if (showMessageForChannel != null && !showMessageForChannel.trim().isEmpty()) {

					return showMessageForChannel;

				}

			}

			showMessageForThis = props.getProperty("MSG_" + newErrorCode + "_SHOW", loc);

			// A blank _SHOW value counts as absent and falls through to the plain MSG_ entry.
			if (showMessageForThis != null && !showMessageForThis.trim().isEmpty()) {

				return showMessageForThis;

			}

			return props.getProperty("MSG_" + newErrorCode, loc);

		} catch (Exception e) {
			// Logged at error level even when one of the fallbacks below later succeeds.
			logger.error("Mensaje para el código de error {} no esta configurado. Error: {}",
					newErrorCode, e.getMessage());

			Locale originalLocale = loc;

			//Si no se encuentra propiedad para la localización pasada por parámetro, intenta leerla en español.
			try {

				// Second attempt repeats the _SHOW then MSG_ order in Spanish, without the channel
				// step. If getInstance threw, props is still null and every fallback fails, ending
				// in the fixed text.
				loc = new Locale("es");

				showMessageForThis = props.getProperty("MSG_" + newErrorCode + "_SHOW", loc);

				if (showMessageForThis != null && !showMessageForThis.trim().isEmpty()) {

					return showMessageForThis;

				}

				return props.getProperty("MSG_" + newErrorCode, loc);

			} catch (Exception e2) {

				// FOR_ALL_SHOW and any code it names are read in the caller's locale, not the
				// Spanish retry locale.
				loc = originalLocale;

				//Obtiene la propiedad para todos las excepciones.
				try {

					String customMessageForAll = props.getProperty("FOR_ALL_SHOW", loc);

					try {

						// A numeric FOR_ALL_SHOW is followed as a code. When that code's own lookup
						// fails too, the call comes back here for the same code and ends in the fixed text.
						int code = Integer.parseInt(customMessageForAll);

						return code != newErrorCode ? getErrorMessage(code, loc, canal) : Constants.PROPERTY_NOT_FOUND;

					} catch (NumberFormatException nfe) {

						// An absent FOR_ALL_SHOW comes back null and ends in the fixed text.
						return customMessageForAll != null ? customMessageForAll : Constants.PROPERTY_NOT_FOUND;

					}

				} catch (Exception abe) {

					return "No se encontró propiedad solicitada.";

				}

			}

		}

	}

	/**
	 * Método privado que busca y devuelve el mensaje correspondiente al codigo de
	 * error definido en la excepcion. Ademas escribe automaticamente al log de la
	 * aplicación.
	 * 
	 * El mensaje devuelto se guarda en customMessage para que sea mostrado en el
	 * método getMessage().<br>
	 * <br>
	 * Si el mensaje de la aplicación tiene parametros, se envían y se vuelven a
	 * formatear.
	 *  
	 * @param msgParams  - Array de parametros para formatear el mensaje.
	 * @param canal    - Código del canal.
	 * @return String - Mensaje de error para ser mostrado al usuario final.
	 * @throws IBMException - Lanza esta excepción si hay un error al cargar las
	 *                         propiedades de la aplicación.
	 */
	private String getShowAndLogMessage(String[] msgParams, Short canal) throws IBMException {

		//Obtiene la instancia de las propiedades para el locale actual.
		LoadProperties props = LoadProperties.getInstance(locale);

		//Variables donde se van a cargar los mensajes configurados.
		String customMessageForAll = null;
		String showMessageForThis = null;
		String showMessageForChannel = null;

		logger.debug("Consultando mensaje...");

		// All three reads share one try. If FOR_ALL_SHOW fails, the _SHOW and channel reads are
		// skipped and the generic value becomes a fixed text.
		try {

			//Lee el código de la propiedad que se muestra para todas las excepciones.
			customMessageForAll = props.getProperty("FOR_ALL_SHOW", locale);

			//Lee el código de la propiedad que se muestra para la excepción actual.
			showMessageForThis = props.getProperty("MSG_" + this.errorCode + "_SHOW", locale);

			//Lee el código de la propiedad que se muestra para la excepción actual en el canal especificado.
			if(canal != null && canal != 0) {
				showMessageForChannel = props.getProperty("MSG_" + this.errorCode + "_SHOW_CANAL" + canal, locale);
			}

		} catch (Exception e) {
			// Logged only at debug level. The generic fallback text set next will be the shown
			// message unless a _SHOW value exists.
			logger.debug("Error consultando '{}', '{}' ó '{}', Error: {}",
					"FOR_ALL_SHOW",
					"_SHOW",
					"_SHOW_CANAL",
					e.getMessage());
			customMessageForAll = "Error en la configuración de mensajes";
		}

		//Obtiene el mensaje para el código del error.
		try {
			// If MSG_ lookup fails, the fallback order is this code's _SHOW, then FOR_ALL_SHOW,
			// then a fixed text. An unformatted _SHOW value can be a code number rather than text.
			customMessage = props.getProperty("MSG_" + this.errorCode, locale);
		} catch (Exception e) {
			logger.debug("Error consultando mensaje '{}', Error: {}",
					"MSG_" + this.errorCode,
					e.getMessage());

			//Si hay propiedad para solo mostrar un mensaje lo mete en el mensaje customMessage por las dudas.
			if (showMessageForThis != null) {
				customMessage = showMessageForThis;
			}

			//Idem si hay propiedad para mostrar a todos
			else if (customMessageForAll != null) {
				customMessage = customMessageForAll;
			}

			//Seteo el mensaje customMessage mas general posible.
			else {
				customMessage = "No se encontró propiedad solicitada.";
			}

		}

		//Si el mensaje customMessage tiene parametros los procesa.
		if (msgParams != null && msgParams.length != 0 && customMessage != null) {
			logger.debug("Formateando mensaje customMessage...");
			// Parameters are applied only when the array is non-empty. Without them the stored
			// pattern is kept as is, including placeholders and quotes. With them, MessageFormat
			// treats single quotes as escapes, so a literal apostrophe must be doubled in the
			// properties.
			customMessage = MessageFormat.format(customMessage, (Object[]) msgParams);
		}

		//Si el mensaje showMessageForThis tiene parametros los procesa.
		if (msgParams != null && msgParams.length != 0 && showMessageForThis != null) {
			logger.debug("Formateando mensaje showMessageForThis...");
			showMessageForThis = MessageFormat.format(showMessageForThis, (Object[]) msgParams);
		}

		//Si el mensaje showMessageForChannel tiene parametros los procesa.
		if (msgParams != null && msgParams.length != 0 && showMessageForChannel != null) {
			logger.debug("Formateando mensaje showMessageForChannel...");
			showMessageForChannel = MessageFormat.format(showMessageForChannel, (Object[]) msgParams);
		}

		/**
		 * A continuación se carga el estado http que se establece a partir del archivo
		 * de propiedades de la aplicación.<br>
		 * 
		 * Se puede definir un código http para cada excepción o un valor por defecto
		 * para todas ellas.<br>
		 * 
		 * Busca por cada caso y va definiendo el httpStatusCode. <br>
		 * Por orden de prioridad.<br>
		 * <ol>
		 * <li>El de la excepción que se está tratando.</li>
		 * <li>El generico para todas las excepciones.</li>
		 * <li>500 si no hay ninguno configurado.</li>
		 * </ol>
		 */
		//Intenta cargar el código http genérico.
		int httpStatusCodeForAll = 0;
		// Missing or non-numeric values leave 0 and fall through to the next level.
		try {
			httpStatusCodeForAll = Integer.parseInt(props.getProperty("FOR_ALL_HTTP_STATUS_CODE", locale));
		} catch (Exception e) {
		}

		//Intenta cargar el código http específico para la excepción que se está procesando.
		int httpStatusCodeForThis = 0;
		try {
			httpStatusCodeForThis = Integer
					.parseInt(props.getProperty("MSG_" + this.errorCode + "_HTTP_STATUS_CODE", locale));
		} catch (Exception e) {
		}

		//Define cual es la propiedad a utilizar
		if (httpStatusCodeForThis != 0) {
			this.httpStatusCode = httpStatusCodeForThis;
		} else if (httpStatusCodeForAll != 0) {
			this.httpStatusCode = httpStatusCodeForAll;
		} else {
			this.httpStatusCode = Constants.PROPERTY_DEFAULT_HTTP_STATUS_CODE;
		}

		//Definición del mensaje global a loguear.
		StringBuilder logMessage = new StringBuilder();

		//abro el primer corchete
		logMessage.append("[");

		// Builds the log prefix. With canal 3, transactionId "abc", code 12 and HTTP 404 the line
		// reads "[[3]_[abc]] E12-H404 - text". With neither canal nor id it reads "[] E12-H500 -
		// text".
		if(canal != null && canal != 0) {

				logMessage.append("[");
				logMessage.append(canal);
				logMessage.append("]");

		}

		//si entregaron transactionId lo agrego
		if (this.transactionId != null && !this.transactionId.trim().isEmpty()) {
			//agrego el guión bajo cuando tambien tengo canal
			if(canal != null && canal != 0) {
				// The underscore separates the channel and id brackets and is written only when
				// both are present.
				logMessage.append("_");
			}
			logMessage.append("[");
			logMessage.append(this.transactionId);
			logMessage.append("]");
		}

		//cierro el primer corchete
		logMessage.append("]");

		//dejo espacio
		logMessage.append(" ");
		
		//agrego el nro de error
		logMessage.append("E");
		logMessage.append(this.errorCode);

		//separo
		logMessage.append("-");
		
		//agrego el código http
		logMessage.append("H");
		logMessage.append(this.httpStatusCode);

		//dejo espacio
		logMessage.append(" ");

		//separo el nro de error del mensaje
		logMessage.append("-");

		//dejo espacio
		logMessage.append(" ");

		// The log records the formatted MSG_ text. The _SHOW or FOR_ALL_SHOW text chosen below
		// replaces customMessage only after logging, so the logged and returned messages can
		// differ.
		logMessage.append(this.customMessage);

		//Veo si hay información para mostrar de la lista de mensajes.
		if (errorMessegesList != null && !errorMessegesList.isEmpty()) {
			logMessage.append(" ");
			logMessage.append("{");
			String coma = "";
			// Entries are joined with ", " inside braces, e.g. " {a, b}", with no separator before
			// the first.
			for (Iterator<String> i = errorMessegesList.iterator(); i.hasNext(); ) {
				logMessage.append(coma);
				logMessage.append(i.next());
				coma = ", ";
			}
			logMessage.append("}");
		}

		//Si hay mensaje técnico lo agrega a lo que se va a mostrar.
		if (this.technicalMessage != null && !this.technicalMessage.trim().isEmpty()) {
			logMessage.append(" ");
			logMessage.append("-");
			logMessage.append(" ");
			logMessage.append(this.technicalMessage);
		}

		/**
		 * A continuación se verifica si la excepción que se está tratando tenia otra
		 * excepción que la causó para agregarla al log.
		 */
		if (this.originalException != null) {
			// The log line is written on every construction at error level, before the caller
			// decides whether to throw.
			logger.error(logMessage.toString(), this.originalException);
		} else {
			logger.error(logMessage.toString());
		}

		/***
		 * Aquí se arma el mensaje que mostrará la implementación de la excepción.<br>
		 * 
		 * Si el mensaje para la excepción tiene configurado, un mensaje que se
		 * mostrará para todas las excepciones y/o un mensaje a mostrar para esta
		 * excepción, primero se evalua cual de ellos tiene mayor prioridad y luego si
		 * el código de excepción esta configurado nuevamente también como un código de
		 * excepción de algún mensaje se procesa nuevamente.
		 */

		//Si existe un mensaje a mostrar diferente para cada canal.
		if (showMessageForChannel != null && !showMessageForChannel.trim().isEmpty()) {

			//Verifica si el mensaje específico para el código de la excepción es un número de excepción.
			try {

				//Intenta convertirlo en número.
				int code = Integer.parseInt(showMessageForChannel);

				//Como no fallo... Reemplaza el mensaje que se va a mostrar con el configurado para ese mensaje y un canal específico.
				this.customMessage = getErrorMessage(code, locale, canal);

			} catch (NumberFormatException nfe) {

				//Si no es un número... Entonces es un mensaje de texto.
				this.customMessage = showMessageForChannel;

			}

		}
		//De lo contrario, si existe un mensaje a mostrar propio para esta excepción,
		else if (showMessageForThis != null && !showMessageForThis.trim().isEmpty()) {

			//Verifica si el mensaje específico para el código de la excepción es un número de excepción.
			try {

				//Intenta convertirlo en número.
				int code = Integer.parseInt(showMessageForThis);

				//Como no fallo... Reemplaza el mensaje que se va a mostrar con el configurado para ese mensaje y un canal específico.
				this.customMessage = getErrorMessage(code, locale, canal);

			} catch (NumberFormatException nfe) {

				//Si no es un número... Entonces es un mensaje de texto.
				this.customMessage = showMessageForThis;

			}

		}
		//Si sólo hay un mensaje general para todas las excepciones.
		else if (showMessageForThis == null && customMessageForAll != null && !customMessageForAll.trim().isEmpty()) {

			//Verifica si el mensaje específico para el código de la excepción es un número de excepción.
			try {

				//Intenta convertirlo en número.
				int code = Integer.parseInt(customMessageForAll);

				//Como no fallo... Reemplaza el mensaje que se va a mostrar con el configurado para ese mensaje y un canal específico.
				this.customMessage = getErrorMessage(code, locale, canal);

			} catch (NumberFormatException nfe) {

				//Si no es un número... Entonces es un mensaje de texto.
				this.customMessage = customMessageForAll;

			}

		}

		// A numeric _SHOW or FOR_ALL_SHOW value is followed as another error code through the
		// static lookup with the same locale and canal. That target message is returned without
		// msgParams applied.
		return customMessage;
	}

	/**
	 * Constructor de clase que setea el codigo del error especifico.
	 * 
	 * @param newErrorCode      - Codigo literal del error personalizado.
	 * @throws IBMException - Lanza esta excepción si hay un error al cargar las
	 *                         propiedades de la aplicación.
	 */

	public IBMException(int newErrorCode) throws IBMException {
		// Every field that getShowAndLogMessage reads must be assigned before this call, because
		// the lookup and log happen inside the constructor.
		this.errorCode = newErrorCode;
		this.customMessage = getShowAndLogMessage(null, null);
	}

	public IBMException(int newErrorCode, Locale loc) throws IBMException {
		this.errorCode = newErrorCode;
		// checkLocale falls back to the field's default Spanish locale, so this assignment must
		// come before getShowAndLogMessage reads locale.
		this.locale = checkLocale(loc);
		this.customMessage = getShowAndLogMessage(null, null);
	}

	public IBMException(int newErrorCode, String newTransactionId) throws IBMException {
		this.errorCode = newErrorCode;
		this.transactionId = newTransactionId;
		this.customMessage = getShowAndLogMessage(null, null);
	}

	public IBMException(int newErrorCode, String newTransactionId, Locale loc) throws IBMException {
		this.errorCode = newErrorCode;
		this.transactionId = newTransactionId;
		this.locale = checkLocale(loc);
		this.customMessage = getShowAndLogMessage(null, null);
	}

	public IBMException(int newErrorCode, Exception newOriginalException) throws IBMException {
		this.errorCode = newErrorCode;
		// The original exception and its message must be set before the lookup so they appear in
		// the log line. technicalMessage becomes null if the cause has no message.
		this.originalException = newOriginalException;
		if (newOriginalException != null) {
			this.technicalMessage = newOriginalException.getMessage();
		}
		this.customMessage = getShowAndLogMessage(null, null);
	}

	public IBMException(int newErrorCode, Exception newOriginalException, Locale loc) throws IBMException {
		this.errorCode = newErrorCode;
		this.locale = checkLocale(loc);
		this.originalException = newOriginalException;
		if (newOriginalException != null) {
			this.technicalMessage = newOriginalException.getMessage();
		}
		this.customMessage = getShowAndLogMessage(null, null);
	}

	public IBMException(int newErrorCode, Exception newOriginalException, String newTransactionId) throws IBMException {
		this.errorCode = newErrorCode;
		this.transactionId = newTransactionId;
		this.originalException = newOriginalException;
		if (newOriginalException != null) {
			this.technicalMessage = newOriginalException.getMessage();
		}
		this.customMessage = getShowAndLogMessage(null, null);
	}

	public IBMException(int newErrorCode, Exception newOriginalException, String newTransactionId, Locale loc)
			throws IBMException {
		this.errorCode = newErrorCode;
		this.transactionId = newTransactionId;
		this.locale = checkLocale(loc);
		this.originalException = newOriginalException;
		if (newOriginalException != null) {
			this.technicalMessage = newOriginalException.getMessage();
		}
		this.customMessage = getShowAndLogMessage(null, null);
	}

	public IBMException(int newErrorCode, Exception newOriginalException, String[] newParamsMessage) throws IBMException {
		this.errorCode = newErrorCode;
		this.originalException = newOriginalException;
		if (newOriginalException != null) {
			this.technicalMessage = newOriginalException.getMessage();
		}
		this.customMessage = getShowAndLogMessage(newParamsMessage, null);
	}

	public IBMException(int newErrorCode, Exception newOriginalException, String[] newParamsMessage,
			Locale loc) throws IBMException {
		this.errorCode = newErrorCode;
		this.locale = checkLocale(loc);
		this.originalException = newOriginalException;
		if (newOriginalException != null) {
			this.technicalMessage = newOriginalException.getMessage();
		}
		this.customMessage = getShowAndLogMessage(newParamsMessage, null);
	}

	public IBMException(int newErrorCode, Exception newOriginalException, String[] newParamsMessage,
			String newTransactionId) throws IBMException {
		this.errorCode = newErrorCode;
		this.transactionId = newTransactionId;
		this.originalException = newOriginalException;
		if (newOriginalException != null) {
			this.technicalMessage = newOriginalException.getMessage();
		}
		this.customMessage = getShowAndLogMessage(newParamsMessage, null);
	}

	public IBMException(int newErrorCode, Exception newOriginalException, String[] newParamsMessage,
			String newTransactionId, Locale loc) throws IBMException {
		this.errorCode = newErrorCode;
		this.transactionId = newTransactionId;
		this.locale = checkLocale(loc);
		this.originalException = newOriginalException;
		if (newOriginalException != null) {
			this.technicalMessage = newOriginalException.getMessage();
		}
		this.customMessage = getShowAndLogMessage(newParamsMessage, null);
	}

	public IBMException(int newErrorCode, String[] newParamsMessage) throws IBMException {
		this.errorCode = newErrorCode;
		this.customMessage = getShowAndLogMessage(newParamsMessage, null);
	}

	public IBMException(int newErrorCode, String[] newParamsMessage, Locale loc) throws IBMException {
		this.errorCode = newErrorCode;
		this.locale = checkLocale(loc);
		this.customMessage = getShowAndLogMessage(newParamsMessage, null);
	}

	public IBMException(int newErrorCode, String[] newParamsMessage, String newTransactionId)
			throws IBMException {
		this.errorCode = newErrorCode;
		this.transactionId = newTransactionId;
		this.customMessage = getShowAndLogMessage(newParamsMessage, null);
	}

	public IBMException(int newErrorCode, String[] newParamsMessage, String newTransactionId, Locale loc)
			throws IBMException {
		this.errorCode = newErrorCode;
		this.transactionId = newTransactionId;
		this.locale = checkLocale(loc);
		this.customMessage = getShowAndLogMessage(newParamsMessage, null);
	}

	public IBMException(int newErrorCode, List<String> newErrorMessagesList) throws IBMException {
		this.errorCode = newErrorCode;
		// The list is stored by reference and only read for the log line, where a null or empty
		// list adds nothing.
		this.errorMessegesList = newErrorMessagesList;
		this.customMessage = getShowAndLogMessage(null, null);
	}

	public IBMException(int newErrorCode, List<String> newErrorMessagesList, Locale loc) throws IBMException {
		this.errorCode = newErrorCode;
		this.locale = checkLocale(loc);
		this.errorMessegesList = newErrorMessagesList;
		this.customMessage = getShowAndLogMessage(null, null);
	}

	public IBMException(int newErrorCode, List<String> newErrorMessagesList, String newTransactionId)
			throws IBMException {
		this.errorCode = newErrorCode;
		this.transactionId = newTransactionId;
		this.errorMessegesList = newErrorMessagesList;
		this.customMessage = getShowAndLogMessage(null, null);
	}

	public IBMException(int newErrorCode, List<String> newErrorMessagesList, String newTransactionId, Locale loc)
			throws IBMException {
		this.errorCode = newErrorCode;
		this.transactionId = newTransactionId;
		this.locale = checkLocale(loc);
		this.errorMessegesList = newErrorMessagesList;
		this.customMessage = getShowAndLogMessage(null, null);
	}
	
	public IBMException(int newErrorCode, Short canal) throws IBMException {
		this.errorCode = newErrorCode;
		this.customMessage = getShowAndLogMessage(null, canal);
	}

	public IBMException(int newErrorCode, Locale loc, Short canal) throws IBMException {
		this.errorCode = newErrorCode;
		this.locale = checkLocale(loc);
		this.customMessage = getShowAndLogMessage(null, canal);
	}

	public IBMException(int newErrorCode, String newTransactionId, Short canal) throws IBMException {
		this.errorCode = newErrorCode;
		this.transactionId = newTransactionId;
		this.customMessage = getShowAndLogMessage(null, canal);
	}

	public IBMException(int newErrorCode, String newTransactionId, Locale loc, Short canal) throws IBMException {
		this.errorCode = newErrorCode;
		this.transactionId = newTransactionId;
		this.locale = checkLocale(loc);
		this.customMessage = getShowAndLogMessage(null, canal);
	}

	public IBMException(int newErrorCode, Exception newOriginalException, Short canal) throws IBMException {
		this.errorCode = newErrorCode;
		this.originalException = newOriginalException;
		if (newOriginalException != null) {
			this.technicalMessage = newOriginalException.getMessage();
		}
		this.customMessage = getShowAndLogMessage(null, canal);
	}

	public IBMException(int newErrorCode, Exception newOriginalException, Locale loc, Short canal) throws IBMException {
		this.errorCode = newErrorCode;
		this.locale = checkLocale(loc);
		this.originalException = newOriginalException;
		if (newOriginalException != null) {
			this.technicalMessage = newOriginalException.getMessage();
		}
		this.customMessage = getShowAndLogMessage(null, canal);
	}

	public IBMException(int newErrorCode, Exception newOriginalException, String newTransactionId, Short canal) throws IBMException {
		this.errorCode = newErrorCode;
		this.transactionId = newTransactionId;
		this.originalException = newOriginalException;
		if (newOriginalException != null) {
			this.technicalMessage = newOriginalException.getMessage();
		}
		this.customMessage = getShowAndLogMessage(null, canal);
	}

	public IBMException(int newErrorCode, Exception newOriginalException, String newTransactionId, Locale loc, Short canal)
			throws IBMException {
		this.errorCode = newErrorCode;
		this.transactionId = newTransactionId;
		this.locale = checkLocale(loc);
		this.originalException = newOriginalException;
		if (newOriginalException != null) {
			this.technicalMessage = newOriginalException.getMessage();
		}
		this.customMessage = getShowAndLogMessage(null, canal);
	}

	public IBMException(int newErrorCode, Exception newOriginalException, String[] newParamsMessage, Short canal) throws IBMException {
		this.errorCode = newErrorCode;
		this.originalException = newOriginalException;
		if (newOriginalException != null) {
			this.technicalMessage = newOriginalException.getMessage();
		}
		this.customMessage = getShowAndLogMessage(newParamsMessage, canal);
	}

	public IBMException(int newErrorCode, Exception newOriginalException, String[] newParamsMessage,
			Locale loc, Short canal) throws IBMException {
		this.errorCode = newErrorCode;
		this.locale = checkLocale(loc);
		this.originalException = newOriginalException;
		if (newOriginalException != null) {
			this.technicalMessage = newOriginalException.getMessage();
		}
		this.customMessage = getShowAndLogMessage(newParamsMessage, canal);
	}

	public IBMException(int newErrorCode, Exception newOriginalException, String[] newParamsMessage,
			String newTransactionId, Short canal) throws IBMException {
		this.errorCode = newErrorCode;
		this.transactionId = newTransactionId;
		this.originalException = newOriginalException;
		if (newOriginalException != null) {
			this.technicalMessage = newOriginalException.getMessage();
		}
		this.customMessage = getShowAndLogMessage(newParamsMessage, canal);
	}

	public IBMException(int newErrorCode, Exception newOriginalException, String[] newParamsMessage,
			String newTransactionId, Locale loc, Short canal) throws IBMException {
		this.errorCode = newErrorCode;
		this.transactionId = newTransactionId;
		this.locale = checkLocale(loc);
		this.originalException = newOriginalException;
		if (newOriginalException != null) {
			this.technicalMessage = newOriginalException.getMessage();
		}
		this.customMessage = getShowAndLogMessage(newParamsMessage, canal);
	}

	public IBMException(int newErrorCode, String[] newParamsMessage, Short canal) throws IBMException {
		this.errorCode = newErrorCode;
		this.customMessage = getShowAndLogMessage(newParamsMessage, canal);
	}

	public IBMException(int newErrorCode, String[] newParamsMessage, Locale loc, Short canal) throws IBMException {
		this.errorCode = newErrorCode;
		this.locale = checkLocale(loc);
		this.customMessage = getShowAndLogMessage(newParamsMessage, canal);
	}

	public IBMException(int newErrorCode, String[] newParamsMessage, String newTransactionId, Short canal)
			throws IBMException {
		this.errorCode = newErrorCode;
		this.transactionId = newTransactionId;
		this.customMessage = getShowAndLogMessage(newParamsMessage, canal);
	}

	public IBMException(int newErrorCode, String[] newParamsMessage, String newTransactionId, Locale loc, Short canal)
			throws IBMException {
		this.errorCode = newErrorCode;
		this.transactionId = newTransactionId;
		this.locale = checkLocale(loc);
		this.customMessage = getShowAndLogMessage(newParamsMessage, canal);
	}

	public IBMException(int newErrorCode, List<String> newErrorMessagesList, Short canal) throws IBMException {
		this.errorCode = newErrorCode;
		this.errorMessegesList = newErrorMessagesList;
		this.customMessage = getShowAndLogMessage(null, canal);
	}

	public IBMException(int newErrorCode, List<String> newErrorMessagesList, Locale loc, Short canal) throws IBMException {
		this.errorCode = newErrorCode;
		this.locale = checkLocale(loc);
		this.errorMessegesList = newErrorMessagesList;
		this.customMessage = getShowAndLogMessage(null, canal);
	}

	public IBMException(int newErrorCode, List<String> newErrorMessagesList, String newTransactionId, Short canal)
			throws IBMException {
		this.errorCode = newErrorCode;
		this.transactionId = newTransactionId;
		this.errorMessegesList = newErrorMessagesList;
		this.customMessage = getShowAndLogMessage(null, canal);
	}

	public IBMException(int newErrorCode, List<String> newErrorMessagesList, String newTransactionId, Locale loc, Short canal)
			throws IBMException {
		this.errorCode = newErrorCode;
		this.transactionId = newTransactionId;
		this.locale = checkLocale(loc);
		this.errorMessegesList = newErrorMessagesList;
		this.customMessage = getShowAndLogMessage(null, canal);
	}

	/**
	 * Obtiene el technicalMessage del objeto actual.
	 *
	 * @return Mensaje técnico.
	 */
	public String getTechnicalMessage() {
		// Empty string when no original exception was given. Null when the original exception had
		// a null message.
		return technicalMessage;
	}


	/**
	 * Obtiene la originalException del objeto actual.
	 *
	 * @return Excepción original
	 */
	public Exception getOriginalException() {
		return originalException;
	}


	/**
	 * Obtiene el errorMessegesList del objeto actual.
	 *
	 * @return Lista de mensajes informativos
	 */
	public List<String> getErrorMessegesList() {
		return errorMessegesList;
	}

	/**
	 * Obtiene el errorCode del objeto actual.
	 *
	 * @return Código de error
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Obtiene el httpStatusCode del objeto actual.
	 *
	 * @return Código HTTP
	 */
	public int getHttpStatusCode() {
		// Resolved during construction by the per-code, generic, 500 rule. Stays 0 for instances
		// built from a literal message, including those from getAppBaseException.
		return httpStatusCode;
	}

	/**
	 * Obtiene el transactionId del objeto actual.
	 *
	 * @return Id único de la transacción
	 */
	public String getTransactionId() {
		return transactionId;
	}

	/**
	 * Constructor de clase que recibe directamente la descripcion del error en
	 * lugar de buscarla en el archivo de propiedades.
	 * 
	 * Para un error previamente definido en la cadena de properties se debe usar
	 * <b>IBMException(int newErrorCode)</b>.<br>
	 * 
	 * @param newErrorCode      - Código del error personalizado.
	 * @param newCustomMessage  - Mensaje de error a mostrar.
	 * @param newOriginalException - Excepcion original a mostrar.
	 */
	protected IBMException(int newErrorCode, String newCustomMessage, Exception newOriginalException) {
		// No properties are read and httpStatusCode stays 0. Only the given message is logged,
		// without canal, transaction id or technical detail.
		this.errorCode = newErrorCode;
		this.customMessage = newCustomMessage;
		this.originalException = newOriginalException;
		if (newOriginalException != null) {
			this.technicalMessage = newOriginalException.getMessage();
		}

		logger.error(this.customMessage);
	}

	/**
	 * Metodo estatico que a partir de una excepcion RemoteException genera un
	 * objeto IBMException haciendo un decode del mensaje personalizado generado en
	 * el servidor remoto.
	 * 
	 * Busca el patron _[[ ... ]]_ , toma el código de error de la aplicación
	 * configurado entre _[[ y ]]_. <br>
	 * <br>
	 * EJEMPLO: <br>
	 * Si el mensaje de la excpecion es: <br>
	 * <i>Parametro nulo al registrar autorizacion: _[[-60]]_</i> <br>
	 * <br>
	 * El código de error será -60 y el mensaje será el de la excepción remota.<br>
	 * Si no se encuentra un código válido se usa el código -3.
	 * 
	 * @param r - Excepción RemoteException.
	 * @return IBMException
	 */
	public static IBMException getAppBaseException(RemoteException r) {

		String errorCode = null;

		if (r.getMessage() != null) {

			// Only the first "_[[" and the first "]]_" are used. The marker must come before the
			// terminator or the code is not extracted.
			int initIndex = (r.getMessage().indexOf("_[["));
			int finalIndex = (r.getMessage().indexOf("]]_"));

			if (initIndex != -1 && finalIndex != -1 && initIndex < finalIndex) {
				// initIndex + 3 skips the three-character "_[[" marker. Example: "... _[[-60]]_"
				// yields "-60".
				errorCode = r.getMessage().substring(initIndex + 3, finalIndex);
			}

		}

		int code;

		try {
			// With no markers errorCode is null, and parseInt(null) throws NumberFormatException,
			// so both missing markers and non-numeric text (including surrounding spaces) end in
			// code -3.
			code = Integer.parseInt(errorCode);
		} catch (NumberFormatException nF) {
			return new IBMException(Constants.REMOTE_ERROR_CODE, "Error de invocación de método remoto.", r);
		}

		// Uses the constructor that skips the properties lookup, so httpStatusCode stays 0 and the
		// remote message is kept whole as the shown message.
		return new IBMException(code, r.getMessage(), r);
	}

	/**
	 * Verifica si el objeto Locale recibido por parámetro es nulo. <br>
	 * De ser así devuelve el Locale asignado por defecto al objeto actual, en caso
	 * contrario devolverá el Locale recibido.
	 * 
	 * @param loc - Objeto Locale.
	 * @return Objeto Locale
	 */

	private Locale checkLocale(Locale loc) {

		// At construction time the field still holds its Spanish initializer, so a null argument
		// means Spanish.
		return loc == null ? locale : loc;
	}

	@Override
	public String getMessage() {

		// Returns the message chosen for display, after any _SHOW, channel or FOR_ALL_SHOW
		// override. It can be null if MSG_ yields null and no override applies.
		return customMessage;

	}

}
