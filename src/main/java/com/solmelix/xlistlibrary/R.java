package com.solmelix.xlistlibrary;

public final class R {
  public static final class anim {
    public static final int base_slide_remain=2130968579;
    public static final int base_slide_right_in=2130968580;
    public static final int base_slide_right_out=2130968581;
    public static final int dialog_main_hide_amination=2130968582;
    public static final int dialog_main_show_amination=2130968583;
    public static final int dialog_root_hide_amin=2130968584;
    public static final int dialog_root_show_amin=2130968585;
    public static final int progress_indeterminate_animation=2130968591;
    public static final int snackbar_hide_animation=2130968602;
    public static final int snackbar_show_animation=2130968603;
  }
  public static final class array {
    public static final int google_colors=2131427328;
  }
  public static final class attr {
    public static final int max_n=2130771996;
    public static final int min_n=2130771997;
    public static final int plaColumnNumber=2130772086;
    public static final int plaLandscapeColumnNumber=2130772087;
    public static final int plaColumnPaddingLeft=2130772088;
    public static final int plaColumnPaddingRight=2130772089;
    public static final int progress=2130771999;
    public static final int value=2130771998;
    public static final int type=2130772013;
    public static final int colors=2130772014;
    public static final int ringWidth=2130772000;
    public static final int check=2130772001;
    public static final int checkBoxSize=2130772002;
    public static final int thumbSize=2130772003;
    public static final int iconDrawable=2130772004;
    public static final int iconSize=2130772005;
    public static final int rippleColor=2130771993;
    public static final int rippleSpeed=2130771994;
    public static final int showNumberIndicator=2130771995;
    public static final int rippleBorderRadius=2130772006;
    public static final int clickAfterRipple=2130772007;
    public static final int isAutoLoadOnBottom=2130772010;
    public static final int isDropDownStyle=2130772008;
    public static final int isOnBottomStyle=2130772009;
    public static final int border_width=2130772011;
    public static final int border_color=2130772012;
    public static final int hasStickyHeaders=2130772015;
    public static final int isDrawingListUnderStickyHeader=2130772016;
    public static final int reflectionColor=2130772017;

