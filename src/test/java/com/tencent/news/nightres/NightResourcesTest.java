/*
 * Checks the built resource package through PackageManager, the way another app would load it,
 * instead of through the test's own Context. Each test fetches a fresh Resources for
 * BuildConfig.APPLICATION_ID and checks one area: that R ids map back to their names, that the
 * manifest matches BuildConfig, colour ordering and alpha, density-scaled dimensions, and drawable
 * lookup.
 */
package com.tencent.news.nightres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Reads the package as its host does: its Resources, by the ids in R. */
@RunWith(RobolectricTestRunner.class)
public class NightResourcesTest {

    private static PackageManager packageManager() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    private static Resources resources() throws Exception {
        return packageManager().getResourcesForApplication(BuildConfig.APPLICATION_ID);
    }

    @Test
    public void everyConstantOfRNamesItsOwnEntry() throws Exception {
        Resources resources = resources();
        int count = 0;
        // getClasses returns R's public nested classes, such as R.color, and getInt(null) reads
        // each static id, so the package, type and entry names looked up from an id must equal the
        // class and field that hold it.
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String where = type.getSimpleName() + "." + field.getName();
                assertEquals(where, BuildConfig.APPLICATION_ID, resources.getResourcePackageName(id));
                assertEquals(where, type.getSimpleName(), resources.getResourceTypeName(id));
                assertEquals(where, field.getName(), resources.getResourceEntryName(id));
                count++;
            }
        }
        // Counts every public id field across all nested classes, so adding or removing any
        // resource changes this total and fails the test.
        assertEquals(1001, count);
    }

    @Test
    public void manifestAgreesWithBuildConfig() throws Exception {
        Resources resources = resources();
        PackageInfo info = packageManager().getPackageInfo(BuildConfig.APPLICATION_ID, 0);
        assertEquals(BuildConfig.APPLICATION_ID, info.packageName);
        // The int VERSION_CODE widens to long here, so the long overload of assertEquals compares
        // it with getLongVersionCode.
        assertEquals(BuildConfig.VERSION_CODE, info.getLongVersionCode());
        assertEquals(BuildConfig.VERSION_NAME, info.versionName);
        assertEquals(resources.getString(R.string.app_name),
                info.applicationInfo.loadLabel(packageManager()).toString());
        assertEquals("id", resources.getResourceTypeName(R.id.shape_id));
    }

    @Test
    public void coloursFollowTheirNames() throws Exception {
        Resources resources = resources();
        // Text colours must strictly darken from night_t_1 to night_t_4; each pair is compared by
        // the summed RGB from brightness.
        int[] texts = {R.color.night_t_1, R.color.night_t_2, R.color.night_t_3, R.color.night_t_4};
        for (int i = 1; i < texts.length; i++) {
            assertTrue(brightness(resources.getColor(texts[i - 1], null))
                    > brightness(resources.getColor(texts[i], null)));
        }
        int mask = resources.getColor(R.color.night_mask_50, null);
        // The mask must be black with alpha 0x80, allowing one step of rounding either way.
        assertEquals(0x80, Color.alpha(mask), 1);
        assertEquals(0, mask & 0xFFFFFF);
        int yellow = resources.getColor(R.color.night_y_normal, null);
        int yellow20 = resources.getColor(R.color.night_y_normal_20, null);
        // 0x33 is 51, which is 20% of 255; the RGB must match night_y_normal exactly.
        assertEquals(0x33, Color.alpha(yellow20), 1);
        assertEquals(yellow & 0xFFFFFF, yellow20 & 0xFFFFFF);
        assertEquals(0, resources.getColor(R.color.night_transparent, null));

        ColorStateList button = resources.getColorStateList(R.color.night_rss_search_btn_color_selector, null);
        // A state set holding only state_pressed must pick the light colour; any other state falls
        // back to the default.
        assertEquals(resources.getColor(R.color.night_b_light, null),
                button.getColorForState(new int[] {android.R.attr.state_pressed}, 0));
        assertEquals(resources.getColor(R.color.night_b_normal, null), button.getDefaultColor());
    }

    /**
     * Sums the three channels, giving 0 for black up to 765 for white; alpha is ignored.
     */
    private static int brightness(int color) {
        return Color.red(color) + Color.green(color) + Color.blue(color);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dimensScaleWithDensity() throws Exception {
        // xhdpi fixes density at 2, and the 1.5 font scale multiplies only sp units, so a dp entry
        // yields twice its value and an sp entry three times; getDimension does not round, which
        // is why the delta is zero.
        RuntimeEnvironment.setFontScale(1.5f);
        Resources resources = resources();
        assertEquals(24f, resources.getDimension(R.dimen.D12), 0f);
        assertEquals(1f, resources.getDimension(R.dimen.D0p5), 0f);
        assertEquals(-10f, resources.getDimension(R.dimen.ND5), 0f);
        assertEquals(42f, resources.getDimension(R.dimen.S14), 0f);
    }

    @Test
    public void drawablesResolveAndHolesThrow() throws Exception {
        Resources resources = resources();
        assertNotNull(resources.getDrawable(R.drawable.night_arrow_right, null));
        // An id with no entry in the package must throw NotFoundException rather than return null.
        assertThrows(Resources.NotFoundException.class, () -> resources.getDrawable(0x7f020000, null));
    }
}
