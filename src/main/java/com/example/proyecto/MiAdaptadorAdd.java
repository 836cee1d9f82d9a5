/*
 * Adapts a vector of tracker codes to editable tracker_item_add rows. The first EditText pair
 * created for each position is kept in the tracker and desc arrays, so typed text can be read back
 * later through getItem. Positions below yaCreados are prefilled in upper case with the stored
 * code and its newest description; the rest start empty. getItem joins a row's two fields with a
 * comma, and Tab2 splits that string when saving.
 */
package com.example.proyecto;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;

import java.util.Vector;

public class MiAdaptadorAdd extends BaseAdapter {
	Button borrar;
	/**
	 * Fixed at 15 slots, so positions must stay below 15; a slot is filled only on the first
	 * getView for that position.
	 */
	public EditText[] tracker = new EditText [15];
	public EditText[] desc = new EditText [15];
	public EditText[] aux = new EditText[15];
	public EditText[] temp = new EditText[15];
	/**
	 * Number of leading positions backed by stored trackers; only these are prefilled.
	 */
	public int yaCreados;
	
	private  final Activity actividad;
	private  final Vector <String> lista;
	LayoutInflater inflater;
	
	public MiAdaptadorAdd(Activity actividad, Vector <String> lista,int ya) {
		super();
		this.actividad = actividad;
		this.lista = lista;
		this.yaCreados=ya;
	}


	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		inflater = actividad.getLayoutInflater();
		view = inflater.inflate(R.layout.tracker_item_add, null, true);

		// Later calls for the same position inflate a new view but keep the first fields in the
		// arrays, and getItem reads those.
		if (tracker[position]==null){
			tracker[position] = (EditText) view.findViewById(R.id.tracker);
			desc[position] = (EditText) view.findViewById(R.id.desc);
			tracker[position].setTag(position);
			if(position<yaCreados){
				tracker[position].setText(lista.get(position).toUpperCase());
				Log.d("PROYECTO","VALOR DESC="+(new TrackerSQLite(actividad).getDesc(lista.get(position))));
				desc[position].setText((new TrackerSQLite(actividad).getDesc(lista.get(position)).toUpperCase()));
			}
		}

		return view;
	}
	
	public  void printArray(EditText[] aux){
		try{
		Log.d("PROYECTO","ARRAY="+aux.length);
		// An exception, such as a null slot, ends the logging without any message.
		for(int a=0;a<aux.length;a++){
			String e =aux[a].getText().toString();
			Log.d("PROYECTO","EL="+a+" CONTENT="+e);
		}
		}catch(Exception e){}
	}


	/**
	 * Copies every element of old except index invalidate into the shared temp array, in order;
	 * e.g. with length 3 and invalidate 1, temp[0]=old[0] and temp[1]=old[2]. Later slots keep
	 * whatever temp held before.
	 */
	public EditText[] cleanArray(EditText[] old, Integer invalidate){
		int aux=0;
		try{
			for(int i=0;i<old.length;i++){
				if(old!=null){
					if(i!=invalidate){
						temp[aux]=old[i];
						aux++;
					}
				}
			}
		}catch(Exception e){}


		return temp;
	}


	@Override
	public int getCount() {
		return lista.size();
	}



	@Override
	public Object getItem(int position) {
		// Gives "code,description"; with both fields empty the result is ",".
		return tracker[position].getText()+","+desc[position].getText();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