    public static final int minWidth=2130772134;
    public static final int minHeight=2130772133;
    public static final int sriv_left_top_corner_radius=2130772018;
    public static final int sriv_right_top_corner_radius=2130772019;
    public static final int sriv_left_bottom_corner_radius=2130772020;
    public static final int sriv_right_bottom_corner_radius=2130772021;
    public static final int sriv_border_width=2130772022;
    public static final int sriv_border_color=2130772023;
    public static final int sriv_oval=2130772024;
    public static final int siArrowPosition=2130772025;
    public static final int siBorderType=2130772026;
    public static final int siStrokeCap=2130772027;
    public static final int siStrokeJoin=2130772028;
    public static final int siSquare=2130772029;
    public static final int siBorderColor=2130772030;
    public static final int siBorderWidth=2130772031;
    public static final int siBorderAlpha=2130772032;
    public static final int siForeground=2130772033;
    public static final int siRadius=2130772034;
    public static final int siTriangleHeight=2130772035;
    public static final int siShape=2130772036;
    public static final int siStrokeMiter=2130772037;
    public static final int dividerColor=2130772038;
    public static final int dayBackground=2130772039;
    public static final int dayTextColor=2130772040;
    public static final int titleTextColor=2130772041;
    public static final int displayHeader=2130772042;
    public static final int headerTextColor=2130772043;
    public static final int state_selectable=2130772044;
    public static final int state_current_month=2130772045;
    public static final int state_today=2130772046;
    public static final int state_range_first=2130772047;
    public static final int state_range_middle=2130772048;
    public static final int state_range_last=2130772049;
    public static final int state_highlighted=2130772050;
    public static final int switchStyle=2130772051;
    public static final int switchMinHeight=2130772054;
    public static final int thumb=2130772055;
    public static final int track=2130772056;
    public static final int textOn=2130772057;
    public static final int textOff=2130772058;
    public static final int thumbTextPadding=2130772059;
    public static final int switchTextAppearance=2130772060;
    public static final int switchMinWidth=2130772061;
    public static final int switchPadding=2130772062;
    public static final int trackOn=2130772052;
    public static final int trackOff=2130772053;
    public static final int textColor=2130772063;
    public static final int textSize=2130772064;
    public static final int textStyle=2130772065;
    public static final int typeface=2130772066;
    public static final int textColorHighlight=2130772067;
    public static final int textColorHint=2130772068;
    public static final int textColorLink=2130772069;
    public static final int textAllCaps=2130772070;
    public static final int mlpb_inner_radius=2130772071;
    public static final int mlpb_background_color=2130772072;
    public static final int mlpb_progress_color=2130772073;
    public static final int mlpb_progress_stoke_width=2130772074;
    public static final int mlpb_show_arrow=2130772075;
    public static final int mlpb_enable_circle_background=2130772076;
    public static final int mlpb_arrow_width=2130772077;
    public static final int mlpb_arrow_height=2130772078;
    public static final int mlpb_progress=2130772079;
    public static final int mlpb_max=2130772080;
    public static final int mlpb_progress_text_size=2130772081;
    public static final int mlpb_progress_text_color=2130772082;
    public static final int mlpb_progress_text_visibility=2130772083;
    public static final int scrollX=2130772092;
    public static final int scrollY=2130772093;
    public static final int tag=2130772091;
    public static final int contentDescription=2130772137;
    public static final int id=2130772090;
    public static final int absListViewStyle=2130772084;
    public static final int listViewStyle=2130772085;
    public static final int padding=2130772094;
    public static final int paddingLeft=2130772095;
    public static final int paddingTop=2130772096;
    public static final int paddingRight=2130772097;
    public static final int paddingBottom=2130772098;
    public static final int paddingStart=2130772099;
    public static final int paddingEnd=2130772100;
    public static final int focusable=2130772101;
    public static final int focusableInTouchMode=2130772102;
    public static final int visibility=2130772103;
    public static final int fitsSystemWindows=2130772104;
    public static final int scrollbars=2130772105;
    public static final int scrollbarStyle=2130772106;
    public static final int isScrollContainer=2130772107;
    public static final int fadeScrollbars=2130772108;
    public static final int scrollbarFadeDuration=2130772109;
    public static final int scrollbarDefaultDelayBeforeFade=2130772110;
    public static final int scrollbarSize=2130772111;
    public static final int scrollbarThumbHorizontal=2130772112;
    public static final int scrollbarThumbVertical=2130772113;
    public static final int scrollbarTrackHorizontal=2130772114;
    public static final int scrollbarTrackVertical=2130772115;
    public static final int scrollbarAlwaysDrawHorizontalTrack=2130772116;
    public static final int scrollbarAlwaysDrawVerticalTrack=2130772117;
    public static final int fadingEdge=2130772118;
    public static final int requiresFadingEdge=2130772119;
    public static final int fadingEdgeLength=2130772120;
    public static final int nextFocusLeft=2130772121;
    public static final int nextFocusRight=2130772122;
    public static final int nextFocusUp=2130772123;
    public static final int nextFocusDown=2130772124;
    public static final int nextFocusForward=2130772125;
    public static final int clickable=2130772126;
    public static final int longClickable=2130772127;
    public static final int saveEnabled=2130772128;
    public static final int filterTouchesWhenObscured=2130772129;
    public static final int drawingCacheQuality=2130772130;
    public static final int keepScreenOn=2130772131;
    public static final int duplicateParentState=2130772132;
    public static final int soundEffectsEnabled=2130772135;
    public static final int hapticFeedbackEnabled=2130772136;
    public static final int animateLayoutChanges=2130772157;
    public static final int accessibilityFocusable=2130772156;
    public static final int overScrollFooter=2130772181;
    public static final int overScrollHeader=2130772180;
    public static final int scrollingCache=2130772169;
    public static final int listSelector=2130772167;
    public static final int textFilterEnabled=2130772170;
    public static final int transcriptMode=2130772171;
    public static final int cacheColorHint=2130772172;
    public static final int fastScrollEnabled=2130772173;
    public static final int smoothScrollbar=2130772174;
    public static final int choiceMode=2130772175;
    public static final int fastScrollAlwaysVisible=2130772176;
    public static final int stackFromBottom=2130772168;
    public static final int dividerHeight=2130772177;
    public static final int headerDividersEnabled=2130772178;
    public static final int footerDividersEnabled=2130772179;
    public static final int persistentDrawingCache=2130772162;
    public static final int alwaysDrawnWithCache=2130772163;
    public static final int addStatesFromChildren=2130772164;
    public static final int descendantFocusability=2130772165;
    public static final int splitMotionEvents=2130772166;
    public static final int layoutAnimation=2130772160;
    public static final int animationCache=2130772161;
    public static final int clipToPadding=2130772159;
    public static final int clipChildren=2130772158;

