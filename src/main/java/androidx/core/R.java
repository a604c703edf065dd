package androidx.core;

public final class R {

  private R() {}
  
  public static final class attr {

    private attr() {}
    
    public static final int alpha = 2130903079;

    
    public static final int font = 2130903277;

    
    public static final int fontProviderAuthority = 2130903279;

    
    public static final int fontProviderCerts = 2130903280;

    
    public static final int fontProviderFetchStrategy = 2130903281;

    
    public static final int fontProviderFetchTimeout = 2130903282;

    
    public static final int fontProviderPackage = 2130903283;

    
    public static final int fontProviderQuery = 2130903284;

    
    public static final int fontStyle = 2130903285;

    
    public static final int fontVariationSettings = 2130903286;

    
    public static final int fontWeight = 2130903287;

    
    public static final int ttcIndex = 2130903603;
  }

  public static final class color {

    private color() {}
    
    public static final int notification_action_color_filter = 2131034255;

    
    public static final int notification_icon_bg_color = 2131034256;

    
    public static final int ripple_material_light = 2131034268;

    
    public static final int secondary_text_default_material_light = 2131034270;
  }

  public static final class dimen {

    private dimen() {}
    
    public static final int compat_button_inset_horizontal_material = 2131099747;

    
    public static final int compat_button_inset_vertical_material = 2131099748;

    
    public static final int compat_button_padding_horizontal_material = 2131099749;

    
    public static final int compat_button_padding_vertical_material = 2131099750;

    
    public static final int compat_control_corner_material = 2131099751;

    
    public static final int compat_notification_large_icon_max_height = 2131099752;

    
    public static final int compat_notification_large_icon_max_width = 2131099753;

    
    public static final int notification_action_icon_size = 2131099877;

    
    public static final int notification_action_text_size = 2131099878;

    
    public static final int notification_big_circle_margin = 2131099879;

    
    public static final int notification_content_margin_start = 2131099880;

    
    public static final int notification_large_icon_height = 2131099881;

    
    public static final int notification_large_icon_width = 2131099882;

    
    public static final int notification_main_column_padding_top = 2131099883;

    
    public static final int notification_media_narrow_margin = 2131099884;

    
    public static final int notification_right_icon_size = 2131099885;

    
    public static final int notification_right_side_padding_top = 2131099886;

    
    public static final int notification_small_icon_background_padding = 2131099887;

    
    public static final int notification_small_icon_size_as_large = 2131099888;

    
    public static final int notification_subtext_size = 2131099889;

    
    public static final int notification_top_pad = 2131099890;

    
    public static final int notification_top_pad_large_text = 2131099891;
  }

  public static final class drawable {

    private drawable() {}
    
    public static final int notification_action_background = 2131165399;

    
    public static final int notification_bg = 2131165400;

    
    public static final int notification_bg_low = 2131165401;

    
    public static final int notification_bg_low_normal = 2131165402;

    
    public static final int notification_bg_low_pressed = 2131165403;

    
    public static final int notification_bg_normal = 2131165404;

    
    public static final int notification_bg_normal_pressed = 2131165405;

    
    public static final int notification_icon_background = 2131165406;

    
    public static final int notification_template_icon_bg = 2131165407;

    
    public static final int notification_template_icon_low_bg = 2131165408;

    
    public static final int notification_tile_bg = 2131165409;

    
    public static final int notify_panel_notification_icon_bg = 2131165410;
  }

  public static final class id {

    private id() {}
    
    public static final int action_container = 2131230749;

    
    public static final int action_divider = 2131230751;

    
    public static final int action_image = 2131230752;

    
    public static final int action_text = 2131230758;

    
    public static final int actions = 2131230759;

    
    public static final int async = 2131230777;

    
    public static final int blocking = 2131230792;

    
    public static final int chronometer = 2131230836;

    
    public static final int forever = 2131230937;

    
    public static final int icon = 2131230962;

    
    public static final int icon_group = 2131230963;

    
    public static final int info = 2131230976;

    
    public static final int italic = 2131231009;

    
    public static final int line1 = 2131231030;

    
    public static final int line3 = 2131231031;

    
    public static final int normal = 2131231091;

    
    public static final int notification_background = 2131231092;

    
    public static final int notification_main_column = 2131231093;

    
    public static final int notification_main_column_container = 2131231094;

    
    public static final int right_icon = 2131231157;

    
    public static final int right_side = 2131231158;

    
    public static final int tag_transition_group = 2131231252;

    
    public static final int tag_unhandled_key_event_manager = 2131231253;

    
    public static final int tag_unhandled_key_listeners = 2131231254;

    
    public static final int text = 2131231255;

    
    public static final int text2 = 2131231256;

    
    public static final int time = 2131231269;

    
    public static final int title = 2131231270;
  }

