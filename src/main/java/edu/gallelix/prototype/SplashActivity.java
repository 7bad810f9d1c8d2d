package edu.gallelix.prototype;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SplashActivity extends Activity {

	ImageView splashView;
	RelativeLayout splashLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.splash);
	    
	    splashLayout = (RelativeLayout) findViewById(R.id.RelativeLayout01);
	    splashLayout.setBackgroundColor(0xFFFFFFFF);
	    
	    splashView = (ImageView) findViewById(R.id.ImageView01);
		splashView.setImageResource(R.drawable.splash_nyp);
		splashView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {			// tapping the splash image skips it
				endSplash();
				// Removing message 2 keeps endSplash from running again and starting MainActivity
				// twice.
				splashHandler.removeMessages(2);	// abort the second message
			}
		});
		// The title image appears after 3 s and the splash closes after 6 s unless it is tapped
		// first.
		splashHandler.sendEmptyMessageDelayed(1, 3000);
		splashHandler.sendEmptyMessageDelayed(2, 6000);
	}
	
	private Handler splashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // change the image and background to black when the message is received
				splashLayout.setBackgroundColor(0xFF000000);
				splashView.setImageResource(R.drawable.splash_title);
				break;
 
			case 2: // continue to end the splash screen
				endSplash();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash, as with Back, drops the pending messages so the menu doesn't open.
		splashHandler.removeCallbacksAndMessages(null);
	}
	
	public void endSplash(){
		// Finishing first drops the splash from the back stack, so Back from MainActivity doesn't
		// return here.
		finish();
		Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
		SplashActivity.this.startActivity(mainIntent);
	}
}