    public static final int alpha = 2130772140;
    public static final int translationX = 2130772141;
    public static final int translationY = 2130772142;
    public static final int transformPivotX = 2130772143;
    public static final int transformPivotY = 2130772144;
    public static final int rotation = 2130772145;
    public static final int rotationX = 2130772146;
    public static final int rotationY = 2130772147;
    public static final int scaleX = 2130772148;
    public static final int scaleY = 2130772149;
    public static final int verticalScrollbarPosition = 2130772150;
    public static final int layerType = 2130772151;
    public static final int layoutDirection = 2130772152;
    public static final int textDirection = 2130772153;
    public static final int textAlignment = 2130772154;
    public static final int importantForAccessibility = 2130772155;
    public static final int onClick = 2130772138;
    public static final int overScrollMode = 2130772139;
    public static final int swipeOpenOnLongPress=2130772182;
    public static final int swipeAnimationTime=2130772183;
    public static final int swipeOffsetLeft=2130772184;
    public static final int swipeOffsetRight=2130772185;
    public static final int swipeCloseAllItemsWhenMoveList=2130772186;
    public static final int swipeFrontView=2130772187;
    public static final int swipeBackView=2130772188;
    public static final int swipeMode=2130772189;
    public static final int swipeActionLeft=2130772190;
    public static final int swipeActionRight=2130772191;
    public static final int swipeDrawableChecked=2130772192;
    public static final int swipeDrawableUnchecked=2130772193;
    public static final int borderWidth=2130772194;
    public static final int offBorderColor=2130772195;
    public static final int offColor=2130772196;
    public static final int onColor=2130772197;
    public static final int spotColor=2130772198;
    public static final int animate=2130772199;

  }
  public static final class color {
    public static final int back_g=2131165236;
    public static final int app_bg=2131165237;
    public static final int app_bg_1=2131165238;
    public static final int tc_1=2131165239;
    public static final int tc_2=2131165240;
    public static final int tc_3=2131165241;
    public static final int tc_4=2131165242;
    public static final int tc_5=2131165243;
    public static final int tc_6=2131165244;
    public static final int bg_1=2131165245;
    public static final int bg_2=2131165246;
    public static final int bg_3=2131165247;
    public static final int bg_fuo_1=2131165248;
    public static final int yellow=2131165249;
    public static final int back=2131165227;
    public static final int back_1=2131165228;
    public static final int back_2=2131165229;
    public static final int blue=2131165231;
    public static final int white=2131165230;
    public static final int green=2131165232;
    public static final int tint=2131165233;
    public static final int red=2131165234;
    public static final int brown=2131165235;
    public static final int drop_down_list_header_font_color=2131165250;
    public static final int dark_bb=2131165265;
    public static final int drop_down_list_header_second_font_color=2131165251;
    public static final int drop_down_list_footer_font_color=2131165252;
    public static final int calendar_active_month_bg=2131165253;
    public static final int calendar_bg = 2131165254;
    public static final int calendar_divider=2131165255;
    public static final int calendar_inactive_month_bg=2131165256;
    public static final int calendar_selected_day_bg=2131165257;
    public static final int calendar_highlighted_day_bg=2131165258;

    public static final int calendar_selected_range_bg=2131165259;
    public static final int calendar_text_active = 2131165261;
    public static final int calendar_text_inactive=2131165260;
    public static final int calendar_text_selected = 2131165262;

  public static final int calendar_text_unselectable=2131165263;
    public static final int so_head_bg=2131165264;
    public static final int thumbColor = 2131165266;
    public static final int calendar_text_selector = 2131165282;
  }
  public static final class dimen {
    public static final int loading_view_progress_size=2131230749;
    public static final int loading_view_margin_layout=2131230750;
    public static final int loading_view_margin_right=2131230751;
    public static final int drop_down_list_footer_button_margin_left=2131230742;
    public static final int drop_down_list_footer_button_height=2131230743;
    public static final int drop_down_list_footer_progress_bar_height=2131230741;
    public static final int drop_down_list_header_padding_top=2131230737;
    public static final int drop_down_list_header_padding_bottom=2131230738;
    public static final int drop_down_list_header_progress_bar_height=2131230740;
    public static final int drop_down_list_header_release_min_distance=2131230739;
    public static final int calendar_day_headers_paddingbottom=2131230744;
    public static final int calendar_month_topmargin=2131230745;
    public static final int calendar_month_title_bottommargin=2131230746;
    public static final int calendar_text_medium=2131230747;
    public static final int calendar_text_small=2131230748;
  }
  public static final class drawable {
    public static final int background_button_float=2130837527;
    public static final int background_button_rectangle=2130837528;
    public static final int background_checkbox=2130837529;
    public static final int background_checkbox_check=2130837530;
    public static final int background_checkbox_uncheck=2130837531;
    public static final int background_progress=2130837532;
    public static final int background_switch_ball_uncheck=2130837533;
    public static final int background_transparent=2130837534;
    public static final int empty_photo=2130837859;
    public static final int float_button1_shadowp=2130837862;
    public static final int float_button_shadow1=2130837863;
    public static final int ic_loading=2130837889;
    public static final int ic_error=2130837887;
    public static final int ic_empty=2130837886;
    public static final int ic_launcher=2130837888;
    public static final int ic_reloj_max=2130837891;
    public static final int ic_widget_deletle=2130837894;
    public static final int image_progress=2130837935;
    public static final int shadow=2130838013;
    public static final int shadow_right=2130838015;
    public static final int shadow_down=2130838014;
    public static final int sprite_check=2130838018;
    public static final int bg_por_=2130837536;
    public static final int animstyle=2130837521;
    public static final int dialog_background = 2130837552;
    public static final int drop_down_list_arrow=2130837553;
    public static final int white_coroner_bg=2130838143;
    public static final int white_coroner_unclick_bg=2130838144;
    public static final int white_uncoroner_bg=2130838145;
    public static final int white_uncoroner_unclick_bg=2130838146;
    public static final int xlistview_arrow=2130838147;
    public static final int background_button=2130837526;
    public static final int pr_bg_=2130837988;
    public static final int calendar_bg_selector = 2130837544;
    public static final int wave=2130838136;
  }
  public static final class id {
    public static final int Ladview=2131100082;
    public static final int apview=2131100081;
    public static final int xpview=2131100080;
    public static final int guidePages=2131100079;

