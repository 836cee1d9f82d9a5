/*
 * Seeds TrackerSQLite directly and checks its queries and deletes. It then feeds TrackerXML a
 * fixed answer through a stream, with no server, to see that a state already stored is not stored
 * twice.
 */
package com.example.proyecto;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * TrackerSQLite's other calls, and TrackerXML on an answer read from a stream.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerSQLiteTest {

	private final TrackerSQLite bd = new TrackerSQLite(RuntimeEnvironment.getApplication());

	@Test
	public void llamadasDeAlmacen() {
		// Saved out of order: the row with 2000 comes before the one with 1000.
		bd.guardarTracker(2000, "1", "RD118421735CN", "EN TRANSITO", "07/12/2026", "LIBRO");
		bd.guardarTracker(1000, "1", "RD118421735CN", "Añadido en app", "01/12/2026", "LIBRO");
		bd.guardarTracker(3000, "1", "RC865658266HK", "Añadido en app", "02/12/2026", "MOVIL");

		// Both rows of the tracker are expected, with the one saved with 1000 first, and the last
		// state and date are those of the row saved with 2000.
		assertEquals(asList("2 1000", "1 2000"), bd.listaTracker("RD118421735CN"));
		assertEquals("EN TRANSITO", bd.getLastEstado("RD118421735CN"));
		assertEquals("07/12/2026", bd.getLastDate("RD118421735CN"));

		bd.deleteTracker("RD118421735CN");
		assertEquals(asList("RC865658266HK"), bd.getTrackers("1"));
		// query runs raw SQL; emptying the table leaves no tracker for "1".
		bd.query("DELETE FROM trackers");
		assertEquals(0, bd.getTrackers("1").size());
	}

	@Test
	public void unEstadoYaGuardadoNoSeGuardaDosVeces() throws Exception {
		bd.guardarTracker(1000, "1", "RD118421735CN", "Añadido en app", "01/12/2026", "LIBRO");
		bd.guardarTracker(2000, "1", "RD118421735CN", "ADMITIDO", "05/12/2026", "LIBRO");
		// ADMITIDO on 05/12/2026 is already stored, while EN TRANSITO is new.
		String respuesta = "<respuesta><header><items>2</items><date>12/12/2026 10:00</date></header><trackers>"
				+ "<tracker><number>RD118421735CN</number><nstatus>2</nstatus>"
				+ "<item><date>05/12/2026</date><info>ADMITIDO</info></item>"
				+ "<item><date>07/12/2026</date><info>EN TRANSITO</info></item></tracker></trackers></respuesta>";

		TrackerXML xml = new TrackerXML(RuntimeEnvironment.getApplication());
		xml.leerXML(new ByteArrayInputStream(respuesta.getBytes(StandardCharsets.UTF_8)));
		xml.aVectorString("1", "LIBRO");

		// One row is added, giving three for the tracker, and ADMITIDO is still there only once.
		assertEquals("3", bd.getElements("RD118421735CN"));
		assertEquals("1", bd.checkLine("05/12/2026", "ADMITIDO"));
		assertEquals("EN TRANSITO", bd.getLastEstado("RD118421735CN"));
	}
}
