/*
 * Holds named int constants, one per drawable name, with no methods and no instance state. Each
 * value is set in one of two ways: on its declaration line, or as a blank final that the static
 * block at the bottom assigns. A field set on its declaration line is a compile-time constant,
 * which the Java compiler copies into every class that reads it. A blank final is instead read
 * from this class at run time, and the first such read triggers the class's static initialization.
 * Nothing checks the values: their uniqueness and order rest only on the literals written here.
 */
package d.b;

/**
 * Being final, the class cannot be subclassed to add or shadow constants, and every field is
 * static, so an instance would carry no state.
 */
public final class Drawable {

    /**
     * First of the abc_ run. Across its 86 fields, whether set inline or in the static block, the
     * values go from 2131230744 to 2131230829 one step apart in declaration order. This field is a
     * blank final set to 2131230744 further down.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * Because its initializer is a constant expression, a class compiled against this field embeds
     * 2131230745 directly, so a changed literal reaches that class only once it is recompiled.
     */
    public static final int abc_action_bar_item_background_material = 2131230745;
    /**
     * A blank final must be assigned exactly once in the static block, or the class fails to
     * compile under definite assignment. Since readers fetch it at run time, changing its value
     * needs only this class rebuilt.
     */
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    /**
     * The value follows on from abc_btn_check_material_anim at 2131230748. Nothing enforces this
     * sequence, so a name inserted mid-run leaves a duplicate or a gap unless every later value is
     * shifted by hand.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230749;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230750;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230755;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230756;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230757;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230758;
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    /**
     * Inline and static-block fields interleave freely within the run: 2131230761 is set in the
     * block, this field takes 2131230762 inline, and 2131230763 goes back to the block. The form
     * decides only when readers resolve the value, not the value itself.
     */
    public static final int abc_control_background_material = 2131230762;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material = 2131230765;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230766;
    public static final int abc_ic_clear_material = 2131230767;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131230769;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131230772;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131230776;
    public static final int abc_ic_star_black_16dp = 2131230777;
    public static final int abc_ic_star_black_36dp = 2131230778;
    public static final int abc_ic_star_black_48dp = 2131230779;
    public static final int abc_ic_star_half_black_16dp = 2131230780;
    public static final int abc_ic_star_half_black_36dp = 2131230781;
    public static final int abc_ic_star_half_black_48dp = 2131230782;
    public static final int abc_ic_voice_search_api_material = 2131230783;
    public static final int abc_item_background_holo_dark = 2131230784;
    public static final int abc_item_background_holo_light = 2131230785;
    public static final int abc_list_divider_material = 2131230786;
    /**
     * Set to 2131230787 in the static block, it sits between the inline 2131230786 above and
     * 2131230788 below, so moving it inline must keep that exact literal.
     */
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 2131230788;
    public static final int abc_list_longpressed_holo = 2131230789;
    public static final int abc_list_pressed_holo_dark = 2131230790;
    public static final int abc_list_pressed_holo_light = 2131230791;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230792;
    public static final int abc_list_selector_background_transition_holo_light = 2131230793;
    public static final int abc_list_selector_disabled_holo_dark = 2131230794;
    public static final int abc_list_selector_disabled_holo_light = 2131230795;
    public static final int abc_list_selector_holo_dark = 2131230796;
    public static final int abc_list_selector_holo_light = 2131230797;
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230803;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230804;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230805;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230806;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230807;
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230816;
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * Last of the abc_ run at 2131230829. The next field jumps to 2131230908, so no field in this
     * class holds a value in between.
     */
    public static final int abc_vector_test = 2131230829;
    /**
     * The btn_ fields form two inline runs of four: 2131230908 to 2131230911, then 2131230917 to
     * 2131230920, with no field holding 2131230912 to 2131230916.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230908;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230909;
    public static final int btn_checkbox_unchecked_mtrl = 2131230910;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230911;
    public static final int btn_radio_off_mtrl = 2131230917;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230918;
    public static final int btn_radio_on_mtrl = 2131230919;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230920;
    /**
     * Twelve notification fields, all inline, run consecutively from 2131231247 to 2131231258,
     * ending at notify_panel_notification_icon_bg.
     */
    public static final int notification_action_background = 2131231247;
    public static final int notification_bg = 2131231248;
    public static final int notification_bg_low = 2131231249;
    public static final int notification_bg_low_normal = 2131231250;
    public static final int notification_bg_low_pressed = 2131231251;
    public static final int notification_bg_normal = 2131231252;
    public static final int notification_bg_normal_pressed = 2131231253;
    public static final int notification_icon_background = 2131231254;
    public static final int notification_template_icon_bg = 2131231255;
    public static final int notification_template_icon_low_bg = 2131231256;
    public static final int notification_tile_bg = 2131231257;
    public static final int notify_panel_notification_icon_bg = 2131231258;
    /**
     * This pair holds 2131231412 and 2131231413, the highest values in the class.
     */
    public static final int tooltip_frame_dark = 2131231412;
    public static final int tooltip_frame_light = 2131231413;


