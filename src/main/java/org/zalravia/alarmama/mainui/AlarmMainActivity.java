/*
 * Shows the user's alarms in a list sorted by next ring time, and lets the user add, edit, toggle,
 * delete and theme them. Each alarm is kept in its own preference file, named "Alarm_Pref" plus
 * the alarm id. The "alarmIndexList" preference holds the live ids as a comma-separated string,
 * where "-1" means there are none. Every change first rewrites these preferences, then rebuilds
 * the adapter's mData through setViewAdapterData, then calls startOrStopOneAlarm, which reads the
 * stored isStarted flag to start or stop the alarm in MyAlarmManager and then refreshes the
 * ongoing notification. The theme name stored under "topicSettingStr" picks the drawables and
 * colors applied to the screen and to each row.
 */
package org.zalravia.alarmama.mainui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.zalravia.alarmama.AlarmSetting;
import org.zalravia.alarmama.AlarmTopicSettingActivaty;
import org.zalravia.alarmama.R;
import org.zalravia.alarmama.impl.MyAlarmManager;
import org.zalravia.conf.CommonConst;

public class AlarmMainActivity extends Activity {
	public static final int ABOUT = Menu.FIRST;
	public static final int QUIT = Menu.FIRST + 1;
	public static final int FEEDBACK = Menu.FIRST + 2;
	public static final int SETTING = Menu.FIRST + 3;
	public static final int REMOVEAD = Menu.FIRST + 4;
	/**
	 * Static, so it is shared by every instance of this activity. It is true only during the
	 * window after a first back press, until the timer task resets it.
	 */
	private static Boolean isExit = false;
	
	TimerTask task;
	/**
	 * True while a reset task is waiting in tExit, so that repeated back presses inside the window
	 * do not schedule more tasks.
	 */
	private static Boolean hasTask = false;
	private AlarmMainListViewAdapter adapter;
	private ListView listView;
	private LinearLayout addAlarmLayout;
	private Intent settingIntent;
	/**
	 * Runs the reset task on its own thread; that task writes the two static flags from there.
	 */
	Timer tExit = new Timer();
	/**
	 * Whether the ongoing notification may be shown. onStart loads it, onPause saves it, and the
	 * settings dialog changes it.
	 */
	private boolean notification = true;
	/**
	 * One request code serves both adding and editing in AlarmSetting, so onActivityResult handles
	 * both in the same way.
	 */
	protected int alarmAddReqId = 300;
	/**
	 * Three flags, in the order of the settings dialog items: auto fly mode, notification display,
	 * and auto time report.
	 */
	private boolean[] setting = new boolean[3];
	/**
	 * The theme name last read from preferences or picked in the dialog; most methods reload it
	 * from preferences before they use it.
	 */
	protected String topicSettingStr = "";
	private LinearLayout topicLayout;
	private static final int PAY_REQUEST_CODE_FOR_TOPIC=957;
	private static final int PAY_REQUEST_CODE_FOR_REMOVE_AD=956;


