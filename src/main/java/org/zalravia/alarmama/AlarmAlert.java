/*
 * Shows the ringing screen for one alarm, launched with the alarm's extras, which CallAlarm copies
 * from the broadcast. onCreate parses those extras. It finishes early when today is excluded or
 * the alarm's Alarm_Pref<id> flag isStarted is false. Otherwise it holds a wake lock, disables the
 * keyguard and starts a SoundPlayer chosen by the voice label. The dismiss button and onStop both
 * go through finishThis, which stops playback and releases the wake lock and keyguard, while the
 * snooze button rebuilds the same extras into a one-shot CallAlarm broadcast.
 */
package org.zalravia.alarmama;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import org.zalravia.conf.AudioUtil;
import org.zalravia.conf.CommonConst;

public class AlarmAlert extends Activity {
	/**
	 * Ring count handed to SoundPlayer.play; finishThis sets it to 0.
	 */
	int alertCounts;
	/**
	 * Gap between rings from getInterval. The snooze handler divides it by 1000, so it is treated
	 * as milliseconds.
	 */
	long interval;

	/**
	 * The fields ending in an underscore keep copies of the launch extras so the snooze handler
	 * can rebuild the same bundle for CallAlarm.
	 */
	private String alarmmodeSpinnerStr_;
	private String daysmodeSpinnerStr_;
	private String alarmNameTextStr_;
	private String uri_;
	private String whosvoiceSpinnerStr_;
	private String intervalStr_;
	private int musicId_;
	private boolean days_[];
	private float vol_;
	/** 闹钟ID **/
	private int id_;
	int clockInt_[] = new int[11];

	private KeyguardManager mKeyguardManager;
	private KeyguardManager.KeyguardLock mKeyguardLock;
	private MediaPlayer mMediaPlayer;

	/** 取消该闹钟 **/
	private Button btnDismiss;
	/** 稍后叫醒闹钟 **/
	private Button btnDelay;
	private ImageView imgViewAlertTip;
    private SoundPlayer player = null;    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extras must be present, since every read below goes through bundle. The mode, days,
		// interval and voice labels must be non-null because each one is compared with equals.
		Bundle bundle = this.getIntent().getExtras();

		String alarmmodeSpinnerStr = bundle.getString("alarmmodeSpinnerStr");
		String daysmodeSpinnerStr = bundle.getString("daysmodeSpinnerStr");
		intervalStr_ = bundle.getString("intervalModesStr");
		id_ = bundle.getInt("id");
		// 响铃的间隔
		interval = getInterval(intervalStr_);

		// 闹钟的模式处理
		if (alarmmodeSpinnerStr.equals("\u54cd\u94c3N\u6b21")) {
			// The first label gives Integer.MAX_VALUE rings; the next three give 1, 3 and 5, and
			// any unrecognized label falls back to 1.
			alertCounts = Integer.MAX_VALUE;
		} else if (alarmmodeSpinnerStr
				.equals("\u4ec5\u54cd\u94c3\u4e00\u6b21")) {
			alertCounts = 1;
		} else if (alarmmodeSpinnerStr
				.equals("\u54cd\u94c3\u4e09\u6b21")) {
			alertCounts = 3;
		} else if (alarmmodeSpinnerStr
				.equals("\u54cd\u94c3\u4e94\u6b21")) {
			alertCounts = 5;
		} else {
			alertCounts = 1;
		}

		// alarmInNowDay reads this with index 0 for Sunday through 6 for Saturday, so manual mode
		// needs seven entries.
		boolean days[] = bundle.getBooleanArray("daysmodeSpinnerArray");
		int musicId = bundle.getInt("musicId");
		Log.v(daysmodeSpinnerStr, "daysmodeSpinnerStr");
		Log.v(alarmmodeSpinnerStr, "alarmmodeSpinnerStr");

		// 是否在当天
		if (!alarmInNowDay(daysmodeSpinnerStr, days)) {
			Log.v(daysmodeSpinnerStr, "don't alarm today:");
			finish();
			return;
		}

