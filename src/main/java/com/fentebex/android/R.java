package com.fentebex.android;

public final class R {
    public static final class anim {
        public static int grow_from_bottom=0x7f040000;
        public static int grow_from_bottomleft_to_topright=0x7f040001;
        public static int grow_from_bottomright_to_topleft=0x7f040002;
        public static int grow_from_top=0x7f040003;
        public static int grow_from_topleft_to_bottomright=0x7f040004;
        public static int grow_from_topright_to_bottomleft=0x7f040005;
        public static int rail=0x7f040006;
        public static int shrink_from_bottom=0x7f040007;
        public static int shrink_from_bottomleft_to_topright=0x7f040008;
        public static int shrink_from_bottomright_to_topleft=0x7f040009;
        public static int shrink_from_top=0x7f04000a;
        public static int shrink_from_topleft_to_bottomright=0x7f04000b;
        public static int shrink_from_topright_to_bottomleft=0x7f04000c;
    }
    public static final class array {
        public static int capitalize=0x7f0e0000;
        public static int capitalize_description=0x7f0e0001;
        public static int number_voice_recognition=0x7f0e0002;
        public static int sort_keys=0x7f0e0003;
        public static int sort_keys_names=0x7f0e0004;
        public static int sort_order_names=0x7f0e0006;
        public static int sort_orders=0x7f0e0005;
        public static int skin=0x7f0e0007;
        public static int skin_names=0x7f0e0008;
        public static int sync_keys=0x7f0e0009;
        public static int sync_values=0x7f0e000a;
        public static int snooze=0x7f0e000c;
        public static int snooze_values=0x7f0e000b;
        public static int font_sizes=0x7f0e000d;
    }
    public static final class attr {
        public static int absForceOverflow=0x7f01003e;
        public static int actionBarDivider=0x7f010013;
        public static int actionBarItemBackground=0x7f010014;
        public static int actionBarSize=0x7f010012;
        public static int actionBarSplitStyle=0x7f010010;
        public static int actionBarStyle=0x7f01000f;
        public static int actionBarTabBarStyle=0x7f01000c;
        public static int actionBarTabStyle=0x7f01000b;
        public static int actionBarTabTextStyle=0x7f01000d;
        public static int actionBarWidgetTheme=0x7f010011;
        public static int actionButtonStyle=0x7f010030;
        public static int actionDropDownStyle=0x7f01002f;
        public static int actionMenuTextAppearance=0x7f010015;
        public static int actionMenuTextColor=0x7f010016;
        public static int actionModeBackground=0x7f010019;
        public static int actionModeCloseButtonStyle=0x7f010018;
        public static int actionModeCloseDrawable=0x7f01001b;
        public static int actionModePopupWindowStyle=0x7f01001d;
        public static int actionModeShareDrawable=0x7f01001c;
        public static int actionModeSplitBackground=0x7f01001a;
        public static int actionModeStyle=0x7f010017;
        public static int actionOverflowButtonStyle=0x7f01000e;
        public static int actionSpinnerItemStyle=0x7f010035;
        public static int activatedBackgroundIndicator=0x7f01003d;
        public static int activityChooserViewStyle=0x7f01003c;
        public static int background=0x7f010007;
        public static int backgroundSplit=0x7f010008;
        public static int backgroundStacked=0x7f010045;
        public static int buttonStyleSmall=0x7f01001e;
        public static int customNavigationLayout=0x7f010046;
        public static int displayOptions=0x7f010040;
        public static int divider=0x7f01000a;
        public static int dividerVertical=0x7f01002e;
        public static int dragndrop_background=0x7f010003;
        public static int dropDownListViewStyle=0x7f010032;
        public static int dropdownListPreferredItemHeight=0x7f010034;
        public static int expandActivityOverflowButtonDrawable=0x7f010055;
        public static int expanded_height=0x7f010001;
        public static int grabber=0x7f010002;
        public static int headerBackground=0x7f01004f;
        public static int height=0x7f010009;
        public static int homeAsUpIndicator=0x7f010031;
        public static int homeLayout=0x7f010047;
        public static int horizontalDivider=0x7f01004d;
        public static int icon=0x7f010043;
        public static int indeterminateProgressStyle=0x7f010049;
        public static int initialActivityCount=0x7f010054;
        public static int itemBackground=0x7f010050;
        public static int itemIconDisabledAlpha=0x7f010052;
        public static int itemPadding=0x7f01004b;
        public static int itemTextAppearance=0x7f01004c;
        public static int listPopupWindowStyle=0x7f01003b;
        public static int listPreferredItemHeightSmall=0x7f010028;
        public static int listPreferredItemPaddingLeft=0x7f010029;
        public static int listPreferredItemPaddingRight=0x7f01002a;
        public static int logo=0x7f010044;
        public static int navigationMode=0x7f01003f;
        public static int normal_height=0x7f010000;
        public static int popupMenuStyle=0x7f010033;
        public static int preserveIconSpacing=0x7f010053;
        public static int progressBarPadding=0x7f01004a;
        public static int progressBarStyle=0x7f010048;
        public static int remove_mode=0x7f010004;
        public static int spinnerDropDownItemStyle=0x7f010027;
        public static int spinnerItemStyle=0x7f010026;
        public static int subtitle=0x7f010042;
        public static int subtitleTextStyle=0x7f010006;
        public static int textAppearanceLargePopupMenu=0x7f010020;
        public static int textAppearanceListItemSmall=0x7f01002b;
        public static int textAppearanceSmall=0x7f010022;
        public static int textAppearanceSmallPopupMenu=0x7f010021;
        public static int textColorPrimary=0x7f010023;
        public static int textColorPrimaryDisableOnly=0x7f010024;
        public static int textColorPrimaryInverse=0x7f010025;
        public static int title=0x7f010041;
        public static int titleTextStyle=0x7f010005;
        public static int verticalDivider=0x7f01004e;
        public static int windowActionBar=0x7f010037;
        public static int windowActionBarOverlay=0x7f010038;
        public static int windowActionModeOverlay=0x7f010039;
        public static int windowAnimationStyle=0x7f010051;
        public static int windowContentOverlay=0x7f01001f;
        public static int windowMinWidthMajor=0x7f01002c;
        public static int windowMinWidthMinor=0x7f01002d;
        public static int windowNoTitle=0x7f010036;
        public static int windowSplitActionBar=0x7f01003a;
    }
    public static final class bool {
        public static int abs__action_bar_embed_tabs=0x7f0b0000;
        public static int abs__split_action_bar_is_narrow=0x7f0b0001;
        public static int abs__action_bar_expanded_action_views_exclusive=0x7f0b0002;
        public static int abs__config_actionMenuItemAllCaps=0x7f0b0004;
        public static int abs__config_allowActionMenuItemTextWithIcon=0x7f0b0005;
        public static int abs__config_showMenuShortcutsWhenKeyboardPresent=0x7f0b0003;
    }
    public static final class color {
        public static int abs__background_holo_dark=0x7f070001;
        public static int abs__background_holo_light=0x7f070002;
        public static int abs__bright_foreground_disabled_holo_dark=0x7f070005;
        public static int abs__bright_foreground_disabled_holo_light=0x7f070006;
        public static int abs__bright_foreground_holo_dark=0x7f070003;
        public static int abs__bright_foreground_holo_light=0x7f070004;
        public static int abs__bright_foreground_inverse_holo_dark=0x7f070007;
        public static int abs__bright_foreground_inverse_holo_light=0x7f070008;
        public static int abs__holo_blue_light=0x7f070009;
        public static int abs__primary_text_disable_only_holo_dark=0x7f070037;
        public static int abs__primary_text_disable_only_holo_light=0x7f070038;
        public static int abs__primary_text_holo_dark=0x7f070039;
        public static int abs__primary_text_holo_light=0x7f07003a;
        public static int background_blue=0x7f070016;
        public static int background_button_disabled=0x7f070015;
        public static int background_dark=0x7f070011;
        public static int background_light=0x7f070010;
        public static int background_panel_blue_1=0x7f070017;
        public static int background_panel_blue_2=0x7f070018;
        public static int background_panel_blue_21=0x7f070019;
        public static int background_panel_blue_3=0x7f07001a;
        public static int background_panel_blue_4=0x7f07001b;
        public static int background_panel_blue_5=0x7f07001c;
        public static int background_panel_blue_fg=0x7f07001d;
        public static int black=0x7f07002f;
        public static int button_gray=0x7f070020;
        public static int button_gray2=0x7f070021;
        public static int button_gray3=0x7f070022;
        public static int button_green_accept_1=0x7f07002c;
        public static int button_green_accept_2=0x7f07002d;
        public static int button_green_accept_3=0x7f07002e;
        public static int button_red_cancel_1=0x7f070029;
        public static int button_red_cancel_2=0x7f07002a;
        public static int button_red_cancel_3=0x7f07002b;
        public static int dark_red=0x7f070035;
        public static int delimiter_dark=0x7f070012;
        public static int delimiter_dark_1=0x7f070013;
        public static int delimiter_light=0x7f070014;
        public static int due_passed_highlight=0x7f07001f;
        public static int due_today_highlight=0x7f07001e;
        public static int foreground_task_completed=0x7f07000f;
        public static int green=0x7f070034;
        public static int green_info_background=0x7f070036;
        public static int header_button_bg_pressed=0x7f070000;
        public static int high_priority_uncomplete=0x7f07000b;
        public static int low_priority_uncomplete=0x7f07000d;
        public static int lowest_priority_uncomplete=0x7f07000e;
        public static int normal_priority_uncomplete=0x7f07000c;
        public static int red=0x7f070033;
        public static int semi_black=0x7f070032;
        public static int semi_white=0x7f070031;
        public static int top_priority_uncomplete=0x7f07000a;
        public static int transparent=0x7f070027;
        public static int transparent_button_border=0x7f070028;
        public static int white=0x7f070030;
        public static int widget_background_border=0x7f070025;
        public static int widget_background_color=0x7f070023;
        public static int widget_background_color_end=0x7f070024;
        public static int widget_button=0x7f070026;
    }
    public static final class dimen {
        public static int abs__action_bar_default_height=0x7f0c0001;
        public static int abs__action_bar_icon_vertical_padding=0x7f0c0002;
        public static int abs__action_bar_title_text_size=0x7f0c0003;
        public static int abs__action_bar_subtitle_top_margin=0x7f0c0005;
        public static int abs__action_bar_subtitle_bottom_margin=0x7f0c0006;
        public static int abs__action_bar_subtitle_text_size=0x7f0c0004;
        public static int abs__action_button_min_width=0x7f0c0007;
        public static int action_button_min_width=0x7f0c000b;
        public static int abs__alert_dialog_title_height=0x7f0c0008;
        public static int abs__config_prefDialogWidth=0x7f0c0000;
        public static int abs__dialog_min_width_major=0x7f0c0009;
        public static int abs__dialog_min_width_minor=0x7f0c000a;
    }
    public static final class drawable {
        public static int abs__ab_bottom_solid_dark_holo=0x7f020000;
        public static int abs__ab_bottom_solid_inverse_holo=0x7f020001;
        public static int abs__ab_bottom_solid_light_holo=0x7f020002;
        public static int abs__ab_bottom_transparent_dark_holo=0x7f020003;
        public static int abs__ab_bottom_transparent_light_holo=0x7f020004;
        public static int abs__ab_share_pack_holo_dark=0x7f020005;
        public static int abs__ab_share_pack_holo_light=0x7f020006;
        public static int abs__ab_solid_dark_holo=0x7f020007;
        public static int abs__ab_solid_light_holo=0x7f020008;
        public static int abs__ab_solid_shadow_holo=0x7f020009;
        public static int abs__ab_stacked_solid_dark_holo=0x7f02000a;
        public static int abs__ab_stacked_solid_light_holo=0x7f02000b;
        public static int abs__ab_stacked_transparent_dark_holo=0x7f02000c;
        public static int abs__ab_stacked_transparent_light_holo=0x7f02000d;
        public static int abs__ab_transparent_dark_holo=0x7f02000e;
        public static int abs__ab_transparent_light_holo=0x7f02000f;
        public static int abs__activated_background_holo_dark=0x7f020010;
        public static int abs__activated_background_holo_light=0x7f020011;
        public static int abs__btn_cab_done_default_holo_dark=0x7f020012;
        public static int abs__btn_cab_done_default_holo_light=0x7f020013;
        public static int abs__btn_cab_done_focused_holo_dark=0x7f020014;
        public static int abs__btn_cab_done_focused_holo_light=0x7f020015;
        public static int abs__btn_cab_done_holo_dark=0x7f020016;
        public static int abs__btn_cab_done_holo_light=0x7f020017;
        public static int abs__btn_cab_done_pressed_holo_dark=0x7f020018;
        public static int abs__btn_cab_done_pressed_holo_light=0x7f020019;
        public static int abs__cab_background_bottom_holo_dark=0x7f02001a;
        public static int abs__cab_background_bottom_holo_light=0x7f02001b;
        public static int abs__cab_background_top_holo_dark=0x7f02001c;
        public static int abs__cab_background_top_holo_light=0x7f02001d;
        public static int abs__dialog_full_holo_dark=0x7f02001e;
        public static int abs__dialog_full_holo_light=0x7f02001f;
        public static int abs__ic_ab_back_holo_dark=0x7f020020;
        public static int abs__ic_ab_back_holo_light=0x7f020021;
        public static int abs__ic_cab_done_holo_dark=0x7f020022;
        public static int abs__ic_cab_done_holo_light=0x7f020023;
        public static int abs__ic_menu_moreoverflow_holo_dark=0x7f020024;
        public static int abs__ic_menu_moreoverflow_holo_light=0x7f020025;
        public static int abs__ic_menu_moreoverflow_normal_holo_dark=0x7f020026;
        public static int abs__ic_menu_moreoverflow_normal_holo_light=0x7f020027;
        public static int abs__ic_menu_share_holo_dark=0x7f020028;
        public static int abs__ic_menu_share_holo_light=0x7f020029;
        public static int abs__item_background_holo_dark=0x7f02002a;
        public static int abs__item_background_holo_light=0x7f02002b;
        public static int abs__list_activated_holo=0x7f02002c;
        public static int abs__list_divider_holo_dark=0x7f02002d;
        public static int abs__list_divider_holo_light=0x7f02002e;
        public static int abs__list_focused_holo=0x7f02002f;
        public static int abs__list_longpressed_holo=0x7f020030;
        public static int abs__list_pressed_holo_dark=0x7f020031;
        public static int abs__list_pressed_holo_light=0x7f020032;
        public static int abs__list_selector_background_transition_holo_dark=0x7f020033;
        public static int abs__list_selector_background_transition_holo_light=0x7f020034;
        public static int abs__list_selector_disabled_holo_dark=0x7f020035;
        public static int abs__list_selector_disabled_holo_light=0x7f020036;
        public static int abs__list_selector_holo_dark=0x7f020037;
        public static int abs__list_selector_holo_light=0x7f020038;
        public static int abs__menu_dropdown_panel_holo_dark=0x7f020039;
        public static int abs__menu_dropdown_panel_holo_light=0x7f02003a;
        public static int abs__progress_bg_holo_dark=0x7f02003b;
        public static int abs__progress_bg_holo_light=0x7f02003c;
        public static int abs__progress_horizontal_holo_dark=0x7f02003d;
        public static int abs__progress_horizontal_holo_light=0x7f02003e;
        public static int abs__progress_medium_holo=0x7f02003f;
        public static int abs__progress_primary_holo_dark=0x7f020040;
        public static int abs__progress_primary_holo_light=0x7f020041;
        public static int abs__progress_secondary_holo_dark=0x7f020042;
        public static int abs__progress_secondary_holo_light=0x7f020043;
        public static int abs__spinner_48_inner_holo=0x7f020044;
        public static int abs__spinner_48_outer_holo=0x7f020045;
        public static int abs__spinner_ab_default_holo_dark=0x7f020046;
        public static int abs__spinner_ab_default_holo_light=0x7f020047;
        public static int abs__spinner_ab_disabled_holo_dark=0x7f020048;
        public static int abs__spinner_ab_disabled_holo_light=0x7f020049;
        public static int abs__spinner_ab_focused_holo_dark=0x7f02004a;
        public static int abs__spinner_ab_focused_holo_light=0x7f02004b;
        public static int abs__spinner_ab_holo_dark=0x7f02004c;
        public static int abs__spinner_ab_holo_light=0x7f02004d;
        public static int abs__spinner_ab_pressed_holo_dark=0x7f02004e;
        public static int abs__spinner_ab_pressed_holo_light=0x7f02004f;
        public static int abs__tab_indicator_ab_holo=0x7f020050;
        public static int abs__tab_selected_focused_holo=0x7f020051;
        public static int abs__tab_selected_holo=0x7f020052;
        public static int abs__tab_selected_pressed_holo=0x7f020053;
        public static int abs__tab_unselected_pressed_holo=0x7f020054;
        public static int add=0x7f020055;
        public static int alert=0x7f020056;
        public static int alert_big=0x7f020057;
        public static int backup=0x7f020058;
        public static int bak_ic_voice_search=0x7f020059;
        public static int bg_delimiter_gray_no_radius=0x7f02005a;
        public static int bg_delimiter_line_light=0x7f02005b;
        public static int bg_panel_blue=0x7f02005c;
        public static int bg_panel_gray=0x7f02005d;
        public static int btn_back_blue=0x7f02005e;
        public static int btn_blue=0x7f02005f;
        public static int btn_blue_plain=0x7f020060;
        public static int btn_check_dark=0x7f020061;
        public static int btn_check_light=0x7f020062;
        public static int btn_check_off_dark=0x7f020063;
        public static int btn_check_off_focused_dark=0x7f020064;
        public static int btn_check_off_focused_light=0x7f020065;
        public static int btn_check_off_light=0x7f020066;
        public static int btn_check_on_dark=0x7f020067;
        public static int btn_check_on_focused_dark=0x7f020068;
        public static int btn_check_on_focused_light=0x7f020069;
        public static int btn_check_on_light=0x7f02006a;
        public static int btn_default_disabled=0x7f02006b;
        public static int btn_default_normal_blue=0x7f02006c;
        public static int btn_default_normal_blue_plain=0x7f02006d;
        public static int btn_default_normal_gray=0x7f02006e;
        public static int btn_default_normal_gray_plain=0x7f02006f;
        public static int btn_default_normal_green=0x7f020070;
        public static int btn_default_normal_red=0x7f020071;
        public static int btn_default_pressed_blue=0x7f020072;
        public static int btn_default_pressed_blue_plain=0x7f020073;
        public static int btn_default_pressed_gray=0x7f020074;
        public static int btn_default_pressed_gray_plain=0x7f020075;
        public static int btn_default_pressed_green=0x7f020076;
        public static int btn_default_pressed_red=0x7f020077;
        public static int btn_gray=0x7f020078;
        public static int btn_gray_plain=0x7f020079;
        public static int btn_green=0x7f02007a;
        public static int btn_header=0x7f02007b;
        public static int btn_red=0x7f02007c;
        public static int btn_transparent=0x7f02007d;
        public static int btn_transparent_normal=0x7f02007e;
        public static int btn_transparent_pressed_bg=0x7f02007f;
        public static int btn_widget=0x7f020080;
        public static int btn_widget_normal=0x7f020081;
        public static int btn_widget_pressed_bg=0x7f020082;
        public static int clock=0x7f020083;
        public static int collapse=0x7f020084;
        public static int divider_horizontal_bright=0x7f020085;
        public static int divider_horizontal_dark=0x7f020086;
        public static int dlg_bg=0x7f020087;
        public static int dragger_icon=0x7f020088;
        public static int edit_background=0x7f020089;
        public static int edit_background_blue=0x7f02008a;
        public static int expand=0x7f02008b;
        public static int full_version=0x7f02008c;
        public static int header_button_normal=0x7f02008d;
        public static int header_button_pressed=0x7f02008e;
        public static int help_0=0x7f02008f;
        public static int help_1=0x7f020090;
        public static int help_2=0x7f020091;
        public static int help_3=0x7f020092;
        public static int help_4=0x7f020093;
        public static int help_5=0x7f020094;
        public static int help_6=0x7f020095;
        public static int ic_all_lists=0x7f020096;
        public static int ic_menu_compose=0x7f020097;
        public static int ic_menu_delete=0x7f020098;
        public static int ic_menu_due=0x7f020099;
        public static int ic_menu_edit=0x7f02009a;
        public static int ic_menu_refresh=0x7f02009b;
        public static int ic_voice_search=0x7f02009c;
        public static int icon=0x7f02009d;
        public static int label_color=0x7f0200dc;
        public static int line_delimiter=0x7f02009e;
        public static int popup_alarm=0x7f02009f;
        public static int popup_copy=0x7f0200a0;
        public static int popup_delete=0x7f0200a1;
        public static int popup_duedate=0x7f0200a2;
        public static int popup_edit=0x7f0200a3;
        public static int popup_hide_details=0x7f0200a4;
        public static int popup_move=0x7f0200a5;
        public static int popup_priority=0x7f0200a6;
        public static int popup_subtask=0x7f0200a7;
        public static int quickaction_arrow_down=0x7f0200a8;
        public static int quickaction_arrow_up=0x7f0200a9;
        public static int quickaction_background=0x7f0200aa;
        public static int quickaction_bottom_frame=0x7f0200ab;
        public static int quickaction_slider_grip_left=0x7f0200ac;
        public static int quickaction_slider_grip_right=0x7f0200ad;
        public static int quickaction_top_frame=0x7f0200ae;
        public static int restore=0x7f0200af;
        public static int scrolldown=0x7f0200b0;
        public static int scrollup=0x7f0200b1;
        public static int share=0x7f0200b2;
        public static int status_color=0x7f0200dd;
        public static int timepicker_down_btn=0x7f0200b3;
        public static int timepicker_down_disabled=0x7f0200b4;
        public static int timepicker_down_disabled_focused=0x7f0200b5;
        public static int timepicker_down_normal=0x7f0200b6;
        public static int timepicker_down_pressed=0x7f0200b7;
        public static int timepicker_down_selected=0x7f0200b8;
        public static int timepicker_input=0x7f0200b9;
        public static int timepicker_input_disabled=0x7f0200ba;
        public static int timepicker_input_normal=0x7f0200bb;
        public static int timepicker_input_pressed=0x7f0200bc;
        public static int timepicker_input_selected=0x7f0200bd;
        public static int timepicker_up_btn=0x7f0200be;
        public static int timepicker_up_disabled=0x7f0200bf;
        public static int timepicker_up_disabled_focused=0x7f0200c0;
        public static int timepicker_up_normal=0x7f0200c1;
        public static int timepicker_up_pressed=0x7f0200c2;
        public static int timepicker_up_selected=0x7f0200c3;
        public static int toolbar_delete=0x7f0200c4;
        public static int toolbar_help=0x7f0200c5;
        public static int toolbar_message=0x7f0200c6;
        public static int toolbar_protect=0x7f0200c7;
        public static int toolbar_reorder=0x7f0200c8;
        public static int toolbar_sync=0x7f0200c9;
        public static int toolbar_tasks=0x7f0200ca;
        public static int toolbar_toolbox=0x7f0200cb;
        public static int toolbar_translate=0x7f0200cc;
        public static int toolbar_upgrade=0x7f0200cd;
        public static int toolbat_configure=0x7f0200ce;
        public static int tweet_color=0x7f0200df;
        public static int tweet_meta_color=0x7f0200e0;
        public static int tweet_user_color=0x7f0200de;
        public static int vertical_delimiter=0x7f0200cf;
        public static int white_configure=0x7f0200d0;
        public static int white_refresh=0x7f0200d1;
        public static int widget_background=0x7f0200d2;
        public static int widget_background_no_corners=0x7f0200d3;
        public static int widget_background_tmp=0x7f0200d4;
        public static int widget_bg=0x7f0200d5;
        public static int widget_bg_normal=0x7f0200d6;
        public static int widget_bg_pressed=0x7f0200d7;
        public static int widget_bg_pressed_wp=0x7f0200d8;
        public static int widget_bg_selected=0x7f0200d9;
        public static int widget_bg_selected_wp=0x7f0200da;
        public static int widget_bg_wp=0x7f0200db;
    }
    public static final class id {
        public static int abs__action_bar=0x7f080027;
        public static int abs__action_bar_container=0x7f080026;
        public static int abs__action_bar_subtitle=0x7f080016;
        public static int abs__action_bar_title=0x7f080015;
        public static int abs__action_context_bar=0x7f080028;
        public static int abs__action_menu_presenter=0x7f080012;
        public static int abs__action_mode_bar=0x7f08002b;
        public static int abs__action_mode_bar_stub=0x7f08002a;
        public static int abs__activity_chooser_view_content=0x7f08001a;
        public static int abs__checkbox=0x7f080023;
        public static int abs__content=0x7f080022;
        public static int abs__default_activity_button=0x7f08001d;
        public static int abs__expand_activities_button=0x7f08001b;
        public static int abs__home=0x7f08000f;
        public static int abs__icon=0x7f08001f;
        public static int abs__list_item=0x7f08001e;
        public static int abs__progress_circular=0x7f080013;
        public static int abs__progress_horizontal=0x7f080014;
        public static int abs__radio=0x7f080025;
        public static int abs__split_action_bar=0x7f080029;
        public static int abs__title=0x7f080020;
        public static int abs__up=0x7f080010;
        public static int abs__action_menu_divider=0x7f080011;

