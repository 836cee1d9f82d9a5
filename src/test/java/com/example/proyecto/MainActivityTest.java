/*
 * Drives MainActivity under Robolectric as a user would, with a fixed device id, a TrackerSQLite
 * seeded by each test and, for updates, an HTTP proxy setting aimed at a local ServidorTracker or
 * at a closed port. Each test starts the activity through arrancar, reaches a tab's fragment
 * through pestana and clicks through pulsar. All three idle the main looper, so fragment commits,
 * work posted by clicks and toasts have run before anything is asserted. Assertions read both the
 * views and the database.
 */
package com.example.proyecto;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorTracker;

/**
 * The jobs as a user runs them from MainActivity: start, list, add and update.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Set as the device id before each start, because MainActivity reads it first thing in
	 * onCreate.
	 */
	private static final String IMEI = "356938035643809";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Rows saved here are what the activity lists, so each test seeds its data before arrancar.
	 */
	private final TrackerSQLite bd = new TrackerSQLite(app);

	/**
	 * System properties are shared by the whole JVM, so the proxy set by the update tests is
	 * cleared after every test, pass or fail.
	 */
	@After
	public void sinProxy() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * intent is null for a plain launch, or it is the intent the activity started; the idle runs
	 * the tab transaction that Pestana commits, which doesn't run at once.
	 */
	private MainActivity arrancar(Intent intent) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		MainActivity actividad = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		shadowOf(getMainLooper()).idle();
		return actividad;
	}

	/**
	 * Selecting tab n makes Pestana replace R.id.contenido; without the idle, findFragmentById
	 * would still give the previous fragment.
	 */
	private static Fragment pestana(MainActivity actividad, int n) {
		ActionBar barra = actividad.getActionBar();
		barra.selectTab(barra.getTabAt(n));
		shadowOf(getMainLooper()).idle();
		return actividad.getSupportFragmentManager().findFragmentById(R.id.contenido);
	}

	private static String texto(View fila, int id) {
		return ((TextView) fila.findViewById(id)).getText().toString();
	}

	/**
	 * The idle lets work posted by the click, such as a toast or a restart, run before the test
	 * checks it.
	 */
	private void pulsar(Fragment pestana, int boton) {
		pestana.getView().findViewById(boton).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void arrancaConElImeiYMuestraLasDosPestanas() {
		// A tracker of another IMEI makes the empty list prove that rows are filtered by IMEI, not
		// just that the database is empty.
		bd.guardarTracker(1000, "otro imei", "RC865658266HK", "Añadido en app", "01/12/2026", "AJENO");
		MainActivity actividad = arrancar(null);

		assertEquals(IMEI, MainActivity.imei);
		Fragment tab1 = actividad.getSupportFragmentManager().findFragmentById(R.id.contenido);
		assertTrue(tab1 instanceof Tab1);
		// No tracker of this IMEI: tab1alt, with no update button and an empty list.
		assertNull(tab1.getView().findViewById(R.id.actualizar));
		assertEquals(0, ((Tab1) tab1).getListView().getCount());

		Fragment tab2 = pestana(actividad, 1);
		assertTrue(tab2 instanceof Tab2);
		// Tab2 keeps its own copy of the IMEI read at start.
		assertEquals(IMEI, ((Tab2) tab2).imei);
	}

	@Test
	public void listaLosTrackersDelImeiConSuUltimoEstadoYFilasVacias() {
		// With "trackers" set to 3 the list has three rows: the one tracker and two empty ones.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("trackers", "3").commit();
		bd.guardarTracker(1000, IMEI, "rd118421735cn", "Añadido en app", "01/12/2026", "libro");
		// Two states of one tracker make one row showing the state saved with 2000, all in upper
		// case; the other IMEI's tracker is left out.
		bd.guardarTracker(2000, IMEI, "rd118421735cn", "en transito", "07/12/2026", "libro");
		bd.guardarTracker(3000, "otro imei", "RC865658266HK", "Añadido en app", "01/12/2026", "AJENO");

		ListView lista = ((Tab1) pestana(arrancar(null), 0)).getListView();

		assertEquals(3, lista.getCount());
		View fila = lista.getChildAt(0);
		assertEquals(asList("RD118421735CN", "LIBRO", "EN TRANSITO", "07/12/2026"), asList(texto(fila, R.id.tracker),
				texto(fila, R.id.desc), texto(fila, R.id.estado), texto(fila, R.id.fecha)));
		assertEquals("", texto(lista.getChildAt(1), R.id.tracker));
	}

	@Test
	public void guardarAnadeCadaTrackerNuevoUnaVezEnMayusculas() {
		bd.guardarTracker(1000, IMEI, "RC865658266HK", "Añadido en app", "01/12/2026", "MOVIL");
		MainActivity actividad = arrancar(null);
		Tab2 tab2 = (Tab2) pestana(actividad, 1);
		// With no "trackers" preference set, Tab2 shows 5 rows, and row 0 is prefilled with the
		// stored tracker.
		assertEquals(5, tab2.getListView().getCount());

		// Typed in lower case into the first free row; the stored row and the empty ones are skipped.
		View fila = tab2.getListView().getChildAt(1);
		((EditText) fila.findViewById(R.id.tracker)).setText("rd118421735cn");
		((EditText) fila.findViewById(R.id.desc)).setText("libro");
		pulsar(tab2, R.id.guardar);

		assertEquals("TRACKER AÑADIDO:RD118421735CN", ShadowToast.getTextOfLatestToast());
		assertEquals(asList("RC865658266HK", "RD118421735CN"), bd.getTrackers(IMEI));
		assertEquals(asList("Añadido en app", "libro"), asList(bd.getEstado("RD118421735CN"), bd.getDesc("RD118421735CN")));
		// The tracker that was already stored gets no second row.
		assertEquals("1", bd.getElements("RC865658266HK"));

		// Opened again, Tab2 prefills both rows in upper case: guardar stores neither a second time.
		pestana(actividad, 0);
		// Leaving and reselecting the tab rebuilds Tab2's view from the database.
		tab2 = (Tab2) pestana(actividad, 1);
		assertEquals("RD118421735CN", texto(tab2.getListView().getChildAt(1), R.id.tracker));
		// Cleared so the count below covers only the second save.
		ShadowToast.reset();
		pulsar(tab2, R.id.guardar);
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals("1", bd.getElements("RD118421735CN"));
	}

	@Test
	public void actualizarGuardaLosEstadosNuevosDelServidor() throws Exception {
		// Port 0 lets the system pick a free port; the data file path is relative to the working
		// directory.
		ServidorTracker servidor = new ServidorTracker(0, Paths.get("stubs/estados.txt"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(servidor.getPuerto()));
		try {
			bd.guardarTracker(1000, IMEI, "RD118421735CN", "Añadido en app", "11/12/2026", "LIBRO");
			MainActivity actividad = arrancar(null);
			pulsar(pestana(actividad, 0), R.id.actualizar);
			// The single stored row becomes three, so the answer added two states.
			assertEquals("3", bd.getElements("RD118421735CN"));

			// MainActivity is started again and its list shows the newest state from the server.
			Intent intent = shadowOf(actividad).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
			Tab1 tab1 = (Tab1) pestana(arrancar(intent), 0);
			View fila = tab1.getListView().getChildAt(0);
			assertEquals(asList("EN TRANSITO", "07/12/2026"), asList(texto(fila, R.id.estado), texto(fila, R.id.fecha)));

			// No new state on the server: nothing more is stored.
			pulsar(tab1, R.id.actualizar);
			assertEquals("3", bd.getElements("RD118421735CN"));
		} finally {
			// Stopped in finally so the port is freed even when an assertion fails.
			servidor.parar();
		}
	}

	@Test
	public void actualizarSinServidorAvisaYNoGuarda() throws Exception {
		// A port taken and released at once has nothing listening, so requests through the proxy
		// fail to connect.
		int puertoCerrado;
		try (ServerSocket s = new ServerSocket(0)) {
			puertoCerrado = s.getLocalPort();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(puertoCerrado));
		bd.guardarTracker(1000, IMEI, "RD118421735CN", "Añadido en app", "11/12/2026", "LIBRO");

		pulsar(pestana(arrancar(null), 0), R.id.actualizar);

		assertEquals("ERROR EN EL SERVIDOR, INTENTALO DE NUEVO EN UNOS MINUTOS", ShadowToast.getTextOfLatestToast());
		// The failed update stores no row.
		assertEquals("1", bd.getElements("RD118421735CN"));
	}
}
