/*
 * Installs a Calligraphy interceptor in ViewPump so that inflated text views use a bold font asset
 * by default, or the asset named in their fontPath attribute. AppDelegate.onCreate calls initFont
 * once at startup.
 */
package tr.gov.mirorio.takvim.Managers;

import android.content.Context;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import tr.gov.mirorio.takvim.R;

public class FontManager {

    //Kütüphane initi açıldığı metod
    public static void initFont(Context context) {
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/fontTextBold.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
    }
}
