/*
 * Editing tab. onCreateView inflates tab2, wires the guardar button and builds the padded tracker
 * list for MiAdaptadorAdd. onResume rebuilds the list and the adapter from the database every time
 * the fragment resumes. guardarCambios reads each row back as "code,description", upper-cases the
 * code and inserts a row for each non-empty code not yet in the table. ntrackers is read only in
 * onCreateView, and onResume reuses it.
 */
package com.example.proyecto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class Tab2 extends ListFragment {


	public Tab2(){		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// imei comes from MainActivity's static field.
		imei= MainActivity.imei;	
		super.onCreate(savedInstanceState);
	}

	private ListView listView;
	public MiAdaptadorAdd adaptador2;
	public Vector <String> lista;
	public String imei;
	private Button b1;
	public Vector<String> trackers;	
	public int ntrackers;
	public View InputFragmentView;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		InputFragmentView =inflater.inflate(R.layout.tab2, container, false);			

		b1=(Button)InputFragmentView.findViewById(R.id.guardar);

		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guardarCambios(v);
			}
		});		

		Preferences p = new Preferences(getActivity());

		//OBTENEMOS NUMERO DE TRACKERS DEFINIDOS EN PREFERENCIAS
		ntrackers = Integer.parseInt((p.getTrackers()));

		Log.d("PROYECTO","Trackers a mostrar= "+ntrackers);
		Log.d("PROYECTO","Imei= "+imei);		

		lista=new Vector <String> ();
		trackers= new TrackerSQLite (getActivity()).getTrackers(imei);

		Log.d("PROYECTO","Trackers desde BD= "+trackers.size());

		// E.g. preference 3 with one stored code gives [t0, "", ""] and yaCreados 1, so only row 0
		// is prefilled.
		for (int x=0; x<ntrackers; x++){
			if(x<trackers.size()){
				Log.d("PROYECTO","BUCLE IT="+x+"<="+trackers.get(x));
				lista.add(trackers.get(x));
			}else{
				Log.d("PROYECTO","BUCLE IT="+x+" VACIO ");
				lista.add("");
			}
		}

		adaptador2 = new MiAdaptadorAdd(getActivity(),lista,trackers.size());

		setListAdapter(adaptador2);

		return InputFragmentView;
	}
	@Override
	public void onResume() {
		super.onResume();		

		// The new adapter starts with empty EditText arrays, so getItem then reads fields from
		// rows inflated after this point.
		lista=new Vector <String> ();
		trackers= new TrackerSQLite (getActivity()).getTrackers(imei);

		Log.d("PROYECTO","Trackers desde BD= "+trackers.size());

		// Uses the ntrackers set in onCreateView.
		for (int x=0; x<ntrackers; x++){
			if(x<trackers.size()){
				Log.d("PROYECTO","BUCLE IT="+x+"<="+trackers.get(x));
				lista.add(trackers.get(x));
			}else{
				Log.d("PROYECTO","BUCLE IT="+x+" VACIO ");
				lista.add("");
			}
		}

		adaptador2 = new MiAdaptadorAdd(getActivity(),lista,trackers.size());

		setListAdapter(adaptador2);
	}	



	public void guardarCambios(View view){

		// Any exception ends the save without a message; rows inserted before it stay stored.
		try{

			Log.d("PROYECTO","Guardando cambios");

			String o="";

			listView = getListView();
			Log.d("PROYECTO","NELEMENTOS="+listView.getCount());

			
			// Goes through every adapter position, not only the visible rows; getItem reads the
			// EditText kept for each position.
			for(int i=0; i<listView.getCount(); i++){
				o=(String) listView.getAdapter().getItem(i);
				
				Log.d("PROYECTO","RECIBIDO:"+o+"ELEM:"+i);

				// "," means both fields of the row are empty.
				if(!o.equals(",")){
					// -1 keeps the empty description so result[1] always exists
					String result[] =o.split(",", -1);
					// Stored in upper case, as the tabs show it and "actualizar" sends it.
					result[0]=result[0].toUpperCase();
					Log.d("PROYECTO","VALOR DEVUELTO:"+result[0]+"|"+result[1]);
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					String currentDate = sdf.format(new Date());
					
					TrackerSQLite s = new TrackerSQLite(getActivity());
					
					// isInside matches the code across all devices. A code repeated in one save is
					// inserted once, because the second check sees the first insert.
					if(!s.isInside(result[0])&& !(result[0]).equals("")){
						// New rows get estado "Añadido en app" and today's date as fecha_mod;
						// fecha is the current time in milliseconds, which orders rows in later
						// queries.
						s.guardarTracker(System.currentTimeMillis(),imei,result[0],"Añadido en app",currentDate,result[1]);
						Log.d("PROYECTO","TRACKER AÑADIDO");
						Toast.makeText(getActivity(), "TRACKER AÑADIDO:"+(result[0]), Toast.LENGTH_LONG).show();
					}else{						
						Log.d("PROYECTO","TRACKER NO AÑADIDO");
					}
				}
			}
		}catch(Exception e){}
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

	public void lanzarMainActivity(View view) { 
		Intent i = new Intent(getActivity(), MainActivity.class);   		   	
		startActivity(i);  	
	}

}
