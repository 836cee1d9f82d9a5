/*
 * Background task that logs whether notifications are enabled in Preferences. onPreExecute reads
 * the setting on the UI thread before doInBackground runs; doInBackground only logs the state and
 * returns "OK", which onPostExecute ignores.
 */
package com.example.proyecto;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

class notifications extends AsyncTask <String, Void, String>
{
    /**
     * Preference value kept as text; only the exact string "true" counts as enabled.
     */
    private String activeNotifications="false";
    private Context mContext;

    public notifications(Context context)
    {
        mContext=context;
    }

    @Override
    protected String doInBackground(String... palabras)
    {
        try
        {
            Log.d("PROYECTO","[NOTIFICATIONS]DOINBACKGROUND="+ activeNotifications);
            if(activeNotifications.equals("true"))
            {
                Log.d("PROYECTO","NOTIFICATIONS ENABLED");
            }
            else
            {
                Log.d("PROYECTO","NOTIFICATIONS DISABLED");
            }
                return "OK";
        }
        catch(Exception e)
        {
            cancel(true);
            Log.e("PROYECTO", e.getMessage(), e);
            System.exit(0);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String res)
    {
    }

    @Override
    protected void onPreExecute()
    {
        activeNotifications  = new Preferences(mContext).getNotifications();
        Log.d("PROYECTO","RUN= " + activeNotifications);
    }
}
