/*
 * Applies the app's chosen language to a Context and stores new choices, using "en" whenever the
 * language is empty. wrap reads the stored language from UserUtils and builds a locale-configured
 * context through updateBaseContext; persistLanguage saves a choice; restartMain relaunches
 * MainActivity and closes the calling activity.
 */
package com.lanvavia.uhmsco.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.LocaleList;
import android.text.TextUtils;

import com.lanvavia.uhmsco.activity.MainActivity;

import java.util.Locale;

public final class LocaleContextUtils {

    private LocaleContextUtils() {
    }

    public static Context wrap(Context context) {
        String language = UserUtils.getInstance().getLanguage();
        if (TextUtils.isEmpty(language)) {
            language = "en";
        }
        return updateBaseContext(context, language);
    }

    public static Context updateBaseContext(Context context, String language) {
        String lang = TextUtils.isEmpty(language) ? "en" : language;
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = new Locale(lang);
        // Sets the JVM-wide default locale as well, so locale-sensitive formatting elsewhere in
        // the process follows the same language.
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        // Returns a new Context whose resources resolve against the chosen locale; callers must
        // use the returned context.
        return context.createConfigurationContext(configuration);
    }

    public static void persistLanguage(Context context, String language) {
        String lang = TextUtils.isEmpty(language) ? "en" : language;
        UserUtils.getInstance().setLanguage(context, lang);
        // Only stores the language and the default locale; already-created contexts keep their
        // configuration until rebuilt, e.g. via restartMain.
        Locale.setDefault(new Locale(lang));
    }

    public static void restartMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity in its task, and finish then
        // closes the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
