/*
 * Holds localized UI messages as public static strings, filled by reflection from the app's string
 * resources, so other code reads them as plain fields.
 */
package com.syvimex.utils;

import android.content.Context;

import com.syvimex.R;

import java.lang.reflect.Field;

public class SyvimexString implements NotProguard
{

    public static String Facebook_friendlist_bebind;
    public static String Facebook_friendlist_before;
    public static String alreay_upgrade;
    public static String bound_email_already;
    public static String displayname_blank;
    public static String displayname_format_incorrect;
    public static String email_blank;
    public static String email_format_incorrect;
    public static String email_hint;
    public static String google_bind_not_responding;
    public static String google_login_not_responding;
    public static String main_account_no_unbind;
    public static String main_account_not_rebound;
    public static String network_email_has_been_bound;
    public static String network_email_not_exists;
    public static String network_invalid_relogin;
    public static String network_loading_loading;
    public static String network_loading_login;
    public static String network_loading_pay;
    public static String network_login_password_incorrect;
    public static String network_not_available;
    public static String network_register_username_exists;
    public static String network_timed_out;
    public static String network_unknown_error;
    public static String not_suport_googleplay;
    public static String password_blank;
    public static String password_format_incorrect;
    public static String password_hint;
    public static String please_accept_agreement;
    public static String tp_number_already_bind;
    public static String upgrade_success;
    public static String username_blank;
    public static String username_format_incorrect;
    public static String username_hint;

    /**
     * Fills each field with the string resource {@code R.string.syvimex_<field name>}.
     * Called on platform init.
     */
    public static void init(Context context)
    {
        // getFields returns only public fields, so every field to be filled must stay public
        // static String; an instance or non-String field would fail at set.
        for(Field field : SyvimexString.class.getFields())
        {
            try
            {
                // The resource id is looked up by name. For example, network_timed_out reads
                // R.string.syvimex_network_timed_out, and getInt(null) works because R.string
                // fields are static.
                int id = R.string.class.getField("syvimex_" + field.getName()).getInt(null);
                field.set(null, context.getString(id));
            }
            catch(Exception e)
            {
                // A missing resource is logged and skipped, leaving that field as it was (null if
                // it was never filled), while the loop goes on to the rest.
                Logger.logException(e);
            }
        }
    }
}
