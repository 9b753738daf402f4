/*
 * An activity registered as a click listener whose onClick does nothing.
 */
package com.example.novels;

import android.app.Activity;
import android.view.View;

public class MainActivity extends Activity implements View.OnClickListener {


	@Override
	public void onClick(View v) {
		
	}
	
}
