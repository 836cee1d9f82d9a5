/*
 * On each start command, replaces its Timer with a new one that runs MyTimerTask after one second
 * and then every hour. It returns no binder, so it works only as a started service.
 */
package com.example.proyecto;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;

public class Servicio extends Service {
	MyTimerTask myTimerTask;
	Timer timer;

	@Override
	public IBinder onBind(Intent intencion) {
		return null;
	}	



	@Override
	public int onStartCommand(Intent intencion, int flags, int idArranque) {
		try{
			Log.d("PROYECTO","OnStartCommand INIT");
			// Cancelling the old timer first stops repeated start commands from running several
			// schedules at once.
			if (timer != null) {
				timer.cancel();
			}

			timer = new Timer();
			myTimerTask= new MyTimerTask(this);
			Log.d("PROYECTO","OnStartCommand CREATING SCHEDULE");
			//1*60*60*1000=3600000
			timer.schedule(myTimerTask,1*1000, 1*60*60*1000);

		}catch(Exception e){
			Log.d("PROYECTO","[Servicio][onStartCommand]EXC="+e.getMessage());
		}

		// Sticky return in its compatibility form, which does not promise a new onStartCommand
		// call after the service is killed.
		return START_STICKY_COMPATIBILITY;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}
}
