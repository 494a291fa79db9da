package net.brivibex.tourguide;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int months=0x7f0a0001;
        public static final int test_array=0x7f0a0000;
    }
    public static final class attr {
        /** <p>May be an integer value, such as "<code>100</code>".
<p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>none</code></td><td>0</td><td></td></tr>
<tr><td><code>normal</code></td><td>1</td><td></td></tr>
<tr><td><code>satellite</code></td><td>2</td><td></td></tr>
<tr><td><code>terrain</code></td><td>3</td><td></td></tr>
</table>
         */
        public static final int mapType=0x7f010000;
        /** Camera bearing

@see GoogleMapOptions#camera(CameraPosition)
@see CameraPosition#bearing
         */
        public static final int cameraBearing=0x7f010001;
        /** Camera target latitude

@see GoogleMapOptions#camera(CameraPosition)
@see CameraPosition#target
         */
        public static final int cameraTargetLat=0x7f010002;
        /** Camera target longitude

@see GoogleMapOptions#camera(CameraPosition)
@see CameraPosition#target
         */
        public static final int cameraTargetLng=0x7f010003;
        /** Camera tilt

@see GoogleMapOptions#camera(CameraPosition)
@see CameraPosition#tilt
         */
        public static final int cameraTilt=0x7f010004;
        /** Camera zoom

@see GoogleMapOptions#camera(CameraPosition)
@see CameraPosition#zoom
         */
        public static final int cameraZoom=0x7f010005;
        /** Enables/disables compass

@see UiSettings#setCompassEnabled(boolean)
         */
        public static final int uiCompass=0x7f010006;
        /** Enables/disables rotate gesture

@see UiSettings#setRotateGesturesEnabled(boolean)
         */
        public static final int uiRotateGestures=0x7f010007;
        /** Enables/disables scroll gesture

@see UiSettings#setScrollGesturesEnabled(boolean)
         */
        public static final int uiScrollGestures=0x7f010008;
        /** Enables/disables tilt gesture

@see UiSettings#setTiltGesturesEnabled(boolean)
         */
        public static final int uiTiltGestures=0x7f010009;
        /** Enables/disables zoom controls (+/- buttons in the bottom right corner)

@see UiSettings#setZoomControlsEnabled(boolean)
         */
        public static final int uiZoomControls=0x7f01000a;
        /** Enables/disables zoom gesture (i.e., double tap or pinch & stretch)

@see UiSettings#setZoomGesturesEnabled(boolean)
         */
        public static final int uiZoomGestures=0x7f01000b;
        public static final int useViewLifecycle=0x7f01000c;
        public static final int zOrderOnTop=0x7f01000d;
    }
    public static final class bool {
        /** Preference to enable anonymize IP.
         */
        public static final int ga_anonymizeIp=0x7f060003;
        /** Preference to enable automatic activity tracking for the application.
         */
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_debug=0x7f060002;
        /** Preference to enable reporting uncaught exceptions.
         */
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class color {
        /**  Black 
         */
        public static final int black=0x7f080005;
        public static final int black_overlay=0x7f080001;
        /**  blue 
         */
        public static final int blue=0x7f080004;
        public static final int day_chooser_font_color=0x7f08000f;
        public static final int grey_background=0x7f080009;
        public static final int grey_background_overlay=0x7f08000a;
        /**  green 
         */
        public static final int lime=0x7f080003;
        public static final int place_list_background=0x7f08000c;
        /**  background in list item (tiny and normal so same) 
         */
        public static final int place_list_item_background=0x7f080006;
        public static final int place_list_item_border=0x7f080008;
        public static final int place_list_item_description=0x7f08000b;
        public static final int place_list_item_selected_background=0x7f080007;
        /**  red 
         */
        public static final int red=0x7f080002;
        public static final int route_filter_background=0x7f08000d;

		public static final int route_filter_text_color=0x7f08000e;
        public static final int white_overlay=0x7f080000;
    }
    public static final class dimen {
        public static final int button_hor_pad=0x7f090004;
        public static final int button_min_height=0x7f090005;
        public static final int close_button_size=0x7f090008;
        public static final int icon_width=0x7f090000;
        public static final int info_button_size=0x7f090009;
        public static final int list_item_height=0x7f090002;
        public static final int max_spinner_width=0x7f090006;
        public static final int panel_height=0x7f090001;
        public static final int route_filter_label=0x7f090003;
        /**  route object 
         */
        public static final int route_object_bottom_text_size=0x7f09000a;
        /**  text size 
         */
        public static final int ts=0x7f09000b;
        /**  buttons 
         */

        public static final int zoom_button_size=0x7f090007;
    }
    public static final class drawable {
        public static final int back_button=0x7f020000;
        public static final int back_button_normal=0x7f020001;

		public static final int back_button_pressed=0x7f020002;
        public static final int blank_marker=0x7f020003;
        public static final int border=0x7f020004;
        public static final int bottom_background=0x7f020005;
        public static final int button=0x7f020006;
        public static final int button_light=0x7f020007;
        public static final int button_light_normal=0x7f020008;
        public static final int button_light_pressed=0x7f020009;

		public static final int button_normal=0x7f02000a;
        public static final int button_normal_trans=0x7f02000b;
        public static final int button_pressed=0x7f02000c;
        public static final int button_pressed_trans=0x7f02000d;
        public static final int button_trans=0x7f02000e;
        public static final int clock=0x7f02000f;
        public static final int close_button=0x7f020010;
        public static final int close_button_normal=0x7f020011;
        public static final int close_button_pressed=0x7f020012;
        public static final int deselect_all=0x7f020013;
        public static final int dialog_foot_shape=0x7f020014;
        public static final int dialog_head_shape=0x7f020015;
        public static final int dialog_shape=0x7f020016;
        public static final int down=0x7f020017;
        public static final int ic_launcher=0x7f020018;
        public static final int image_background=0x7f020019;
        public static final int info_button=0x7f02001a;
        public static final int info_button_normal=0x7f02001b;
        public static final int info_button_pressed=0x7f02001c;
        public static final int info_mode=0x7f02001d;
        public static final int l_arr=0x7f02001e;
        public static final int map=0x7f02001f;
        public static final int map_type=0x7f020020;
        public static final int marker=0x7f020021;
        public static final int menu_mode=0x7f020022;
        public static final int brivibex=0x7f020023;
        public static final int mode_chooser=0x7f020024;
        public static final int mode_chooser_normal=0x7f020025;
        public static final int mode_chooser_pressed=0x7f020026;
        public static final int money=0x7f020027;
        public static final int no_image=0x7f020028;
        public static final int object_mode=0x7f020029;
        public static final int place_list_divider=0x7f02002a;
        public static final int place_list_item_background=0x7f02002b;
        public static final int place_list_item_bottom_background=0x7f02002c;
        public static final int place_list_item_selected_background=0x7f02002d;
        public static final int r_arr=0x7f02002e;
        public static final int route_details_head_shape=0x7f02002f;
        public static final int route_details_shape=0x7f020030;
        public static final int route_mode=0x7f020031;
        public static final int routes_filter_background=0x7f020032;
        public static final int routes_filter_background_normal=0x7f020033;
        public static final int routes_filter_background_pressed=0x7f020034;
        public static final int sample_image=0x7f020035;
        public static final int sample_image_small=0x7f020036;
        public static final int search_mode=0x7f020037;
        public static final int select_all=0x7f020038;
        public static final int show_hide=0x7f020039;
        public static final int show_hide_route_detail=0x7f02003a;
        public static final int spinner_dropdown_item_background=0x7f02003b;
        public static final int tiny_places_list_item=0x7f02003c;
        public static final int tiny_places_list_item_normal=0x7f02003d;
        public static final int tiny_places_list_item_pressed=0x7f02003e;
        public static final int toggle_icon_anim=0x7f02003f;
        public static final int toggle_icon_off=0x7f020040;
        public static final int toggle_icon_on=0x7f020041;
        public static final int top_panel_background=0x7f020042;
        public static final int top_panel_background_img=0x7f020043;
        public static final int tt_aero=0x7f020044;
        public static final int tt_bus=0x7f020045;
        public static final int tt_car=0x7f020046;
        public static final int tt_metro=0x7f020047;
        public static final int tt_moto=0x7f020048;
        public static final int tt_motobyke=0x7f020049;
        public static final int tt_on_foot=0x7f02004a;
        public static final int tt_parom=0x7f02004b;
        public static final int tt_ship=0x7f02004c;
        public static final int tt_taxi=0x7f02004d;
        public static final int tt_train=0x7f02004e;
        public static final int tt_velo=0x7f02004f;
        public static final int up=0x7f020050;
        public static final int zoom_minus=0x7f020051;
        public static final int zoom_plus=0x7f020052;
    }
    public static final class id {
        public static final int about_contacts_email=0x7f040009;
        public static final int about_contacts_website=0x7f040008;
        public static final int about_descr=0x7f040007;
        public static final int about_brivibex_logo=0x7f040006;
        public static final int about_year=0x7f04000a;
        public static final int any_place=0x7f04002b;
        public static final int bottom_panel=0x7f040015;
        public static final int buy=0x7f04000e;
        public static final int change_map_type=0x7f040024;
        public static final int choose_info=0x7f040018;
        public static final int choose_menu=0x7f04001a;
        public static final int choose_objects=0x7f040016;
        public static final int choose_routes=0x7f040017;
        public static final int choose_search=0x7f040019;
        public static final int close_button=0x7f040005;
        public static final int content=0x7f040014;
        public static final int content_area=0x7f04001e;
        public static final int day_chooser=0x7f04003a;
        public static final int day_chooser_scroll=0x7f04002a;
        public static final int description=0x7f040027;
        public static final int dialog_close_button=0x7f04001d;
        public static final int dialog_content=0x7f04000c;
        public static final int dialog_title=0x7f04001c;
        public static final int dialog_title_view=0x7f04001b;
        public static final int ext_description=0x7f040026;
        public static final int filter_button=0x7f040013;
        public static final int grid_view=0x7f04002c;
        public static final int hide_dialog=0x7f04000d;
        public static final int image_list=0x7f040025;
        public static final int inner_area=0x7f04000b;
        public static final int list=0x7f04001f;
        public static final int list_button=0x7f040010;
        public static final int map=0x7f040020;
        public static final int none=0x7f040000;
        public static final int normal=0x7f040001;
        public static final int onmap_button=0x7f040011;
        public static final int outer_area=0x7f040004;
        public static final int place_description=0x7f040032;
        public static final int place_distance=0x7f040035;
        public static final int place_filter_reset_selection=0x7f04002e;
        public static final int place_filter_select_all=0x7f04002d;
        public static final int place_filter_submit=0x7f04002f;
        public static final int place_name=0x7f040030;
        public static final int place_photo=0x7f040031;
        public static final int place_rating=0x7f040034;
        public static final int place_type=0x7f040033;
        public static final int places_list=0x7f040029;
        public static final int point_description=0x7f04003e;
        public static final int point_photo=0x7f04003c;
        public static final int point_price=0x7f040040;
        public static final int point_title=0x7f04003d;
        public static final int route_days_count=0x7f04005e;
        public static final int route_description=0x7f04005d;
        public static final int route_details=0x7f040036;
        public static final int route_details_active_part=0x7f040039;
        public static final int route_distance=0x7f040061;
        public static final int route_filter_submit=0x7f04005a;
        public static final int route_interval=0x7f040062;
        public static final int route_name=0x7f04005b;
        public static final int route_object_info_button=0x7f04003f;
        public static final int route_objects=0x7f04003b;
        public static final int route_photo=0x7f04005c;
        public static final int route_sum_price=0x7f04005f;
        public static final int route_title=0x7f040038;
        public static final int route_type=0x7f040060;
        public static final int routes_filter_days_count_selector=0x7f04004c;
        public static final int routes_filter_days_count_selector_value=0x7f04004d;
        public static final int routes_filter_distance_selector=0x7f04004e;
        public static final int routes_filter_distance_selector_value=0x7f04004f;
        public static final int routes_filter_finish_point_selector=0x7f040058;
        public static final int routes_filter_finish_point_selector_value=0x7f040059;
        public static final int routes_filter_interval_selector=0x7f040052;
        public static final int routes_filter_interval_selector_value=0x7f040053;
        public static final int routes_filter_month_selector=0x7f040054;
        public static final int routes_filter_month_selector_value=0x7f040055;
        public static final int routes_filter_price_selector=0x7f040050;
        public static final int routes_filter_price_selector_value=0x7f040051;
        public static final int routes_filter_start_point_selector=0x7f040056;
        public static final int routes_filter_start_point_selector_value=0x7f040057;
        public static final int routes_filter_type_selector=0x7f04004a;
        public static final int routes_filter_type_selector_value=0x7f04004b;
        public static final int satellite=0x7f040002;
        public static final int search_execute_button=0x7f040064;
        public static final int search_query=0x7f040063;
        public static final int search_results_list=0x7f040065;
        public static final int show_hide_route_details=0x7f040037;
        public static final int show_on_map=0x7f040028;
        public static final int spinner_item=0x7f040066;
        public static final int terrain=0x7f040003;
        public static final int title=0x7f040012;
        public static final int top_panel=0x7f04000f;
        public static final int trace=0x7f040067;
        public static final int transfer_description=0x7f040048;
        public static final int transfer_distance=0x7f040043;
        public static final int transfer_images=0x7f040041;
        public static final int transfer_price=0x7f040045;
        public static final int transfer_title=0x7f040047;
        public static final int transfer_travel_time=0x7f040049;
        public static final int transfer_type_icon=0x7f040042;
        public static final int travel_time=0x7f040044;
        public static final int tt_icon=0x7f040046;
        public static final int zoom_controll=0x7f040021;
        public static final int zoom_minus=0x7f040023;
        public static final int zoom_plus=0x7f040022;
    }
    public static final class integer {
        /** Preference for the interval in seconds for dispatching any locally queued
 Google Analytics hits.
         */
        public static final int ga_dispatchPeriod=0x7f070000;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int ad=0x7f030001;
        public static final int base=0x7f030002;
        public static final int choose_day_button=0x7f030003;
        public static final int dialog=0x7f030004;
        public static final int kb_contents_list_item=0x7f030005;
        public static final int list=0x7f030006;
        public static final int map=0x7f030007;
        public static final int place_info_dialog_content=0x7f030008;
        public static final int place_selection=0x7f030009;
        public static final int places_filter_dialog=0x7f03000a;
        public static final int places_list_item=0x7f03000b;
        public static final int route_details=0x7f03000c;
        public static final int route_point_info_dialog_content=0x7f03000d;
        public static final int route_point_list_item=0x7f03000e;
        public static final int route_transfer_info_dialog_content=0x7f03000f;
        public static final int route_transfer_list_item=0x7f030010;
        public static final int routes_filter_dialog=0x7f030011;
        public static final int routes_list_item=0x7f030012;
        public static final int search=0x7f030013;
        public static final int spinner_dropdown_item=0x7f030014;
        public static final int spinner_item=0x7f030015;
        public static final int test=0x7f030016;
        public static final int tiny_places_list_item=0x7f030017;
    }
    public static final class string {
        public static final int EXIT=0x7f05003d;
        public static final int about_contacts_email=0x7f05005a;
        public static final int about_contacts_website=0x7f050059;
        public static final int about_descr=0x7f050058;
        public static final int about_title=0x7f050057;
        public static final int address=0x7f05002e;
        public static final int age_restriction=0x7f05002a;
        public static final int any=0x7f05001f;
        public static final int app_name=0x7f05000c;
        public static final int buy_content=0x7f05004f;
        public static final int buy_purchase=0x7f050050;
        public static final int buy_purchase_validate=0x7f050051;
        public static final int buy_title=0x7f05004e;
        public static final int cancel=0x7f05003f;
        public static final int comment=0x7f050026;
        public static final int common_google_play_services_enable_button=0x7f050006;
        public static final int common_google_play_services_enable_text=0x7f050005;
        public static final int common_google_play_services_enable_title=0x7f050004;
        public static final int common_google_play_services_install_button=0x7f050003;
        public static final int common_google_play_services_install_text_phone=0x7f050001;
        public static final int common_google_play_services_install_text_tablet=0x7f050002;
        public static final int common_google_play_services_install_title=0x7f050000;
        public static final int common_google_play_services_unknown_issue=0x7f050009;
        public static final int common_google_play_services_update_button=0x7f05000a;
        public static final int common_google_play_services_update_text=0x7f050008;
        public static final int common_google_play_services_update_title=0x7f050007;
        public static final int data_update=0x7f050054;
        public static final int db_installing=0x7f050042;
        public static final int description=0x7f050027;
        public static final int distance=0x7f050022;
        public static final int empty_search_query_warn=0x7f050046;
        public static final int exit=0x7f050040;
        public static final int exit_confirmation=0x7f05003e;
        public static final int filter_short_title=0x7f050016;
        public static final int filter_title=0x7f050015;
        public static final int free_ad_cancel=0x7f05004b;
        public static final int free_ad_content=0x7f050049;
        public static final int free_ad_content_places=0x7f05004d;
        public static final int free_ad_content_routes=0x7f05004c;
        public static final int free_ad_submit=0x7f05004a;
        public static final int ga_trackingId=0x7f05000b;
        public static final int general_info_title=0x7f05003b;
        public static final int h=0x7f050020;
        public static final int info_mode=0x7f05000f;
        public static final int info_title=0x7f050017;
        public static final int km=0x7f050053;
        public static final int list_title=0x7f050014;
        public static final int lorem_ipsum=0x7f05005d;
        public static final int lorem_ipsum_long=0x7f05005e;
        public static final int m=0x7f050021;
        public static final int menu_mode=0x7f050011;
        public static final int msg_found_zero_routes=0x7f05003c;
        public static final int na=0x7f050052;
        public static final int object_mode=0x7f05000d;
        public static final int objects_title=0x7f050018;
        public static final int ok=0x7f05001a;
        public static final int onmap_title=0x7f05001d;
        public static final int place_filter_title=0x7f05001e;
        public static final int place_selection=0x7f050029;
        public static final int prices=0x7f05002c;
        public static final int reset=0x7f05001b;
        public static final int reset_selection=0x7f05003a;
        public static final int route_filter_days_count=0x7f050030;
        public static final int route_filter_finish_point=0x7f050035;
        public static final int route_filter_interval=0x7f050033;
        public static final int route_filter_month=0x7f050036;
        public static final int route_filter_start_point=0x7f050034;
        public static final int route_filter_sum_distance=0x7f050032;
        public static final int route_filter_sum_price=0x7f050031;
        public static final int route_filter_type=0x7f05002f;
        public static final int route_mode=0x7f05000e;
        public static final int route_time=0x7f050023;
        public static final int routes_title=0x7f050019;
        public static final int search=0x7f050028;
        public static final int search_in_progress=0x7f050044;
        public static final int search_mode=0x7f050010;
        public static final int search_query_hint=0x7f050045;
        public static final int search_short_title=0x7f050012;
        public static final int search_title=0x7f050013;
        public static final int select_account=0x7f050048;
        public static final int select_all=0x7f050039;
        public static final int select_place=0x7f050037;
        public static final int select_route=0x7f050038;
        public static final int show_about=0x7f050056;
        public static final int stars=0x7f05002b;
        public static final int start_data_update=0x7f050055;
        public static final int starting=0x7f050041;
        public static final int submit=0x7f05001c;
        public static final int sum_price=0x7f050024;
        public static final int top_panel_title=0x7f05005c;
        public static final int transfer=0x7f050025;
        public static final int wait_please=0x7f050043;
        public static final int work_time=0x7f05002d;
        public static final int year=0x7f05005b;
        public static final int zero_results_found=0x7f050047;
    }
    public static final class style {
        /**  Application theme. 
         */
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
        public static final int ClearDialogTheme=0x7f0b0002;
        public static final int noAnimTheme=0x7f0b0003;
    }
    public static final class styleable {
        /** Attributes that can be used with a MapFragment.
 <p>Includes the following attributes:</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Attribute</th><th>Description</th></tr>
<tr><td><code>{@link #MapAttrs_cameraBearing net.brivibex.tourguide:cameraBearing}</code></td><td>Camera bearing</td></tr>
<tr><td><code>{@link #MapAttrs_cameraTargetLat net.brivibex.tourguide:cameraTargetLat}</code></td><td>Camera target latitude</td></tr>
<tr><td><code>{@link #MapAttrs_cameraTargetLng net.brivibex.tourguide:cameraTargetLng}</code></td><td>Camera target longitude</td></tr>
<tr><td><code>{@link #MapAttrs_cameraTilt net.brivibex.tourguide:cameraTilt}</code></td><td>Camera tilt</td></tr>
<tr><td><code>{@link #MapAttrs_cameraZoom net.brivibex.tourguide:cameraZoom}</code></td><td>Camera zoom</td></tr>
<tr><td><code>{@link #MapAttrs_mapType net.brivibex.tourguide:mapType}</code></td><td></td></tr>
<tr><td><code>{@link #MapAttrs_uiCompass net.brivibex.tourguide:uiCompass}</code></td><td>Enables/disables compass</td></tr>
<tr><td><code>{@link #MapAttrs_uiRotateGestures net.brivibex.tourguide:uiRotateGestures}</code></td><td>Enables/disables rotate gesture</td></tr>
<tr><td><code>{@link #MapAttrs_uiScrollGestures net.brivibex.tourguide:uiScrollGestures}</code></td><td>Enables/disables scroll gesture</td></tr>
<tr><td><code>{@link #MapAttrs_uiTiltGestures net.brivibex.tourguide:uiTiltGestures}</code></td><td>Enables/disables tilt gesture</td></tr>
<tr><td><code>{@link #MapAttrs_uiZoomControls net.brivibex.tourguide:uiZoomControls}</code></td><td>Enables/disables zoom controls (+/- buttons in the bottom right corner)</td></tr>
<tr><td><code>{@link #MapAttrs_uiZoomGestures net.brivibex.tourguide:uiZoomGestures}</code></td><td>Enables/disables zoom gesture (i.e., double tap or pinch & stretch)</td></tr>
<tr><td><code>{@link #MapAttrs_useViewLifecycle net.brivibex.tourguide:useViewLifecycle}</code></td><td></td></tr>
<tr><td><code>{@link #MapAttrs_zOrderOnTop net.brivibex.tourguide:zOrderOnTop}</code></td><td></td></tr>
</table>
@see #MapAttrs_cameraBearing
@see #MapAttrs_cameraTargetLat
@see #MapAttrs_cameraTargetLng
@see #MapAttrs_cameraTilt
@see #MapAttrs_cameraZoom
@see #MapAttrs_mapType
@see #MapAttrs_uiCompass
@see #MapAttrs_uiRotateGestures
@see #MapAttrs_uiScrollGestures
@see #MapAttrs_uiTiltGestures
@see #MapAttrs_uiZoomControls
@see #MapAttrs_uiZoomGestures
@see #MapAttrs_useViewLifecycle
@see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        /**
          <p>This symbol is the offset where the {@link net.brivibex.tourguide.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.


@attr name net.brivibex.tourguide:cameraBearing
         */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link net.brivibex.tourguide.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.


@attr name net.brivibex.tourguide:cameraTargetLat
         */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link net.brivibex.tourguide.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.


@attr name net.brivibex.tourguide:cameraTargetLng
         */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link net.brivibex.tourguide.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.


@attr name net.brivibex.tourguide:cameraTilt
         */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link net.brivibex.tourguide.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.


@attr name net.brivibex.tourguide:cameraZoom
         */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link net.brivibex.tourguide.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.


@attr name net.brivibex.tourguide:mapType
         */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link net.brivibex.tourguide.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.


@attr name net.brivibex.tourguide:uiCompass
         */
        public static final int MapAttrs_uiCompass = 6;
        /**
          <p>This symbol is the offset where the {@link net.brivibex.tourguide.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.


@attr name net.brivibex.tourguide:uiRotateGestures
         */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
          <p>This symbol is the offset where the {@link net.brivibex.tourguide.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.


@attr name net.brivibex.tourguide:uiScrollGestures
         */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
          <p>This symbol is the offset where the {@link net.brivibex.tourguide.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.


@attr name net.brivibex.tourguide:uiTiltGestures
         */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
          <p>This symbol is the offset where the {@link net.brivibex.tourguide.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.


@attr name net.brivibex.tourguide:uiZoomControls
         */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
          <p>This symbol is the offset where the {@link net.brivibex.tourguide.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.


@attr name net.brivibex.tourguide:uiZoomGestures
         */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
          <p>This symbol is the offset where the {@link net.brivibex.tourguide.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.


@attr name net.brivibex.tourguide:useViewLifecycle
         */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
          <p>This symbol is the offset where the {@link net.brivibex.tourguide.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.


@attr name net.brivibex.tourguide:zOrderOnTop
         */
        public static final int MapAttrs_zOrderOnTop = 13;
    }
}
