/*
 * Collects resource identifiers as static int constants grouped by resource type, with one nested
 * class for view ids and one for plurals. Most id fields are given integer literals, while the two
 * lokalize ids and the plural copy their values from the generated R class. Literal-valued static
 * final ints are compile-time constants, so Java inlines them into any class that reads them. A
 * changed literal therefore reaches a caller only after that caller is recompiled.
 */
package com.tornelor.customlocalization;

/**
 * Shows where application resources can be found
 */
public final class R2 {

    /**
     * View identifier constants. The literal values rise in declaration order but skip numbers, so
     * not every value between the first and the last field is named here.
     */
    public static final class id {

        /**
         * These literals are written out rather than read from R, so they keep their values even
         * if R is regenerated with different numbers.
         */
        public static final int action_bar = 2131296263;
        public static final int action_bar_activity_content = 2131296264;
        public static final int action_bar_container = 2131296265;
        public static final int action_bar_root = 2131296266;
        public static final int action_bar_spinner = 2131296267;
        public static final int action_bar_subtitle = 2131296268;
        public static final int action_bar_title = 2131296269;
        public static final int action_container = 2131296270;
        public static final int action_context_bar = 2131296271;
        public static final int action_divider = 2131296272;
        public static final int action_image = 2131296273;
        public static final int action_menu_divider = 2131296274;
        public static final int action_menu_presenter = 2131296275;
        public static final int action_mode_bar = 2131296276;
        public static final int action_mode_bar_stub = 2131296277;
        public static final int action_mode_close_button = 2131296278;
        public static final int action_text = 2131296279;
        public static final int actions = 2131296280;
        public static final int activity_chooser_view_content = 2131296281;
        public static final int add = 2131296282;
        /**
         * Between add (2131296282) and alertTitle (2131296285) two values are skipped, one example
         * of the gaps in the sequence.
         */
        public static final int alertTitle = 2131296285;
        public static final int async = 2131296290;
        public static final int blocking = 2131296296;
        public static final int bottom = 2131296297;
        public static final int buttonPanel = 2131296312;
        public static final int checkbox = 2131296322;
        public static final int chronometer = 2131296325;
        public static final int content = 2131296342;
        public static final int contentPanel = 2131296343;
        public static final int custom = 2131296346;
        public static final int customPanel = 2131296347;
        public static final int decor_content_parent = 2131296349;
        public static final int default_activity_button = 2131296350;
        public static final int edit_query = 2131296362;
        public static final int end = 2131296363;
        public static final int expand_activities_button = 2131296391;
        public static final int expanded_menu = 2131296392;
        public static final int forever = 2131296403;
        public static final int group_divider = 2131296409;
        public static final int home = 2131296412;
        public static final int icon = 2131296415;
        public static final int icon_group = 2131296416;
        public static final int image = 2131296420;
        public static final int info = 2131296422;
        public static final int italic = 2131296425;
        public static final int left = 2131296435;
        public static final int line1 = 2131296438;
        public static final int line3 = 2131296439;
        public static final int listMode = 2131296440;
        public static final int list_item = 2131296441;
        /**
         * Unlike the literal fields, this one is initialized from R.id, so its value comes from R
         * rather than being written out here.
         */
        public static final int lokalize_type_menu_id = R.id.lokalize_type_menu_id;
        /**
         * Copied from R.id in the same way as the menu id above, so both lokalize ids take their
         * values from R.
         */
        public static final int lokalize_type_preference_id = R.id.lokalize_type_preference_id;
        public static final int message = 2131296449;
        public static final int multiply = 2131296456;
        public static final int none = 2131296463;
        public static final int normal = 2131296464;
        public static final int notification_background = 2131296465;
        public static final int notification_main_column = 2131296466;
        public static final int notification_main_column_container = 2131296467;
        public static final int parentPanel = 2131296480;
        public static final int progress_circular = 2131296501;
        public static final int progress_horizontal = 2131296502;
        public static final int radio = 2131296505;
        public static final int right = 2131296510;
        public static final int right_icon = 2131296511;
        public static final int right_side = 2131296512;
        public static final int screen = 2131296518;
        public static final int scrollIndicatorDown = 2131296520;
        public static final int scrollIndicatorUp = 2131296521;
        public static final int scrollView = 2131296522;
        public static final int search_badge = 2131296524;
        public static final int search_bar = 2131296525;
        public static final int search_button = 2131296526;
        public static final int search_close_btn = 2131296527;
        public static final int search_edit_frame = 2131296528;
        public static final int search_go_btn = 2131296529;
        public static final int search_mag_icon = 2131296530;
        public static final int search_plate = 2131296531;
        public static final int search_src_text = 2131296532;
        public static final int search_voice_btn = 2131296533;
        public static final int select_dialog_listview = 2131296534;
        public static final int shortcut = 2131296537;
        public static final int spacer = 2131296551;
        public static final int split_action_bar = 2131296553;
        public static final int src_atop = 2131296556;
        public static final int src_in = 2131296557;
        public static final int src_over = 2131296558;
        public static final int start = 2131296560;
        public static final int submenuarrow = 2131296565;
        public static final int submit_area = 2131296566;
        public static final int tabMode = 2131296569;
        public static final int tag_transition_group = 2131296570;
        public static final int tag_unhandled_key_event_manager = 2131296571;
        public static final int tag_unhandled_key_listeners = 2131296572;
        public static final int text = 2131296573;
        public static final int text2 = 2131296574;
        public static final int textSpacerNoButtons = 2131296576;
        public static final int textSpacerNoTitle = 2131296577;
        public static final int time = 2131296585;
        public static final int title = 2131296586;
        public static final int titleDividerNoCustom = 2131296588;
        public static final int title_template = 2131296590;
        public static final int top = 2131296591;
        public static final int topPanel = 2131296593;
        public static final int uniform = 2131296606;
        public static final int up = 2131296611;
        /**
         * Last and largest literal in the class, consistent with the rising order of the values
         * above it.
         */
        public static final int wrap_content = 2131296620;
    }

    /**
     * Plural resource identifiers. There is a single entry, taken from R.plurals rather than
     * written as a literal.
     */
    public static final class plurals {
        /**
         * Reading R2.plurals.lokalize_placeholder_plural gives the same id as
         * R.plurals.lokalize_placeholder_plural, so code using either name gets the same plural
         * resource.
         */
        public static final int lokalize_placeholder_plural = R.plurals.lokalize_placeholder_plural;
    }
}
