/*
 * Shows a short toast over an empty layout and closes itself one second later through a Timer
 * task.
 */
package org.zalravia.alarmama;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class AlarmTopicSettingActivaty extends Activity {
	Timer tExit = new Timer();  
    private TimerTask task;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundDrawable(null);
		setContentView( layout );
		task = new TimerTask() {  
            @Override  
            public void run() {  
            	AlarmTopicSettingActivaty.this.finish();
            }  
        };  
        // The task runs once, 1000 ms after scheduling, and calls finish on the Timer's own
        // thread.
        tExit.schedule(task, 1000);
        Toast.makeText(this, "换肤中...", Toast.LENGTH_SHORT).show();  
	}
}
