package com.melvaza.chutkule.pictures.shayari.app_start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.melvaza.chutkule.pictures.shayari.R;
import com.melvaza.chutkule.pictures.shayari.Util.AppPreferences;
import com.melvaza.chutkule.pictures.shayari.database.DatabaseHelper;
import com.melvaza.chutkule.pictures.shayari.database.DbCopier;

import java.io.File;
import java.io.InputStream;

public class SplashActivity extends Activity {
	private Context activityContext; //for accessing activity
	final Handler handler = new Handler();

	public static InputStream databaseStream;
	final DatabaseHelper dbHelper = new DatabaseHelper(this);


	public class DatabaseCopyTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			// Always returns true, and onPostExecute ignores the result.
			Boolean flagDbCopied = false;
			try {
				copyBundledDatabase();
				flagDbCopied = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return flagDbCopied;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}

		/**
		 * Copies the bundled database from the assets when no local copy exists yet, on the
		 * task's background thread.
		 */
		private void copyBundledDatabase() {

			try {
				// The copy is skipped whenever this file already exists, so the bundled asset is
				// only used the first time.
				File f=new File("/data/data/"+getPackageName()+"/databases/funnyjokes.sql");
				Log.e("File of Local DataBase","f  : "+f);
				if (!f.exists()) {
					try {
						// The helper is opened and closed before the asset stream is copied.
						dbHelper.openDatabase();
						dbHelper.closeDatabase();
						System.out.println("Database is copying.....");
						databaseStream = getAssets().open("funnyjokes.sql");
						DbCopier.copyDatabase(databaseStream);
					} catch (Exception e) {
						e.printStackTrace();

					}



				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Open the home activity screen.
	 */
	private void openHomeActivity() {
		Intent intent = new Intent(this, SplashHomeActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Schedule the home screen launch.
	 */
	public void scheduleHomeLaunch() {

		// Open the home activity screen after 3 seconds
		final int DELAY_TIME_IN_MILLISECONDS = 3000;
		// The handler is created on the main thread, so the Runnable runs on the main looper after
		// onCreate returns; onDestroy removes it when the splash is left before.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				openHomeActivity();
			}
		}, DELAY_TIME_IN_MILLISECONDS);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  // Hide the status bar.
		setContentView(R.layout.activity_splash);

		activityContext = this;
		scheduleHomeLaunch();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		// Height is stored under screenHeightKey and width under screenWidthKey.
		AppPreferences.putIntPref(activityContext, AppPreferences.screenHeightKey, height);
		AppPreferences.putIntPref(activityContext, AppPreferences.screenWidthKey, width);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume. After the first copy, only the existence check does any work.
		new DatabaseCopyTask().execute("");

	}



}