        public static int webview=0x7f08004e;
        public static int stackWidgetEmptyView=0x7f080063;
        public static int stackWidgetItem=0x7f080064;
        public static int stackWidgetItemUser=0x7f080065;
        public static int stackWidgetItemPicture=0x7f080066;
        public static int stackWidgetItemUsername=0x7f080067;
        public static int stackWidgetItemContent=0x7f080068;
        public static int quickaction_title=0x7f080061;
        public static int quickaction_icon=0x7f080060;
        public static int scroll=0x7f08005d;
        public static int tracks=0x7f08005e;
        public static int arrow_up=0x7f08005b;
        public static int header2=0x7f08005c;
        public static int six=0x7f08005a;
        public static int five=0x7f080059;
        public static int four=0x7f080058;
        public static int three=0x7f080057;
        public static int two=0x7f080056;
        public static int one=0x7f080055;
        public static int pref_num_picker=0x7f080054;
        public static int decrement=0x7f080053;
        public static int increment=0x7f080051;
        public static int timepicker_input=0x7f080052;
        public static int menu_item_icon=0x7f08004f;
        public static int menu_item_title=0x7f080050;
        public static int menu_item_upgrade=0x7f0800bc;
        public static int menu_item_translate=0x7f0800c2;
        public static int menu_item_feedback=0x7f0800bd;
        public static int menu_item_feature=0x7f0800be;
        public static int menu_item_help=0x7f0800c1;
        public static int menu_item_sync=0x7f0800ba;
        public static int menu_item_exit=0x7f0800c3;
        public static int menu_item_settings=0x7f0800bb;
        public static int menu_item_bug_report=0x7f0800c0;
        public static int menu_item_support=0x7f0800bf;
        public static int menu_item_actions=0x7f0800b9;
        public static int task_details=0x7f08002d;
        public static int interval_spinner=0x7f08002e;
        public static int snooze=0x7f08002f;
        public static int dismiss=0x7f080031;
        public static int go_to_task=0x7f080030;
        public static int right_buttons=0x7f080032;
        public static int right_button=0x7f080033;
        public static int header_text=0x7f080034;
        public static int task_name=0x7f08002c;
        public static int header=0x7f080035;