    public static final int xp_adview=2131100094;
    public static final int relative=2131100095;
    public static final int textnum=2131100096;
    public static final int button_cancel=2131099804;
    public static final int button_accept=2131099805;
    public static final int title=2131099801;
    public static final int message=2131099803;
    public static final int message_scrollView=2131099802;
    public static final int dialog_rootView=2131099799;
    public static final int contentDialog=2131099800;
    public static final int rootSelector=2131099776;
    public static final int contentSelector=2131099777;
    public static final int tip=2131099773;
    public static final int but_1=2131099774;
    public static final int but_2=2131099775;
    public static final int blue=2131099781;
    public static final int red=2131099779;
    public static final int green=2131099780;
    public static final int viewColor=2131099778;
    public static final int text=2131099824;
    public static final int number_indicator_spinner_content=2131100140;
    public static final int rno=2131100139;
    public static final int progress1=2131100149;
    public static final int button1=2131099749;
    public static final int button2=2131099798;
    public static final int snackbar=2131100186;
    public static final int buttonflat=2131100187;
  public static final int progressBarCircularIndetermininate=2131100156;
    public static final int textView1=2131099766;
    public static final int textView2=2131099767;
    public static final int imageView1=2131099717;
    public static final int xlistview_header_text=2131100249;

    public static final int buttonEmpty=2131100234;
    public static final int textViewMessage=2131100233;
    public static final int buttonError=2131100235;
    public static final int imageViewLoading=2131100236;
    public static final int buttonLoading=2131100237;
    public static final int calendar_grid=2131100124;
    public static final int xlistview_header_content=2131100248;
    public static final int xlistview_header_arrow=2131100252;
    public static final int xlistview_header_progressbar=2131100138;
    public static final int xlistview_header_hint_textview=2131100250;
    public static final int xlistview_header_time=2131100251;
    public static final int xlistview_footer_content=2131100245;
    public static final int xlistview_footer_progressbar=2131100246;
    public static final int xlistview_footer_hint_textview=2131100247;
    public static final int video_item_image=2131100106;
    public static final int video_item_label=2131100107;
    public static final int drop_down_list_footer_button=2131099807;
    public static final int drop_down_list_footer_progress_bar=2131099806;
    public static final int drop_down_list_header_default_text=2131099811;
    public static final int drop_down_list_header_default_text_layout=2131099809;
    public static final int drop_down_list_header_image=2131099810;
    public static final int drop_down_list_header_progress_bar=2131099808;
    public static final int drop_down_list_header_second_text=2131099812;


    public static final int shape_bacground = 2131100253;
    public static final int progressBar1 = 2131100088;
    public static final int anyRtl           = 2131099692;
    public static final int firstStrong      = 2131099691;
    public static final int gravity          = 2131099693;
    public static final int textStart        = 2131099694;
    public static final int textEnd          = 2131099695;
    public static final int center           = 2131099696;
    public static final int viewStart        = 2131099697;
    public static final int viewEnd          = 2131099698;
    public static final int locale           = 2131099690;
    public static final int inherit          = 2131099689;
    public static final int ltr = 2131099687;
    public static final int rtl = 2131099688;
    public static final int hardware=2131099686;
    public static final int software=2131099685;
    public static final int high = 2131099680;
    public static final int low = 2131099679;
    public static final int auto = 2131099678;

