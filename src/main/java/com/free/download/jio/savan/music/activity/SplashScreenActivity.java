/*
 * Shows a splash layout, waits one second on a background thread, then opens MainActivity and
 * closes the splash. It keeps a firstStart flag in the default shared preferences and clears it on
 * the first launch; later launches add a loaded_info extra to the intent.
 */
package com.free.download.jio.savan.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.free.download.jio.savan.music.R;

public class SplashScreenActivity extends Activity {
    /**
     * Delay in milliseconds, passed to Thread.sleep.
     */
    private static final int SPLASH_SHOW_TIME = 1000;
    private SplashLoadTask splashLoadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        splashLoadTask = new SplashLoadTask();
        splashLoadTask.execute();
    }

    /**
     * Cancels the delay, so a splash that is left or rotated away opens no main screen.
     */
    @Override
    protected void onDestroy() {
        splashLoadTask.cancel(false);
        super.onDestroy();
    }

    final class SplashLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        private Void waitSplashDelay() {
            try {
                // Sleeps on the worker thread, so the splash layout still draws during the wait.
                Thread.sleep(SPLASH_SHOW_TIME);
            } catch (InterruptedException e) {
                // An interrupted sleep is only printed; the task still returns and the main screen
                // opens.
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected Void doInBackground(Void... params) {
            return waitSplashDelay();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // check if this app is already run for the first time
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

            // A missing key reads as true, so a fresh install takes this branch once.
            if (settings.getBoolean("firstStart", true)) {
               Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
               startActivity(i);

               SharedPreferences.Editor editor = settings.edit();
              //Change the value in editor to signify that the app is not run again
                editor.putBoolean("firstStart", false);
                // apply writes the flag in the background, without blocking the UI thread.
                editor.apply();
          } else {
                // run Main activity
                Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
                // The two branches differ only here: later launches carry a loaded_info extra
                // holding a single space.
                i.putExtra("loaded_info", " ");
                startActivity(i);
          }
           // Removes the splash from the back stack, so Back from MainActivity does not return to
           // it.
           finish();
        }
    }
}