	/**
	 * Stores the display height ratio before the layout is set, then wires the list and buttons,
	 * and applies the theme; onStart applies the theme again right after. settingIntent is created
	 * after the listeners that use it, but before any click can be delivered.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeightRate();
		MobclickAgent.update(this);
		MobclickAgent.setUpdateOnlyWifi(false);
		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.setDefaultReportPolicy(this, 1); 

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm_main_layout);

		// Copies two ad ids from the manifest meta-data into static CommonConst fields. If the
		// package is not found, only the stack trace is printed and those fields keep their
		// previous values.
		try {
			ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			CommonConst.DOMOB_PID_Value = (String)app.metaData.get(CommonConst.DOMOB_PID); //get the PID
			CommonConst.Adwo_PID_Value = (String)app.metaData.get("Adwo_PID");	  //get the PID
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		
		listView = (ListView)findViewById(R.id.genAlarmListView);
	    // A cache color hint of 0 is transparent, so the themed background behind the list stays
	    // visible while it scrolls.
	    listView.setCacheColorHint(0);
		adapter = new AlarmMainListViewAdapter(getBaseContext());
		// mData is filled before setAdapter, so the first layout already has its rows.
		setViewAdapterData(adapter.mData);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			// settingIntent is assigned further down in onCreate, but no click can arrive before
			// onCreate returns, so it is set by then. The same Intent is reused, and its AlarmNum
			// extra is overwritten on every open.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AlarmMainListViewAdapter.ViewHolder holder = (AlarmMainListViewAdapter.ViewHolder) view.getTag();
				Integer _id = holder.id;
				settingIntent.putExtra("AlarmNum",_id);
				startActivityForResult(settingIntent, alarmAddReqId);
			}
		});

		// Deletes the pressed alarm. Its id is removed from the index list and its own preference
		// file is cleared, then the list is rebuilt without it, then the alarm is stopped.
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				AlarmMainListViewAdapter.ViewHolder holder = (AlarmMainListViewAdapter.ViewHolder) view.getTag();
				Integer _id = holder.id;
				removeAlarmIndex(_id);
				SharedPreferences settings = getSharedPreferences("Alarm_Pref"+_id, 0);
				// After removeAlarmIndex has cleared the file, this leaves it holding only
				// isStarted=false, which startOrStopOneAlarm reads below in order to stop the
				// alarm.
				settings.edit().putBoolean("isStarted", false).commit();
				setViewAdapterData(adapter.mData);
				adapter.notifyDataSetChanged();
				startOrStopOneAlarm(_id);
				Toast.makeText(view.getContext(), "删 除 成 功", Toast.LENGTH_SHORT).show();
				return true;
			}
		});

		settingIntent = new Intent(this, AlarmSetting.class);
		topicLayout = (LinearLayout)findViewById(R.id.more_alarm_topic);
		topicLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("topicSettingStr",0);
		        topicSettingStr =settings.getString("topicSettingStr", "海贼王");
		        
		        // Maps the stored theme name to its radio index in the dialog. A name outside the
		        // four keeps index 0, so the first item is checked.
		        int which=0;
		        if(topicSettingStr.equals("海贼王")){
		        	which=0;
		        }else if(topicSettingStr.equals("火影忍者")){
		        	which=1;
		        }else if(topicSettingStr.equals("圣斗士")){
		        	which=2;
		        }else if(topicSettingStr.equals("死神")){
		        	which=3;
		        }
		        
				new AlertDialog.Builder(AlarmMainActivity.this)
				.setTitle("请选择主题皮肤")
				.setIcon(R.drawable.clockmini)
				.setSingleChoiceItems(new String[] {"海贼王","火影忍者","圣斗士","死神"}, which, 
								new DialogInterface.OnClickListener() {
									// Picking an item only changes the field and saves nothing.
									// After Cancel, the field keeps the unsaved pick until the
									// next read from preferences.
									public void onClick(DialogInterface dialog, int which) {
										if(which==1){
											topicSettingStr ="火影忍者";
										}else if(which==0){
											topicSettingStr ="海贼王";
										}else if(which==2){
											topicSettingStr ="圣斗士";
										}else if(which==3){
											topicSettingStr ="死神";
										}
									}
								 })
				.setPositiveButton("确定",
						      new DialogInterface.OnClickListener() {
								// Saves the picked theme and opens AlarmTopicSettingActivaty. This
								// screen applies the theme again in onStart once it comes back to
								// the front.
								public void onClick(DialogInterface dialog, int which) {
								SharedPreferences settings = getSharedPreferences("topicSettingStr",0);
								settings.edit().putString("topicSettingStr", topicSettingStr).commit();
								Intent i = new Intent(AlarmMainActivity.this,AlarmTopicSettingActivaty.class);
								startActivity(i);
							}
				  }).setNegativeButton(CommonConst.Cancel,
						  new DialogInterface.OnClickListener() {
					      public void onClick(DialogInterface dialog,
								  int which) {
						}
					  }).show();
			}
		});
		
		
		addAlarmLayout= (LinearLayout)findViewById(R.id.add_alarm_layout);
		addAlarmLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is "0" for an empty list, the next free id otherwise, or "" when no id
				// below CommonConst.maxAlarmNum is left; only that last case is refused.
				String index = getAlarmIndex();
				if(index.length()==0){
					Toast.makeText(v.getContext(), "The alarm must be less than 100!", Toast.LENGTH_SHORT).show();
				}else{
					payPrintOutGf();
					// The new id is not added to alarmIndexList here. onActivityResult registers
					// it when AlarmSetting returns.
					settingIntent.putExtra("AlarmNum",Integer.parseInt(index));
					startActivityForResult(settingIntent, alarmAddReqId);
				}
			}
		});
		setThisActivityTopic(); 
	}

	/**  
	 * 暂停交互操作。
	 */  
	protected void onPause() {
		// Saves the notification flag so that onStart on a later launch restores it.
		super.onPause();
		MobclickAgent.onPause(this); 
		SharedPreferences settings = getSharedPreferences("notification",0);
		settings.edit().putBoolean("notification", notification).commit();
	}

	/**
	 * 页面开始
	 */
	protected void onStart() {
		super.onStart();
		SharedPreferences displayNotifySettings = getSharedPreferences("notification",0);
		// The notification flag defaults to true when it has never been saved.
		notification=displayNotifySettings.getBoolean("notification", true);
		SharedPreferences setting = getSharedPreferences("autoNotifTime", 0);
		boolean reportTime = setting.getBoolean("autoNotifTime", true);
		// Writes autoNotifTime back with its current value, or the default true, so the key is
		// always stored explicitly.
		setting.edit().putBoolean("autoNotifTime", reportTime).commit();
		// checkIfNotification also tests this flag; this outer check only skips the work.
		if (notification ){
			checkIfNotification();
		}
		adAdDisplayView();
	    setThisActivityTopic(); 
	}

	/**  
	 * 统计时长
	 */  
	public void onResume() {
		super.onResume();  
		MobclickAgent.onResume(AlarmMainActivity.this);
	}

