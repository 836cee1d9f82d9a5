package com.example.proyecto;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start, not a test: Robolectric plays the phone with the IMEI given as -Dimei and
 * starts MainActivity; the trackers given as -Dtrackers (comma separated) are typed into Tab2 and
 * saved, "actualizar" is clicked on Tab1, and the screen of the MainActivity that it starts is
 * saved in target/pantalla.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

	@Test
	public void arrancar() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With no -Dimei the device id is null.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(System.getProperty("imei"));
		MainActivity actividad = Robolectric.buildActivity(MainActivity.class).setup().get();

		// With no -Dtrackers the split gives one empty string, so one row is set to "".
		String[] trackers = System.getProperty("trackers", "").split(",");
		ActionBar barra = actividad.getActionBar();
		barra.selectTab(barra.getTabAt(1));
		// The tab change commits a fragment transaction; idling runs it so Tab2's rows exist
		// before they are read.
		shadowOf(getMainLooper()).idle();
		ListView lista = (ListView) actividad.findViewById(android.R.id.list);
		// There can be at most as many trackers as rows laid out in Tab2, because getChildAt()
		// gives null past the last one.
		for (int i = 0; i < trackers.length; i++) {
			((EditText) lista.getChildAt(i).findViewById(R.id.tracker)).setText(trackers[i]);
		}
		actividad.findViewById(R.id.guardar).performClick();
		barra.selectTab(barra.getTabAt(0));
		shadowOf(getMainLooper()).idle();

		View actualizar = actividad.findViewById(R.id.actualizar);
		// The update button exists only when this IMEI has trackers; otherwise the first
		// activity's screen is saved.
		if (actualizar != null) {
			actualizar.performClick();
			Intent otra = shadowOf(actividad).getNextStartedActivity();
			// Robolectric records the started Intent without launching it, so the new MainActivity
			// is built from it here.
			actividad = Robolectric.buildActivity(MainActivity.class, otra).setup().get();
		}
		shadowOf(getMainLooper()).idle();

		View pantalla = actividad.getWindow().getDecorView();
		Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
		pantalla.draw(new Canvas(imagen));
		try (FileOutputStream salida = new FileOutputStream("target/pantalla.png")) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
	}
}
