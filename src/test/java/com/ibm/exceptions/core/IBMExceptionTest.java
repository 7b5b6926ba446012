/*
 * Checks IBMException against message bundles, mostly through asserted message text and HTTP
 * status. Every test starts from init(null, null) followed by refreshInstance(10). Tests that call
 * init with INIT_FOLDER change static configuration, so this reset stops them from affecting later
 * tests. The assertions cover locale lookup, texts that replace the message, the line written to
 * System.err, static lookups, RemoteException decoding and the fixed texts for an unknown code or
 * a missing bundle.
 */
package com.ibm.exceptions.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Locale;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Pruebas de IBMException con los bundles de src/test/resources.
 */
class IBMExceptionTest {

	/**
	 * Folder passed to init by the tests that leave the default bundles; the sin_bundle name is
	 * expected to have no files there.
	 */
	private static final String INIT_FOLDER = "src/test/resources/init";

	@BeforeEach
	void useClasspathBundles() {
		// Runs before every test because several tests point init at another folder, and that
		// static state would otherwise carry into the next test.
		IBMException.init(null, null);
		IBMException.refreshInstance(10);
	}

	@Test
	void createsExceptionFromCodeThroughClasspathBundles() throws Exception {
		IBMException spanish = new IBMException(10, new String[] {"Ana", "Lima"}, "tx-1");
		assertEquals("Cliente Ana no encontrado en Lima", spanish.getMessage());
		assertEquals("tx-1", spanish.getTransactionId());
		assertEquals(404, spanish.getHttpStatusCode());

		IBMException english = new IBMException(10, new String[] {"Ana", "Lima"}, Locale.ENGLISH);
		assertEquals("Customer Ana not found in Lima", english.getMessage());
		// The same code gives 500 in English but 404 by default, so the status depends on the
		// locale used.
		assertEquals(500, english.getHttpStatusCode());

		// The expected French text is the Spanish one, while the cause's message becomes the
		// technical message.
		IBMException french = new IBMException(11, new IllegalStateException("timeout"), Locale.FRENCH);
		assertEquals("Saldo insuficiente", french.getMessage());
		assertEquals("timeout", french.getTechnicalMessage());
		assertEquals(409, french.getHttpStatusCode());
	}

	@Test
	void showOverridesReplaceTheMessage() throws Exception {
		// Code 12 gives different texts with and without the short argument 3, and code 13 returns
		// code 11's text.
		assertEquals("Intente mas tarde", new IBMException(12).getMessage());
		assertEquals("Llame al centro de atencion", new IBMException(12, (short) 3).getMessage());
		assertEquals("Saldo insuficiente", new IBMException(13).getMessage());

		IBMException.init(INIT_FOLDER, "init_msgs");
		// After switching folders, refreshInstance must run again before code 20 resolves to its
		// replacing text.
		IBMException.refreshInstance(20);
		assertEquals("Servicio no disponible", new IBMException(20).getMessage());
	}

	@Test
	void constructorsWriteTheErrorLogLine() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Captures the log in a UTF-8 buffer; the finally block restores System.err even if a
		// constructor throws.
		System.setErr(new PrintStream(buffer, true, "UTF-8"));
		try {
			new IBMException(12, Arrays.asList("a", "b"), "abc", (short) 3);
			new IBMException(11, new IllegalStateException("timeout"));
		} finally {
			System.setErr(err);
		}
		String log = buffer.toString("UTF-8");
		// The short value and the id appear in brackets, then E<code>-H<status>, the message and
		// the list in braces; with no extras the brackets stay empty and the cause's message
		// follows a dash.
		assertTrue(log.contains("ERROR com.ibm.exceptions.core.IBMException - [[3]_[abc]] E12-H409 - Operacion rechazada {a, b}"), log);
		assertTrue(log.contains("ERROR com.ibm.exceptions.core.IBMException - [] E11-H409 - Saldo insuficiente - timeout"), log);
	}

	@Test
	void staticLookupFormatsFollowsCanalAndRetriesInSpanish() {
		assertEquals("Cliente Ana no encontrado en Lima", IBMException.getErrorMessage(10, new String[] {"Ana", "Lima"}));
		assertEquals("Llame al centro de atencion", IBMException.getErrorMessage(12, (short) 3));
		assertEquals("Saldo insuficiente", IBMException.getErrorMessage(11, Locale.FRENCH));
		// English has no text for code 12 here, so the Spanish text is expected.
		assertEquals("Intente mas tarde", IBMException.getErrorMessage(12, Locale.ENGLISH));
	}

	@Test
	void decodesRemoteExceptions() {
		String remote = "Parametro nulo al registrar autorizacion: _[[-60]]_";
		// The expected code -60 is the number inside the _[[...]]_ marker, and the message is kept
		// whole.
		IBMException decoded = IBMException.getAppBaseException(new RemoteException(remote));
		assertEquals(-60, decoded.getErrorCode());
		assertEquals(remote, decoded.getMessage());

		IBMException undecoded = IBMException.getAppBaseException(new RemoteException("Conexion rechazada"));
		// Without the marker, the code is -3 and the message is a fixed remote-invocation text.
		assertEquals(-3, undecoded.getErrorCode());
		assertEquals("Error de invocación de método remoto.", undecoded.getMessage());
	}

	@Test
	void initReadsBundlesFromTheGivenFolder() {
		IBMException.init(INIT_FOLDER, "init_msgs");
		IBMException.refreshInstance(20);
		assertEquals("Mensaje desde carpeta", IBMException.getErrorMessage(20));
	}

	@Test
	void reportsMissingCodeAndMissingBundles() throws Exception {
		// An unknown code yields a fixed not-found text instead of failing.
		assertEquals("No se encontró propiedad solicitada.", new IBMException(99).getMessage());

		IBMException.init(INIT_FOLDER, "sin_bundle");
		IBMException.refreshInstance(10);
		// A bundle name with no files gives the configuration error text and status 500.
		IBMException unconfigured = new IBMException(10);
		assertEquals("Error en la configuración de mensajes", unconfigured.getMessage());
		assertEquals(500, unconfigured.getHttpStatusCode());
	}

	@Test
	void staticLookupOfUnconfiguredCodeGivesFixedText() throws Exception {
		assertEquals("No se encontró propiedad solicitada.", IBMException.getErrorMessage(99));
		assertEquals("No se encontró propiedad solicitada.", IBMException.getErrorMessage(99, new String[] {"x"}));

		// FOR_ALL_SHOW names code 98, which has no MSG_98 of its own.
		IBMException.init(INIT_FOLDER, "loop_msgs");
		IBMException.refreshInstance(98);
		// The lookup for 97 must still end in the not-found text, both statically and through the
		// constructor.
		assertEquals("No se encontró propiedad solicitada.", IBMException.getErrorMessage(97));
		assertEquals("No se encontró propiedad solicitada.", new IBMException(97).getMessage());
	}
}