    public static final int outsideOverlay=2131099676;
    public static final int insideOverlay=2131099674;
    public static final int insideInset=2131099675;
    public static final int outsideInset=2131099677;
    public static final int vertical=2131099673;
    public static final int horizontal=2131099672;
    public static final int none = 2131099671;
    public static final int visible = 2131099668;
    public static final int invisible = 2131099669;
    public static final int gone = 2131099670;
    public static final int google_music_dices = 2131099651;
    public static final int folding_circles = 2131099650;
    public static final int nexus_rotation_cross = 2131099652;
    public static final int left=2131099653;
    public static final int stroke=2131099655;
    public static final int right=2131099654;
    public static final int fill=2131099656;
    public static final int butt=2131099657;
    public static final int square=2131099659;
    public static final int round=2131099658;
    public static final int bevel=2131099660;
    public static final int miter=2131099661;
    public static final int normal=2131099662;
    public static final int bold=2131099663;
    public static final int italic=2131099664;
    public static final int sans=2131099665;
    public static final int serif=2131099666;
    public static final int monospace=2131099667;
    public static final int defaultPosition=2131099684;
    public static final int ifContentScrolls=2131099682;
    public static final int alwaysScroll=2131099708;
    public static final int disabled=2131099707;
    public static final int beforeDescendants = 2131099704;
    public static final int afterDescendants = 2131099705;
    public static final int blocksDescendants = 2131099706;
    public static final int always = 2131099681;
    public static final int never = 2131099683;
    public static final int yes = 2131099699;
    public static final int no = 2131099700;
    public static final int animation = 2131099701;
    public static final int scrolling = 2131099702;
    public static final int all = 2131099703;
    public static final int singleChoice = 2131099709;
    public static final int multipleChoice = 2131099710;
    public static final int multipleChoiceModal = 2131099711;
    public static final int both = 2131099712;
    public static final int reveal = 2131099713;
    public static final int dismiss = 2131099714;
    public static final int choice = 2131099715;
  }
  public static final class integer {
    public static final int default_type = 2131492864;
  }
  public static final class layout {
    public static final int color_selector=2130903054;
    public static final int progress_dialog=2130903218;
    public static final int view_loading=2130903253;
    public static final int view_empty=2130903251;
    public static final int view_error=2130903252;
    public static final int loading_view=2130903190;
    public static final int activity_main=2130903040;
    public static final int guid_ui=2130903179;
    public static final int p_view=2130903213;
    public static final int updata_dialog_ui=2130903242;
    public static final int dialog=2130903061;
    public static final int custom_notif_ui=2130903059;
    public static final int custom_notif_text_ui=2130903058;
    public static final int month=2130903199;
    public static final int n_p_dialog_ui=2130903205;
    public static final int no_item_ui=2130903206;
    public static final int week=2130903258;
    public static final int image_item=2130903185;
    public static final int xlistview_footer=2130903261;
    public static final int xlistview_header=2130903262;
    public static final int snackbar=2130903228;
    public static final int drop_down_list_footer=2130903062;
    public static final int drop_down_list_header=2130903063;
    public static final int number_indicator_spinner=2130903207;

  }
  public static final class raw {
    public static final int imgview_diamond=2131034112;
    public static final int imgview_heart=2131034113;
    public static final int imgview_hexagon=2131034114;
    public static final int imgview_octogon=2131034115;
    public static final int imgview_pentagon=2131034116;
    public static final int imgview_star=2131034117;
  }
  public static final class string {
    public static final int hello_world=2131296556;
    public static final int menu_settings=2131296557;
    public static final int app_name=2131296555;
    public static final int ptr_pull_to_refresh=2131296558;
    public static final int ptr_release_to_refresh=2131296559;
    public static final int ptr_refreshing=2131296560;
    public static final int ptr_last_updated=2131296561;
    public static final int xlistview_header_hint_normal=2131296562;
    public static final int xlistview_header_hint_ready=2131296563;
    public static final int xlistview_header_hint_loading=2131296564;
    public static final int xlistview_footer_hint_normal=2131296565;
    public static final int xlistview_footer_hint_ready=2131296566;
    public static final int drop_down_list_header_default_text=2131296567;
    public static final int drop_down_list_header_pull_text=2131296568;
    public static final int drop_down_list_header_release_text=2131296569;
    public static final int drop_down_list_header_loading_text=2131296570;
    public static final int drop_down_list_footer_default_text=2131296571;
    public static final int drop_down_list_footer_loading_text=2131296572;
    public static final int drop_down_list_footer_no_more_text=2131296573;
    public static final int image_content=2131296574;
    public static final int day_name_format=2131296575;
    public static final int invalid_date=2131296576;
    public static final int month_name_format=2131296577;
    public static final int updata_varsion=2131296578;
    public static final int down_str=2131296579;
    public static final int no_down_str=2131296580;
    public static final int down_soft=2131296581;
    public static final int loading=2131296583;
    public static final int down_soft_tip=2131296582;
  }
  public static final class style {
    public static final int MyDialog = 2131361814;
    public static final int AppTheme=2131361792;
    public static final int AppBaseTheme=2131361813;
    public static final int drop_down_list_header_progress_bar_style=2131361815;
    public static final int drop_down_list_footer_progress_bar_style=2131361816;
    public static final int drop_down_list_header_font_style=2131361817;
    public static final int drop_down_list_header_second_font_style=2131361818;
    public static final int drop_down_list_footer_font_style=2131361819;
    public static final int CalendarTitle=2131361820;
    public static final int CalendarCell=2131361821;
    public static final int CalendarCell_DayHeader=2131361822;
    public static final int CalendarCell_CalendarDate=2131361823;
  }
  public static final class styleable {
    public static final int[] CircleProgressBar={
    		2130772071, 2130772072, 2130772073, 2130772074,
    		2130772075, 2130772076, 2130772077, 2130772078,
    		2130772079, 2130772080, 2130772081, 2130772082,
    		2130772083
    };
    public static final int CircleProgressBar_mlpb_inner_radius=0;
    public static final int CircleProgressBar_mlpb_background_color=1;
    public static final int CircleProgressBar_mlpb_progress_color=2;
    public static final int CircleProgressBar_mlpb_progress_stoke_width=3;
    public static final int CircleProgressBar_mlpb_show_arrow=4;
    public static final int CircleProgressBar_mlpb_enable_circle_background=5;
    public static final int CircleProgressBar_mlpb_arrow_width=6;
    public static final int CircleProgressBar_mlpb_arrow_height=7;
    public static final int CircleProgressBar_mlpb_progress=8;
    public static final int CircleProgressBar_mlpb_max=9;
    public static final int CircleProgressBar_mlpb_progress_text_size=10;
    public static final int CircleProgressBar_mlpb_progress_text_color=11;
    public static final int CircleProgressBar_mlpb_progress_text_visibility=12;
    public static final int[] CustomAttributes={
		2130771993, 2130771994, 2130771995, 2130771996,
		2130771997, 2130771998, 2130771999, 2130772000,
		2130772001, 2130772002, 2130772003, 2130772004,
		2130772005, 2130772006, 2130772007
	};
    public static final int[] PinterestLikeAdapterView={
    	2130772086, 2130772087, 2130772088, 2130772089
    };
    public static final int PinterestLikeAdapterView_plaColumnNumber=0;
    public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber=1;
    public static final int PinterestLikeAdapterView_plaColumnPaddingLeft=2;
    public static final int PinterestLikeAdapterView_plaColumnPaddingRight=3;
    public static final int CustomAttributes_rippleColor=0;
    public static final int CustomAttributes_rippleSpeed=1;
    public static final int CustomAttributes_showNumberIndicator=2;
    public static final int CustomAttributes_max_n=3;
    public static final int CustomAttributes_min_n=4;
    public static final int CustomAttributes_value=5;
    public static final int CustomAttributes_progress=6;
    public static final int CustomAttributes_ringWidth=7;
    public static final int CustomAttributes_check=8;
    public static final int CustomAttributes_checkBoxSize=9;
    public static final int CustomAttributes_thumbSize=10;
    public static final int CustomAttributes_iconDrawable=11;
    public static final int CustomAttributes_iconSize=12;
    public static final int CustomAttributes_rippleBorderRadius=13;
    public static final int CustomAttributes_clickAfterRipple=14;