	/**
	 * Add and edit results are acted on only when the result code is RESULT_CANCELED and data
	 * carries a non-negative "alarmNum" extra, with a lowercase a, unlike the "AlarmNum" extra
	 * that was sent. addIndex does nothing for an id already listed, so an edit just rebuilds the
	 * list and restarts or stops that alarm.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == alarmAddReqId){
			if (resultCode == Activity.RESULT_CANCELED && data != null) {
				int id = data.getIntExtra("alarmNum", -1);
				if(id>=0){
					addIndex(id);
					setViewAdapterData(adapter.mData);
					adapter.notifyDataSetChanged();
					startOrStopOneAlarm(id);
				}
			}
		}else if(PAY_REQUEST_CODE_FOR_TOPIC == requestCode){
			// Payment results only set preference flags; no other state changes here.
			if (RESULT_OK == resultCode) {
				System.out.println("主题购买支付成功");
				SharedPreferences settings = getSharedPreferences("havepayfortopic",0);
		        settings.edit().putBoolean("havepayfortopic", true).commit();
			} else if (resultCode == RESULT_CANCELED) {
				System.out.println("支付不成功");
			}
		}else if(PAY_REQUEST_CODE_FOR_REMOVE_AD ==requestCode){
			if (RESULT_OK == resultCode) {
				System.out.println("去广告支付成功");
				SharedPreferences settings = getSharedPreferences("havepayforRemoveAd",0);
		        settings.edit().putBoolean("havepayforRemoveAd", true).commit();
			} else if (resultCode == RESULT_CANCELED) {
				System.out.println("支付不成功");
			}
		}
	}

	/**
	 * Reads every stored setting with the same defaults that setViewAdapterData uses. The days
	 * array stays all false unless the mode is manual selection. isStarted decides between start
	 * and stop, and the notification is then refreshed so it follows whether any alarm is on.
	 */
	private void startOrStopOneAlarm(int id) {
		SharedPreferences settings = getSharedPreferences("Alarm_Pref"+String.valueOf(id), 0); 
		String alarmNameTextStr = "常用叫醒";
		alarmNameTextStr=settings.getString("alarmNameTextStr", alarmNameTextStr);
		int hour = settings.getInt("currhour", 0);
		int mm = settings.getInt("currmm", 0);
		String daysmodeSpinnerStr = "每天";
		daysmodeSpinnerStr = settings.getString("daysmodeSpinnerStr", daysmodeSpinnerStr);
		boolean days[] = new boolean[7]; 
		if (daysmodeSpinnerStr.equals("手动选择")){
			String daysStr = settings.getString("daysmodeSpinnerArray", "1111111");
			days = AlarmSetting.toArrayFromDaysStr(daysStr);
		}
		String alarmmodeSpinnerStr = "响铃N次";
		alarmmodeSpinnerStr=settings.getString("alarmmodeSpinnerStr", alarmmodeSpinnerStr);
		String intervalModesStr = "每次间隔一分钟";
		intervalModesStr=settings.getString("intervalModesStr", intervalModesStr);
		Boolean isStarted =settings.getBoolean("isStarted", false);
		String uriStr=settings.getString("android.intent.extra.ringtone.PICKED_URI", "android.resource://org.zalravia.alarmama/raw/def_music");
		String whosvoiceSpinnerStr=settings.getString("whosvoiceSpinnerStr", "语音报时");
		float vol=settings.getFloat("vol", 0.7f);
		int musicId =settings.getInt("musicId", 0);
		if(isStarted){
			MyAlarmManager.instance().startThisAlarm(alarmmodeSpinnerStr, daysmodeSpinnerStr, whosvoiceSpinnerStr, intervalModesStr, uriStr, days, id,  hour, mm, alarmNameTextStr, vol,this,musicId);
		}else{
			MyAlarmManager.instance().stopThisAlarm(id,this);
		}
		checkIfNotification();
	}

	/**
	 * Appends the id to the stored list unless it is already there. For example, "0,2" plus 5
	 * gives "0,2,5", and "0,2" plus 2 stays "0,2". The "-1" sentinel is replaced by the id alone.
	 */
	private void addIndex(int id) {
		SharedPreferences settings = getSharedPreferences("alarmIndexList",0);
		String allIndexStr = settings.getString("alarmIndexList", "-1");   
		if(!allIndexStr.equals("-1")){
			String[] listIndex = allIndexStr.split(",");
			List<Integer> listIndexInt = new ArrayList<Integer>();
			for (String tmp : listIndex) {
				listIndexInt.add(Integer.parseInt(tmp));
			}
			if(!listIndexInt.contains(id)){
				settings.edit().putString("alarmIndexList", allIndexStr+","+String.valueOf(id)).commit();
			}
		}else{
			settings.edit().putString("alarmIndexList", String.valueOf(id)).commit();
		}
	}

	/**
	 * Clears mData and refills it from each listed preference file, turning the stored fields into
	 * the strings the row views show. Each row is inserted in order of its next ring time, so the
	 * list stays sorted ascending.
	 */
	private void setViewAdapterData(List<Map<String, Object>> mData) {
		List<String> names = getAlarmPreferenceNames();
		mData.clear();
		if(names!=null){
			for (String name : names) {
				SharedPreferences settings = getSharedPreferences(name, 0); 
				// Skips a name with an empty id part, which would otherwise throw at the parseInt
				// below.
				if(name.replaceAll("Alarm_Pref", "").equals("")){
					continue;
				}
				String alarmNameTextStr = "常用叫醒";
				alarmNameTextStr=settings.getString("alarmNameTextStr", alarmNameTextStr);
				int hour = settings.getInt("currhour", 0);
				int mm = settings.getInt("currmm", 0);
				// Pads to two digits; hour 7 and minute 5 give "07:05".
				String hourStr = hour>9?String.valueOf(hour):"0"+String.valueOf(hour);
				String mmStr = mm>9?String.valueOf(mm):"0"+String.valueOf(mm);
				String alarmTimeStr = hourStr+":"+mmStr;
				String daysmodeSpinnerStr = "每天";
				daysmodeSpinnerStr = settings.getString("daysmodeSpinnerStr", daysmodeSpinnerStr);
				String daysmodeSpinnerStrDisplay = daysmodeSpinnerStr;
				boolean days[] = new boolean[7];
				if(daysmodeSpinnerStr.equals("手动选择")){
					String daysStr = settings.getString("daysmodeSpinnerArray", "1111111");
					days = AlarmSetting.toArrayFromDaysStr(daysStr);
					// In manual mode the row shows the chosen days instead of the mode name.
					daysmodeSpinnerStrDisplay = getDaysStr(days);
				}

				String alarmmodeSpinnerStr = "响铃N次";
				alarmmodeSpinnerStr=settings.getString("alarmmodeSpinnerStr", alarmmodeSpinnerStr);
				Boolean isStarted =settings.getBoolean("isStarted", false);

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("lineTitle", alarmNameTextStr);
				map.put("info1", daysmodeSpinnerStrDisplay);
				map.put("info2", alarmTimeStr);
				map.put("info3", alarmmodeSpinnerStr);
				map.put("alarmId", Integer.parseInt(name.replaceAll("Alarm_Pref", "")));
				map.put("alarmStarted", isStarted);
				long startTimeInMillis = computeStartTime(hour,mm,daysmodeSpinnerStr,days);
				map.put("alarmStartTime", startTimeInMillis);
				mData.add(getAddingIndexOf(mData,startTimeInMillis),map);
			}
		}
	}

