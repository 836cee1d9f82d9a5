/*
 * Checks Servicio from outside. One test sends the boot broadcast and reads which service was
 * started. The other starts Servicio twice and reads the log line that its first check writes
 * under the PROYECTO tag, before and after the notifications preference is set.
 */
package com.example.proyecto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The background jobs: the boot broadcast starts Servicio, whose timer runs the notifications check.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicioTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void elArranqueIniciaElServicio() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(getMainLooper()).idle();

		assertEquals(Servicio.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void laComprobacionLeeLaPreferenciaDeNotificaciones() throws Exception {
		// With no "notifications" preference the check reports disabled.
		assertEquals("NOTIFICATIONS DISABLED", comprobar());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("notifications", "true").commit();
		assertEquals("NOTIFICATIONS ENABLED", comprobar());
	}

	/** Starts Servicio and waits, at most five seconds, for its timer's first check. */
	private String comprobar() throws InterruptedException {
		// Cleared so a line from an earlier start can't answer this one.
		ShadowLog.clear();
		Robolectric.buildService(Servicio.class).create().startCommand(0, 1);
		for (int i = 0; i < 100; i++) {
			Thread.sleep(50);
			// The timer posts its work to the main looper, which Robolectric runs only when idled,
			// so each 50 ms pass idles it.
			shadowOf(getMainLooper()).idle();
			for (ShadowLog.LogItem linea : ShadowLog.getLogsForTag("PROYECTO")) {
				if (linea.msg.startsWith("NOTIFICATIONS ")) {
					return linea.msg;
				}
			}
		}
		// Null after 100 passes makes the caller's assert fail with null.
		return null;
	}
}
