/*
 * Finds a drawable resource id for a country code by its name and returns 0 when the code is
 * empty.
 */
package app.ui;

import android.content.Context;

import java.util.Locale;

import app.util.StringUtils;

public class CountryFlags {

    public static int getCountryFlagResource(Context appContext, String countryCode) {

        if (!StringUtils.isEmpty(countryCode)) {
            // Locale.ROOT keeps lowercasing independent of the device language, so "CN" always
            // becomes country_cn.
            String resourceName="country_"+countryCode.toLowerCase(Locale.ROOT);//country_cn  country_mo

            // getIdentifier also returns 0 when no drawable has that name.
            return appContext.getResources().getIdentifier(resourceName,"drawable", appContext.getPackageName());
        }
        return 0;
    }
}
