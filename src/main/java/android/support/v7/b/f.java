/*
 * Holds only named int constants, one per field, with no methods and no instance state. Each field
 * is a static final int with a literal initializer, so Java treats it as a compile-time constant.
 * The compiler copies the value into every class that reads it, so a changed value here only
 * reaches code that is recompiled against this class. Being constant expressions, these fields can
 * also serve as case labels in a switch.
 */
package android.support.v7.b;

/**
 * Declared final, so it cannot be subclassed; it only groups the static fields below.
 */
public final class f
{
    /**
     * Fields are listed in alphabetical order of name, not of value, so neighbours by value can
     * sit far apart: action_bar_activity_content, for instance, is lower than action_bar.
     */
    public static final int action_bar = 2131427356;
    public static final int action_bar_activity_content = 2131427329;
    public static final int action_bar_container = 2131427355;
    public static final int action_bar_overlay_layout = 2131427359;
    public static final int action_bar_root = 2131427354;
    public static final int action_bar_subtitle = 2131427363;
    public static final int action_bar_title = 2131427362;
    public static final int action_context_bar = 2131427357;
    public static final int action_menu_divider = 2131427330;
    public static final int action_menu_presenter = 2131427331;
    public static final int action_mode_close_button = 2131427364;
    public static final int activity_chooser_view_content = 2131427365;
    /**
     * All fields share the plain int type, so the compiler cannot catch a mix-up between unrelated
     * names such as always and action_bar; both compare with == like any other ints.
     */
    public static final int always = 2131427343;
    public static final int beginning = 2131427350;
    public static final int checkbox = 2131427373;
    public static final int collapseActionView = 2131427344;
    public static final int default_activity_button = 2131427368;
    public static final int dialog = 2131427348;
    public static final int disableHome = 2131427337;
    public static final int dropdown = 2131427349;
    public static final int edit_query = 2131427376;
    public static final int end = 2131427351;
    public static final int expand_activities_button = 2131427366;
    public static final int expanded_menu = 2131427372;
    public static final int home = 2131427328;
    public static final int homeAsUp = 2131427338;
    public static final int icon = 2131427370;
    public static final int ifRoom = 2131427345;
    public static final int image = 2131427367;
    public static final int listMode = 2131427334;
    public static final int list_item = 2131427369;
    public static final int middle = 2131427352;
    public static final int never = 2131427346;
    public static final int none = 2131427353;
    public static final int normal = 2131427335;
    public static final int progress_circular = 2131427332;
    public static final int progress_horizontal = 2131427333;
    public static final int radio = 2131427375;
    public static final int search_badge = 2131427378;
    public static final int search_bar = 2131427377;
    public static final int search_button = 2131427379;
    public static final int search_close_btn = 2131427384;
    public static final int search_edit_frame = 2131427380;
    public static final int search_go_btn = 2131427386;
    public static final int search_mag_icon = 2131427381;
    public static final int search_plate = 2131427382;
    public static final int search_src_text = 2131427383;
    public static final int search_voice_btn = 2131427387;
    public static final int shortcut = 2131427374;
    public static final int showCustom = 2131427339;
    public static final int showHome = 2131427340;
    public static final int showTitle = 2131427341;
    public static final int split_action_bar = 2131427358;
    public static final int submit_area = 2131427385;
    public static final int tabMode = 2131427336;
    public static final int title = 2131427371;
    public static final int top_action_bar = 2131427360;
    public static final int up = 2131427361;
    public static final int useLogo = 2131427342;
    public static final int withText = 2131427347;
}
