/*
 * Re-exports string resource ids from the generated R.string class as constants of a public nested
 * class, so other code can reach these ids through InAppResources.StringRes instead of through R.
 * Each field holds the same int as its R.string counterpart and no string text is loaded here, so
 * callers still resolve an id through a Context or Resources object to get the text.
 */
package com.tornelor.inapplibrary;

/**
 * Holds no state or methods of its own and only serves as the outer namespace for StringRes.
 */
public final class InAppResources {

	/**
	 * Each field below copies exactly one R.string id under the same name. Adding a resource here
	 * means adding a matching line, and removing or renaming a resource in the resource files
	 * makes the matching line fail to compile.
	 */
	public static final class StringRes {

		/**
		 * The abc_ entries run through abc_toolbar_collapse_description in alphabetical order.
		 * Keeping that order makes a missing or extra entry easy to spot when comparing this list
		 * with the resource names.
		 */
		public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
		public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
		public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
		public static final int abc_action_mode_done = R.string.abc_action_mode_done;
		public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
		public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
		public static final int abc_capital_off = R.string.abc_capital_off;
		public static final int abc_capital_on = R.string.abc_capital_on;
		public static final int abc_font_family_body_1_material = R.string.abc_font_family_body_1_material;
		public static final int abc_font_family_body_2_material = R.string.abc_font_family_body_2_material;
		public static final int abc_font_family_button_material = R.string.abc_font_family_button_material;
		public static final int abc_font_family_caption_material = R.string.abc_font_family_caption_material;
		public static final int abc_font_family_display_1_material = R.string.abc_font_family_display_1_material;
		public static final int abc_font_family_display_2_material = R.string.abc_font_family_display_2_material;
		public static final int abc_font_family_display_3_material = R.string.abc_font_family_display_3_material;
		public static final int abc_font_family_display_4_material = R.string.abc_font_family_display_4_material;
		public static final int abc_font_family_headline_material = R.string.abc_font_family_headline_material;
		public static final int abc_font_family_menu_material = R.string.abc_font_family_menu_material;
		public static final int abc_font_family_subhead_material = R.string.abc_font_family_subhead_material;
		public static final int abc_font_family_title_material = R.string.abc_font_family_title_material;
		public static final int abc_search_hint = R.string.abc_search_hint;
		public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
		public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
		public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
		public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
		public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
		public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
		public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
		public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
		public static final int app_name = R.string.app_name;
		/**
		 * These two ids are the only entries with the inapp_library_ prefix. Their values are
		 * whatever the build assigns to the resources, so code must refer to them by constant and
		 * never by a hard-coded number.
		 */
		public static final int inapp_library_all_sku_key = R.string.inapp_library_all_sku_key;
		public static final int inapp_library_sku_key = R.string.inapp_library_sku_key;
		public static final int search_menu_title = R.string.search_menu_title;
		/**
		 * This is the last entry in the list.
		 */
		public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
	}


}