	/**
	 * Returns the index of the first entry whose time is strictly later, or the list size if there
	 * is none. With times [100,200,200,300] and a new time of 200, it returns 3, so entries with
	 * equal times stay in insertion order.
	 */
	private int getAddingIndexOf(List<Map<String, Object>> mData, long startTimeInMillis) {
		Iterator<Map<String, Object>> iter = mData.iterator();
		int i = 0;
		while(iter.hasNext()){
			long timeInMillis =(Long) iter.next().get("alarmStartTime");
			if(timeInMillis>startTimeInMillis){
				break;
			}else{
				i++;
			}
		}
		return i;
	}

	/**
	 * Starts from today at hour:mm:00.000, moves to tomorrow if that time has passed, then steps
	 * day by day until the day matches the mode. For example, on Friday at 22:00 with a 07:00
	 * weekday alarm, today is past, so it tries Saturday, which fails, then Sunday, which fails,
	 * then Monday, which matches, and returns Monday at 07:00.
	 */
	private long computeStartTime(int hour, int mm, String daysmodeSpinnerStr, boolean[] days) {

		Calendar c = Calendar.getInstance(); 
		c.setTimeInMillis(System.currentTimeMillis());
		Date nowDate = c.getTime();

		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, mm);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		Date inputDate = c.getTime();
		// A time equal to now is not before now, so it stays today.
		if(inputDate.before(nowDate)){
			c.add(Calendar.DATE, 1);
		}
		int i=0;
		// The loop makes at most 8 checks. In manual mode with no day selected, no day ever
		// matches, and the result lies 8 days past the first candidate.
		while(++i<=8){
			if(alarmInRequireDay(c,daysmodeSpinnerStr,days)){
				break;
			}else{
				c.add(Calendar.DATE, 1);
			}
		}
		return c.getTimeInMillis();
	}

	/**
	 * DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so w runs from Sunday=0 to Saturday=6, and
	 * days is indexed the same way.
	 */
	public static boolean alarmInRequireDay(Calendar c , String daysmodeSpinnerStr,boolean[] days){
		int w=c.get(Calendar.DAY_OF_WEEK)-1;
		if(w<0){
			w=0;
		}
		if(daysmodeSpinnerStr.equals("星期一至星期五")){
			// Weekday mode accepts w from 1 to 5, Monday through Friday; every mode other than the
			// two named ones accepts any day.
			return (w<=5) && (w!=0) ;
		} else if(daysmodeSpinnerStr.equals("手动选择")){
			return days[w];
		}else{
			return true;
		}
	}

	/**
	 * Turns "3,7" into ["Alarm_Pref3","Alarm_Pref7"]. It returns null for the "-1" sentinel, and
	 * callers check for that null.
	 */
	private List<String> getAlarmPreferenceNames() {
		String AlarmPref = "Alarm_Pref";
		String allIndexStr = getSharedPreferences("alarmIndexList",0).getString("alarmIndexList", "-1");   
		String[] listIndex = allIndexStr.split(",");
		if(!allIndexStr.equals("-1")){
			List<String> listIndexStr = new ArrayList<String>();
			for (String tmp : listIndex) {
				listIndexStr.add(AlarmPref+tmp);
			}
			return listIndexStr;
		}
		return null;
	}

	/**
	 * Removes the id from the stored list and clears that alarm's own preference file. For
	 * example, "0,3,5" minus 3 gives "0,5", and removing the last id stores "-1". When the list is
	 * already "-1", nothing is removed or cleared.
	 */
	protected void removeAlarmIndex(Integer id) {
		SharedPreferences settings = getSharedPreferences("alarmIndexList",0);
		String allIndexStr = settings.getString("alarmIndexList", "-1");   
		if(!allIndexStr.equals("-1")){
			String[] listIndex = allIndexStr.split(",");
			List<Integer> listIndexInt = new ArrayList<Integer>();
			for (String tmp : listIndex) {
				Integer index= Integer.parseInt(tmp);
				listIndexInt.add(index);
			}
			// Because id is an Integer, this calls remove(Object), which removes by value and not
			// by position.
			listIndexInt.remove(id);
			String resultStrIndex ="";
			for (Integer tmp : listIndexInt) {
				resultStrIndex = resultStrIndex + String.valueOf(tmp)+",";
			}
			if(resultStrIndex.length()>0){
				resultStrIndex = resultStrIndex.substring(0, resultStrIndex.length()-1);
				settings.edit().putString("alarmIndexList", resultStrIndex).commit();
			}else{
				settings.edit().putString("alarmIndexList", "-1").commit();
			}
			getSharedPreferences("Alarm_Pref"+id, 0).edit().clear().commit();
		}
	}

	/**
	 * An empty list gives "0" as the first id; otherwise createIndexFrom searches for a free id.
	 */
	protected String getAlarmIndex() {
		String allIndexStr = getSharedPreferences("alarmIndexList",0).getString("alarmIndexList", "-1");
		return allIndexStr.equals("-1")?"0":createIndexFrom(allIndexStr);
	}

	/**
	 * Picks the first id above the smallest stored id that is not in use, e.g. "0,1,3" gives min
	 * 0, then 1 is taken and "2" is returned; "2,3" gives "4", so ids below the minimum are not
	 * reused. Returns "" once the candidate reaches CommonConst.maxAlarmNum, which the add
	 * button reports to the user.
	 */
	private String createIndexFrom(String allIndexStr) {
		String[] listIndex = allIndexStr.split(",");
		List<Integer> listIndexInt = new ArrayList<Integer>();
		for (String indexStr : listIndex) {
			Integer index= Integer.parseInt(indexStr);
			listIndexInt.add(index);
		}
		Integer minIndex= getMin(listIndexInt);
		while(minIndex<CommonConst.maxAlarmNum-1){
			minIndex++;
			if(!listIndexInt.contains(minIndex)){
				return String.valueOf(minIndex);
			}
		}
		return "";
	}

	/**
	 * Returns 0 for an empty list and the smallest value otherwise; for [4,2,9] it returns 2.
	 */
	private Integer getMin(List<Integer> listIndexInt) {
		Integer min = 0;
		if(listIndexInt.size()>0)
			min = listIndexInt.get(0);
		for (Integer tmp : listIndexInt) {
			if(tmp<min)
				min = tmp;
		}
		return min;
	}

	/**
	 * Called for every row binding in getView, so it reads the theme preference once per row
	 * shown.
	 */
	public void setThisActivityAdapterTopic(AlarmMainListViewAdapter.ViewHolder holder){
		 topicSettingStr = getSharedPreferences("topicSettingStr",0).getString("topicSettingStr", "海贼王");
		if(topicSettingStr.equals("圣斗士")){
			holder.info1.setTextColor(0xffacacac);
			holder.info2.setTextColor(Color.WHITE);
			holder.info3.setTextColor(0xffacacac);
			holder.title.setTextColor(Color.WHITE);
		}else{
			holder.info1.setTextColor(0xffacacac);
			holder.info2.setTextColor(Color.WHITE);
			holder.info3.setTextColor(0xffacacac);
			holder.title.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Each of the four branches installs pressed-state touch listeners and sets the list divider,
	 * the panel backgrounds and the text colors for one theme. Any name other than the three
	 * tested falls to the last branch, which is also the result of the default name.
	 */
	private void setThisActivityTopic(){
		//当前使用皮肤名
		topicSettingStr=getSharedPreferences("topicSettingStr",0).getString("topicSettingStr", "海贼王");
		if(topicSettingStr.equals("死神")){
			// Returning false leaves the touch event unconsumed, so the layout's click listener
			// still fires after the pressed background is drawn.
			topicLayout.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){ 
						v.setBackgroundResource(R.drawable.gen_shap_of_min_ui_down);
					}else if(event.getAction() == MotionEvent.ACTION_UP){ 
						v.setBackgroundDrawable(null);
					} 
					return false;
				}
			});
			addAlarmLayout.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){ 
						v.setBackgroundResource(R.drawable.gen_shap_of_min_ui_down);
					}else if(event.getAction() == MotionEvent.ACTION_UP){ 
						v.setBackgroundDrawable(null);
					} 
					return false;
				}
			});
			listView.setDivider(getResources().getDrawable(R.drawable.line_main_list));  
			listView.setDividerHeight(1);  

			LinearLayout  shuxianlayout = (LinearLayout)findViewById(R.id.line_shuxian_main);
			shuxianlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.line_shuxian));

			LinearLayout  listViewLayout = (LinearLayout)findViewById(R.id.genAlarmListViewLayout);
			listViewLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gen_shap_four));
			// Alpha runs from 0 to 255, so 125 makes this panel background about half transparent.
			listViewLayout.getBackground().setAlpha(125);

			LinearLayout mainTitleLayout = (LinearLayout)findViewById(R.id.main_title_layout);
			mainTitleLayout.setBackgroundResource(R.drawable.head_bg_four);

			findViewById(R.id.main_body_layout).setBackgroundColor(0xff272727);
			findViewById(R.id.bottum_layout).setBackgroundColor(0xff272727);

			LinearLayout settingLy = (LinearLayout)findViewById(R.id.bottom_setting_layout);
			settingLy.setBackgroundDrawable(getResources().getDrawable(R.drawable.gen_shap_of_min_ui_four));
			settingLy.getBackground().setAlpha(125);

			((TextView)findViewById(R.id.add_alarm_tx)).setTextColor(Color.WHITE);
			((TextView)findViewById(R.id.more_topic_setting_tx)).setTextColor(Color.WHITE);

		}else if(topicSettingStr.equals("圣斗士")){
			topicLayout.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){ 
						v.setBackgroundResource(R.drawable.gen_shap_of_min_ui_down);
					}else if(event.getAction() == MotionEvent.ACTION_UP){ 
						v.setBackgroundDrawable(null);
					} 
					return false;
				}
			});
			addAlarmLayout.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){ 
						v.setBackgroundResource(R.drawable.gen_shap_of_min_ui_down);
					}else if(event.getAction() == MotionEvent.ACTION_UP){ 
						v.setBackgroundDrawable(null);
					} 
					return false;
				}
			});
			listView.setDivider(getResources().getDrawable(R.drawable.line_main_list));  
			listView.setDividerHeight(1);  

			LinearLayout  shuxianlayout = (LinearLayout)findViewById(R.id.line_shuxian_main);
			shuxianlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.line_shuxian));

			LinearLayout  listViewLayout = (LinearLayout)findViewById(R.id.genAlarmListViewLayout);
			listViewLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gen_shap_thir));
			listViewLayout.getBackground().setAlpha(125);

			LinearLayout mainTitleLayout = (LinearLayout)findViewById(R.id.main_title_layout);
			mainTitleLayout.setBackgroundResource(R.drawable.head_bg_thir);

			findViewById(R.id.main_body_layout).setBackgroundColor(0xff2db2db);
			findViewById(R.id.bottum_layout).setBackgroundColor(0xff2db2db);

			LinearLayout settingLy = (LinearLayout)findViewById(R.id.bottom_setting_layout);
			settingLy.setBackgroundDrawable(getResources().getDrawable(R.drawable.gen_shap_of_min_ui_thir));
			settingLy.getBackground().setAlpha(125);

			((TextView)findViewById(R.id.add_alarm_tx)).setTextColor(Color.WHITE);
			((TextView)findViewById(R.id.more_topic_setting_tx)).setTextColor(Color.WHITE);

		}else if(topicSettingStr.equals("火影忍者")){
			topicLayout.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){ 
						v.setBackgroundResource(R.drawable.gen_shap_of_min_ui_down);
					}else if(event.getAction() == MotionEvent.ACTION_UP){ 
						v.setBackgroundDrawable(null);
					} 
					return false;
				}
			});
			addAlarmLayout.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){ 
						v.setBackgroundResource(R.drawable.gen_shap_of_min_ui_down);
					}else if(event.getAction() == MotionEvent.ACTION_UP){ 
						v.setBackgroundDrawable(null);
					} 
					return false;
				}
			});
			listView.setDivider(getResources().getDrawable(R.drawable.line_main_list));  
			listView.setDividerHeight(1);  

			LinearLayout  shuxianlayout = (LinearLayout)findViewById(R.id.line_shuxian_main);
			shuxianlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.line_shuxian));

			LinearLayout  listViewLayout = (LinearLayout)findViewById(R.id.genAlarmListViewLayout);
			listViewLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gen_shap_sec));
			listViewLayout.getBackground().setAlpha(125);

			LinearLayout mainTitleLayout = (LinearLayout)findViewById(R.id.main_title_layout);
			mainTitleLayout.setBackgroundResource(R.drawable.head_bg_sec);

			findViewById(R.id.main_body_layout).setBackgroundColor(0xffadaf74);
			findViewById(R.id.bottum_layout).setBackgroundColor(0xffadaf74);

			LinearLayout settingLy = (LinearLayout)findViewById(R.id.bottom_setting_layout);
			settingLy.setBackgroundDrawable(getResources().getDrawable(R.drawable.gen_shap_of_min_ui_sec));
			settingLy.getBackground().setAlpha(125);

			((TextView)findViewById(R.id.add_alarm_tx)).setTextColor(Color.WHITE);
			((TextView)findViewById(R.id.more_topic_setting_tx)).setTextColor(Color.WHITE);

		}else{
			topicLayout.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){ 
						v.setBackgroundResource(R.drawable.gen_shap_of_min_ui_down);
					}else if(event.getAction() == MotionEvent.ACTION_UP){ 
						v.setBackgroundDrawable(null);
					} 
					return false;
				}
			});
			addAlarmLayout.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){ 
						v.setBackgroundResource(R.drawable.gen_shap_of_min_ui_down);
					}else if(event.getAction() == MotionEvent.ACTION_UP){ 
						v.setBackgroundDrawable(null);
					} 
					return false;
				}
			});
			listView.setDivider(getResources().getDrawable(R.drawable.line_main_list));  
			listView.setDividerHeight(1);  

			LinearLayout  shuxianlayout = (LinearLayout)findViewById(R.id.line_shuxian_main);
			shuxianlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.line_shuxian));

			LinearLayout  listViewLayout = (LinearLayout)findViewById(R.id.genAlarmListViewLayout);
			listViewLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gen_shap));
			listViewLayout.getBackground().setAlpha(125);

			LinearLayout mainTitleLayout = (LinearLayout)findViewById(R.id.main_title_layout);
			mainTitleLayout.setBackgroundResource(R.drawable.head_bg_first);
			
			findViewById(R.id.main_body_layout).setBackgroundColor(0xff242424);
			findViewById(R.id.bottum_layout).setBackgroundColor(0xff242424);

			LinearLayout settingLy = (LinearLayout)findViewById(R.id.bottom_setting_layout);
			settingLy.setBackgroundDrawable(getResources().getDrawable(R.drawable.gen_shap_of_min_ui));
			settingLy.getBackground().setAlpha(125);

			((TextView)findViewById(R.id.add_alarm_tx)).setTextColor(Color.WHITE);
			((TextView)findViewById(R.id.more_topic_setting_tx)).setTextColor(Color.WHITE);
			
		}
	}

	private void payPrintOutGf() {
		 topicSettingStr=getSharedPreferences("topicSettingStr",0).getString("topicSettingStr", "海贼王");
		if(topicSettingStr.equals("死神")||topicSettingStr.equals("圣斗士")){
			getSharedPreferences("havepayfortopic",0).getBoolean("havepayfortopic", false);
		}
	}
	
	private void payPrintOutGfRemoveAd() {
	}

	private boolean havePayForRemoveAd() {
		// Defaults to false until a successful payment result sets the flag.
		boolean havepay = getSharedPreferences("havepayforRemoveAd",0).getBoolean("havepayforRemoveAd", false);
		return havepay;
	}

	/**
	 * Joins the selected days with commas. The first selected day uses its full
	 * AlarmSetting.daysStr_ label, and each later day uses only the label's third character,
	 * substring(2,3). With days 1 and 3 selected, the result is daysStr_[1] + "," + third
	 * character of daysStr_[3].
	 */
	private String getDaysStr(boolean[] days) {
		String daysStr = new String();
		boolean first = false;
		for (int i = 0; i < 7; i++) {
			if(days[i]){
				String tmp = null;
				if (first) {
					daysStr = daysStr +",";
					tmp = AlarmSetting.daysStr_[i].substring(2, 3);
				}else{
					tmp = AlarmSetting.daysStr_[i];
				}
				first = true;
				daysStr = daysStr + tmp;
			}
		}
		return daysStr;
	}


	/**
	 * 主界面闹钟列表的适配器，每行显示闹钟名称、日期、时间和响铃方式。
	 *
	 */
	public class AlarmMainListViewAdapter extends BaseAdapter {
		protected LayoutInflater mInflater;
		private List<String> alarmNames_;

		public AlarmMainListViewAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		/**
		 * The rows are owned by this list, but the activity's setViewAdapterData fills and
		 * reorders it; getView and the toggle read it by position.
		 */
		public List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

		public void createData() {
		}

		public void modifyData(String titleName, String value) {

			for (Map<String, Object> map : mData) {
			}
		}

		public int getCount() {
			return mData.size();
		}

		public Object getItem(int position) {
			// getCount already dereferences mData, so this null test never changes the outcome
			// while getCount returns rows.
			return mData == null ? null : mData.get(position);
		}

		public long getItemId(int position) {
			// Every row reports id 0. Alarm ids travel in ViewHolder.id instead, which the click
			// handlers read from the view tag.
			return 0;
		}

		/**
		 * Reuses the holder stored in a recycled view, then rebinds every field, listener and
		 * color from mData at this position. Nothing from the previous row survives.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.main_alarm_list_view_line, null);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.listViewLineLayout);
				holder.info1 = (TextView) convertView.findViewById(R.id.listview_week_tx);
				holder.info2 = (TextView) convertView.findViewById(R.id.listview_alarmtime_tx);
				holder.info3 = (TextView) convertView.findViewById(R.id.listview_times_tx);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.bt = (ImageView)convertView.findViewById(R.id.startalarmbutt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Clears any pressed background left on a recycled row.
			holder.layout.setBackgroundDrawable(null);
			holder.position = position;
			holder.started = (Boolean) mData.get(position).get("alarmStarted");
			holder.id = (Integer) mData.get(position).get("alarmId");
			holder.info1.setText((String) mData.get(position).get("info1"));
			holder.info2.setText((String) mData.get(position).get("info2"));
			holder.info3.setText((String) mData.get(position).get("info3"));
			holder.title.setText((String) mData.get(position).get("lineTitle"));
			// The button carries the same holder, so its click handler sees the id and position of
			// the row it is currently bound to.
			holder.bt.setTag(holder);
			setStartButtonListener(holder); 
			setStartButtonBackground(holder); 
			setThisActivityAdapterTopic(holder);
			return convertView;
		}

		private void setStartButtonBackground(ViewHolder holder) {
			if(!holder.started)
				holder.bt.setBackgroundResource(R.drawable.s0_checkbox_unselected);
			else
				holder.bt.setBackgroundResource(R.drawable.s0_checkbox_selected);
		} 

		/**
		 * Flips the started state in the holder, in mData and in the preference file, then starts
		 * or stops the alarm. The preference must be committed before startOrStopOneAlarm runs,
		 * because that method reads isStarted from the file. The list is not re-sorted afterward.
		 */
		private void setStartButtonListener(ViewHolder holder) {
			holder.bt.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					ViewHolder holder = (ViewHolder)v.getTag();
					if (holder.started){
						holder.started = false;
						mData.get(holder.position).put("alarmStarted", holder.started);
						SharedPreferences settings = getSharedPreferences("Alarm_Pref"+holder.id, 0); 
						settings.edit().putBoolean("isStarted", holder.started).commit();
						startOrStopOneAlarm(holder.id);
						v.setBackgroundResource(R.drawable.s0_checkbox_unselected);
						Toast.makeText(v.getContext(), "闹钟关闭", Toast.LENGTH_SHORT).show();
					}else {
						holder.started = true;
						mData.get(holder.position).put("alarmStarted", holder.started);
						SharedPreferences settings = getSharedPreferences("Alarm_Pref"+holder.id, 0); 
						settings.edit().putBoolean("isStarted", holder.started).commit();
						startOrStopOneAlarm(holder.id);
						v.setBackgroundResource(R.drawable.s0_checkbox_selected);
						Toast.makeText(v.getContext(), "闹钟开启", Toast.LENGTH_SHORT).show();
					} 

				}
			});
		}

		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		/**
		 * One holder per row view, shared by the row and its button through their tags. position
		 * indexes mData, and id names the alarm's preference file.
		 */
		public final class ViewHolder {
			public TextView info1;
			public TextView info2;
			public TextView info3;
			public TextView info4;
			public TextView title;
			public ImageView bt;
			public LinearLayout layout;
			public int position;
			protected Integer id;
			public boolean started;
		}
	}

	/**
	 * The order argument puts ABOUT first and SETTING last in the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, SETTING, 3, getResources().getString(R.string.setting)).setIcon(android.R.drawable.ic_menu_more);
		menu.add(0, FEEDBACK, 2, getResources().getString(R.string.FEEDBACK)).setIcon(android.R.drawable.ic_menu_send);
		menu.add(0, QUIT, 1, getResources().getString(R.string.out)).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		menu.add(0, ABOUT, 0, getResources().getString(R.string.menuAbout)).setIcon(android.R.drawable.ic_menu_info_details);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// Item ids start at Menu.FIRST, which is 1, so 0 matches none of the added items and is
		// consumed with no action.
		case 0:
			break;
		case REMOVEAD:
			payPrintOutGfRemoveAd();
			break;
		case ABOUT:
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.clockmini)
			.setTitle(R.string.myTitle)
			.setMessage(R.string.info)
			.setPositiveButton(R.string.returnn,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {
				}
			}).show();
			break;

		case QUIT:
			finish();
			break;

		case FEEDBACK:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			String[] emailReceiver = new String[] { "feedback@mail.example" };
			String emailSub = getResources().getString(R.string.str_email_subject)
			 +":"+getResources().getString(R.string.str_share_subject)+getResources().getString(R.string.version);
			String emailBody = getResources().getString(R.string.str_email_text);

			intent.putExtra(Intent.EXTRA_EMAIL, emailReceiver);
			intent.putExtra(Intent.EXTRA_SUBJECT, emailSub);
			intent.putExtra(Intent.EXTRA_TEXT, emailBody);
			startActivity(Intent.createChooser(intent, getResources().getString(R.string.str_email_title)));

			break;
		case SETTING:
			// Loads the three current values into setting, which serves both as the dialog's
			// initial checks and as the state its listener updates. Only OK persists them, and the
			// next open reloads them.
			SharedPreferences flySetting = getSharedPreferences("autoFlyMode", 0);
			boolean autoFlyMode = flySetting.getBoolean("autoFlyMode", true);
			SharedPreferences notifTimeSetting = getSharedPreferences("autoNotifTime", 0);
			boolean autoNotifTime = notifTimeSetting.getBoolean("autoNotifTime", true);
			setting[0] = autoFlyMode;
			setting[1] = notification;
			setting[2] = autoNotifTime;

			new AlertDialog.Builder(this)
			.setTitle(getString(R.string.setting))
			.setIcon(R.drawable.clockmini)
			.setMultiChoiceItems(
					new String[] { getString(R.string.autoFlyMode),
							getString(R.string.diplaynotify),
							getString(R.string.autoNotifTime) }, setting,
					new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which,
								boolean isChecked) {
							if (isChecked) {
								setting[which] = true;
							} else {
								setting[which] = false;
							}
						}
					})
			.setPositiveButton(CommonConst.OK,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// autoFlyMode
								SharedPreferences settings2 = getSharedPreferences("autoFlyMode", 0);
								settings2.edit().putBoolean("autoFlyMode", setting[0]).commit();
								// notification
								if (setting[1]) {
									notification = true;
									checkIfNotification();
								} else {
									hideNotification();
									notification = false;
								}
								// autoNotifTime
								SharedPreferences settings = getSharedPreferences("autoNotifTime",0);
								settings.edit().putBoolean("autoNotifTime", setting[2]).commit();
							}
						})
			.setNegativeButton(CommonConst.Cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
					}
				}).show();
			break;

		default:
			result = false;
		}
		return result;
	}

	/**
	 * Shows the ongoing notification when at least one listed alarm has isStarted true, and hides
	 * it when none has or the list is empty. While notification is false it neither shows nor
	 * hides; the settings handler hides it itself.
	 */
	private void checkIfNotification() {
		if (notification) {
			List<String> names = getAlarmPreferenceNames();
			boolean show = false;
			if(names!=null){
				for (String name : names) {
					SharedPreferences settings = getSharedPreferences(name, 0); 
					if(name.replaceAll("Alarm_Pref", "").equals("")){
						continue;
					}
					boolean isStarted =settings.getBoolean("isStarted", false);
					if(isStarted)
						show=true;
				}
				if(show){
					showNotification(); 
				} else{
					hideNotification();
				}
			}else{
				hideNotification();
			}
		}
	}

	/**
	 * Posts an ongoing notification that the user cannot swipe away. Tapping it reopens this
	 * activity with CLEAR_TOP and NEW_TASK. The value 387 is both the request code and the
	 * notification id; hideNotification cancels that id, and each post replaces the previous one.
	 */
	protected void showNotification() {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Set the icon, scrolling text and timestamp

		Notification n = new Notification(R.drawable.clocknotif, "", System.currentTimeMillis());
		n.flags = Notification.FLAG_ONGOING_EVENT;
		Intent i = new Intent(AlarmMainActivity.this, AlarmMainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(AlarmMainActivity.this, 387, i, PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(AlarmMainActivity.this, "闹钟已开启", "", contentIntent);
		nm.notify(387, n);
	}

	protected void hideNotification() {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(387);
	}

	/**
	 * 侦听back键，实现2秒内按两下才退出
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press only shows a hint and opens a two-second window; a second press
		// inside that window finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isExit == false) {
				isExit = true; 
				Toast.makeText(AlarmMainActivity.this, R.string.twiceout, Toast.LENGTH_SHORT).show();
				if (!hasTask) {
					hasTask = true;
					task = new TimerTask() {
						public void run() { 
							isExit = false;
							hasTask = false;
						}
					};
					// After 2000 ms the task resets both static flags, which closes the window for
					// the next press.
					tExit.schedule(task, 2000);
				}
			} else { 
				finish();
			}
		}
		// Returns false for every key, so no key is reported as consumed.
		return false;
	}
	
    /**
     * Stores the raw display height and its ratio to CommonConst.standardHeightPix in static
     * CommonConst fields. onCreate calls this before setContentView.
     */
    private void setHeightRate() {
        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm); 
        CommonConst.relHeight = dm.heightPixels;
        CommonConst.heightRate = dm.heightPixels/CommonConst.standardHeightPix;
    }
    
	private void adAdDisplayView() {
	}
}
