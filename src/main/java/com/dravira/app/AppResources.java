/*
 * Holds fixed integer ids in six nested holder classes, one per kind of item (drawable, string,
 * style, color, xml, mipmap), read by static reference such as AppResources.string.search. Nothing
 * is computed: every value is a literal, and no class can be instantiated, so the classes act only
 * as namespaces. Within each class the values rise in the order the fields appear, which is also
 * alphabetical by name. Each class's values sit in their own numeric band, so no value repeats
 * anywhere in the file.
 */
package com.dravira.app;

/**
 * Final with a private constructor, and each nested class is also final with a private
 * constructor, so nothing here can be subclassed or constructed from outside and every member is
 * static.
 */
public final class AppResources {
  private AppResources() {
  }

  public static final class drawable {
    /**
     * Fields are public static but not final, so javac does not inline them as compile-time
     * constants. Every use reads the field at run time, and none of them can serve as a switch
     * case label or an annotation value.
     */
    public static int ic_action_name = 2131165274;

    public static int ic_channel_background = 2131165281;

    /**
     * The same name also exists in color, with a different value:
     * AppResources.drawable.ic_launcher_background is 2131165282 while
     * AppResources.color.ic_launcher_background is 2131034168, so the enclosing class, not the
     * field name, decides which id a caller gets.
     */
    public static int ic_launcher_background = 2131165282;

    public static int ic_launcher_foreground = 2131165283;

    /**
     * The fifteen ic_marker_ fields form an unbroken run of consecutive values, 2131165284 through
     * 2131165298, in alphabetical order of their suffixes.
     */
    public static int ic_marker_auto = 2131165284;

    public static int ic_marker_bank = 2131165285;

    public static int ic_marker_flower = 2131165286;

    public static int ic_marker_grocery = 2131165287;

    public static int ic_marker_gym = 2131165288;

    public static int ic_marker_hairdresser = 2131165289;

    public static int ic_marker_hospital = 2131165290;

    public static int ic_marker_hotel = 2131165291;

    public static int ic_marker_laundry = 2131165292;

    public static int ic_marker_other = 2131165293;

    public static int ic_marker_pharmacy = 2131165294;

    public static int ic_marker_restaurant = 2131165295;

    public static int ic_marker_school = 2131165296;

    public static int ic_marker_shopping = 2131165297;

    public static int ic_marker_spa = 2131165298;

    public static int ic_stat_name = 2131165303;

    private drawable() {
    }
  }

  public static final class string {
    /**
     * Values are not evenly spaced: add is 2131558429 and add_service 2131558430, but longitude
     * 2131558507 is followed by map 2131558565, a jump of 58. A field's id therefore cannot be
     * derived from its position in the list.
     */
    public static int add = 2131558429;

    public static int add_service = 2131558430;

    public static int address = 2131558431;

    public static int app_name = 2131558433;

    public static int auth_email = 2131558434;

    public static int auth_have_account = 2131558435;

    public static int auth_login_action = 2131558436;

    public static int auth_login_title = 2131558437;

    public static int auth_name = 2131558438;

    public static int auth_no_account = 2131558439;

    public static int auth_password = 2131558440;

    public static int auth_register_action = 2131558441;

    public static int auth_register_title = 2131558442;

    public static int auth_subtitle = 2131558443;

    public static int back = 2131558445;

    public static int business_name = 2131558449;

    public static int business_registration = 2131558450;

    public static int business_will_appear = 2131558451;

    public static int call = 2131558462;

    public static int category = 2131558470;

    public static int closed = 2131558473;

    public static int coordinates = 2131558475;

    public static int description = 2131558479;

    public static int email_required = 2131558481;

    public static int enable_location = 2131558482;

    public static int find_everything_nearby = 2131558484;

    public static int found_count = 2131558497;

    public static int getting_location = 2131558498;

    public static int go_back = 2131558499;

    public static int import_file = 2131558501;

    public static int kilometers = 2131558504;

    public static int latitude = 2131558505;

