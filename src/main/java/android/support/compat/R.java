package android.support.compat;

public final class R {

    private R() {
    }

    public static final class attr {

        public static final int alpha = 0x7f030000;
        public static final int font = 0x7f030007;
        public static final int fontProviderAuthority = 0x7f030008;
        public static final int fontProviderCerts = 0x7f030009;
        public static final int fontProviderFetchStrategy = 0x7f03000a;
        public static final int fontProviderFetchTimeout = 0x7f03000b;
        public static final int fontProviderPackage = 0x7f03000c;
        public static final int fontProviderQuery = 0x7f03000d;
        public static final int fontStyle = 0x7f03000e;
        public static final int fontVariationSettings = 0x7f03000f;
        public static final int fontWeight = 0x7f030010;
        public static final int ttcIndex = 0x7f03003c;

        private attr() {
        }

    }

    public static final class color {

        public static final int notification_action_color_filter = 0x7f050091;
        public static final int notification_icon_bg_color = 0x7f050092;
        public static final int ripple_material_light = 0x7f05009a;
        public static final int secondary_text_default_material_light = 0x7f0500ba;

        private color() {
        }

    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 0x7f06000a;
        public static final int compat_button_inset_vertical_material = 0x7f06000b;
        public static final int compat_button_padding_horizontal_material = 0x7f06000c;
        public static final int compat_button_padding_vertical_material = 0x7f06000d;
        public static final int compat_control_corner_material = 0x7f06000e;
        public static final int compat_notification_large_icon_max_height = 0x7f06000f;
        public static final int compat_notification_large_icon_max_width = 0x7f060010;
        public static final int notification_action_icon_size = 0x7f060018;
        public static final int notification_action_text_size = 0x7f060019;
        public static final int notification_big_circle_margin = 0x7f06001a;
        public static final int notification_content_margin_start = 0x7f06001b;
        public static final int notification_large_icon_height = 0x7f06001c;
        public static final int notification_large_icon_width = 0x7f06001d;
        public static final int notification_main_column_padding_top = 0x7f06001e;
        public static final int notification_media_narrow_margin = 0x7f06001f;
        public static final int notification_right_icon_size = 0x7f060020;
        public static final int notification_right_side_padding_top = 0x7f060021;
        public static final int notification_small_icon_background_padding = 0x7f060022;
        public static final int notification_small_icon_size_as_large = 0x7f060023;
        public static final int notification_subtext_size = 0x7f060024;
        public static final int notification_top_pad = 0x7f060025;
        public static final int notification_top_pad_large_text = 0x7f060026;

        private dimen() {
        }

    }

    public static final class drawable {

        public static final int notification_action_background = 0x7f07023d;
        public static final int notification_bg = 0x7f07023e;
        public static final int notification_bg_low = 0x7f07023f;
        public static final int notification_bg_low_normal = 0x7f070240;
        public static final int notification_bg_low_pressed = 0x7f070241;
        public static final int notification_bg_normal = 0x7f070242;
        public static final int notification_bg_normal_pressed = 0x7f070243;
        public static final int notification_icon_background = 0x7f070244;
        public static final int notification_template_icon_bg = 0x7f070245;
        public static final int notification_template_icon_low_bg = 0x7f070246;
        public static final int notification_tile_bg = 0x7f070247;
        public static final int notify_panel_notification_icon_bg = 0x7f070248;

        private drawable() {
        }

    }

    public static final class id {

        public static final int action_container = 0x7f080006;
        public static final int action_divider = 0x7f080007;
        public static final int action_image = 0x7f080008;
        public static final int action_text = 0x7f080009;
        public static final int actions = 0x7f08000a;
        public static final int async = 0x7f08000e;
        public static final int blocking = 0x7f080034;
        public static final int chronometer = 0x7f08007c;
        public static final int forever = 0x7f0801ad;
        public static final int icon = 0x7f0801b7;
        public static final int icon_group = 0x7f0801b8;
        public static final int info = 0x7f0801e6;
        public static final int italic = 0x7f0801eb;
        public static final int line1 = 0x7f080223;
        public static final int line3 = 0x7f080224;
        public static final int normal = 0x7f08024a;
        public static final int notification_background = 0x7f08024b;
        public static final int notification_main_column = 0x7f08024d;
        public static final int notification_main_column_container = 0x7f08024e;
        public static final int right_icon = 0x7f080274;
        public static final int right_side = 0x7f080275;
        public static final int tag_transition_group = 0x7f080289;
        public static final int tag_unhandled_key_event_manager = 0x7f08028a;
        public static final int tag_unhandled_key_listeners = 0x7f08028b;
        public static final int text = 0x7f08028d;
        public static final int text2 = 0x7f08028f;
        public static final int time = 0x7f080296;
        public static final int title = 0x7f080298;

        private id() {
        }

    }

    public static final class integer {

        public static final int status_bar_notification_info_maxnum = 0x7f090003;

        private integer() {
        }

    }

    public static final class layout {

        public static final int notification_action = 0x7f0a00af;
        public static final int notification_action_tombstone = 0x7f0a00b0;
        public static final int notification_template_custom_big = 0x7f0a00b7;
        public static final int notification_template_icon_group = 0x7f0a00b8;
        public static final int notification_template_part_chronometer = 0x7f0a00bc;
        public static final int notification_template_part_time = 0x7f0a00bd;

        private layout() {
        }

    }

    public static final class string {

        public static final int status_bar_notification_info_overflow = 0x7f0c042a;

        private string() {
        }

    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 0x7f0d0016;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0d0017;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d0019;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0d001c;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0d001e;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0d0022;
        public static final int Widget_Compat_NotificationActionText = 0x7f0d0023;

        private style() {
        }

    }

    public static final class styleable {

        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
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
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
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
        public static final int[] ColorStateListItem = {
                android.R.attr.color, android.R.attr.alpha, attr.alpha
        };
        public static final int[] FontFamily = {
                attr.fontProviderAuthority, attr.fontProviderCerts, attr.fontProviderFetchStrategy, attr.fontProviderFetchTimeout,
                attr.fontProviderPackage, attr.fontProviderQuery
        };
        public static final int[] FontFamilyFont = {
                android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex,
                android.R.attr.fontVariationSettings, attr.font, attr.fontStyle, attr.fontVariationSettings, attr.fontWeight, attr.ttcIndex
        };
        public static final int[] GradientColor = {
                android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY,
                android.R.attr.gradientRadius, android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX,
                android.R.attr.startY, android.R.attr.endX, android.R.attr.endY
        };
        public static final int[] GradientColorItem = {android.R.attr.color, android.R.attr.offset};

        private styleable() {
        }

    }

}
