/*
 * List tab for stored trackers. onCreateView reads the tracker-count preference and this device's
 * trackers, pads the codes with empty strings up to that count and gives them to MiAdaptador. With
 * no stored trackers it inflates tab1alt and leaves the list empty. The actualizar button walks
 * every row and passes each non-empty code and its description to TrackerXML.getXML. It then
 * starts MainActivity.
 */
package com.example.proyecto;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class Tab1 extends ListFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Read from MainActivity's static field, so that must be set before this fragment is
		// created.
		imei= MainActivity.imei;		

		// Permits network access on this thread, where the click handler makes the TrackerXML
		// calls.
		StrictMode.ThreadPolicy policy = 
				new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
		StrictMode.setThreadPolicy(policy);

		super.onCreate(savedInstanceState);
	}


	private ListView listView;
	public MiAdaptador adaptador;
	public Vector <String> lista;
	public String imei;
	private Button b1;
	public Vector<String> trackers;	
	public int ntrackers;


	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View InputFragmentView;

		Preferences p = new Preferences(getActivity());
		//OBTENEMOS NUMERO DE TRACKERS DEFINIDOS EN PREFERENCIAS
		ntrackers = Integer.parseInt((p.getTrackers()));

		Log.d("PROYECTO","Trackers a mostrar= "+ntrackers);
		Log.d("PROYECTO","Imei= "+imei);	

		lista=new Vector <String> ();
		trackers= new TrackerSQLite (getActivity()).getTrackers(imei);

		Log.d("PROYECTO","Trackers desde BD= "+trackers.size());

		if(trackers.size()!=0 )
		{
			InputFragmentView = inflater.inflate(R.layout.tab1, container, false);

			// E.g. ntrackers 5 with two stored codes gives [t0, t1, "", "", ""]; stored codes
			// beyond ntrackers are dropped.
			for (int x=0; x<ntrackers; x++){
				if(x<trackers.size()){
					lista.add(trackers.get(x));
				}else{
					lista.add("");
				}
			}


			// Only the tab1 layout has this button, so the listener is set only in this branch.
			b1 = (Button)InputFragmentView.findViewById(R.id.actualizar);

			b1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					buscarCambios(v);
				}
			});

		}else{
			InputFragmentView = inflater.inflate(R.layout.tab1alt, container, false);
		}



		// Set in both branches; with tab1alt, lista is empty.
		adaptador = new MiAdaptador(getActivity(), lista);

		setListAdapter(adaptador);


		return InputFragmentView;
	}

	public void lanzarMainActivity(View view) { 
		Intent i = new Intent(getActivity(), MainActivity.class);   		   	
		startActivity(i);  	
	}
	public void lanzarTab1(View view) { 
		Intent i = new Intent(getActivity(), Tab1.class);   		   	
		startActivity(i);  
	}   	
	public void lanzarTab2(View view) { 
		Intent i = new Intent(getActivity(), Tab2.class);   		   	
		startActivity(i);  
	} 	
	public void lanzarSalir(View view) { 
		getActivity().finish();   	
	}

	public void buscarCambios(View view){

		Log.d("PROYECTO", "Buscando cambios");

		listView = (ListView) getView().findViewById(android.R.id.list);

		for(int i=0; i<listView.getCount(); i++){
			// Builds a fresh row through the adapter instead of reading a visible child, so rows
			// scrolled off screen are read too.
			View v = listView.getAdapter().getView(i, listView, null);

			TextView txtDesc = (TextView)v.findViewById(R.id.desc);

			TextView txtTracker = (TextView)v.findViewById(R.id.tracker);			
			String tracker=txtTracker.getText().toString();

			// Empty codes are padding rows and are not sent.
			if(!tracker.equals("")){
				getInfo(tracker,(txtDesc.getText().toString()));
			}

			Log.d("PROYECTO","[BuscarCambios]"+i);
		}

		lanzarMainActivity(getView());
	}

	public void getInfo(String request,String desc){

		// Any exception is logged and shown as a long toast; buscarCambios then goes on to the
		// next row.
		try {
			TrackerXML tr= new TrackerXML (getActivity());
			tr.getXML(request,imei,desc);

		} catch (Exception e) {
			Log.d("PROYECTO","[getInfo]EXCEPTION="+e.getMessage()+"--"+e.getLocalizedMessage());

			Toast.makeText(getActivity(), "ERROR EN EL SERVIDOR, INTENTALO DE NUEVO EN UNOS MINUTOS", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Guarda tres trackers de prueba en la base de datos.
	 */
	public void crearTrackers(){		
		List tracker = new ArrayList();
		tracker.add("RD118421735CN");
		tracker.add("RC865658266HK");
		tracker.add("RF236056259SG");

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		String currentDate = sdf.format(new Date());

		// Each insert opens its own helper. All three rows share today's dd/MM/yyyy date and get
		// descriptions PRUEBA0 to PRUEBA2.
		for (int i=0;i<3;i++){
			TrackerSQLite s = new TrackerSQLite(getActivity());
			s.guardarTracker(System.currentTimeMillis(),imei,(String)tracker.get(i),"Añadido en app",currentDate,"PRUEBA"+i);
		}
	}
}
