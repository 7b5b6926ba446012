/*
 * Sets up IBMException with a message folder and bundle name, reloads for code 10, then builds
 * exceptions through several constructors and prints each one's code, message and HTTP status; it
 * also shows the static message lookup and how a RemoteException is turned into an IBMException.
 */
import java.rmi.RemoteException;
import java.util.Locale;

import com.ibm.exceptions.core.IBMException;

/**
 * Ejemplo de uso de IBMException con los archivos de mensajes de esta carpeta.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		IBMException.init("example", "app_msg_errors");
		// init comes before refreshInstance and before any exception is built, the same order
		// every test uses.
		IBMException.refreshInstance(10);

		print(new IBMException(10, new String[] {"Ana"}));
		print(new IBMException(10, new String[] {"Ana"}, Locale.ENGLISH));
		print(new IBMException(11, "tx-42", (short) 3));
		print(new IBMException(12, new IllegalStateException("Tiempo de espera agotado")));
		System.out.println("getErrorMessage(10): " + IBMException.getErrorMessage(10, new String[] {"Luis"}));
		print(IBMException.getAppBaseException(new RemoteException("Parametro nulo al registrar autorizacion: _[[-60]]_")));
	}

	private static void print(IBMException e) {
		System.out.println("E" + e.getErrorCode() + ": " + e.getMessage() + " (HTTP " + e.getHttpStatusCode() + ")");
	}
}