        public static int top_panel=0x7f08003d;
        public static int footer=0x7f080039;
        public static int edit_task_name=0x7f08003c;
        public static int do_backup=0x7f080040;
        public static int backup_name=0x7f080041;
        public static int button_delete=0x7f080043;
        public static int button_restore=0x7f080042;
        public static int button_alert=0x7f08006f;
        public static int button_panel=0x7f08003f;
        public static int weight=0x7f08007f;
        public static int color=0x7f08007e;
        public static int synchronize=0x7f08007d;
        public static int button_configure=0x7f08008a;

        public static int left_panel=0x7f080071;
        public static int button_panel_1=0x7f080069;
        public static int task_priority_lowest=0x7f0800ae;
        public static int task_priority_low=0x7f0800af;
        public static int task_priority_normal=0x7f0800b0;
        public static int task_priority_high=0x7f0800b1;
        public static int text_task_notes=0x7f080079;
        public static int button_task_stat=0x7f080073;
        public static int image_expand=0x7f080075;
        public static int image_hint=0x7f0800b8;
        public static int image_task_delete=0x7f080076;
        public static int right_panel=0x7f080074;
        public static int text_task_name=0x7f080078;
        public static int text_task_details_line1=0x7f08007a;
        public static int text_task_details_line2=0x7f08007b;
        public static int image_bg=0x7f080082;
        public static int button_add_task=0x7f08003b;