	    // 是否在闹钟是开启的
        SharedPreferences settings =
            getSharedPreferences("Alarm_Pref" + String.valueOf(id_), 0);
        // The snooze handler sets this flag true before scheduling. When it is false, the delivery
        // ends here, before the wake lock or keyguard are touched.
        if ( !settings.getBoolean( "isStarted", false ) ){            
            Log.v(daysmodeSpinnerStr, "don't alarm today:");
            finish();
            return;
        }

		// 获得KeyguardManager的实例
		mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// 获取唤醒锁
		AlarmAlertWakeLock.acquire(this);

		// The same lock object is kept in a field so finishThis can re-enable the keyguard it
		// disabled here.
		mKeyguardLock = mKeyguardManager.newKeyguardLock("AlarmAlert");
		// 禁用显示键盘锁定
		mKeyguardLock.disableKeyguard();

		// 提醒文字
		String alarmNameTextStr = bundle.getString("alarmNameTextStr");
		// A missing name falls back to a string resource, so the title below never shows null.
		if (alarmNameTextStr == null) {
			alarmNameTextStr = getString(R.string.AlarmNameStrEmpty);
		}
		float vol = bundle.getFloat("vol");
		String whosvoiceSpinnerStr = bundle.getString("whosvoiceSpinnerStr");
		Log.v(whosvoiceSpinnerStr, "whosvoiceSpinnerStr:");
		String uri = bundle
				.getString("android.intent.extra.ringtone.PICKED_URI");

		// 放入到全局变量中
		alarmmodeSpinnerStr_ = alarmmodeSpinnerStr;
		daysmodeSpinnerStr_ = daysmodeSpinnerStr;
		days_ = days;
		musicId_ = musicId;
		alarmNameTextStr_ = alarmNameTextStr;
		whosvoiceSpinnerStr_ = whosvoiceSpinnerStr;
		vol_ = vol;
		uri_ = uri;
		setContentView(R.layout.alarm_start_setting);

		// 记录当前的音乐和铃声音量
        CommonConst.defMusicVol =
            AudioUtil.getSTREAMMUSICVol(getBaseContext());
        CommonConst.defRingVol =
            AudioUtil.getSTREAMRINGVol(getBaseContext());
		

		// 设置标题
		TextView titleNameTextView = (TextView) findViewById(R.id.titleNameTextView);
		titleNameTextView.setText(getString(R.string.AlarmNameStr) + " "
				+ alarmNameTextStr);
		titleNameTextView.setTextColor(Color.WHITE);

		imgViewAlertTip = (ImageView) findViewById(R.id.gen_alarm_image);

		// 提醒动画
		Animation alertAnimation = AnimationUtils.loadAnimation(this,
				R.anim.alert);
		imgViewAlertTip.startAnimation(alertAnimation);

