/*
 * Adapts a vector of tracker codes to list rows. Each row is a newly inflated tracker_item filled
 * from TrackerSQLite. getView stores the position in elemento before it calls getItem, and getItem
 * reads that field rather than its argument to pick the tracker, so elemento must be set first.
 * Its argument instead selects description, date or state.
 */
package com.example.proyecto;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Vector;

public class MiAdaptador extends BaseAdapter {

	private  final Activity actividad;
	private  final Vector <String> lista;
	/**
	 * Row index of the getView call in progress; getItem looks up lista at this index.
	 */
	private int elemento;

	public MiAdaptador(Activity actividad, Vector <String> lista) {
		super();
		this.actividad = actividad;
		this.lista = lista;
	}


	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = actividad.getLayoutInflater();
		// A new row is inflated on every call; the recycled view passed in is replaced.
		view = inflater.inflate(R.layout.tracker_item, null, true);

		TextView txtTracker = (TextView) view.findViewById(R.id.tracker);
		TextView txtDesc = (TextView) view.findViewById(R.id.desc);
		TextView txtEstado = (TextView) view.findViewById(R.id.estado);
		TextView txtFecha = (TextView) view.findViewById(R.id.fecha);
		// Must be set before the getItem calls below, or they would read the previous row's
		// tracker.
		elemento=position;
		String tracker=lista.get(elemento);
		// Empty entries are padding up to the preferred count; they skip the three database
		// lookups and leave the texts as inflated.
		if(!tracker.equals("")){
			String desc = (String)getItem(1);
			String fecha = (String)getItem(2);
			String estado = (String)getItem(3);
			txtTracker.setText(tracker.toUpperCase());
			txtDesc.setText(desc.toUpperCase());
			txtEstado.setText(estado.toUpperCase());
			txtFecha.setText(fecha);
		}

		// Tags are set on every row, empty ones included.
		txtTracker.setTag("tracker");
		txtDesc.setTag("desc");
		txtEstado.setTag("estado");
		txtFecha.setTag("fecha");

		return view;
	}


	@Override
	public int getCount() {
		return lista.size();
	}
	
	public  String getTracker(Vector <String>lista,int position){
		
		return  (lista.get(position)!="")?(lista.get(position)):"";
	}
	public  String getDesc(Vector <String> lista, int position){
		
		// Opens a new helper for each call to read the newest description of the code.
		return  (lista.get(position)!="")?(new TrackerSQLite(actividad).getDesc(lista.get(position))):"";
	}	

	// 1: descripcion, 2: fecha, 3: estado del tracker de la fila actual
	@Override
	public Object getItem(int campo) {
		// Any campo other than 1, 2 or 3 returns the empty string; each case opens its own helper
		// and reads the newest row for the tracker at elemento.
		String result="";

		switch (campo) {
		case 1:
			result=(new TrackerSQLite(actividad).getDesc(lista.get(elemento)));
			break;
		case 2:
			result=(new TrackerSQLite(actividad).getFecha(lista.get(elemento)));
			break;
		case 3:
			result=(new TrackerSQLite(actividad).getEstado(lista.get(elemento)));
			break;
		}
		return result;
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

}
