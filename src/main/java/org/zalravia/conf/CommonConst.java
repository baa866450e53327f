/*
 * Holds app-wide constants: key names, Chinese label strings for alarm, naming, day, voice,
 * interval and music choices, ad-related keys and sizes, and several non-final statics that code
 * can change at runtime. These statics include the screen height values, the second default sound
 * URI, the ad value fields and the default volumes. Nested classes group related labels, and
 * IntervalModes pairs each label with a gap in milliseconds.
 */
package org.zalravia.conf;

public class CommonConst {

	public static final int adDisplayInterval = 30;
	public static final int maxStartTimes = 0;
	public static final CharSequence OK = "设置";
	public static final CharSequence Cancel = "取消";
	/**
	 * Not final, unlike most neighbours, so its value of 8 can be changed at runtime.
	 */
	public static int TEXT_MAX = 8;
	public static final Integer maxAlarmNum = 100;
	/**
	 * Not final and not initialised: heightRate is 0.0f and relHeight is 0 until some code assigns
	 * them.
	 */
	public static float heightRate;
	public static int relHeight;

	
	/**
	 * 1000 * 3 * 60 = 180000 ms, which is three minutes.
	 */
	public static final long interval = 1000 * 3 * 60;
	public final static String alarmId = "alarmId";
	public final static String info1 = "info1";
	public final static String info2 = "info2";
	public final static String info3 = "info3";
	public final static String info4 = "info4";
	public final static String info = "info";
	public final static String lineTitle = "lineTitle";

	public static final String alarmIndexList = "alarmIndexList";

	public static final String removeAd = "removeAd";
	public static final String whichAd = "WHICH_AD";
	public static final String input = "请输入";
	public static final String def_music = "android.resource://org.zalravia.alarmama/raw/def_music";
	public static String def_music2 = "android.resource://org.zalravia.alarmama/raw/deftwo";
	public static final int removeRequirePointTotalInt = 99;
	
	public static class AlarmModes {
		public static final String OneTime = "仅响铃一次";
		public static final String ThreeTimes = "响铃三次";
		public static final String FiveTimes = "响铃五次";
		public static final String Always = "响铃N次";

	}

	public static class AlarmNameModes {
		public static final String NormalName = "常用叫醒";
		public static final String SpecName = "开会提醒";
		public static final String WekName = "特殊叫醒";
		public static final String InputName = "手动输入";
	}

	public static class Days {
		public static final String Monday = "星期一";
		public static final String Tuesday = "星期二";
		public static final String Wednesday = "星期三";
		public static final String Thursday = "星期四";
		public static final String Friday = "星期五";
		public static final String Saturday = "星期六";
		public static final String Sunday = "星期天";
	}

	public static class DaysModes {
		public static final String oneTime = "单次闹钟";
		public static final String WorkDay = "星期一至星期五";
		public static final String EveryDay = "每天";
		public static final String ManualSelect = "手动选择";
	}

	public static class VoiceModes {
		public static final String AnimeTune = "动漫主题铃声";
		public static final String SpokenTime = "语音报时";
		public static final String Shake = "仅震动";
		public static final String ManualSelect = "自选铃声";
		public static final String ManualSelectMusic = "自选歌曲";
	}

	/**
	 * Each label is followed by its gap in milliseconds, e.g. fivelong = 1000 * 60 * 5 = 300000.
	 */
	public static class IntervalModes {
		public static final String zero = "无间隔(连续响铃)";
		public static final long zerolong = 0;
		public static final String half = "每次间隔三十秒钟";
		/**
		 * 1000 * 3 * 10 = 30000 ms, which is thirty seconds, written differently from the 1000 *
		 * 60 * n pattern of the other values.
		 */
		public static final long halflong = 1000 * 3 * 10;
		public static final String one = "每次间隔一分钟";
		public static final long onelong = 1000 * 60 * 1;
		public static final String three = "每次间隔三分钟";
		public static final long threelong = 1000 * 60 * 3;
		public static final String five = "每次间隔五分钟";
		public static final long fivelong = 1000 * 60 * 5;
		public static final String ten = "每次间隔十分钟";
		public static final long tenlong = 1000 * 60 * 10;
		public static final String fifteen = "每次间隔十五分钟";
		public static final long fifteenlong = 1000 * 60 * 15;
		public static final String twenty = "每次间隔二十分钟";
		public static final long twentylong = 1000 * 60 * 20;
		public static final String thirty = "每次间隔三十分钟";
		public static final long thirtylong = 1000 * 60 * 30;
	}
	
	public static final String alarmStart = "闹钟已开启";
	public static final String alarmStarted = "alarmStarted";
	public static final String alarmNotStart = "闹钟未开启";
	public static final String startTimes = "startTimes";
	public static final String alarmStartTime = "alarmStartTime";
	
	public static class Music {
		/**
		 * Maps 0 to 7 to the labels in the order tested. Any other int, negative ones included,
		 * keeps the initial value, which is the same text as ClassicSaintSeiya, so 0 and 99 both
		 * return that label.
		 */
		public static String getStringFromInt(int i){
			String result="经典圣斗士";
			if(i==0){
				result=Music.ClassicSaintSeiya;
			}else if(i==1){
				result=Music.OnePiece;
			}else if(i==2){
				result=Music.OnePieceOneDay;
			}else if(i==3){
				result=Music.Doraemon;
			}else if(i==4){
				result=Music.Naruto;
			}else if(i==5){
				result=Music.Evangelion;
			}else if(i==6){
				result=Music.Bleach;
			}else if(i==7){
				result=Music.DetectiveConan;
			}
			return result;
			
		}
		public static final String ClassicSaintSeiya = "经典圣斗士";
		public static final String OnePiece = "海贼王";
		public static final String OnePieceOneDay = "海贼王One Day";
		public static final String Doraemon = "机器猫";
		public static final String Naruto = "火影忍者";
		public static final String Evangelion = "新世纪福音战士";
		public static final String Bleach = "死神";
		public static final String DetectiveConan = "名侦探柯南";
	}
	
	public static class TopicSetting{
		public static final String OnePiece = "海贼王";
		public static final String Naruto = "火影忍者";
		public static final String SaintSeiya = "圣斗士";
		public static final String Bleach = "死神";
	}
	
	public static final int adHeight = 50;
	public static final float standardHeightPix=320.0f;
	public static final String Adwo_PID="Adwo_PID";
	public static final String WAPS_ID="WAPS_ID";
	/**
	 * Not final, unlike the other key names beside it.
	 */
	public static String DOMOB_PID="DOMOB_PID";
	/**
	 * These value fields start as null until some code assigns them.
	 */
	public static String DOMOB_PID_Value;
	public static String Adwo_PID_Value;
	public static String WAPS_ID_value;
	
	public static String YOUMI_APPID_VALUE;
	public static String YOUMI_APPSEC_VALUE;
	public static final String YOUMI_APPID="YOUMI_APPID";
	public static final String YOUMI_APPSEC="YOUMI_APPSEC";
	
	/**
	 * Both default volumes start at 10 and are not final, so they can be changed at runtime.
	 */
	public static int defMusicVol=10;
	public static int defRingVol=10;

}