    static {
        // The block runs once at class initialization, before any blank final can be read. It
        // assigns each blank final declared above exactly once, in the same ascending order as the
        // declarations.
        abc_ab_share_pack_mtrl_alpha = 2131230744;
        abc_btn_borderless_material = 2131230746;
        abc_btn_check_material = 2131230747;
        abc_btn_check_material_anim = 2131230748;
        abc_btn_colored_material = 2131230751;
        abc_btn_default_mtrl_shape = 2131230752;
        abc_btn_radio_material = 2131230753;
        abc_btn_radio_material_anim = 2131230754;
        abc_cab_background_internal_bg = 2131230759;
        abc_cab_background_top_material = 2131230760;
        abc_cab_background_top_mtrl_alpha = 2131230761;
        abc_dialog_material_background = 2131230763;
        abc_edit_text_material = 2131230764;
        abc_ic_commit_search_api_mtrl_alpha = 2131230768;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230770;
        abc_ic_menu_cut_mtrl_alpha = 2131230771;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230773;
        abc_ic_menu_selectall_mtrl_alpha = 2131230774;
        abc_ic_menu_share_mtrl_alpha = 2131230775;
        abc_list_divider_mtrl_alpha = 2131230787;
        abc_menu_hardkey_panel_mtrl_mult = 2131230798;
        abc_popup_background_mtrl_mult = 2131230799;
        abc_ratingbar_indicator_material = 2131230800;
        abc_ratingbar_material = 2131230801;
        abc_ratingbar_small_material = 2131230802;
        abc_seekbar_thumb_material = 2131230808;
        abc_seekbar_tick_mark_material = 2131230809;
        abc_seekbar_track_material = 2131230810;
        abc_spinner_mtrl_am_alpha = 2131230811;
        abc_spinner_textfield_background_material = 2131230812;
        abc_switch_thumb_material = 2131230813;
        abc_switch_track_mtrl_alpha = 2131230814;
        abc_tab_indicator_material = 2131230815;
        abc_text_cursor_material = 2131230817;
        abc_text_select_handle_left_mtrl_dark = 2131230818;
        abc_text_select_handle_left_mtrl_light = 2131230819;
        abc_text_select_handle_middle_mtrl_dark = 2131230820;
        abc_text_select_handle_middle_mtrl_light = 2131230821;
        abc_text_select_handle_right_mtrl_dark = 2131230822;
        abc_text_select_handle_right_mtrl_light = 2131230823;
        abc_textfield_activated_mtrl_alpha = 2131230824;
        abc_textfield_default_mtrl_alpha = 2131230825;
        abc_textfield_search_activated_mtrl_alpha = 2131230826;
        abc_textfield_search_default_mtrl_alpha = 2131230827;
        // This final assignment, 2131230828, sits one below the inline abc_vector_test value, so
        // the block's values and the inline ones never overlap.
        abc_textfield_search_material = 2131230828;
    }

}