        public static int bottom_panel=0x7f080037;

        public static int abs__action_mode_close_button=0x7f080019;
        public static int abs__image=0x7f08001c;
        public static int abs__imageButton=0x7f080017;
        public static int abs__shortcut=0x7f080024;
        public static int abs__textButton=0x7f080018;
        public static int abs__titleDivider=0x7f080021;
        public static int alert_image=0x7f0800b3;
        public static int arrow_down=0x7f08005f;
        public static int bg_color_panel_0=0x7f080094;
        public static int bg_color_panel_1=0x7f080096;
        public static int bg_color_panel_2=0x7f080098;
        public static int bottom_panel_2=0x7f080038;
        public static int button_add=0x7f08008d;
        public static int button_apply_changes=0x7f08006a;
        public static int button_back=0x7f0800b6;
        public static int button_cancel=0x7f080048;
        public static int button_due=0x7f08006e;
        public static int button_install=0x7f080090;
        public static int button_next=0x7f0800b7;
        public static int button_parent_task=0x7f08006d;
        public static int button_priority=0x7f080070;
        public static int button_save=0x7f080047;
        public static int button_synchronize=0x7f08008c;
        public static int button_voice_input=0x7f08003a;
        public static int buttons_panel=0x7f080091;
        public static int cancel=0x7f08006b;
        public static int color_picker_view=0x7f080046;
        public static int date_picker=0x7f080081;
        public static int details_size_spinner=0x7f08009b;
        public static int disableHome=0x7f08000e;
        public static int drag_icon=0x7f080077;
        public static int due=0x7f08004a;
        public static int edit_notes=0x7f08006c;
        public static int ending_color_picker=0x7f080099;
        public static int filter_name=0x7f080049;
        public static int fling=0x7f080001;
        public static int homeAsUp=0x7f08000b;
        public static int listMode=0x7f080007;
        public static int main_content=0x7f080084;
        public static int name=0x7f08003e;
        public static int new_color_panel=0x7f080045;
        public static int none=0x7f080000;
        public static int normal=0x7f080006;
        public static int old_color_panel=0x7f080044;
        public static int panel_action=0x7f08008b;
        public static int panel_configure=0x7f080089;
        public static int priority=0x7f080072;
        public static int priority_operation=0x7f08004b;
        public static int priority_value=0x7f08004c;
        public static int scroll_top_available=0x7f080085;
        public static int showCustom=0x7f08000d;
        public static int showHome=0x7f08000a;
        public static int showTitle=0x7f08000c;
        public static int slide=0x7f080002;
        public static int slideLeft=0x7f080004;
        public static int slideRight=0x7f080003;
        public static int stackWidgetView=0x7f080062;
        public static int starting_color_picker=0x7f080097;
        public static int status=0x7f08004d;
        public static int tabMode=0x7f080008;
        public static int task_padding_1=0x7f0800aa;
        public static int task_padding_2=0x7f0800ab;
        public static int task_padding_3=0x7f0800ac;
        public static int task_padding_4=0x7f0800ad;
        public static int task_priority_highest=0x7f0800b2;
        public static int task_separator=0x7f0800b4;
        public static int tasklist_name=0x7f08007c;
        public static int text_help_details=0x7f0800b5;
        public static int time_picker=0x7f080080;
        public static int title_size_spinner=0x7f08009a;
        public static int toolbar_panel=0x7f080036;
        public static int useLogo=0x7f080009;
        public static int widget_bottom=0x7f080086;
        public static int widget_check_override_background=0x7f080095;
        public static int widget_content=0x7f080083;
        public static int widget_preferences_cancel=0x7f080093;
        public static int widget_preferences_ok=0x7f080092;
        public static int widget_preferences_one_line=0x7f0800a5;
        public static int widget_preferences_show_add=0x7f0800a0;
        public static int widget_preferences_show_alarm=0x7f0800a8;
        public static int widget_preferences_show_due_date=0x7f0800a7;
        public static int widget_preferences_show_header=0x7f08009c;
        public static int widget_preferences_show_notes=0x7f0800a6;
        public static int widget_preferences_show_priority=0x7f0800a4;
        public static int widget_preferences_show_refresh=0x7f08009f;
        public static int widget_preferences_show_scrolls=0x7f0800a1;
        public static int widget_preferences_show_subtasks=0x7f0800a2;
        public static int widget_preferences_show_synchronize=0x7f08009e;
        public static int widget_preferences_show_task_separator=0x7f0800a3;
        public static int widget_preferences_show_title=0x7f08009d;
        public static int widget_scroll_bottom=0x7f08008f;
        public static int widget_scroll_top=0x7f08008e;
        public static int widget_task=0x7f0800a9;
        public static int widget_top=0x7f080088;
        public static int widget_top_delimiter=0x7f080087;
        public static int wrap_content=0x7f080005;
    }
    public static final class integer {
        public static int abs__max_action_buttons=0x7f0d0000;
    }
    public static final class layout {
        public static int abs__action_bar_home=0x7f030000;
        public static int abs__action_bar_tab=0x7f030001;
        public static int abs__action_bar_tab_bar_view=0x7f030002;
        public static int abs__action_bar_title_item=0x7f030003;
        public static int abs__action_menu_item_layout=0x7f030004;
        public static int abs__action_menu_layout=0x7f030005;
        public static int abs__action_mode_bar=0x7f030006;
        public static int abs__action_mode_close_item=0x7f030007;
        public static int abs__activity_chooser_view=0x7f030008;
        public static int abs__activity_chooser_view_list_item=0x7f030009;
        public static int abs__list_menu_item_checkbox=0x7f03000b;
        public static int abs__list_menu_item_icon=0x7f03000c;
        public static int abs__list_menu_item_layout=0x7f03000d;
        public static int abs__list_menu_item_radio=0x7f03000e;
        public static int abs__popup_menu_item_layout=0x7f03000f;
        public static int abs__screen_action_bar=0x7f030010;
        public static int abs__screen_action_bar_overlay=0x7f030011;
        public static int abs__screen_simple=0x7f030012;
        public static int abs__screen_simple_overlay_action_mode=0x7f030013;
        public static int abs__dialog_title_holo=0x7f03000a;

