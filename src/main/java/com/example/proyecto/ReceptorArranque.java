/*
 * On any broadcast it receives, starts Servicio. If the start throws, the exception message is
 * shown as a short toast instead.
 */
package com.example.proyecto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class ReceptorArranque extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intencion) {

		try{
			Log.d("PROYECTO","TO LAUNCH SERVICE");
			context.startService(new Intent(context, Servicio.class));
			Log.d("PROYECTO","LAUNCHED SERVICE");
		}catch(Exception e){
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
