/*
 * Holds fixed integer identifier constants, grouped in the nested Id class and read by name. Most
 * are initialized inline with a literal, so they are constant variables that Java inlines into
 * every class that reads them; changing one of those values means recompiling the readers. The two
 * analysis identifiers are instead assigned in a static initializer, so they are not constant
 * expressions. Readers load them from this class at run time, and they cannot appear as switch
 * case labels.
 */
package com.telbevik.malltoc;

/**
 * The class is final and all its members are static, so it serves as a namespace and cannot be
 * subclassed.
 */
public final class ResourceIds {
    /**
     * The values are literal numbers rather than references to a generated resource class, so they
     * stay the same whatever resources a build produces. A view lookup with one of them finds only
     * a view that carries that exact number.
     */
    public static final class Id {
        /**
         * Like every other field given a literal here, this is a compile-time constant, usable in
         * switch case labels and annotation values.
         */
        public static final int action_bar = 2131361804;
        public static final int action_bar_activity_content = 2131361805;
        public static final int action_bar_container = 2131361806;
        public static final int action_bar_root = 2131361807;
        public static final int action_bar_spinner = 2131361808;
        public static final int action_bar_subtitle = 2131361809;
        public static final int action_bar_title = 2131361810;
        public static final int action_container = 2131361811;
        public static final int action_context_bar = 2131361812;
        public static final int action_divider = 2131361813;
        public static final int action_image = 2131361814;
        public static final int action_menu_divider = 2131361815;
        public static final int action_menu_presenter = 2131361816;
        public static final int action_mode_bar = 2131361817;
        public static final int action_mode_bar_stub = 2131361818;
        public static final int action_mode_close_button = 2131361819;
        public static final int action_text = 2131361820;
        public static final int actions = 2131361822;
        public static final int activity_chooser_view_content = 2131361823;
        public static final int add = 2131361825;
        public static final int alertTitle = 2131361836;
        public static final int async = 2131361849;
        public static final int blocking = 2131361866;
        public static final int bottom = 2131361867;
        public static final int buttonPanel = 2131361880;
        public static final int checkbox = 2131361926;
        public static final int chronometer = 2131361930;
        public static final int contentPanel = 2131361967;
        public static final int custom = 2131361982;
        public static final int customPanel = 2131361983;
        public static final int decor_content_parent = 2131361989;
        public static final int default_activity_button = 2131361990;
        public static final int edit_query = 2131362009;
        public static final int end = 2131362013;
        public static final int expand_activities_button = 2131362035;
        public static final int expanded_menu = 2131362039;
        public static final int forever = 2131362065;
        public static final int home = 2131362093;
        public static final int icon = 2131362098;
        public static final int icon_group = 2131362099;
        public static final int image = 2131362106;
        public static final int info = 2131362122;
        public static final int italic = 2131362126;
        public static final int left = 2131362170;
        public static final int line1 = 2131362175;
        public static final int line3 = 2131362177;
        public static final int listMode = 2131362181;
        public static final int list_item = 2131362182;
        /**
         * Declared as a blank final with no initializer. The static block below supplies its
         * value, and Java requires every blank static final to be assigned exactly once before the
         * class finishes initializing.
         */
        public static final int mc_id_analysis_interceptor;
        /**
         * Uses the same blank-final pattern as the field above and is assigned in the same static
         * block.
         */
        public static final int mc_id_analysis_page;
        public static final int message = 2131362250;
        public static final int multiply = 2131362258;
        public static final int none = 2131362269;
        public static final int normal = 2131362270;
        public static final int notification_background = 2131362273;
        public static final int notification_main_column = 2131362274;
        public static final int notification_main_column_container = 2131362275;
        public static final int parentPanel = 2131362302;
        public static final int progress_circular = 2131362314;
        public static final int progress_horizontal = 2131362315;
        public static final int radio = 2131362340;
        public static final int right = 2131362353;
        public static final int right_icon = 2131362354;
        public static final int right_side = 2131362355;
        public static final int screen = 2131362404;
        public static final int scrollIndicatorDown = 2131362407;
        public static final int scrollIndicatorUp = 2131362408;
        public static final int scrollView = 2131362409;
        public static final int search_badge = 2131362417;
        public static final int search_bar = 2131362418;
        public static final int search_button = 2131362419;
        public static final int search_close_btn = 2131362420;
        public static final int search_edit_frame = 2131362421;
        public static final int search_go_btn = 2131362422;
        public static final int search_mag_icon = 2131362423;
        public static final int search_plate = 2131362424;
        public static final int search_src_text = 2131362425;
        public static final int search_voice_btn = 2131362426;
        public static final int select_dialog_listview = 2131362428;
        public static final int shortcut = 2131362440;
        public static final int spacer = 2131362736;
        public static final int split_action_bar = 2131362737;
        public static final int src_atop = 2131362740;
        public static final int src_in = 2131362741;
        public static final int src_over = 2131362742;
        public static final int start = 2131362760;
        public static final int submenuarrow = 2131362766;
        public static final int submit_area = 2131362767;
        public static final int tabMode = 2131362772;
        public static final int tag_transition_group = 2131362778;
        public static final int text = 2131362782;
        public static final int text2 = 2131362783;
        public static final int textSpacerNoButtons = 2131362784;
        public static final int textSpacerNoTitle = 2131362785;
        public static final int time = 2131362804;
        public static final int title = 2131362806;
        public static final int titleDividerNoCustom = 2131362807;
        public static final int title_template = 2131362815;
        public static final int top = 2131362823;
        public static final int topPanel = 2131362824;
        public static final int uniform = 2131363065;
        public static final int up = 2131363068;
        /**
         * This is the last inline constant; the static block after it performs only the two
         * deferred assignments.
         */
        public static final int wrap_content = 2131363119;

        static {
            // These assignments run once, when the Id class is first initialized. Code reading
            // these two fields gets the value from this class rather than a compile-time copy, so
            // changing these numbers takes effect without recompiling the readers.
            mc_id_analysis_interceptor = 2131362239;
            mc_id_analysis_page = 2131362240;
        }
    }
}