        public static int application=0x7f030017;
        public static int backup=0x7f030018;
        public static int backup_item=0x7f030019;
        public static int dialog_color_picker=0x7f03001a;
        public static int listlayout=0x7f03001f;
        public static int popup_grid_layout=0x7f030024;
        public static int quickaction=0x7f030025;
        public static int quickaction_item=0x7f030026;
        public static int stackwidget=0x7f030029;
        public static int stackwidget_item=0x7f03002a;
        public static int widget=0x7f030031;
        public static int widget_app_to_install=0x7f030033;
        public static int time_picker=0x7f030030;
        public static int number_picker=0x7f030022;
        public static int number_picker_pref=0x7f030023;
        public static int menu_item_small=0x7f030021;
        public static int header_button=0x7f03001e;
        public static int widget_preferences=0x7f030034;
        public static int wizard=0x7f030036;

        public static int main=0x7f030020;
        public static int tasklist_row=0x7f03002f;
        public static int task_row=0x7f03002c;
        public static int google_authentification=0x7f03001d;
        public static int tasklist_edit=0x7f03002e;

        public static int task_edit=0x7f03002b;
        public static int alarm_show=0x7f030014;
        public static int app_lists=0x7f030016;

        public static int app_header=0x7f030015;
        public static int filter_edit=0x7f03001b;
        public static int filtered_list=0x7f03001c;
        public static int sherlock_spinner_dropdown_item=0x7f030027;
        public static int sherlock_spinner_item=0x7f030028;
        public static int task_row_filtered=0x7f03002d;
        public static int widget_add_task=0x7f030032;
        public static int widget_task_row=0x7f030035;
    }
    public static final class menu {
        public static int main_menu=0x7f0f0000;
    }
    public static final class raw {
        public static int google=0x7f060000;
        public static int sm=0x7f060001;
    }
    public static final class string {
        public static int abs__action_bar_home_description=0x7f090011;
        public static int abs__action_bar_up_description=0x7f090012;
        public static int abs__action_menu_overflow_description=0x7f090013;
        public static int abs__action_mode_done=0x7f090014;
        public static int abs__activity_chooser_view_see_all=0x7f090015;
        public static int abs__share_action_provider_share_with=0x7f090017;
        public static int abs__activity_chooser_view_dialog_title_default=0x7f090016;
        public static int abs__activitychooserview_choose_application=0x7f090018;
        public static int abs__shareactionprovider_share_with=0x7f090019;
        public static int abs__shareactionprovider_share_with_application=0x7f09001a;

        public static int app_name=0x7f090000;
        public static int exit=0x7f09008f;
        public static int back=0x7f09008c;
        public static int next=0x7f09008d;
        public static int close=0x7f09008e;
        public static int apply_changes=0x7f090084;
        public static int loading=0x7f090086;
        public static int status_alarm_updated=0x7f090087;

        public static int priority_menu=0x7f090063;
        public static int filter_header=0x7f0900dc;
        public static int remove_todo_list_confirmation=0x7f09005e;
        public static int remove_completed_tasks_confirmation=0x7f090060;
        public static int menu_settings=0x7f09005b;
        public static int menu_item_due=0x7f090059;
        public static int menu_item_share_email=0x7f090057;
        public static int menu_rate=0x7f09006e;
        public static int menu_feedback=0x7f09006d;
        public static int today=0x7f09002d;
        public static int parent=0x7f0900bd;