    public static final int[] GoogleProgressBar={
		2130772013, 2130772014
	};
    public static final int[] drop_down_list_attr={
		2130772008, 2130772009, 2130772010
	};
    public static final int drop_down_list_attr_isDropDownStyle=0;
    public static final int drop_down_list_attr_isOnBottomStyle=1;
    public static final int drop_down_list_attr_isAutoLoadOnBottom=2;
    public static final int GoogleProgressBar_type=0;
    public static final int GoogleProgressBar_colors=1;
    public static final int[] CircleImageView={
		2130772011, 2130772012
	};
    public static final int CircleImageView_border_width=0;
    public static final int CircleImageView_border_color=1;
    public static final int[] ShimmerView={
		2130772017
	};
    public static final int ShimmerView_reflectionColor=0;
    public static final int[] SelectableRoundedImageView={
		16843037, 2130772018, 2130772019, 2130772020,
		2130772021, 2130772022, 2130772023, 2130772024
	};
    public static final int SelectableRoundedImageView_android_scaleType=0;
    public static final int SelectableRoundedImageView_sriv_left_top_corner_radius=1;
    public static final int SelectableRoundedImageView_sriv_right_top_corner_radius=2;
    public static final int SelectableRoundedImageView_sriv_left_bottom_corner_radius=3;
    public static final int SelectableRoundedImageView_sriv_right_bottom_corner_radius=4;
    public static final int SelectableRoundedImageView_sriv_border_width=5;
    public static final int SelectableRoundedImageView_sriv_border_color=6;
    public static final int SelectableRoundedImageView_sriv_oval=7;
    public static final int[] StickyListHeadersListView= {
		16842879, 16842965, 16842966, 16842967,
		16842968, 16842969, 16842974, 16842976,
		16842987, 16843003, 16843004, 16843006,
		16843008, 16843009, 16843049, 16843050,
		16843051, 16843302,
		16843457, 16843573,
		16843685, 2130772015, 2130772016
    };
    public static final int StickyListHeadersListView_android_scrollbarStyle=0;
    public static final int StickyListHeadersListView_android_padding=1;

    public static final int StickyListHeadersListView_android_paddingLeft=2;
    public static final int StickyListHeadersListView_android_paddingTop=3;
    public static final int StickyListHeadersListView_android_paddingRight=4;
    public static final int StickyListHeadersListView_android_paddingBottom=5;
    public static final int StickyListHeadersListView_android_scrollbars=6;
    public static final int StickyListHeadersListView_android_fadingEdgeLength=7;
    public static final int StickyListHeadersListView_android_clipToPadding=8;
    public static final int StickyListHeadersListView_android_listSelector=9;
    public static final int StickyListHeadersListView_android_drawSelectorOnTop=10;
    public static final int StickyListHeadersListView_android_scrollingCache=11;
    public static final int StickyListHeadersListView_android_transcriptMode=12;
    public static final int StickyListHeadersListView_android_cacheColorHint=13;
    public static final int StickyListHeadersListView_android_divider=14;
    public static final int StickyListHeadersListView_android_dividerHeight=15;
    public static final int StickyListHeadersListView_android_choiceMode=16;
    public static final int StickyListHeadersListView_android_fastScrollEnabled=17;
    public static final int StickyListHeadersListView_android_overScrollMode=18;
    public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible=19;
    public static final int StickyListHeadersListView_android_requiresFadingEdge=20;
    public static final int StickyListHeadersListView_hasStickyHeaders=21;
    public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader=22;
    public static final int[] ShaderImageView={
		2130772025, 2130772026, 2130772027, 2130772028,
		2130772029, 2130772030, 2130772031, 2130772032,
		2130772033, 2130772034, 2130772035, 2130772036,
		2130772037
	};
    public static final int ShaderImageView_siArrowPosition=0;
    public static final int ShaderImageView_siBorderType=1;
    public static final int ShaderImageView_siStrokeCap=2;
    public static final int ShaderImageView_siStrokeJoin=3;
    public static final int ShaderImageView_siSquare=4;
    public static final int ShaderImageView_siBorderColor=5;
    public static final int ShaderImageView_siBorderWidth=6;
    public static final int ShaderImageView_siBorderAlpha=7;
    public static final int ShaderImageView_siForeground=8;
    public static final int ShaderImageView_siRadius=9;
    public static final int ShaderImageView_siTriangleHeight=10;
    public static final int ShaderImageView_siShape=11;
    public static final int ShaderImageView_siStrokeMiter=12;
    public static final int[] ViewGroup= {
    	2130772157, 2130772158, 2130772159, 2130772160,
    	2130772161, 2130772162, 2130772163, 2130772164,
    	2130772165, 2130772166
	};
    public static final int[] View= {
    	2130772090, 2130772091, 2130772092,
    	2130772093, 2130772094, 2130772095,
    	2130772096, 2130772097,
    	2130772098, 2130772099,
    	2130772100, 2130772101,
    	2130772102, 2130772103,
    	2130772104, 2130772105,
    	2130772106, 2130772107,
    	2130772108, 2130772109,
    	2130772110, 2130772111,
    	2130772112, 2130772113,
    	2130772114, 2130772115,
    	2130772116, 2130772117,
    	2130772118, 2130772119,
    	2130772120, 2130772121,
    	2130772122, 2130772123,
    	2130772124, 2130772125,
    	2130772126, 2130772127,
    	2130772128, 2130772129,
    	2130772130, 2130772131,
    	2130772132, 2130772133,
    	2130772134, 2130772135,
    	2130772136, 2130772137,
    	2130772138, 2130772139,
    	2130772140, 2130772141,
    	2130772142, 2130772143,
    	2130772144, 2130772145,
    	2130772146, 2130772147,
    	2130772148, 2130772149,
    	2130772150, 2130772151,
    	2130772152, 2130772153,
    	2130772154, 2130772155,
    	2130772156
	};
    
