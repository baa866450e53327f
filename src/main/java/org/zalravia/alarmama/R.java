package org.zalravia.alarmama;

public final class R {
    public static final class anim {
        public static final int alert=0x7f040000;
        public static final int alert_text=0x7f040001;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010002;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int spots=0x7f010003;
    }
    public static final class drawable {
        public static final int alarm_ani=0x7f020000;
        public static final int alarm_record_label=0x7f020001;
        public static final int btn_bg=0x7f020002;
        public static final int btn_bg_normal=0x7f020003;
        public static final int btn_bg_pressed=0x7f020004;
        public static final int btn_text=0x7f020005;
        public static final int clockmini=0x7f020006;
        public static final int clocknotif=0x7f020007;
        public static final int color=0x7f020008;
        public static final int gen_shap=0x7f020009;
        public static final int gen_shap_four=0x7f02000a;
        public static final int gen_shap_of_min_ui=0x7f02000b;
        public static final int gen_shap_of_min_ui_down=0x7f02000c;
        public static final int gen_shap_of_min_ui_four=0x7f02000d;
        public static final int gen_shap_of_min_ui_sec=0x7f02000e;
        public static final int gen_shap_of_min_ui_thir=0x7f02000f;
        public static final int gen_shap_of_min_ui_up=0x7f020010;
        public static final int gen_shap_sec=0x7f020011;
        public static final int gen_shap_thir=0x7f020012;
        public static final int gen_start_alarm_shap=0x7f020013;
        public static final int head_bg_first=0x7f020014;
        public static final int head_bg_four=0x7f020015;
        public static final int head_bg_sec=0x7f020016;
        public static final int head_bg_sec_b=0x7f020017;
        public static final int head_bg_sec_bb=0x7f020018;
        public static final int head_bg_thir=0x7f020019;
        public static final int head_bg_thir_b=0x7f02001a;
        public static final int head_bg_thir_bb=0x7f02001b;
        public static final int icon=0x7f02001c;
        public static final int line_main_list=0x7f02001d;
        public static final int line_main_list_four=0x7f02001e;
        public static final int line_main_list_sec=0x7f02001f;
        public static final int line_main_list_thir=0x7f020020;
        public static final int line_shuxian=0x7f020021;
        public static final int line_shuxian_four=0x7f020022;
        public static final int line_shuxian_sec=0x7f020023;
        public static final int line_shuxian_thir=0x7f020024;
        public static final int listview_image_pop=0x7f020025;
        public static final int more_activity_icon=0x7f020026;
        public static final int s0_checkbox_selected=0x7f020027;
        public static final int s0_checkbox_unselected=0x7f020028;
        public static final int setting_bg_first=0x7f020029;
        public static final int setting_bg_four=0x7f02002a;
        public static final int setting_bg_sec=0x7f02002b;
        public static final int setting_bg_thir=0x7f02002c;
        public static final int shijiandao=0x7f02002d;
    }
    public static final class id {
        public static final int Start=0x7f08001b;
        public static final int Startly=0x7f08001a;
        public static final int adLayout2=0x7f080025;
        public static final int add_alarm_layout=0x7f080008;
        public static final int add_alarm_tx=0x7f080009;
        public static final int alarmLabelId=0x7f080026;
        public static final int alarmSettingBackgroundLy=0x7f080016;
        public static final int alarmSettingButtLy=0x7f080019;
        public static final int alarmSettingLy=0x7f080017;
        public static final int alarm_pop_Layout=0x7f08000f;
        public static final int bottom_setting_layout=0x7f080004;
        public static final int bottum_layout=0x7f08000a;
        public static final int btn_DelayAlarm=0x7f080014;
        public static final int btn_DeleteAlarm=0x7f080015;
        public static final int close=0x7f08001e;
        public static final int closely=0x7f08001d;
        public static final int genAlarmListView=0x7f080003;
        public static final int genAlarmListViewLayout=0x7f080002;
        public static final int genAlarmSettingView=0x7f080018;
        public static final int gen_alarm_image=0x7f080013;
        public static final int gen_alarm_layout=0x7f080012;
        public static final int line_shuxian_main=0x7f080007;
        public static final int line_shuxian_setting_1=0x7f08001c;
        public static final int line_shuxian_setting_2=0x7f08001f;
        public static final int line_shuxian_setting_3=0x7f080022;
        public static final int listViewLineLayout=0x7f080027;
        public static final int listview_alarmtime_tx=0x7f080028;
        public static final int listview_times_tx=0x7f08002b;
        public static final int listview_week_tx=0x7f08002a;
        public static final int main_body_layout=0x7f080001;
        public static final int main_title_layout=0x7f080000;
        public static final int more_alarm_topic=0x7f080005;
        public static final int more_topic_setting_tx=0x7f080006;
        public static final int returnb=0x7f080024;
        public static final int returnbly=0x7f080023;
        public static final int save=0x7f080021;
        public static final int savely=0x7f080020;
        public static final int startalarmbutt=0x7f08002c;
        public static final int title=0x7f080029;
        public static final int titil_alarm_Layout=0x7f080010;
        public static final int titleNameTextView=0x7f080011;
        public static final int umeng_analyse_app=0x7f08002d;
        public static final int umeng_analyse_appIcon=0x7f08002e;
        public static final int umeng_analyse_description=0x7f080032;
        public static final int umeng_analyse_notification=0x7f080030;
        public static final int umeng_analyse_progress_bar=0x7f080033;
        public static final int umeng_analyse_progress_text=0x7f08002f;
        public static final int umeng_analyse_title=0x7f080031;
        public static final int viewSettingLineLayout=0x7f08000b;
        public static final int view_setting_imge=0x7f08000e;
        public static final int view_setting_title=0x7f08000c;
        public static final int view_setting_value=0x7f08000d;
    }
    public static final class layout {
        public static final int alarm_main_layout=0x7f030000;
        public static final int alarm_setting_view_line=0x7f030001;
        public static final int alarm_start_setting=0x7f030002;
        public static final int main=0x7f030003;
        public static final int main_alarm_list_view_line=0x7f030004;
        public static final int umeng_analyse_download_notification=0x7f030005;
    }
    public static final class raw {
        public static final int def_music=0x7f050000;
        public static final int eight=0x7f050001;
        public static final int five=0x7f050002;
        public static final int four=0x7f050003;
        public static final int hour=0x7f050004;
        public static final int just=0x7f050005;
        public static final int minute=0x7f050006;
        public static final int night=0x7f050007;
        public static final int now=0x7f050008;
        public static final int one=0x7f050009;
        public static final int seven=0x7f05000a;
        public static final int six=0x7f05000b;
        public static final int ten=0x7f05000c;
        public static final int thrie=0x7f05000d;
        public static final int tuijianaa=0x7f05000e;
        public static final int tuijianbb=0x7f05000f;
        public static final int tuijiancc=0x7f050010;
        public static final int tuijiandd=0x7f050011;
        public static final int tuijianee=0x7f050012;
        public static final int tuijianff=0x7f050013;
        public static final int tuijiangg=0x7f050014;
        public static final int tuijianhh=0x7f050015;
        public static final int two=0x7f050016;
        public static final int zero=0x7f050017;
    }
    public static final class string {
        public static final int AlarmNameStr=0x7f060007;
        public static final int AlarmNameStrEmpty=0x7f060008;
        public static final int Delay=0x7f06001c;
        public static final int DelayTime1=0x7f06001f;
        public static final int DelayTime2=0x7f060020;
        public static final int DelayTime3=0x7f060021;
        public static final int DeleteAlarm=0x7f06001d;
        public static final int FEEDBACK=0x7f060011;
        public static final int SEEK=0x7f060010;
        public static final int SelectAlarmMode=0x7f060004;
        public static final int SelectAlarmNameMode=0x7f060006;
        public static final int SelectDayMode=0x7f060003;
        public static final int SelectIntervalMode=0x7f060005;
        public static final int SelectMode=0x7f060001;
        public static final int SelectVoiceMode=0x7f060002;
        public static final int UMAppUpdate=0x7f06002f;
        public static final int UMBreak_Network=0x7f06002a;
        public static final int UMDialog_InstallAPK=0x7f060033;
        public static final int UMGprsCondition=0x7f06002d;
        public static final int UMNewVersion=0x7f06002c;
        public static final int UMNotNow=0x7f060031;
        public static final int UMToast_IsUpdating=0x7f060032;
        public static final int UMUpdateNow=0x7f06002e;
        public static final int UMUpdateTitle=0x7f06002b;
        public static final int UMUpdatingNow=0x7f060030;
        public static final int add_alarm=0x7f060028;
        public static final int app_name=0x7f060000;
        public static final int autoFlyMode=0x7f060026;
        public static final int autoNotifTime=0x7f060027;
        public static final int defautDisplay=0x7f06000e;
        public static final int diplaynotify=0x7f060024;
        public static final int edit_content_limit=0x7f06000f;
        public static final int info=0x7f060017;
        public static final int isdiplaynotify=0x7f060023;
        public static final int menuAbout=0x7f060009;
        public static final int more_topic_setting=0x7f060029;
        public static final int myTitle=0x7f06000d;
        public static final int notdiplaynotify=0x7f060025;
        public static final int out=0x7f06000a;
        public static final int removeAdInfo=0x7f060019;
        public static final int removeAdInfo2=0x7f06001a;
        public static final int removeAdInfo3=0x7f06001b;
        public static final int returnn=0x7f06000c;
        public static final int setting=0x7f06000b;
        public static final int str_email_subject=0x7f060014;
        public static final int str_email_text=0x7f060015;
        public static final int str_email_title=0x7f060016;
        public static final int str_share_subject=0x7f060012;
        public static final int str_share_text=0x7f060013;
        public static final int timeIsNow=0x7f06001e;
        public static final int twiceout=0x7f060022;
        public static final int version=0x7f060018;
    }
    public static final class style {
        public static final int btn_bg=0x7f070000;
    }
    public static final class styleable {
        public static final int[] cn_domob_android_ads_DomobAdView={ 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004 };
        public static final int cn_domob_android_ads_DomobAdView_backgroundColor=0;
        public static final int cn_domob_android_ads_DomobAdView_keywords=2;
        public static final int cn_domob_android_ads_DomobAdView_primaryTextColor=1;
        public static final int cn_domob_android_ads_DomobAdView_refreshInterval=4;
        public static final int cn_domob_android_ads_DomobAdView_spots=3;
    }
}