        public static int accept=0x7f090028;
        public static int add=0x7f090024;
        public static int add_subtask=0x7f09001f;
        public static int add_task=0x7f090023;
        public static int alarm=0x7f09007e;
        public static int alarm_button_dismiss=0x7f0900d6;
        public static int alarm_button_go_to=0x7f0900d7;
        public static int alarm_button_snooze=0x7f0900d8;
        public static int all_tasks=0x7f090020;
        public static int apply_theme_info=0x7f090092;
        public static int ask_to_vote=0x7f0900e8;
        public static int backup=0x7f0900c9;
        public static int backup_create_confirm=0x7f0900cb;
        public static int backup_remove_confirm=0x7f0900cd;
        public static int backup_restore_confirm=0x7f0900cc;
        public static int backup_success=0x7f0900ce;
        public static int bug_body=0x7f0900bb;
        public static int bug_report=0x7f09001e;
        public static int clear_auth_info=0x7f090090;
        public static int clear_auth_info_completed=0x7f090091;
        public static int daily_list_name=0x7f090069;
        public static int debug_text=0x7f090005;
        public static int default_swipe_action=0x7f0900d0;
        public static int default_swipe_action_change_list=0x7f0900d1;
        public static int default_swipe_action_indent=0x7f0900d3;
        public static int default_swipe_action_toggle_task=0x7f0900d2;
        public static int dialog_cancel=0x7f090074;
        public static int dialog_clear=0x7f090075;
        public static int dialog_content_synchronize=0x7f090079;
        public static int dialog_ok=0x7f090073;
        public static int dialog_set=0x7f090076;
        public static int dialog_title_add_todo_list=0x7f090077;
        public static int dialog_title_rename=0x7f090031;
        public static int dialog_title_synchronize=0x7f090078;
        public static int dialog_voice_recognition_results=0x7f09007a;
        public static int done=0x7f09007f;
        public static int dont_accept=0x7f090029;
        public static int due=0x7f09007d;
        public static int duration_day=0x7f090088;
        public static int duration_hour=0x7f090089;
        public static int duration_min=0x7f09008a;
        public static int duration_sec=0x7f09008b;
        public static int email_adress=0x7f09001b;
        public static int error_deleting_default_list=0x7f090081;
        public static int error_name_empty=0x7f090082;
        public static int error_task_name_empty=0x7f090083;
        public static int eula=0x7f0900b0;
        public static int exception_text=0x7f090004;
        public static int feature_body=0x7f0900bc;
        public static int feature_is_restricted=0x7f0900c5;
        public static int feature_request=0x7f09001d;
        public static int filter_any=0x7f0900df;
        public static int filter_due_not_set=0x7f0900e7;
        public static int filter_due_outdated=0x7f0900e4;
        public static int filter_due_this_week=0x7f0900e6;
        public static int filter_due_today=0x7f0900e2;
        public static int filter_due_tomorrow=0x7f0900e5;
        public static int filter_due_yesterday=0x7f0900e3;
        public static int filter_name_title=0x7f0900dd;
        public static int filter_status_closed=0x7f0900e1;
        public static int filter_status_open=0x7f0900e0;
        public static int filter_status_title=0x7f0900de;
        public static int font=0x7f0900be;
        public static int help_step0=0x7f0900a9;
        public static int help_step1=0x7f0900aa;
        public static int help_step2=0x7f0900ab;
        public static int help_step3=0x7f0900ac;
        public static int help_step4=0x7f0900ad;
        public static int help_step5=0x7f0900ae;
        public static int help_step6=0x7f0900af;
        public static int hint_notes=0x7f09007c;
        public static int hint_task=0x7f09007b;
        public static int http_status_401=0x7f09000b;
        public static int http_status_404=0x7f09000c;
        public static int http_status_500=0x7f09000d;
        public static int http_status_unknown_host=0x7f09000e;
        public static int ignore=0x7f090003;
        public static int indent=0x7f09002e;
        public static int indicator_color=0x7f0900e9;
        public static int install=0x7f090001;
        public static int later=0x7f090002;
        public static int license_agreement=0x7f090032;
        public static int list_name_hint=0x7f090021;
        public static int loadAuthorizationPage=0x7f090085;
        public static int manual=0x7f09002c;
        public static int menu_feature=0x7f0900b5;
        public static int menu_full_version=0x7f09005d;
        public static int menu_help=0x7f090045;
        public static int menu_item_actions=0x7f090048;
        public static int menu_item_collapse_all_new=0x7f09004f;
        public static int menu_item_copy_all=0x7f090051;
        public static int menu_item_copy_task=0x7f090053;
        public static int menu_item_expand_all=0x7f0900ec;
        public static int menu_item_expand_all_new=0x7f09004e;
        public static int menu_item_export_csv=0x7f090058;
        public static int menu_item_move_all=0x7f090050;
        public static int menu_item_move_task=0x7f090052;
        public static int menu_item_remove_all=0x7f09004c;
        public static int menu_item_remove_completed=0x7f09004b;
        public static int menu_item_set_alert=0x7f090054;
        public static int menu_item_share=0x7f090056;
        public static int menu_item_translate=0x7f090055;
        public static int menu_list_actions=0x7f090047;
        public static int menu_list_add=0x7f09006a;
        public static int menu_list_edit=0x7f09006b;
        public static int menu_list_new=0x7f090049;
        public static int menu_list_remove=0x7f09006c;
        public static int menu_new_remove=0x7f09004a;
        public static int menu_repeating_tasks=0x7f090046;
        public static int menu_restore_tasks=0x7f09005c;
        public static int menu_support=0x7f0900b4;
        public static int menu_synchronize=0x7f09005a;
        public static int message_confirm_task_completion=0x7f0900b9;
        public static int no=0x7f090026;
        public static int none=0x7f09002b;
        public static int notification_sound=0x7f0900c4;
        public static int off=0x7f09002a;
        public static int open_with_audio=0x7f090008;
        public static int open_with_image=0x7f090009;
        public static int open_with_text=0x7f090007;
        public static int open_with_title=0x7f090006;
        public static int open_with_video=0x7f09000a;
        public static int operation_cancelled=0x7f09000f;
        public static int password_protection_hint=0x7f0900c6;
        public static int preferences_alerting_always_sound=0x7f09009a;
        public static int preferences_alerting_always_sound_details=0x7f09009b;
        public static int preferences_alerting_header=0x7f090097;
        public static int preferences_alerting_sound=0x7f090099;
        public static int preferences_alerting_vibrate=0x7f090098;
        public static int preferences_auto_sync=0x7f0900b3;
        public static int preferences_capitalization=0x7f0900a4;
        public static int preferences_capitalization_summary=0x7f0900a5;
        public static int preferences_display_buttons_on_top=0x7f0900b6;
        public static int preferences_display_completed=0x7f090095;
        public static int preferences_display_completed_time=0x7f090096;
        public static int preferences_display_header=0x7f090093;
        public static int preferences_display_time_spent=0x7f090094;
        public static int preferences_lnf_header=0x7f0900a2;
        public static int preferences_lnf_theme=0x7f0900a3;
        public static int preferences_recognition_header=0x7f09009d;
        public static int preferences_recognition_number_of_options=0x7f09009e;
        public static int preferences_show_alarm_dialog=0x7f0900d5;
        public static int preferences_show_subtasks_priority=0x7f0900b8;
        public static int preferences_sort_lists_by_name=0x7f09009c;
        public static int preferences_sorting_header=0x7f09009f;
        public static int preferences_sorting_order=0x7f0900a1;
        public static int preferences_sorting_sortby=0x7f0900a0;
        public static int preferences_synchronization_clear=0x7f0900a7;
        public static int preferences_synchronization_clear_details=0x7f0900a8;
        public static int preferences_synchronization_from_google=0x7f0900b1;
        public static int preferences_synchronization_header=0x7f0900a6;
        public static int preferences_synchronization_to_google=0x7f0900b2;
        public static int preferences_synchronize_on_wifi=0x7f0900d4;
        public static int preferences_task_confirmation=0x7f0900b7;
        public static int priority=0x7f090080;
        public static int priority_high=0x7f090065;
        public static int priority_low=0x7f090067;
        public static int priority_medium=0x7f090066;
        public static int priority_optional=0x7f090068;
        public static int priority_top=0x7f090064;
        public static int protect_by_password=0x7f0900c7;
        public static int protect_by_password_hint=0x7f0900c8;
        public static int remove_all_tasks_confirmation=0x7f090061;
        public static int remove_filter_confirmation=0x7f09005f;
        public static int remove_task_confirmation=0x7f090062;
        public static int rename=0x7f090030;
        public static int restore=0x7f0900ca;
        public static int restore_success=0x7f0900cf;
        public static int show_hide_details=0x7f0900eb;
        public static int show_hide_details_new=0x7f09004d;
        public static int sort_weight=0x7f0900ea;
        public static int support_body=0x7f0900ba;
        public static int support_request=0x7f09001c;
        public static int sync_exception_unable_to_sync=0x7f09006f;
        public static int sync_exception_unauthorized=0x7f090070;
        public static int sync_exception_unauthorized_details=0x7f090071;
        public static int sync_successful=0x7f090072;
        public static int synchronize_list=0x7f090022;
        public static int task_details_font=0x7f0900c3;
        public static int task_title_font=0x7f0900c2;
        public static int tasks=0x7f090027;
        public static int toolbar_hint=0x7f0900d9;
        public static int toolbar_reorder=0x7f0900da;
        public static int toolbar_reorder_message=0x7f0900db;
        public static int turn_off=0x7f090010;
        public static int unindent=0x7f09002f;
        public static int widget_bg_colors=0x7f0900bf;
        public static int widget_bg_end_color=0x7f0900c1;
        public static int widget_bg_start_color=0x7f0900c0;
        public static int widget_preferences_font=0x7f090035;
        public static int widget_preferences_general=0x7f090033;
        public static int widget_preferences_one_line=0x7f090041;
        public static int widget_preferences_override_bg=0x7f090034;
        public static int widget_preferences_round_corners=0x7f090036;
        public static int widget_preferences_show_add=0x7f09003c;
        public static int widget_preferences_show_alarm=0x7f090044;
        public static int widget_preferences_show_configure=0x7f090039;
        public static int widget_preferences_show_due_date=0x7f090043;
        public static int widget_preferences_show_header=0x7f090037;
        public static int widget_preferences_show_notes=0x7f090042;
        public static int widget_preferences_show_scrolls=0x7f09003d;
        public static int widget_preferences_show_subtasks=0x7f090040;
        public static int widget_preferences_show_synchronize=0x7f09003a;
        public static int widget_preferences_show_task_separator=0x7f09003b;
        public static int widget_preferences_show_title=0x7f090038;
        public static int widget_preferences_tasks=0x7f09003e;
        public static int widget_preferences_tasks_priority=0x7f09003f;
        public static int yes=0x7f090025;
    }
    public static final class style {
        public static int Animations=0x7f0a0001;
        public static int Animations_GrowFromBottom=0x7f0a006e;
        public static int Animations_GrowFromTop=0x7f0a006f;
        public static int Animations_PopDownMenu=0x7f0a0003;
        public static int Animations_PopDownMenu_Center=0x7f0a0006;
        public static int Animations_PopDownMenu_Left=0x7f0a0004;
        public static int Animations_PopDownMenu_Right=0x7f0a0005;
        public static int Animations_PopUpMenu=0x7f0a0007;
        public static int Animations_PopUpMenu_Center=0x7f0a000a;
        public static int Animations_PopUpMenu_Left=0x7f0a0008;
        public static int Animations_PopUpMenu_Right=0x7f0a0009;
        public static int ControlButtonText=0x7f0a006d;
        public static int DialogWindowTitle_Sherlock=0x7f0a003e;
        public static int DialogWindowTitle_Sherlock_Light=0x7f0a003f;
        public static int HeaderText=0x7f0a0000;
        public static int Fentebex_Blue=0x7f0a0072;
        public static int Fentebex_Dark=0x7f0a0071;
        public static int Fentebex_Dialog=0x7f0a0073;
        public static int Fentebex_Light=0x7f0a0070;
        public static int Sherlock___TextAppearance_Small=0x7f0a0052;
        public static int Sherlock___Theme=0x7f0a0055;
        public static int Sherlock___Theme_DarkActionBar=0x7f0a0057;
        public static int Sherlock___Theme_Dialog=0x7f0a0058;
        public static int Sherlock___Theme_Light=0x7f0a0056;
        public static int Sherlock___Widget_ActionBar=0x7f0a000c;
        public static int Sherlock___Widget_ActionMode=0x7f0a0021;
        public static int Sherlock___Widget_ActivityChooserView=0x7f0a0029;
        public static int Sherlock___Widget_Holo_DropDownItem=0x7f0a0034;
        public static int Sherlock___Widget_Holo_ListView=0x7f0a0031;
        public static int Sherlock___Widget_Holo_Spinner=0x7f0a002e;
        public static int SmallHeader=0x7f0a0002;
        public static int TextAppearance_Sherlock_DialogWindowTitle=0x7f0a0050;
        public static int TextAppearance_Sherlock_Light_DialogWindowTitle=0x7f0a0051;
        public static int TextAppearance_Sherlock_Light_Small=0x7f0a0054;
        public static int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large=0x7f0a004b;
        public static int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small=0x7f0a004d;
        public static int TextAppearance_Sherlock_Small=0x7f0a0053;
        public static int TextAppearance_Sherlock_Widget_ActionBar_Menu=0x7f0a0040;
        public static int TextAppearance_Sherlock_Widget_ActionBar_Subtitle=0x7f0a0043;
        public static int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse=0x7f0a0044;
        public static int TextAppearance_Sherlock_Widget_ActionBar_Title=0x7f0a0041;
        public static int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse=0x7f0a0042;
        public static int TextAppearance_Sherlock_Widget_ActionMode_Subtitle=0x7f0a0047;
        public static int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse=0x7f0a0048;
        public static int TextAppearance_Sherlock_Widget_ActionMode_Title=0x7f0a0045;
        public static int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse=0x7f0a0046;
        public static int TextAppearance_Sherlock_Widget_DropDownItem=0x7f0a004f;
        public static int TextAppearance_Sherlock_Widget_PopupMenu=0x7f0a0049;
        public static int TextAppearance_Sherlock_Widget_PopupMenu_Large=0x7f0a004a;
        public static int TextAppearance_Sherlock_Widget_PopupMenu_Small=0x7f0a004c;
        public static int TextAppearance_Sherlock_Widget_TextView_SpinnerItem=0x7f0a004e;
        public static int Theme_Sherlock=0x7f0a0059;
        public static int Theme_Sherlock_Dialog=0x7f0a0061;
        public static int Theme_Sherlock_ForceOverflow=0x7f0a005e;
        public static int Theme_Sherlock_Light=0x7f0a005a;
        public static int Theme_Sherlock_Light_DarkActionBar=0x7f0a005b;
        public static int Theme_Sherlock_Light_DarkActionBar_ForceOverflow=0x7f0a0060;
        public static int Theme_Sherlock_Light_Dialog=0x7f0a0062;
        public static int Theme_Sherlock_Light_ForceOverflow=0x7f0a005f;
        public static int Theme_Sherlock_Light_NoActionBar=0x7f0a005d;
        public static int Theme_Sherlock_NoActionBar=0x7f0a005c;
        public static int Widget=0x7f0a000b;
        public static int Widget_Button_Blue=0x7f0a0067;
        public static int Widget_Button_Gray=0x7f0a006a;
        public static int Widget_CompoundButton_CheckBox_Dark=0x7f0a0064;
        public static int Widget_CompoundButton_CheckBox_Light=0x7f0a0063;
        public static int Widget_EditText_Blue=0x7f0a0066;
        public static int Widget_EditText_Gray=0x7f0a0069;
        public static int Widget_ImageButton_Blue=0x7f0a0068;
        public static int Widget_ImageButton_Gray=0x7f0a006b;
        public static int Widget_ListView_Blue=0x7f0a0065;
        public static int Widget_Sherlock_ActionBar=0x7f0a000d;
        public static int Widget_Sherlock_ActionBar_Solid=0x7f0a000e;
        public static int Widget_Sherlock_ActionBar_TabBar=0x7f0a0015;
        public static int Widget_Sherlock_ActionBar_TabText=0x7f0a0018;
        public static int Widget_Sherlock_ActionBar_TabView=0x7f0a0012;
        public static int Widget_Sherlock_ActionButton=0x7f0a001b;
        public static int Widget_Sherlock_ActionButton_CloseMode=0x7f0a001d;
        public static int Widget_Sherlock_ActionButton_Overflow=0x7f0a001f;
        public static int Widget_Sherlock_ActionMode=0x7f0a0022;
        public static int Widget_Sherlock_ActivityChooserView=0x7f0a002a;
        public static int Widget_Sherlock_Button_Small=0x7f0a002c;
        public static int Widget_Sherlock_DropDownItem_Spinner=0x7f0a0035;
        public static int Widget_Sherlock_Light_ActionBar=0x7f0a000f;
        public static int Widget_Sherlock_Light_ActionBar_Solid=0x7f0a0010;
        public static int Widget_Sherlock_Light_ActionBar_Solid_Inverse=0x7f0a0011;
        public static int Widget_Sherlock_Light_ActionBar_TabBar=0x7f0a0016;
        public static int Widget_Sherlock_Light_ActionBar_TabBar_Inverse=0x7f0a0017;
        public static int Widget_Sherlock_Light_ActionBar_TabText=0x7f0a0019;
        public static int Widget_Sherlock_Light_ActionBar_TabText_Inverse=0x7f0a001a;
        public static int Widget_Sherlock_Light_ActionBar_TabView=0x7f0a0013;
        public static int Widget_Sherlock_Light_ActionBar_TabView_Inverse=0x7f0a0014;
        public static int Widget_Sherlock_Light_ActionButton=0x7f0a001c;
        public static int Widget_Sherlock_Light_ActionButton_CloseMode=0x7f0a001e;
        public static int Widget_Sherlock_Light_ActionButton_Overflow=0x7f0a0020;
        public static int Widget_Sherlock_Light_ActionMode=0x7f0a0023;
        public static int Widget_Sherlock_Light_ActionMode_Inverse=0x7f0a0024;
        public static int Widget_Sherlock_Light_ActivityChooserView=0x7f0a002b;
        public static int Widget_Sherlock_Light_Button_Small=0x7f0a002d;
        public static int Widget_Sherlock_Light_DropDownItem_Spinner=0x7f0a0036;
        public static int Widget_Sherlock_Light_ListPopupWindow=0x7f0a0026;
        public static int Widget_Sherlock_Light_ListView_DropDown=0x7f0a0033;
        public static int Widget_Sherlock_Light_PopupMenu=0x7f0a0028;
        public static int Widget_Sherlock_Light_PopupWindow_ActionMode=0x7f0a0038;
        public static int Widget_Sherlock_Light_ProgressBar=0x7f0a003a;
        public static int Widget_Sherlock_Light_ProgressBar_Horizontal=0x7f0a003c;
        public static int Widget_Sherlock_Light_Spinner_DropDown_ActionBar=0x7f0a0030;
        public static int Widget_Sherlock_ListPopupWindow=0x7f0a0025;
        public static int Widget_Sherlock_ListView_DropDown=0x7f0a0032;
        public static int Widget_Sherlock_PopupMenu=0x7f0a0027;
        public static int Widget_Sherlock_PopupWindow_ActionMode=0x7f0a0037;
        public static int Widget_Sherlock_ProgressBar=0x7f0a0039;
        public static int Widget_Sherlock_ProgressBar_Horizontal=0x7f0a003b;
        public static int Widget_Sherlock_Spinner_DropDown_ActionBar=0x7f0a002f;
        public static int Widget_Sherlock_TextView_SpinnerItem=0x7f0a003d;
        public static int WidgetText=0x7f0a006c;
    }
    public static final class xml {
        public static int large_widget_provider22=0x7f050001;
        public static int large_widget_provider41=0x7f050002;
        public static int large_widget_provider42=0x7f050003;
        public static int large_widget_provider43=0x7f050004;
        public static int large_widget_provider44=0x7f050005;
        public static int large_widget_provider55=0x7f050006;
        public static int application_preferences=0x7f050000;
    }
    public static final class styleable {
        public static final int[] SherlockActionBar = {
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009, 0x7f01000a, 0x7f01003f, 0x7f010040,
            0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044,
            0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048,
            0x7f010049, 0x7f01004a, 0x7f01004b
        };

