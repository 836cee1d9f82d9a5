package com.example.proyecto;

import android.content.Context;
import android.os.Handler;

import java.util.TimerTask;

/**
 * Servicio's timer task: each run starts the notifications task on the main thread, where
 * AsyncTask.execute() belongs.
 */
public class MyTimerTask extends TimerTask {

	private final Context contexto;
	// Made on the thread that makes the task (Servicio's main thread).
	private final Handler handler = new Handler();

	public MyTimerTask(Context contexto) {
		this.contexto = contexto;
	}

	@Override
	public void run() {
		// The Timer calls run() on its own thread; posting moves execute() onto the Handler's
		// thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				new notifications(contexto).execute();
			}
		});
	}
}