    public static int list_view = 2131558506;

    public static int longitude = 2131558507;

    public static int map = 2131558565;

    public static int map_view = 2131558567;

    public static int max_results = 2131558572;

    public static int menu = 2131558573;

    public static int meters = 2131558574;

    public static int moderation_approve = 2131558575;

    public static int moderation_badge_rules_title = 2131558576;

    public static int moderation_bronze_min_reviews = 2131558577;

    public static int moderation_bronze_min_stars = 2131558578;

    public static int moderation_gold_min_reviews = 2131558579;

    public static int moderation_gold_min_stars = 2131558580;

    public static int moderation_reject = 2131558581;

    public static int moderation_save_rules = 2131558582;

    public static int moderation_silver_min_reviews = 2131558583;

    public static int moderation_silver_min_stars = 2131558584;

    public static int moderation_title = 2131558585;

    public static int my_location = 2131558586;

    public static int nearby_services = 2131558588;

    public static int no_rating = 2131558589;

    public static int no_results = 2131558590;

    public static int not_set = 2131558592;

    public static int open_menu_hint = 2131558594;

    public static int open_now = 2131558595;

    public static int owner_name = 2131558596;

    public static int phone = 2131558597;

    public static int profile_and_favorites_title = 2131558598;

    public static int profile_delete_business = 2131558599;

    public static int profile_edit_business = 2131558600;

    public static int profile_favorites_section = 2131558601;

    public static int profile_guest_hint = 2131558602;

    public static int profile_guest_title = 2131558603;

    public static int profile_hello_user = 2131558604;

    public static int profile_logged_in_hint = 2131558605;

    public static int profile_login_register = 2131558606;

    public static int profile_logout = 2131558607;

    public static int profile_my_businesses = 2131558608;

    public static int profile_no_favorites = 2131558609;

    public static int profile_note_value = 2131558610;

    public static int profile_rating_value = 2131558611;

    public static int profile_status_value = 2131558612;

    public static int register_business = 2131558616;

    public static int register_hint = 2131558617;

    public static int register_your_business = 2131558618;

    public static int registration_successful = 2131558619;

    public static int remove = 2131558620;

    public static int search = 2131558623;

    public static int search_nearby = 2131558625;

    public static int search_radius = 2131558626;

    public static int search_settings = 2131558627;

    public static int searching_nearby = 2131558628;

    public static int services_categories = 2131558630;

    public static int services_products = 2131558631;

    public static int try_different = 2131558649;

    public static int verified = 2131558651;

    public static int website = 2131558652;

    public static int you_are_here = 2131558653;

    private string() {
    }
  }

  public static final class style {
    /**
     * The only field in this class; its value lies outside the bands used by every other class
     * here.
     */
    public static int Theme_DraviRa = 2131624206;

    private style() {
    }
  }

  public static final class color {
    public static int accent = 2131034137;

    public static int background = 2131034142;

    public static int ic_banner_background = 2131034167;

    /**
     * Shares its name with drawable.ic_launcher_background; the two values differ, 2131034168 here
     * against 2131165282 there.
     */
    public static int ic_launcher_background = 2131034168;

    public static int primary = 2131034183;

    public static int primary_dark = 2131034184;

    public static int white = 2131034209;

    private color() {
    }
  }

  public static final class xml {
    public static int backup_rules = 2131755008;

    public static int network_security_config = 2131755009;

    private xml() {
    }
  }

  public static final class mipmap {
    public static int ic_banner = 2131492864;

    public static int ic_banner_foreground = 2131492865;

    public static int ic_channel = 2131492866;

    public static int ic_channel_foreground = 2131492867;

    public static int ic_launcher = 2131492868;

    /**
     * Shares its name with drawable.ic_launcher_foreground; the value here is 2131492869, the one
     * in drawable is 2131165283.
     */
    public static int ic_launcher_foreground = 2131492869;

    public static int ic_launcher_round = 2131492870;

    private mipmap() {
    }
  }
}