    public static final int ViewGroup_animateLayoutChanges=0;
    public static final int ViewGroup_clipChildren=1;
    public static final int ViewGroup_clipToPadding=2;
    public static final int ViewGroup_layoutAnimation=3;
    public static final int ViewGroup_animationCache=4;
    public static final int ViewGroup_persistentDrawingCache=5;
    public static final int ViewGroup_alwaysDrawnWithCache=6;
    public static final int ViewGroup_addStatesFromChildren=7;
    public static final int ViewGroup_descendantFocusability=8;
    public static final int ViewGroup_splitMotionEvents=9;
    public static final int View_id=0;
    public static final int View_tag=1;
    public static final int View_contentDescription=47;
    public static final int View_onClick=48;
    public static final int View_overScrollMode=49;
    public static final int View_alpha=50;
    public static final int View_translationX=51;
    public static final int View_translationY=52;
    public static final int View_transformPivotX=53;
    public static final int View_transformPivotY=54;
    public static final int View_rotation=55;
    public static final int View_rotationX=56;
    public static final int View_rotationY=57;
    public static final int View_scaleX=58;
    public static final int View_scaleY=59;
    public static final int View_verticalScrollbarPosition=60;
    public static final int View_layerType=61;
    public static final int View_layoutDirection=62;
    public static final int View_textDirection=63;
    public static final int View_textAlignment=64;
    public static final int View_importantForAccessibility=65;
    public static final int View_accessibilityFocusable=66;
    public static final int View_scrollX=2;
    public static final int View_scrollY=3;
    public static final int View_padding=4;
    public static final int View_paddingLeft=5;
    public static final int View_paddingTop=6;
    public static final int View_paddingRight=7;
    public static final int View_paddingBottom=8;
    public static final int View_paddingStart=9;
    public static final int View_paddingEnd=10;
    public static final int View_focusable=11;
    public static final int View_focusableInTouchMode=12;
    public static final int View_visibility=13;
    public static final int View_fitsSystemWindows=14;
    public static final int View_scrollbars=15;
    public static final int View_scrollbarStyle=16;
    public static final int View_isScrollContainer=17;
    public static final int View_fadeScrollbars=18;
    public static final int View_scrollbarFadeDuration=19;
    public static final int View_scrollbarDefaultDelayBeforeFade=20;
    public static final int View_scrollbarSize=21;
    public static final int View_scrollbarThumbHorizontal=22;
    public static final int View_scrollbarThumbVertical=23;
    public static final int View_scrollbarTrackHorizontal=24;
    public static final int View_scrollbarTrackVertical=25;
    public static final int View_scrollbarAlwaysDrawHorizontalTrack=26;
    public static final int View_scrollbarAlwaysDrawVerticalTrack=27;
    public static final int View_fadingEdge=28;
    public static final int View_requiresFadingEdge=29;
    public static final int View_fadingEdgeLength=30;
    public static final int View_nextFocusLeft=31;
    public static final int View_nextFocusRight=32;
    public static final int View_nextFocusUp=33;
    public static final int View_nextFocusDown=34;
    public static final int View_nextFocusForward=35;
    public static final int View_clickable=36;
    public static final int View_longClickable=37;
    public static final int View_saveEnabled=38;
    public static final int View_filterTouchesWhenObscured=39;
    public static final int View_drawingCacheQuality=40;
    public static final int View_keepScreenOn=41;
    public static final int View_duplicateParentState=42;
    public static final int View_minHeight=43;
    public static final int View_minWidth=44;
    public static final int View_soundEffectsEnabled=45;
    public static final int View_hapticFeedbackEnabled=46;