  public static final class integer {

    private integer() {}
    
    public static final int status_bar_notification_info_maxnum = 2131296276;
  }

  public static final class layout {

    private layout() {}
    
    public static final int notification_action = 2131427445;

    
    public static final int notification_action_tombstone = 2131427446;

    
    public static final int notification_template_custom_big = 2131427454;

    
    public static final int notification_template_icon_group = 2131427455;

    
    public static final int notification_template_part_chronometer = 2131427459;

    
    public static final int notification_template_part_time = 2131427460;
  }

  public static final class string {

    private string() {}
    
    public static final int status_bar_notification_info_overflow = 2131624085;
  }

  public static final class style {

    private style() {}
    
    public static final int TextAppearance_Compat_Notification = 2131689768;

    
    public static final int TextAppearance_Compat_Notification_Info = 2131689769;

    
    public static final int TextAppearance_Compat_Notification_Line2 = 2131689771;

    
    public static final int TextAppearance_Compat_Notification_Time = 2131689774;

    
    public static final int TextAppearance_Compat_Notification_Title = 2131689776;

    
    public static final int Widget_Compat_NotificationActionContainer = 2131689948;

    
    public static final int Widget_Compat_NotificationActionText = 2131689949;
  }

  public static final class styleable {

    private styleable() {}
    
    public static final int[] ColorStateListItem = {
      0x010101a5, 0x0101031f, 0x7f010027
    };

    
    public static final int ColorStateListItem_alpha = 2;

    
    public static final int ColorStateListItem_android_alpha = 1;

    
    public static final int ColorStateListItem_android_color = 0;

    
    public static final int[] FontFamily = {
      0x7f0100ef, 0x7f0100f0, 0x7f0100f1, 0x7f0100f2,
      0x7f0100f3, 0x7f0100f4
    };

    
    public static final int FontFamily_fontProviderAuthority = 0;

    
    public static final int FontFamily_fontProviderCerts = 1;

    
    public static final int FontFamily_fontProviderFetchStrategy = 2;

    
    public static final int FontFamily_fontProviderFetchTimeout = 3;

    
    public static final int FontFamily_fontProviderPackage = 4;

    
    public static final int FontFamily_fontProviderQuery = 5;

    
    public static final int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
      0x01010570, 0x7f0100ed, 0x7f0100f5, 0x7f0100f6,
      0x7f0100f7, 0x7f010233
    };

    
    public static final int FontFamilyFont_android_font = 0;

    
    public static final int FontFamilyFont_android_fontStyle = 2;

    
    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    
    public static final int FontFamilyFont_android_fontWeight = 1;

    
    public static final int FontFamilyFont_android_ttcIndex = 3;

    
    public static final int FontFamilyFont_font = 5;

    
    public static final int FontFamilyFont_fontStyle = 6;

    
    public static final int FontFamilyFont_fontVariationSettings = 7;

    
    public static final int FontFamilyFont_fontWeight = 8;

    
    public static final int FontFamilyFont_ttcIndex = 9;

    
    public static final int[] GradientColor = {
      0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2,
      0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
      0x01010510, 0x01010511, 0x01010512, 0x01010513
    };

    
    public static final int[] GradientColorItem = {
      0x010101a5, 0x01010514
    };

    
    public static final int GradientColorItem_android_color = 0;

    
    public static final int GradientColorItem_android_offset = 1;

    
    public static final int GradientColor_android_centerColor = 7;

    
    public static final int GradientColor_android_centerX = 3;

    
    public static final int GradientColor_android_centerY = 4;

    
    public static final int GradientColor_android_endColor = 1;

    
    public static final int GradientColor_android_endX = 10;

    
    public static final int GradientColor_android_endY = 11;

    
    public static final int GradientColor_android_gradientRadius = 5;

    
    public static final int GradientColor_android_startColor = 0;

    
    public static final int GradientColor_android_startX = 8;

    
    public static final int GradientColor_android_startY = 9;

    
    public static final int GradientColor_android_tileMode = 6;

    
    public static final int GradientColor_android_type = 2;
  }
}