		// 取消闹钟
		btnDismiss = (Button) findViewById(R.id.btn_DeleteAlarm);
		// Dismiss runs the same teardown as onStop.
		btnDismiss.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finishThis();
			}
		});

		// 延迟唤醒
		btnDelay = (Button) findViewById(R.id.btn_DelayAlarm);
		btnDelay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(System.currentTimeMillis());
                // Snooze length in whole seconds, truncated, e.g. 90500 ms gives 90. An interval
                // under one second gives 0, which the next step turns into 60.
                int sec =
                    (int) (getInterval(intervalStr_) / 1000);

                // 默认值是60秒
                sec = (sec == 0 ? 60 : sec);

                SharedPreferences settings =
                    getSharedPreferences("Alarm_Pref" + String.valueOf(id_), 0);
            	// Setting isStarted true lets the relaunched AlarmAlert pass the flag check in
            	// onCreate, including for an alarm whose flag onCreate cleared.
            	settings.edit().putBoolean( "isStarted", true).commit();
            	
                c.add(Calendar.SECOND,sec);
                Intent intent = new Intent(AlarmAlert.this, CallAlarm.class);
                Bundle mBundle = new Bundle();

                // add parameters
                mBundle.putString("alarmmodeSpinnerStr", alarmmodeSpinnerStr_);
                mBundle.putString("daysmodeSpinnerStr", daysmodeSpinnerStr_);
                mBundle.putString("whosvoiceSpinnerStr", whosvoiceSpinnerStr_);
                mBundle.putString("intervalModesStr", intervalStr_);
                mBundle.putString("android.intent.extra.ringtone.PICKED_URI",
                        uri_);
                mBundle.putString("alarmNameTextStr", alarmNameTextStr_);
                mBundle.putBooleanArray("daysmodeSpinnerArray", days_);
                mBundle.putFloat("vol", vol_);
                mBundle.putInt("musicId", musicId_);
                mBundle.putInt("id", id_);

                intent.putExtras(mBundle);
                // The request code maxAlarmNum + id keeps each alarm's snooze apart from the other
                // snoozes and from the daily alarms, whose request code is the id. Extras are not
                // part of that match, so FLAG_CANCEL_CURRENT replaces only this alarm's snooze.
                PendingIntent sender =
                        PendingIntent.getBroadcast(
                                AlarmAlert.this, CommonConst.maxAlarmNum + id_, intent,
                                PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager am =
                        (AlarmManager) getSystemService(ALARM_SERVICE);
                // This rings once, at now plus sec.
                am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
                String tmp = "";
                // Minutes are shown from 60 seconds up, truncated: 90 seconds shows 1 with
                // DelayTime2, while 30 seconds shows 30 with DelayTime3.
                if (sec >= 60) {
                    tmp =
                        getString(R.string.DelayTime1)
                                + String.valueOf(sec / 60)
                                + getString(R.string.DelayTime2);
                } else {
                    tmp =
                        getString(R.string.DelayTime1) + String.valueOf(sec)
                                + getString(R.string.DelayTime3);
                }
                
                // Playback stops before finish(); onStop then runs finishThis for the wake lock
                // and keyguard.
                if ( player != null ) {
                    player.stop();
                }

                if (mMediaPlayer != null){
                	mMediaPlayer.release();
                }
                Toast toast = Toast.makeText(AlarmAlert.this, tmp, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                LinearLayout toastView = (LinearLayout) toast.getView();
                ImageView iconView = new ImageView(getApplicationContext());
                iconView.setImageResource(R.drawable.icon);
                // Inserting at index 0 puts the icon before the toast text; a null toast view
                // skips it.
                if (toastView != null) toastView.addView(iconView, 0);
                toast.show();
                finish();				
			}
		});
		
        // For this one days-mode label, the flag is cleared as soon as the alarm rings. A later
        // delivery then ends at the flag check unless snooze sets the flag back.
        if (daysmodeSpinnerStr.equals("\u5355\u6b21\u95f9\u949f")) {
            settings = getSharedPreferences("Alarm_Pref"  + String.valueOf(id_) , 0);
            settings.edit().putBoolean(
                    "isStarted", false).commit();
        }

        settings =
            getSharedPreferences(
                "autoNotifTime", 0);
        // Defaults to true when the preference was never written, which selects the play overloads
        // that take autoReport.
        boolean autoReport =
            settings.getBoolean(
                "autoNotifTime", true);

        
      
        // Each label picks a SoundPlayer.play overload: musicId, a fixed true argument, or count
        // and interval only. Any other label plays the picked uri_.
        if (whosvoiceSpinnerStr.equals("\u52a8\u6f2b\u4e3b\u9898\u94c3\u58f0")) {
            player = new SoundPlayer();
            if (autoReport) {
                player.play(this, alertCounts, interval,musicId, vol,autoReport);
            } else {
                player.play(this, alertCounts, interval,musicId, vol);
            }
        } else if (whosvoiceSpinnerStr.equals("\u8bed\u97f3\u62a5\u65f6")) {
            player = new SoundPlayer();
            player.play(this, alertCounts, interval,
            true, vol);
        } else if (whosvoiceSpinnerStr.equals("\u4ec5\u9707\u52a8")) {
            player = new SoundPlayer();
            player.play(this, alertCounts,
                interval);
        } else {
            player = new SoundPlayer();
            if (autoReport) {
                player.play(this, alertCounts, interval, uri_, vol,autoReport);
            } else {
                player.play(this, alertCounts, interval, uri_, vol);
            }
        }
        
        settings  = getSharedPreferences ("autoFlyMode", 0);         
        // Defaults to true, so unless this preference is written false, ringing turns airplane
        // mode off.
        if ( settings.getBoolean("autoFlyMode", true)) {
        	setAirplaneModeOn(false);
        }
        
    }

    /**
     * 设置飞行模式
     */
    private void setAirplaneModeOn(boolean enabling) {
        // Writes the system setting first, then broadcasts the change with the new value as the
        // state extra.
        Settings.System.putInt(getContentResolver(),Settings.System.AIRPLANE_MODE_ON ,
        enabling ? 1 : 0);
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state", enabling);
        try {
            sendBroadcast(intent);
        } catch (SecurityException e) {
            // Android 4.2 and later let only the system send this broadcast.
            e.printStackTrace();
        }
    }
	
    /**
     * 获取响铃间隔
     */
	private long getInterval(String intervalModesStr) {
		// Each known label maps to an IntervalModes constant, and a non-matching label returns
		// CommonConst.interval. A null argument throws NullPointerException at the first equals.
		return 
			 intervalModesStr
					.equals("\u6bcf\u6b21\u95f4\u9694\u4e00\u5206\u949f") ? CommonConst.IntervalModes.onelong :
			 intervalModesStr.equals("\u6bcf\u6b21\u95f4\u9694\u4e09\u5341\u79d2\u949f") ? CommonConst.IntervalModes.halflong :
			 intervalModesStr.equals("\u65e0\u95f4\u9694(\u8fde\u7eed\u54cd\u94c3)") ? CommonConst.IntervalModes.zerolong :
			 intervalModesStr.equals("\u6bcf\u6b21\u95f4\u9694\u4e09\u5206\u949f") ? CommonConst.IntervalModes.threelong :
			 intervalModesStr
					.equals("\u6bcf\u6b21\u95f4\u9694\u4e94\u5206\u949f") ? CommonConst.IntervalModes.fivelong :
			 intervalModesStr
					.equals("\u6bcf\u6b21\u95f4\u9694\u5341\u5206\u949f") ? CommonConst.IntervalModes.tenlong :
			 intervalModesStr
					.equals("\u6bcf\u6b21\u95f4\u9694\u5341\u4e94\u5206\u949f") ? CommonConst.IntervalModes.fifteenlong :
			 intervalModesStr
					.equals("\u6bcf\u6b21\u95f4\u9694\u4e8c\u5341\u5206\u949f") ? CommonConst.IntervalModes.twentylong :
			 intervalModesStr
					.equals("\u6bcf\u6b21\u95f4\u9694\u4e09\u5341\u5206\u949f") ? CommonConst.IntervalModes.thirtylong :
			 CommonConst.interval;
	}

	private void finishThis() {
	
		Log.v("finishThis","AlarmAlert finishThis:");
		// Zeroing alertCounts and stopping the player end playback before the wake lock and
		// keyguard acquired in onCreate are released.
		alertCounts = 0;
		if (player != null) {
		    player.stop();
		}
		if (mMediaPlayer != null){
			mMediaPlayer.release();
		}
        AlarmAlertWakeLock.release();
        AlarmAlertWakeLock.releaseCPU();
		if (mKeyguardLock != null) {
			// 重新显示键盘锁定
			mKeyguardLock.reenableKeyguard();
		}
		finish();
	
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any stop, such as leaving the screen, ends the alarm through the same path as the
		// dismiss button.
		finishThis();
	}

	/**
	 * 今天是否再闹铃时间内
	 */
	public static boolean alarmInNowDay(String daysmodeSpinnerStr,
			boolean days[]) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives 0 to 6,
		// matching the days[] indexes.
		int w = c.get(Calendar.DAY_OF_WEEK);
		w = w - 1;

		if (w < 0)
			w = 0;
		// The first label is true only for w from 1 to 5, Monday to Friday; Saturday gives 6 and
		// false. The second label reads days[w], and any other label is true.
		return 
				daysmodeSpinnerStr.equals("\u661f\u671f\u4e00\u81f3\u661f\u671f\u4e94") ?
						(w <= 5 && w != 0 ? true : false) :
				daysmodeSpinnerStr.equals("\u624b\u52a8\u9009\u62e9") ? 
						(days[w]) : true;
	}
}
