/*
 * Edits the settings of one numbered alarm and writes them to a preferences file kept for that
 * alarm. onCreate first loads the stored values into fields through restorePrefs, then builds a
 * five-row list whose adapter copies those fields. Tapping a row opens a dialog that changes a
 * field and pushes new display text into the adapter through modifyData and notifyDataSetChanged.
 * The save, close and start buttons call savePrefs and finish with the alarm number in the result
 * Intent, while return finishes without writing. onStart applies one of four colour themes and
 * creates the players used for test playback, and onPause stops and releases them.
 */
package org.zalravia.alarmama;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.zalravia.conf.AudioUtil;
import org.zalravia.conf.CommonConst;

/**
 * Activity that holds all edit state in fields. Rows are matched by their visible title text, so
 * the titles built in getData, the checks in the item click listener and every modifyData call
 * must use identical strings.
 */
public final class AlarmSetting extends Activity {

	/* Basic text */
	public static final String AlarmPref = "Alarm_Pref";
	/* Menu item */
	public static final int QUIT = Menu.FIRST + 1;
	public static final int ABOUT = Menu.FIRST;
	public static final int SEEK = Menu.FIRST + 2;
    /* Spinner */
	private Spinner alarmmodeSpinner;
	private Spinner daysmodeSpinner;
	/**
	 * Mode strings hold the exact dialog label that was chosen. They are stored as they are and
	 * compared with equals when a dialog reopens, so an unrecognised stored value falls to that
	 * dialog's fallback index.
	 */
	private String alarmmodeSpinnerStr;
	private String daysmodeSpinnerStr;
	private String intervalModesStr;
	/**
	 * Plays test sounds. It is created in onStart and stopped by the dialog buttons, savePrefs and
	 * onPause.
	 */
	private SoundPlayer soundPlayer;
	private MediaPlayer mediaPlayer;
	/**
	 * Day names indexed from 0 for Sunday to 6 for Saturday. This is the same order as the days
	 * array, the multi-choice dialog and the stored seven-character string.
	 */
	public static String[] daysStr_ = { "星期天","星期一","星期二","星期三","星期四","星期五","星期六"};
	private Spinner whosvoiceSpinner;
	/**
	 * Sound for the picked-ringtone and picked-song modes. onActivityResult replaces it only with
	 * a non-null Uri, and savePrefs stores it as text.
	 */
	private Uri myUri;
	private String whosvoiceSpinnerStr;
	private String alarmNameTextStr;
	private EditText nameEditT;
	/**
	 * Static, so every instance of this activity shares it. tryPlay sets it to true, and the
	 * dialog buttons, savePrefs and onPause set it back to false when they stop playback.
	 */
	public static boolean isTestPlaying = false;

	/**
	 * getView applies this only when a row is first inflated; recycled rows keep these colours.
	 * The info colour 0xffacacac is an opaque grey in ARGB.
	 */
	public void setThisActivityAdapterTopic(GeneralAlarmSettingViewAdapter.ViewHolder holder){
		holder.title.setTextColor(Color.WHITE);
		holder.info.setTextColor(0xffacacac);
	}
	/**
	 * Reads the theme name from its own preference file, defaulting to the third branch's name,
	 * and restyles this screen's labels, divider and backgrounds. The four branches set the same
	 * views and differ only in drawables and in background alpha: 200 for the first and last
	 * branches, 170 for the middle two, out of 255. It uses listView, so it must run after
	 * onCreate has assigned it, which onStart ensures.
	 */
	public void setThisActivityTopic() {
		final SharedPreferences prefs;
		prefs = getSharedPreferences("topicSettingStr", Context.MODE_PRIVATE);
		final String topicSettingStr = prefs.getString("topicSettingStr",
				"火影忍者");
		/**
		 * 一共四种主题
		 */
		if (topicSettingStr.equals("死神")) {
			TextView returnbtx = (TextView) findViewById(R.id.returnb);
			TextView save = (TextView) findViewById(R.id.save);
			TextView close = (TextView) findViewById(R.id.close);
			TextView start = (TextView) findViewById(R.id.Start);
			returnbtx.setTextColor(Color.WHITE);
			save.setTextColor(Color.WHITE);
			close.setTextColor(Color.WHITE);
			start.setTextColor(Color.WHITE);
			listView.setDivider(getResources().getDrawable(
					R.drawable.line_main_list));
			listView.setDividerHeight(1);
			
			LinearLayout shuxianlayout1 = (LinearLayout) findViewById(R.id.line_shuxian_setting_1);
			shuxianlayout1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.line_shuxian));