    public static final int[] ToggleButton = {
    	2130772194, 2130772195, 2130772196, 2130772197,
    	2130772198, 2130772199
	};
    public static final int ToggleButton_borderWidth = 0;
    public static final int ToggleButton_offBorderColor = 1;
    public static final int ToggleButton_offColor = 2;
    public static final int ToggleButton_onColor = 3;
    public static final int ToggleButton_spotColor = 4;
    public static final int ToggleButton_animate= 5;
    

    public static final int[] Switch = {
    	2130772052, 2130772053, 2130772054, 2130772055,
    	2130772056, 2130772057, 2130772058, 2130772059,
    	2130772060, 2130772061, 2130772062
	};
    public static final int[] SwipeListView= {
    	2130772182, 2130772183, 2130772184, 2130772185,
    	2130772186, 2130772187, 2130772188, 2130772189,
    	2130772190, 2130772191, 2130772192, 2130772193
	};
    public static final int SwipeListView_swipeOpenOnLongPress=0;
    public static final int SwipeListView_swipeAnimationTime=1;
    public static final int SwipeListView_swipeOffsetLeft=2;
    public static final int SwipeListView_swipeOffsetRight=3;
    public static final int SwipeListView_swipeCloseAllItemsWhenMoveList=4;
    public static final int SwipeListView_swipeFrontView=5;
    public static final int SwipeListView_swipeBackView=6;
    public static final int SwipeListView_swipeMode=7;
    public static final int SwipeListView_swipeActionLeft=8;
    public static final int SwipeListView_swipeActionRight=9;
    public static final int SwipeListView_swipeDrawableChecked=10;
    public static final int SwipeListView_swipeDrawableUnchecked=11;
    public static final int Switch_trackOn=0;
    public static final int Switch_trackOff=1;
    public static final int Switch_switchMinHeight=2;
    public static final int Switch_thumb=3;
    public static final int Switch_track=4;
    public static final int Switch_textOn=5;
    public static final int Switch_textOff=6;
    public static final int Switch_thumbTextPadding=7;
    public static final int Switch_switchTextAppearance=8;
    public static final int Switch_switchMinWidth=9;
    public static final int Switch_switchPadding=10;
    public static final int[] calendar_cell={
		2130772044, 2130772045, 2130772046, 2130772047,
		2130772048, 2130772049, 2130772050
	};
    public static final int calendar_cell_state_selectable=0;
    public static final int calendar_cell_state_current_month=1;
    public static final int calendar_cell_state_today=2;
    public static final int calendar_cell_state_range_first=3;
    public static final int calendar_cell_state_range_middle=4;
    public static final int calendar_cell_state_range_last=5;
    public static final int calendar_cell_state_highlighted=6;
    public static final int[] TextAppearance={
		2130772063, 2130772064, 2130772065, 2130772066,
		2130772067, 2130772068, 2130772069, 2130772070
	};
    public static final int TextAppearance_textColor=0;
    public static final int TextAppearance_textSize=1;
    public static final int TextAppearance_textStyle=2;
    public static final int TextAppearance_typeface=3;
    public static final int TextAppearance_textColorHighlight=4;
    public static final int TextAppearance_textColorHint=5;
    public static final int TextAppearance_textColorLink=6;
    public static final int TextAppearance_textAllCaps=7;
    public static final int[] AbsListView={
		2130772167, 2130772168, 2130772169, 2130772170,
		2130772171, 2130772172, 2130772173, 2130772174,
		2130772175, 2130772176
	};
    public static final int AbsListView_listSelector=0;
    public static final int AbsListView_stackFromBottom=1;
    public static final int AbsListView_scrollingCache=2;
    public static final int AbsListView_textFilterEnabled=3;
    public static final int AbsListView_transcriptMode=4;
    public static final int AbsListView_cacheColorHint=5;
    public static final int AbsListView_fastScrollEnabled=6;
    public static final int AbsListView_smoothScrollbar=7;
    public static final int AbsListView_choiceMode=8;
    public static final int AbsListView_fastScrollAlwaysVisible=9;

  //ListView
    public static final int[] ListView={
		2130772177, 2130772178, 2130772179, 2130772180,
		2130772181
	};
    public static final int ListView_dividerHeight=0;
    public static final int ListView_headerDividersEnabled=1;
    public static final int ListView_footerDividersEnabled=2;
    public static final int ListView_overScrollHeader=3;
    public static final int ListView_overScrollFooter=4;
    
    public static final int[] CalendarPickerView={
		16842964, 2130772038, 2130772039, 2130772040,
		2130772041, 2130772042, 2130772043
	};
    public static final int CalendarPickerView_android_background = 0;
    public static final int CalendarPickerView_dayBackground = 2;
    public static final int CalendarPickerView_dayTextColor = 3;
    public static final int CalendarPickerView_dividerColor = 1;
    public static final int CalendarPickerView_displayHeader = 5;
    public static final int CalendarPickerView_headerTextColor = 6;
    public static final int CalendarPickerView_titleTextColor = 4;
  }
}