        public static int SherlockActionBar_background = 2;

        public static int SherlockActionBar_backgroundSplit = 3;

        public static int SherlockActionBar_backgroundStacked = 12;

        public static int SherlockActionBar_customNavigationLayout = 13;

        public static int SherlockActionBar_displayOptions = 7;

        public static int SherlockActionBar_divider = 5;

        public static int SherlockActionBar_height = 4;

        public static int SherlockActionBar_homeLayout = 14;

        public static int SherlockActionBar_icon = 10;

        public static int SherlockActionBar_indeterminateProgressStyle = 16;

        public static int SherlockActionBar_itemPadding = 18;

        public static int SherlockActionBar_logo = 11;

        public static int SherlockActionBar_navigationMode = 6;

        public static int SherlockActionBar_progressBarPadding = 17;

        public static int SherlockActionBar_progressBarStyle = 15;

        public static int SherlockActionBar_subtitle = 9;

        public static int SherlockActionBar_subtitleTextStyle = 1;

        public static int SherlockActionBar_title = 8;

        public static int SherlockActionBar_titleTextStyle = 0;

        public static final int[] SherlockActionMenuItemView = {
            0x0101013f
        };

        public static int SherlockActionMenuItemView_android_minWidth = 0;

        public static final int[] SherlockActionMode = {
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009
        };