			LinearLayout shuxianlayout2 = (LinearLayout) findViewById(R.id.line_shuxian_setting_2);
			shuxianlayout2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.line_shuxian));
			
			LinearLayout shuxianlayout3 = (LinearLayout) findViewById(R.id.line_shuxian_setting_3);
			shuxianlayout3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.line_shuxian));

			LinearLayout ly = (LinearLayout) findViewById(R.id.alarmSettingLy);
			ly.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gen_shap_four));
 
			// An alpha of 200 out of 255 leaves the panel about 78% opaque, so the full-screen
			// background shows faintly through it.
			ly.getBackground().setAlpha(200);

			LinearLayout bly = (LinearLayout) findViewById(R.id.alarmSettingButtLy);
			bly.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gen_shap_of_min_ui_four));
			bly.getBackground().setAlpha(200);
			

			FrameLayout rly = (FrameLayout) findViewById(R.id.alarmSettingBackgroundLy);
			rly.setBackgroundResource(R.drawable.setting_bg_four);
		} else if (topicSettingStr.equals("圣斗士")) {
			
			TextView returnbtx = (TextView) findViewById(R.id.returnb);
			TextView save = (TextView) findViewById(R.id.save);
			TextView close = (TextView) findViewById(R.id.close);
			TextView start = (TextView) findViewById(R.id.Start);
			returnbtx.setTextColor(Color.WHITE);
			save.setTextColor(Color.WHITE);
			close.setTextColor(Color.WHITE);
			start.setTextColor(Color.WHITE);
			
			listView.setDivider(getResources().getDrawable(
					R.drawable.line_main_list));
			listView.setDividerHeight(1);
			
			LinearLayout shuxianlayout1 = (LinearLayout) findViewById(R.id.line_shuxian_setting_1);
			shuxianlayout1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.line_shuxian));

			LinearLayout shuxianlayout2 = (LinearLayout) findViewById(R.id.line_shuxian_setting_2);
			shuxianlayout2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.line_shuxian));
			
			LinearLayout shuxianlayout3 = (LinearLayout) findViewById(R.id.line_shuxian_setting_3);
			shuxianlayout3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.line_shuxian));

			LinearLayout ly = (LinearLayout) findViewById(R.id.alarmSettingLy);
			ly.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gen_shap_thir));
 
			ly.getBackground().setAlpha(170);

			LinearLayout bly = (LinearLayout) findViewById(R.id.alarmSettingButtLy);
			bly.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gen_shap_of_min_ui_thir));
			bly.getBackground().setAlpha(170);
			

			FrameLayout rly = (FrameLayout) findViewById(R.id.alarmSettingBackgroundLy);
			rly.setBackgroundResource(R.drawable.setting_bg_thir);
			
			
		} else if (topicSettingStr.equals("火影忍者")) {
			TextView returnbtx = (TextView) findViewById(R.id.returnb);
			TextView save = (TextView) findViewById(R.id.save);
			TextView close = (TextView) findViewById(R.id.close);
			TextView start = (TextView) findViewById(R.id.Start);
			returnbtx.setTextColor(Color.WHITE);
			save.setTextColor(Color.WHITE);
			close.setTextColor(Color.WHITE);
			start.setTextColor(Color.WHITE);
			listView.setDivider(getResources().getDrawable(
					R.drawable.line_main_list));
			listView.setDividerHeight(1);
			
			LinearLayout shuxianlayout1 = (LinearLayout) findViewById(R.id.line_shuxian_setting_1);
			shuxianlayout1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.line_shuxian));

			LinearLayout shuxianlayout2 = (LinearLayout) findViewById(R.id.line_shuxian_setting_2);
			shuxianlayout2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.line_shuxian));
			
			LinearLayout shuxianlayout3 = (LinearLayout) findViewById(R.id.line_shuxian_setting_3);
			shuxianlayout3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.line_shuxian));

			LinearLayout ly = (LinearLayout) findViewById(R.id.alarmSettingLy);
			ly.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gen_shap_sec));
 
			ly.getBackground().setAlpha(170);

			LinearLayout bly = (LinearLayout) findViewById(R.id.alarmSettingButtLy);
			bly.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gen_shap_of_min_ui_sec));
			bly.getBackground().setAlpha(170);
			

			FrameLayout rly = (FrameLayout) findViewById(R.id.alarmSettingBackgroundLy);
			rly.setBackgroundResource(R.drawable.setting_bg_sec);
		}else{
			/**
			 * Default Setting
			 */
			TextView returnbtx = (TextView) findViewById(R.id.returnb);
			TextView save = (TextView) findViewById(R.id.save);
			TextView close = (TextView) findViewById(R.id.close);
			TextView start = (TextView) findViewById(R.id.Start);
			returnbtx.setTextColor(Color.WHITE);
			save.setTextColor(Color.WHITE);
			close.setTextColor(Color.WHITE);
			start.setTextColor(Color.WHITE);
			
			listView.setDivider(getResources().getDrawable(
					R.drawable.line_main_list));
			listView.setDividerHeight(1);

			LinearLayout shuxianlayout1 = (LinearLayout) findViewById(R.id.line_shuxian_setting_1);
			shuxianlayout1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.line_shuxian));

			LinearLayout shuxianlayout2 = (LinearLayout) findViewById(R.id.line_shuxian_setting_2);
			shuxianlayout2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.line_shuxian));
			
			LinearLayout shuxianlayout3 = (LinearLayout) findViewById(R.id.line_shuxian_setting_3);
			shuxianlayout3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.line_shuxian));

			LinearLayout ly = (LinearLayout) findViewById(R.id.alarmSettingLy);
			ly.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gen_shap));
			ly.getBackground().setAlpha(200);

			LinearLayout bly = (LinearLayout) findViewById(R.id.alarmSettingButtLy);
			bly.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gen_shap_of_min_ui));
			bly.getBackground().setAlpha(200);
			

			FrameLayout rly = (FrameLayout) findViewById(R.id.alarmSettingBackgroundLy);
			rly.setBackgroundResource(R.drawable.setting_bg_first);
			
		}
	}

	/**
	 * Taken from the AlarmNum extra. It names the preference file and is returned as alarmNum in
	 * every result Intent.
	 */
	private int alarmNum;
	/**
	 * Volume from 0.0 to 1.0, with a default of 0.7. The SEEK dialog sets it, and it is passed to
	 * SoundPlayer for test playback.
	 */
	private float vol;

	/**
	 * Hour from 0 to 23 and the minute, as returned by the 24-hour TimePickerDialog. The default
	 * is 8:00.
	 */
	private int hour;
	private int mm;

	/**
	 * Index into the eight theme names listed in openSelectMusicModeDialog.
	 * SoundPlayer.getUriFromId turns it into a sound.
	 */
	private int musicId;
	private GeneralAlarmSettingViewAdapter adapter;

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	private SeekBar skbVolume;

	protected int streamMusicNow;
	protected int streamRingNow;

	private TextView returnButton;
	private TextView saveButton;
	private TextView closeButton;
	private TextView startButton;

	private ListView listView;
	
	private LinearLayout Startly;
	private LinearLayout savely;
	private LinearLayout closely;
	private LinearLayout returnbly;

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Releases the player made in onStart. onStart runs again when the activity returns from
		// being stopped and creates a new player.
		mediaPlayer.release();
		if (isTestPlaying) {
			isTestPlaying = false;
		}
		soundPlayer.stop();
	}

	/**
	 * Stops any test playback, then writes every field under the keys that restorePrefs reads, in
	 * the file named after alarmNum. Each value is committed through its own editor. Callers that
	 * change isStarted must do so before calling this method.
	 */
	protected void savePrefs() {


		mediaPlayer.release();
		if (isTestPlaying) {
			isTestPlaying = false;
		}
		soundPlayer.stop();
		SharedPreferences settings = getSharedPreferences(AlarmPref + String.valueOf(alarmNum), 0);
		settings.edit().putString("alarmmodeSpinnerStr", alarmmodeSpinnerStr).commit();
		settings.edit().putString("daysmodeSpinnerStr", daysmodeSpinnerStr).commit();
		settings.edit().putString("intervalModesStr", intervalModesStr).commit();
		settings.edit().putString("whosvoiceSpinnerStr", whosvoiceSpinnerStr).commit();
		settings.edit().putString("alarmNameTextStr", alarmNameTextStr).commit();
		settings.edit().putFloat("vol", vol).commit();
		// Stored under the same key name that restorePrefs reads back. The value is the Uri in
		// text form.
		settings.edit().putString("android.intent.extra.ringtone.PICKED_URI", myUri.toString()).commit();
		settings.edit().putBoolean("isStarted", isStarted).commit();
		settings.edit().putInt("currhour", hour).commit();
		settings.edit().putInt("currmm", mm).commit();
		settings.edit().putString("daysmodeSpinnerArray", toStringFromDays(days)).commit();
		settings.edit().putInt("musicId", musicId).commit();
	}

	/**
	 * Encodes the seven day flags so that a set day becomes "0" and an unset day becomes "1". For
	 * example, only Sunday and Saturday set gives "0111110". The array must have at least seven
	 * entries.
	 */
	private String toStringFromDays(boolean[] days) {
		String tmp = "";
		for (int i = 0 ;i<7;i++) {
			if (days[i]) {
				tmp+="0";
			}else {
				tmp+="1";
			}
		}
		return tmp;
	}
	/**
	 * Inverse of toStringFromDays: "0" means the day is set, and any other character means it is
	 * not. The string needs at least seven characters, or substring throws
	 * StringIndexOutOfBoundsException. The default "1111111" therefore gives no selected days.
	 */
	public static boolean [] toArrayFromDaysStr(String s){
		boolean [] tmp = new boolean[7];
		for (int i = 0 ; i<7      ;i++) {
			if (s.substring(i, i+1).equals("0")) {
				tmp[i] = true;

			}else {
				tmp[i] = false;
			}
		}
		return tmp;
	}
	private void restorePrefs() {
		// The launching Intent must carry an extras Bundle. A missing AlarmNum key reads as 0,
		// which selects the file "Alarm_Pref0".
		Bundle extras = getIntent().getExtras(); 
		alarmNum	=	extras.getInt("AlarmNum");  
		Log.v(String.valueOf(alarmNum),"alarmNum:");
		// One preference file per alarm: alarm 3 uses "Alarm_Pref3". savePrefs writes to the same
		// name.
		SharedPreferences settings = getSharedPreferences(AlarmPref + String.valueOf(alarmNum), 0);
		// These defaults apply the first time an alarm is opened, before savePrefs has written its
		// file.
		vol = settings.getFloat("vol", 0.7F);
		alarmmodeSpinnerStr = settings.getString("alarmmodeSpinnerStr", "响铃N次");
		daysmodeSpinnerStr = settings.getString("daysmodeSpinnerStr", "每天");
		intervalModesStr = settings.getString("intervalModesStr", "每次间隔一分钟");
		whosvoiceSpinnerStr = settings.getString("whosvoiceSpinnerStr", "语音报时");
		alarmNameTextStr = settings.getString("alarmNameTextStr", "常用叫醒");
		// Falls back to the app's bundled raw resource def_music when no ringtone or song has been
		// picked.
		String uriStr = settings.getString("android.intent.extra.ringtone.PICKED_URI", "android.resource://org.zalravia.alarmama/raw/def_music"); 
		hour	=	settings.getInt("currhour", 8);
		mm = settings.getInt("currmm", 0);
		myUri = Uri.parse(uriStr);
		isStarted = settings.getBoolean("isStarted", false);
		String daysStr = settings.getString("daysmodeSpinnerArray", "1111111");
		days = 	toArrayFromDaysStr(daysStr);
		musicId = settings.getInt("musicId", 0);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The theme is applied here rather than in onCreate, so a theme change made elsewhere
		// shows when this screen becomes visible again.
		setThisActivityTopic();

		// New players are created on every onStart to pair with the release in onPause.
		mediaPlayer =new MediaPlayer();
		soundPlayer = new SoundPlayer();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs first because the adapter built below copies the fields filled here into its rows.
		restorePrefs();

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		this.listView = (ListView) findViewById(R.id.genAlarmSettingView);
		// A cache colour hint of 0 is transparent, which lets the themed background show through
		// the list while scrolling.
		listView.setCacheColorHint(0);
		this.adapter = new GeneralAlarmSettingViewAdapter(this.getBaseContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				GeneralAlarmSettingViewAdapter.ViewHolder holder = (GeneralAlarmSettingViewAdapter.ViewHolder) view.getTag();
				// Alarm mode row: the stored mode is preselected, and any unknown value is treated
				// as the last choice. Choosing anything except ring-once chains to the interval
				// dialog, which updates the row; ring-once updates the row directly.
				if(holder.title.getText().equals("响铃模式")){
					int which = 0;
					if(alarmmodeSpinnerStr.equals("仅响铃一次")){
						which = 0;
					}else if(alarmmodeSpinnerStr.equals("响铃三次")){
						which = 1;
					}else if(alarmmodeSpinnerStr.equals("响铃五次")){
						which = 2;
					}else{
						which = 3;
					}
					new AlertDialog.Builder(AlarmSetting.this)
					.setTitle(getString(R.string.SelectAlarmMode))
					.setIcon(R.drawable.clockmini)
					.setSingleChoiceItems( new String[] {"仅响铃一次","响铃三次","响铃五次","响铃N次"},
							which,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Maps the dialog index back to a label: 0 is ring once, 1 is
									// three times, 2 is five times and 3 is N times.
									if(which == 3){
										alarmmodeSpinnerStr = "响铃N次";
									}else if(which == 0){
										alarmmodeSpinnerStr = "仅响铃一次";
									}else if (which == 1){
										alarmmodeSpinnerStr = "响铃三次";
									}else{
										alarmmodeSpinnerStr = "响铃五次";
									}
									if(!alarmmodeSpinnerStr.equals("仅响铃一次"))
									{
										openSelectIntervalDialog();
									}else{

										AlarmSetting.this.adapter.modifyData("响铃模式", alarmmodeSpinnerStr);
										AlarmSetting.this.adapter.notifyDataSetChanged();
									}


									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
				}else if(holder.title.getText().equals("星期设置")){
					// Day mode row: a null or unknown stored value preselects index 0. Manual
					// selection (index 2) opens the per-day dialog, and the row changes only when
					// that dialog is confirmed. The other three choices update the row here.
					int selected = 0;
					if(daysmodeSpinnerStr != null ){
						if(daysmodeSpinnerStr.equals("每天"))
						{
							selected = 0;				
						}else if(daysmodeSpinnerStr.equals("星期一至星期五"))
						{
							selected = 1;				
						}else if(daysmodeSpinnerStr.equals("手动选择"))
						{
							selected = 2;				
						}else if(daysmodeSpinnerStr.equals("单次闹钟"))
						{
							selected = 3;				
						}
					}

					new AlertDialog.Builder(AlarmSetting.this)
					.setTitle(getString(R.string.SelectDayMode))
					.setIcon(R.drawable.clockmini)
					.setSingleChoiceItems(new String[] {"每天","星期一至星期五","手动选择","单次闹钟"},
							selected,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {

										daysmodeSpinnerStr = "每天";
									}else if (which == 1) {

										daysmodeSpinnerStr = "星期一至星期五";
									}else if(which == 3){
										daysmodeSpinnerStr = "单次闹钟";
									}
									else {

										daysmodeSpinnerStr = "手动选择";
										openSelectDayModeDialog();
									}
									if(!daysmodeSpinnerStr.equals("手动选择")){
										AlarmSetting.this.adapter.modifyData("星期设置", daysmodeSpinnerStr);	
										AlarmSetting.this.adapter.notifyDataSetChanged();
									}
									dialog.dismiss(); 	
								}
							}).setNegativeButton(CommonConst.Cancel, null).show();
				}else if(holder.title.getText().equals("铃声模式")){
					// Remembered so that Cancel can undo a choice made while the dialog was open,
					// including the picker modes.
					final String initVoice = whosvoiceSpinnerStr;
					// Stops a test sound still playing from an earlier visit before another one
					// can start.
					if(isTestPlaying){
						isTestPlaying = false;
						mediaPlayer.release();
						soundPlayer.stop();
					}

					if(whosvoiceSpinnerStr.equals("语音报时")||
							whosvoiceSpinnerStr.equals("动漫主题铃声")||
							whosvoiceSpinnerStr.equals("自选铃声")||
							whosvoiceSpinnerStr.equals("自选歌曲")||
							whosvoiceSpinnerStr.equals("仅震动")){

					}

					new AlertDialog.Builder(AlarmSetting.this).setTitle(getString(R.string.SelectVoiceMode))
					.setIcon(R.drawable.clockmini)
					.setSingleChoiceItems(new String[] {"动漫主题铃声","语音报时","自选铃声","自选歌曲","仅震动"},-1,
							new DialogInterface.OnClickListener() {

						// The last choice that started a test sound in this dialog instance.
						// Tapping the same item again stops the sound and clears this value, so
						// each tap toggles playback.
						private String voiceTmpStr;

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 1) {
								whosvoiceSpinnerStr = "语音报时";
								if (whosvoiceSpinnerStr.equals(voiceTmpStr)) {
									stopPlay();
									voiceTmpStr="";
								} else {
									stopPlay();
									// tryPlay reads whosvoiceSpinnerStr, so the field must be
									// assigned before this call.
									tryPlay();
									voiceTmpStr=whosvoiceSpinnerStr;

								}
							} else if( which == 0){

								whosvoiceSpinnerStr = "动漫主题铃声";
								// The actual theme is chosen in a second dialog, which sets
								// musicId and plays the sound.
								openSelectMusicModeDialog();


							} else if( which == 4){

								whosvoiceSpinnerStr = "仅震动";
								if (whosvoiceSpinnerStr.equals(voiceTmpStr)) {
									stopPlay();
									voiceTmpStr="";
								} else {
									stopPlay();
									tryPlay();
									voiceTmpStr=whosvoiceSpinnerStr;

								}
							}else if(which == 2){
								whosvoiceSpinnerStr = "自选铃声";
								Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
								// onActivityResult matches request code 152 and reads the picked
								// ringtone Uri from the result's extra.
								AlarmSetting.this.startActivityForResult(intent, 152);
							}else if(which ==3){
								whosvoiceSpinnerStr = "自选歌曲";
								Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
								intent.setType("audio/*");
								// onActivityResult matches request code 151 and reads the returned
								// content Uri.
								AlarmSetting.this.startActivityForResult(intent, 151);
							}
						}

					}).setPositiveButton("确定",new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which){
							// Confirming stops testing and shows the chosen mode in the row. The
							// value itself is already in whosvoiceSpinnerStr.
							isTestPlaying = false;
							mediaPlayer.release();
							soundPlayer.stop();
							AlarmSetting.this.adapter.modifyData("铃声模式", whosvoiceSpinnerStr);	
							AlarmSetting.this.adapter.notifyDataSetChanged();
						}

					}).setNegativeButton(CommonConst.Cancel, new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							isTestPlaying = false;
							mediaPlayer.release();
							soundPlayer.stop();
							// Only the mode string is restored. A myUri or musicId changed by a
							// picker or the theme dialog keeps its new value.
							whosvoiceSpinnerStr = initVoice;
						}

					}).show();
				}else if(holder.title.getText().equals("闹铃名称")){
					// Name row: a stored name matching none of the four labels, such as typed
					// text, leaves index 0 preselected.
					int which = 0;
					if(alarmNameTextStr.equals("常用叫醒")){
						which = 0;
					}else if(alarmNameTextStr.equals("特殊叫醒")){
						which = 1;
					}else if(alarmNameTextStr.equals("开会提醒")){
						which = 2;
					}else if(alarmNameTextStr.equals("手动输入")){
						which = 3;
					}
					new AlertDialog.Builder(AlarmSetting.this)
					.setTitle(getString(R.string.SelectAlarmNameMode))
					.setIcon(R.drawable.clockmini)
					.setSingleChoiceItems( new String[] {"常用叫醒","特殊叫醒","开会提醒","手动输入"},
							which,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
	
									if (which == 0) {

										alarmNameTextStr = "常用叫醒";
									}else if (which == 1) {

										alarmNameTextStr = "特殊叫醒";
									}else if (which == 2) {

										alarmNameTextStr = "开会提醒";
									}else if (which == 3) {

										alarmNameTextStr = "手动输入";
									}
									if(which ==3){
										// nameEditT is one view reused across dialogs. Android
										// refuses to add a view that still has a parent, so it is
										// detached from the previous dialog first.
										if (nameEditT.getParent() != null) ((ViewGroup) nameEditT.getParent()).removeView(nameEditT);
										new AlertDialog.Builder(AlarmSetting.this)
										.setTitle("请输入")
										.setIcon(R.drawable.clockmini)
										.setView(nameEditT)
										.setPositiveButton(CommonConst.OK,
												new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												/* 获取EditView中的输入内容 */
												alarmNameTextStr= nameEditT.getText()
														.toString();
												// Typed text replaces the manual-input label only
												// when OK is pressed. The length cap is enforced by
												// the watcher set up in initNameInputAndButtons.
												AlarmSetting.this.adapter.modifyData("闹铃名称", alarmNameTextStr);
												AlarmSetting.this.adapter.notifyDataSetChanged();
											}
										}).show();
									}else{
										AlarmSetting.this.adapter.modifyData("闹铃名称", alarmNameTextStr);
										AlarmSetting.this.adapter.notifyDataSetChanged();
									}
	
									dialog.dismiss();
								}
							}).setNegativeButton(CommonConst.Cancel,null).show(); // 模式选择
	
	
				}else if(holder.title.getText().equals("响铃时间")){
					// Opens in 24-hour mode at the current hour and minute.
					new TimePickerDialog(AlarmSetting.this,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view, int hourOfDay,
										int minute) {


									// Reads the picker directly; these values equal hourOfDay and
									// minute. The row then shows zero-padded text, so 7 and 5 give
									// "07:05".
									hour = view.getCurrentHour();
									mm = view.getCurrentMinute();
									String tmp = getTimePrintStr();
									AlarmSetting.this.adapter.modifyData("响铃时间", tmp);
									AlarmSetting.this.adapter.notifyDataSetChanged();
								}

							}, hour, mm, true).show();
				}
			}

		});
		// Must follow setContentView, because it looks up the button layouts by id.
		initNameInputAndButtons();



		// Records the current music and ring stream volumes in CommonConst's static fields, where
		// any code reading them can see them.
		CommonConst.defMusicVol = AudioUtil.getSTREAMMUSICVol(this.getBaseContext());
		CommonConst.defRingVol = AudioUtil.getSTREAMRINGVol(this.getBaseContext());


	}
	/**
	 * Whether the alarm is enabled. It is restored from prefs and then set by close (false), start
	 * (true) and return (false, not saved).
	 */
	private boolean isStarted = false;

	public void initNameInputAndButtons() {
		// Built in code rather than from a layout, so it has no parent until the name dialog adds
		// it.
		nameEditT = new EditText(this);
		nameEditT.setSingleLine(true);
		nameEditT.addTextChangedListener(new TextWatcher(){
			private boolean isEdit = true;
			private CharSequence temp;
			@Override
			public void afterTextChanged(Editable s) {

				// Above CommonConst.TEXT_MAX the last character is removed. setText fires this
				// watcher again, so text that is still too long is cut once more. isEdit is false
				// only while a cut is under way.
				if (temp.length() > CommonConst.TEXT_MAX) {
					boolean typing = isEdit;
					isEdit = false;
					s.delete(temp.length() - 1, temp.length());
					nameEditT.setText(s);
					isEdit = typing;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the text as it was before the change so that afterTextChanged can measure
				// its length.
				temp = s;
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// isEdit is false only during the trim in afterTextChanged. The limit toast
				// therefore appears only when input was cut, and the cursor is then moved to the
				// end.
				if (isEdit == false) {
					Toast.makeText(AlarmSetting.this,
							R.string.edit_content_limit, Toast.LENGTH_SHORT)
							.show();
					Editable etext = nameEditT.getText();
					int pos = etext.length();
					Selection.setSelection(etext, pos);
				}
			}
		
		});

		// One listener instance is shared by all four button layouts to give press feedback.
		touchListener = new MyOnTouchListener();
		savely = (LinearLayout) findViewById(R.id.savely);
		savely.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				
				// Save keeps isStarted as it was loaded or last set, so saving neither turns the
				// alarm on nor turns it off.
				savePrefs();
				// The save, close and start paths all return RESULT_CANCELED with alarmNum.
				int result = RESULT_CANCELED;
				Intent data = new Intent();
				data.putExtra("alarmNum", alarmNum);
				
				setResult(result, data);
				Toast.makeText(v.getContext(), "闹钟保存", Toast.LENGTH_SHORT).show();
				finish();

			}
		});
		savely.setOnTouchListener(touchListener);
		returnbly = (LinearLayout) findViewById(R.id.returnbly);
		returnbly.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				// Return never calls savePrefs, so nothing edited here is written.
				// RESULT_FIRST_USER marks this path for the caller.
				isStarted = false;
				int result = RESULT_FIRST_USER;
				Intent data = new Intent();
				data.putExtra("alarmNum", alarmNum);
				setResult(result, data);
				finish();

			}
		});
		returnbly.setOnTouchListener(touchListener);
		closely = (LinearLayout) findViewById(R.id.closely);
		closely.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				// Must be set before savePrefs so the alarm is stored as off.
				isStarted = false;
				savePrefs();
				int result = RESULT_CANCELED;
				Intent data = new Intent();
				data.putExtra("alarmNum", alarmNum);
				setResult(result, data);
				Toast.makeText(v.getContext(), "闹钟关闭", Toast.LENGTH_SHORT).show();
				finish();

			}
		});
		closely.setOnTouchListener(touchListener);
		Startly = (LinearLayout) findViewById(R.id.Startly);
		Startly.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				// Must be set before savePrefs so the stored flag is true.
				isStarted = true;
				int result = RESULT_CANCELED;
				savePrefs();
				Intent data = new Intent();
				data.putExtra("alarmNum", alarmNum);
				setResult(result, data);
				Toast.makeText(v.getContext(), "闹钟开启", Toast.LENGTH_SHORT).show();
				finish();

			}
		});
		Startly.setOnTouchListener(touchListener);

		setAdVisible();

	}

	private View.OnTouchListener touchListener;

	/**
	 * Press feedback: shows the pressed drawable on a down event and clears the background on an
	 * up event.
	 */
	public class MyOnTouchListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event){
			if(event	.getAction() == MotionEvent.ACTION_DOWN){
				v.setBackgroundResource(R.drawable.gen_shap_of_min_ui_down);
			}else if(event.getAction() == MotionEvent.ACTION_UP){
				v.setBackgroundDrawable(null);
			}
			// Returns false so the touch is not consumed and the click listeners set in
			// initNameInputAndButtons still fire.
			return false;
		}

	}

	/**
	 * Stops only the SoundPlayer. The MediaPlayer is released separately by the dialog buttons,
	 * savePrefs and onPause.
	 */
	void stopPlay() {

		soundPlayer.stop();
	}

	/**
	 * Sets the shared isTestPlaying flag, then chooses a SoundPlayer.play overload by voice mode.
	 * The theme mode plays the sound for musicId, the picked ringtone or song plays myUri, and
	 * vibrate-only passes no sound. Spoken time and any unknown mode make the same call as spoken
	 * time.
	 */
	void tryPlay() {
		isTestPlaying = true;
		if(whosvoiceSpinnerStr.equals("语音报时")){
			soundPlayer.play(getBaseContext(), 1, CommonConst.interval, true, vol);
		}else if(whosvoiceSpinnerStr.equals("动漫主题铃声")){
			soundPlayer.play(this, 1, CommonConst.interval, SoundPlayer.getUriFromId(musicId), vol);
		}else if(whosvoiceSpinnerStr.equals("自选铃声")||whosvoiceSpinnerStr.equals("自选歌曲")){
			soundPlayer.play(getBaseContext(), 1, CommonConst.interval, myUri.toString(), vol);
		}else if(whosvoiceSpinnerStr.equals("仅震动")){
			soundPlayer.play(getBaseContext(), 1, CommonConst.interval);
		}else{
			soundPlayer.play(getBaseContext(), 1, CommonConst.interval, true, vol);
		}
	}


	/**
	 * Copies the spinner's selection into the voice field and opens the ringtone picker with
	 * request code 1 when the picked-ringtone mode is chosen.
	 */
	protected void updateWhosvoiceSelection() {
		whosvoiceSpinnerStr = (String) whosvoiceSpinner.getSelectedItem();
		Log.v(whosvoiceSpinnerStr,"select:");
		if (whosvoiceSpinnerStr.equals("自选铃声")){
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			startActivityForResult(intent, 1);	
		}		
	}

	protected void updateDaysmodeSelection() {
		daysmodeSpinnerStr = (String) daysmodeSpinner.getSelectedItem();
		Log.v(daysmodeSpinnerStr,"select:");
	}

	protected void updateAlarmmodeSelection() {
		alarmmodeSpinnerStr = (String) alarmmodeSpinner.getSelectedItem();
		Log.v(alarmmodeSpinnerStr,"select:");	
	}

	/**
	 * Fills a new ArrayAdapter with types in iteration order and attaches it using the standard
	 * spinner layouts. The local adapter shadows the list adapter field.
	 */
	void setSpinner(ArrayList<String> types,
			Spinner mSpinner) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		
		Iterator<String> iter = types.iterator();
		while(iter.hasNext()) {
			adapter.add(iter.next());
		}
		mSpinner.setAdapter(adapter);  
		mSpinner.setPrompt(getString(R.string.SelectMode));
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {

		super.startActivityForResult(intent, requestCode);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker that returns no data or no Uri (the ringtone picker's silent choice) leaves
		// myUri unchanged. Request codes other than 152 and 151, such as the 1 from
		// updateWhosvoiceSelection, are ignored.
		if (data != null) {
			Uri picked = null;
			if(requestCode==152)
				picked = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			else if(requestCode ==151)
				picked = data.getData();
			if (picked != null)
				myUri = picked;
		}
	}

	/**
	 * Committed day flags. savePrefs writes them to prefs through toStringFromDays.
	 */
	private  boolean []days = new boolean[7];
	/**
	 * Working copy for the per-day dialog, so Cancel leaves days untouched.
	 */
	private boolean [] daystmp = new boolean[7];
	private void openSelectDayModeDialog() {
		// Cloned on each opening so the dialog starts from the committed days. The same array
		// serves as the dialog's checked state and is updated on every tap.
		daystmp = days.clone();
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.SelectDayMode))
		.setIcon(R.drawable.clockmini)
		.setMultiChoiceItems
		(new String[] {"星期天","星期一","星期二","星期三","星期四","星期五","星期六"},
				daystmp,
				new DialogInterface.OnMultiChoiceClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int index,
					boolean isChecked) {
				if (isChecked) {
					daystmp[index]=true;
				} else {
					daystmp[index]=false;
				}				
			}
		})
		.setPositiveButton(CommonConst.OK,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				// Copied back only on OK. The row then shows the short list built by getDaysStr.
				days = daystmp.clone();
				AlarmSetting.this.adapter.modifyData("星期设置", getDaysStr());
				AlarmSetting.this.adapter.notifyDataSetChanged();
			}
		}).setNegativeButton(CommonConst.Cancel, null).show(); // 模式选择

	}

	/**
	 * Interval picker reached from the alarm mode dialog. An unknown stored interval preselects
	 * index 0, and an index outside 0 to 8 falls back to the one-minute label. On a choice, the
	 * row shows the mode label followed directly by the interval label, with no separator between
	 * them.
	 */
	private void openSelectIntervalDialog() {
		int which = 0;
		if(intervalModesStr.equals("无间隔(连续响铃)")){
			which = 0;
		}else if(intervalModesStr.equals("每次间隔三十秒钟")){
			which = 1;
		}else if(intervalModesStr.equals("每次间隔一分钟")){
			which = 2;
		}else if(intervalModesStr.equals("每次间隔三分钟")){
			which = 3;
		}else if(intervalModesStr.equals("每次间隔五分钟")){
			which = 4;
		}else if(intervalModesStr.equals("每次间隔十分钟")){
			which = 5;
		}else if(intervalModesStr.equals("每次间隔十五分钟")){
			which = 6;
		}else if(intervalModesStr.equals("每次间隔二十分钟")){
			which = 7;
		}else if(intervalModesStr.equals("每次间隔三十分钟")){
			which = 8;
		}
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.SelectIntervalMode))
		.setIcon(R.drawable.clockmini)
		.setSingleChoiceItems( new String[] {"无间隔(连续响铃)","每次间隔三十秒钟","每次间隔一分钟","每次间隔三分钟","每次间隔五分钟","每次间隔十分钟","每次间隔十五分钟","每次间隔二十分钟","每次间隔三十分钟"},
				which,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							intervalModesStr = "无间隔(连续响铃)";
						}else if (which == 1) {

							intervalModesStr = "每次间隔三十秒钟";
						}else if (which == 2) {

							intervalModesStr = "每次间隔一分钟";
						}else if (which == 3) {

							intervalModesStr = "每次间隔三分钟";
						}else if (which == 4) {

							intervalModesStr = "每次间隔五分钟";
						}
						else if (which == 5) {

							intervalModesStr = "每次间隔十分钟";
						}
						else if (which == 6) {

							intervalModesStr = "每次间隔十五分钟";
						}
						else if (which == 7) {

							intervalModesStr = "每次间隔二十分钟";
						}
						else if (which == 8) {

							intervalModesStr = "每次间隔三十分钟";
						}
						else {
							intervalModesStr = "每次间隔一分钟";
						}
						// Same rule as getalarmmodeSpinnerStr: ring-once shows alone, and other
						// modes have the interval appended.
						if(alarmmodeSpinnerStr.equals("仅响铃一次"))
						{
							AlarmSetting.this.adapter.modifyData("响铃模式", alarmmodeSpinnerStr);

							AlarmSetting.this.adapter.notifyDataSetChanged();

						}else{
							String tmp = alarmmodeSpinnerStr+intervalModesStr;
							AlarmSetting.this.adapter.modifyData("响铃模式", tmp);
							AlarmSetting.this.adapter.notifyDataSetChanged();
						}
						dialog.dismiss();
					}
				}).setNegativeButton("取消",null ).show(); // 闹铃模式选择

	}
	/**
	 * Zero-pads the hour and minute to two digits each: 9 and 30 give "09:30", and 14 and 0 give
	 * "14:00".
	 */
	private  String getTimePrintStr() {
		String tmphh = Integer.toString(hour);
		if (tmphh.length()==1) {
			tmphh = "0"+tmphh;
		}
		String tmpmm = Integer.toString(mm);
		if (tmpmm.length()==1) {
			tmpmm="0"+tmpmm;
		}
		return tmphh+":"+tmpmm;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The third argument sets the display order, so About (order 0) comes first, followed by
		// Quit and then the volume item.
		menu.add(0, QUIT, 1, getResources().getString(R.string.out)).setIcon(
				android.R.drawable.ic_menu_close_clear_cancel);
		menu.add(0, ABOUT, 0, getResources().getString(R.string.menuAbout)).setIcon(
				android.R.drawable.ic_dialog_info);
		menu.add(0, SEEK, 2, getResources()
				.getString(R.string.SEEK))
				.setIcon(android.R.drawable.ic_menu_zoom);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 0:
			return true;
		case ABOUT:

			new AlertDialog.Builder(AlarmSetting.this)  
			.setIcon(R.drawable.clockmini)
			.setTitle(R.string.myTitle)
			.setMessage(R.string.info)
			.setPositiveButton(R.string.returnn,  
					new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int whichButton) {  
				}  
			})  
			.show();  
			return true;
		case QUIT:

			AlarmSetting.this.finish();
			return true;
		case SEEK:

			// A new SeekBar is built each time the item is chosen. Its progress starts from vol,
			// so 0.7 gives 70.
			skbVolume = new SeekBar(this); 
			skbVolume.setMax(100);
			skbVolume.setProgress((int)(vol*100));
			skbVolume.setOnSeekBarChangeListener(	new SeekBar.OnSeekBarChangeListener(){	

				public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser){	 

				}	
				public void onStartTrackingTouch(SeekBar seekBar){	

				}	

				public void onStopTrackingTouch(SeekBar seekBar){	
					// Progress 0–100 maps to vol 0.0–1.0; 70 gives 0.7. The value is read only
					// when dragging stops and is stored only by savePrefs.
					vol = (float)seekBar.getProgress()/seekBar.getMax();
				}	
			});	

			new AlertDialog.Builder(AlarmSetting.this).setTitle(R.string.SEEK).setIcon(R.drawable.clockmini).setView(skbVolume).setPositiveButton(CommonConst.OK,new DialogInterface.OnClickListener() {


				// Empty, because vol is already updated when dragging stops; this button only
				// closes the dialog.
				public void onClick(DialogInterface dialog,int which) {

				}  
			}).show(); 

			return true;
		}

		return false;
	}

	/**
	 * Reads a purchase flag from its own preference file. It is false when the flag has never been
	 * written.
	 */
	private boolean havePayForRemoveAd() {
		final SharedPreferences prefs;
		prefs = getSharedPreferences("havepayforRemoveAd", Context.MODE_PRIVATE);
		final boolean havepay = prefs.getBoolean("havepayforRemoveAd", false);
		return havepay; 
	}
	private void setAdVisible() {
	}
	/**
	 * Builds the row text for manual days. The first set day, in index order, uses its full name,
	 * and each later day uses only the third character of its name, separated by commas. For
	 * example, Monday, Wednesday and Friday give "星期一,三,五", and no set days give an empty string.
	 * The flag named first becomes true once a day has been added.
	 */
	private String getDaysStr() {
		String daysStr = new String();
		boolean first = false;
		for(int index = 0;index <7;index ++){
			if(days[index]){
				String tmp ;
				if(first){
					daysStr +=  ",";
					tmp = daysStr_[index].substring(2, 3);
				}else{
					tmp = daysStr_[index];
				}
				first = true;
				daysStr +=tmp;			
			}
		}
		return daysStr;
	}

	/**
	 * Adapter over five rows, each a map with the keys lineTitle and info. The rows are built once
	 * from the activity fields when the adapter is constructed. Later changes reach the screen
	 * only through modifyData followed by notifyDataSetChanged.
	 */
	public class GeneralAlarmSettingViewAdapter extends BaseAdapter {
		protected LayoutInflater mInflater;
		protected List<Map<String, String>> mData;


		public GeneralAlarmSettingViewAdapter(
				Context context
				) {
			this.mInflater = LayoutInflater.from(context);
			mData = getData();
		}
		/**
		 * Replaces info on the first row whose title equals titleName. An unknown title changes
		 * nothing.
		 */
		public void modifyData(String titleName,String value){
			for(Map<String, String> data: mData) {  
				if(data.get("lineTitle").equals(titleName)){
					data.put("info",value);
					break;
				}
			} 
		}

		public int getCount() {
			return this.mData.size();
		}

		public Object getItem(int position) {
			return mData == null ? null				
					:  mData.get(position);
					
		}

		/**
		 * Every row reports id 0. The click listener identifies rows by their title text, not by
		 * id.
		 */
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses convertView through the ViewHolder tag and inflates and themes only new rows. The
		 * text is reset on every call.
		 */
		public View getView(int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder= null;

			if (convertView == null) {
			
				holder= new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.alarm_setting_view_line, null);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.viewSettingLineLayout);

				holder.img = (ImageView) convertView
						.findViewById(R.id.view_setting_imge);

				holder.title = (TextView) convertView
						.findViewById(R.id.view_setting_title);
 
				holder.info = (TextView) convertView
						.findViewById(R.id.view_setting_value);
				convertView.setTag(holder);
				setThisActivityAdapterTopic(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// Title and info come from the map at the same position, so the list order decides
			// what each row shows.
			holder.info.setText(mData.get(position)
					.get("info"));
			holder.title.setText(mData.get(position).get("lineTitle"));


			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {

			super.notifyDataSetChanged();
		}

		/**
		 * The row order here is the on-screen order. The titles are the keys that the click
		 * listener and modifyData match.
		 */
		protected List<Map<String, String>> getData() {

			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			Map<String ,String> map =new HashMap<String, String>();
			map.put("lineTitle","闹铃名称");
			map.put("info",getalarmNameTextStr());
			list.add(map);
			Map<String ,String> map2 =new HashMap<String, String>();
			map2.put("lineTitle","响铃时间");
			map2.put("info",getTimePrintStr());
			list.add(map2);
			Map<String ,String> map3 =new HashMap<String, String>();
			map3.put("lineTitle","星期设置");
			map3.put("info",getdaysmodeSpinnerStr());
			list.add(map3);
			Map<String ,String> map4 =new HashMap<String, String>();
			map4.put("lineTitle","响铃模式");
			map4.put("info",getalarmmodeSpinnerStr());
			list.add(map4);
			Map<String ,String> map5 =new HashMap<String, String>();
			map5.put("lineTitle","铃声模式");
			map5.put("info",getwhosvoiceSpinnerStr());
			list.add(map5);

			return list;
		}

		/**
		 * Manual mode shows the list of chosen days instead of the mode label.
		 */
		private String getdaysmodeSpinnerStr() {

			return daysmodeSpinnerStr.equals("手动选择")?getDaysStr():daysmodeSpinnerStr;
		}
		private String getwhosvoiceSpinnerStr() {
	
			return whosvoiceSpinnerStr;
		}
		private String getalarmNameTextStr() {
		
			return alarmNameTextStr;
		}
		/**
		 * Ring-once shows alone; other modes have the interval label appended.
		 */
		private String getalarmmodeSpinnerStr() {
			String tmp ;
			if(alarmmodeSpinnerStr.equals("仅响铃一次")){
				tmp = alarmmodeSpinnerStr;
			}else{
				tmp = alarmmodeSpinnerStr + intervalModesStr;
			}

			return tmp;

		}

		/**
		 * Cached child views of one row, stored as the row view's tag.
		 */
		public final class ViewHolder {

			public LinearLayout layout;
			public TextView title;
			public TextView info;
			public ImageView img; 
			public Button viewBtn;
		}
	}
	/**
	 * Theme choice: the list index from 0 to 7 becomes musicId. Tapping an item plays it, and
	 * tapping the same item again stops it. voiceTmp keeps the index that is playing and, because
	 * it is a field, carries over to the next opening. Both buttons only stop playback, so musicId
	 * keeps the last tapped index even after Cancel.
	 */
	private void openSelectMusicModeDialog() {
		new AlertDialog.Builder(this)
		.setTitle("动漫主题铃声")
		.setIcon(R.drawable.clockmini)
		.setSingleChoiceItems( new String[] {"经典圣斗士","海贼王","海贼王One Day","机器猫","火影忍者","新世纪福音战士","死神","名侦探柯南"},
				-1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// musicId is set before tryPlay so that the newly tapped theme is the one
						// that plays.
						musicId = which;
						if (voiceTmp == which) {
							stopPlay();
							voiceTmp = -1 ;
						} else {

							stopPlay();
							tryPlay();
							voiceTmp = which;
						}
					}
				})
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isTestPlaying = false;
						mediaPlayer.release();
						soundPlayer.stop();
					}
				}).setNegativeButton(CommonConst.Cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isTestPlaying = false;
						mediaPlayer.release();
						soundPlayer.stop();
					}
				}).show();
	}
	/**
	 * A value of -1 means no theme from openSelectMusicModeDialog is playing.
	 */
	protected int voiceTmp = -1;
}
