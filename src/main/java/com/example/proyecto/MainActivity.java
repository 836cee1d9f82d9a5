package com.example.proyecto;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;

/**
 * Launcher activity: reads this phone's IMEI and shows Tab1 (list) and Tab2 (add) as tabs.
 */
public class MainActivity extends FragmentActivity {

	public static String imei;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The tabs copy the IMEI when they are created, so it is read before anything else.
		imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

		// The IMEI is read before super.onCreate(); tabs rebuilt during super.onCreate() would
		// otherwise copy a stale or null value.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		ActionBar barra = getActionBar();
		barra.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// The first tab added is selected at once, so Tab1 is in R.id.contenido when onCreate()
		// returns.
		barra.addTab(barra.newTab().setText(R.string.tab1).setTabListener(new Pestana(new Tab1())));
		barra.addTab(barra.newTab().setText(R.string.tab2).setTabListener(new Pestana(new Tab2())));
	}

	/**
	 * Shows its fragment in R.id.contenido when its tab is selected.
	 */
	private class Pestana implements ActionBar.TabListener {

		private final Fragment fragmento;

		public Pestana(Fragment fragmento) {
			this.fragmento = fragmento;
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			// The support manager is used because the fragments are support ones; the platform ft
			// argument is left unused. The same fragment instance is put back on every selection.
			getSupportFragmentManager().beginTransaction().replace(R.id.contenido, fragmento).commit();
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}
	}
}