        public static int SherlockActionMode_background = 2;

        public static int SherlockActionMode_backgroundSplit = 3;

        public static int SherlockActionMode_height = 4;

        public static int SherlockActionMode_subtitleTextStyle = 1;

        public static int SherlockActionMode_titleTextStyle = 0;

        public static final int[] SherlockActivityChooserView = {
            0x010100d4, 0x7f010054, 0x7f010055
        };

        public static int SherlockActivityChooserView_android_background = 0;

        public static int SherlockActivityChooserView_expandActivityOverflowButtonDrawable = 2;

        public static int SherlockActivityChooserView_initialActivityCount = 1;

        public static final int[] SherlockMenuGroup = {
            0x0101000e, 0x010100d0, 0x01010194, 0x010101de,
            0x010101df, 0x010101e0
        };

        public static int SherlockMenuGroup_android_checkableBehavior = 5;

        public static int SherlockMenuGroup_android_enabled = 0;

        public static int SherlockMenuGroup_android_id = 1;

        public static int SherlockMenuGroup_android_menuCategory = 3;

        public static int SherlockMenuGroup_android_orderInCategory = 4;

        public static int SherlockMenuGroup_android_visible = 2;

        public static final int[] SherlockMenuItem = {
            0x01010002, 0x0101000e, 0x010100d0, 0x01010106,
            0x01010194, 0x010101de, 0x010101df, 0x010101e1,
            0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5,
            0x0101026f, 0x010102d9, 0x010102fb, 0x010102fc,
            0x01010389
        };

        public static int SherlockMenuItem_android_actionLayout = 14;

        public static int SherlockMenuItem_android_actionProviderClass = 16;

        public static int SherlockMenuItem_android_actionViewClass = 15;

        public static int SherlockMenuItem_android_alphabeticShortcut = 9;

        public static int SherlockMenuItem_android_checkable = 11;

        public static int SherlockMenuItem_android_checked = 3;

        public static int SherlockMenuItem_android_enabled = 1;

        public static int SherlockMenuItem_android_icon = 0;

        public static int SherlockMenuItem_android_id = 2;

        public static int SherlockMenuItem_android_menuCategory = 5;

        public static int SherlockMenuItem_android_numericShortcut = 10;

        public static int SherlockMenuItem_android_onClick = 12;

        public static int SherlockMenuItem_android_orderInCategory = 6;

        public static int SherlockMenuItem_android_showAsAction = 13;

        public static int SherlockMenuItem_android_title = 7;

        public static int SherlockMenuItem_android_titleCondensed = 8;

        public static int SherlockMenuItem_android_visible = 4;

        public static final int[] SherlockMenuView = {
            0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f,
            0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053
        };

        public static int SherlockMenuView_horizontalDivider = 1;

        public static int SherlockMenuView_headerBackground = 3;

        public static int SherlockMenuView_itemBackground = 4;

        public static int SherlockMenuView_itemIconDisabledAlpha = 6;

        public static int SherlockMenuView_itemTextAppearance = 0;

        public static int SherlockMenuView_preserveIconSpacing = 7;

        public static int SherlockMenuView_verticalDivider = 2;

        public static int SherlockMenuView_windowAnimationStyle = 5;

        public static final int[] SherlockSpinner = {
            0x010100af, 0x01010175, 0x01010176, 0x0101017b,
            0x01010262, 0x010102ac, 0x010102ad, 0x010103ef
        };

        public static int SherlockSpinner_android_dropDownHorizontalOffset = 5;

        public static int SherlockSpinner_android_dropDownSelector = 1;

        public static int SherlockSpinner_android_dropDownVerticalOffset = 6;

        public static int SherlockSpinner_android_dropDownWidth = 4;

        public static int SherlockSpinner_android_gravity = 0;

        public static int SherlockSpinner_android_popupBackground = 2;

        public static int SherlockSpinner_android_popupPromptView = 7;

        public static int SherlockSpinner_android_prompt = 3;

        public static final int[] SherlockTheme = {
            0x01010057, 0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
            0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
            0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025,
            0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029,
            0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d,
            0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
            0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035,
            0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039,
            0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d,
            0x7f01003e
        };

        public static int SherlockTheme_absForceOverflow = 52;

        public static int SherlockTheme_actionBarDivider = 9;

        public static int SherlockTheme_actionBarItemBackground = 10;

        public static int SherlockTheme_actionBarSize = 8;

        public static int SherlockTheme_actionBarSplitStyle = 6;

        public static int SherlockTheme_actionBarStyle = 5;

        public static int SherlockTheme_actionBarTabBarStyle = 2;

        public static int SherlockTheme_actionBarTabStyle = 1;

        public static int SherlockTheme_actionBarTabTextStyle = 3;

        public static int SherlockTheme_actionBarWidgetTheme = 7;

        public static int SherlockTheme_actionButtonStyle = 38;

        public static int SherlockTheme_actionDropDownStyle = 37;

        public static int SherlockTheme_actionMenuTextAppearance = 11;

        public static int SherlockTheme_actionMenuTextColor = 12;

        public static int SherlockTheme_actionModeBackground = 15;

        public static int SherlockTheme_actionModeCloseButtonStyle = 14;

        public static int SherlockTheme_actionModeCloseDrawable = 17;

        public static int SherlockTheme_actionModePopupWindowStyle = 19;

        public static int SherlockTheme_actionModeShareDrawable = 18;

        public static int SherlockTheme_actionModeSplitBackground = 16;

        public static int SherlockTheme_actionModeStyle = 13;

        public static int SherlockTheme_actionOverflowButtonStyle = 4;

        public static int SherlockTheme_actionSpinnerItemStyle = 43;

        public static int SherlockTheme_activatedBackgroundIndicator = 51;

        public static int SherlockTheme_activityChooserViewStyle = 50;

        public static int SherlockTheme_android_windowIsFloating = 0;

        public static int SherlockTheme_buttonStyleSmall = 20;

        public static int SherlockTheme_dividerVertical = 36;

        public static int SherlockTheme_dropDownListViewStyle = 40;

        public static int SherlockTheme_dropdownListPreferredItemHeight = 42;

        public static int SherlockTheme_homeAsUpIndicator = 39;

        public static int SherlockTheme_listPopupWindowStyle = 49;

        public static int SherlockTheme_listPreferredItemHeightSmall = 30;

        public static int SherlockTheme_listPreferredItemPaddingLeft = 31;

        public static int SherlockTheme_listPreferredItemPaddingRight = 32;

        public static int SherlockTheme_popupMenuStyle = 41;

        public static int SherlockTheme_spinnerDropDownItemStyle = 29;

        public static int SherlockTheme_spinnerItemStyle = 28;

        public static int SherlockTheme_textAppearanceLargePopupMenu = 22;

        public static int SherlockTheme_textAppearanceListItemSmall = 33;

        public static int SherlockTheme_textAppearanceSmall = 24;

        public static int SherlockTheme_textAppearanceSmallPopupMenu = 23;

        public static int SherlockTheme_textColorPrimary = 25;

        public static int SherlockTheme_textColorPrimaryDisableOnly = 26;

        public static int SherlockTheme_textColorPrimaryInverse = 27;

        public static int SherlockTheme_windowActionBar = 45;

        public static int SherlockTheme_windowActionBarOverlay = 46;

        public static int SherlockTheme_windowActionModeOverlay = 47;

        public static int SherlockTheme_windowContentOverlay = 21;

        public static int SherlockTheme_windowMinWidthMajor = 34;

        public static int SherlockTheme_windowMinWidthMinor = 35;

        public static int SherlockTheme_windowNoTitle = 44;

        public static int SherlockTheme_windowSplitActionBar = 48;

        public static final int[] TouchListView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };

        public static int TouchListView_dragndrop_background = 3;

        public static int TouchListView_expanded_height = 1;

        public static int TouchListView_grabber = 2;

        public static int TouchListView_normal_height = 0;

        public static int TouchListView_remove_mode = 4;
    }
}
