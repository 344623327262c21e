/*
 * Checks JsonHelper against the bundled app list asset and BitmapUtil against images whose pixels
 * are really decoded. The JSON test maps the asset to a list and an array, prints pretty JSON, and
 * round-trips a file; the failure test shows which calls return null, an empty string or nothing
 * written, and which throws. The bitmap test decodes assets, resources and generated JPEGs with
 * EXIF orientations, then checks resizing and sample-size arithmetic on fixed sizes. Native
 * graphics mode is needed so getPixel reads real colours after decoding and rotating.
 */
package com.brivotra.mysdk;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;

import com.brivotra.mysdk.helper.JsonHelper;
import com.brivotra.mysdk.model.AppItem;
import com.brivotra.mysdk.util.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ultron.vidmte.tubemate.R;

/** JsonHelper over the app's assets and BitmapUtil over real decoded images. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private static final String APPS = "more_apps_source/more_apps.json";

    @Test
    public void jsonFromAssetsToObjectsAndFiles() throws Exception {
        JsonHelper json = new JsonHelper(context);
        // The asset holds three apps; each icon path is relative to the assets root.
        ArrayList<AppItem> apps = json.mapFileFromAssetToList(APPS, AppItem.class);
        assertEquals(3, apps.size());
        assertEquals("more_apps_source/sample_timer.png", apps.get(1).getBitmapAsset());
        assertEquals("Sample Puzzle", json.mapFileFromAssetToObject(APPS, AppItem[].class)[2].getName());
        String text = json.createJsonFromObject(apps.get(0));
        // The newline and the spaces around the colon show that output is pretty-printed.
        assertTrue(text, text.contains("\n") && text.contains("\"name\" : \"Sample Notes\""));
        File file = new File(context.getCacheDir(), "apps.json");
        json.createJsonFileFromObject(apps, file.getPath());
        // Writing the list and parsing the file back keeps the first app's name.
        assertEquals("Sample Notes", json.mapJsonToList(new String(Files.readAllBytes(file.toPath()), "UTF-8"),
                AppItem.class).get(0).getName());
    }

    @Test
    public void jsonFailuresGiveNullOrEmpty() {
        JsonHelper json = new JsonHelper(context);
        assertNull(json.mapFileFromAssetToList("missing.json", AppItem.class));
        assertNull(json.mapFileFromAssetToObject("missing.json", AppItem.class));
        // The asset is an array, so mapping it to a single object fails and gives null rather than
        // throwing.
        assertNull(json.mapFileFromAssetToObject(APPS, AppItem.class));
        assertNull(json.mapJsonToList("{", AppItem.class));
        // An object with nothing to serialize gives an empty string.
        assertEquals("", json.createJsonFromObject(new Object()));
        File nowhere = new File(context.getCacheDir(), "no/dir/x.json");
        json.createJsonFileFromObject(new AppItem(), nowhere.getPath());
        // A path in a missing folder is not created; the call does not throw either.
        assertFalse(nowhere.exists());
        try {
            // Unlike the other mapping calls, this one lets the parse failure escape as an
            // IOException.
            json.mapJsonToObject("not json", AppItem.class);
            fail();
        } catch (java.io.IOException expected) {
        }
    }

    /** A 40x20 JPEG, left half red and right half blue, with the given EXIF orientation. */
    private String jpeg(int orientation) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        for (int x = 0; x < 20; x++) for (int y = 0; y < 20; y++) b.setPixel(x, y, Color.RED);
        File f = new File(context.getCacheDir(), orientation + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Quality 100 keeps the colours close enough to pure for the red() thresholds.
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(f.getPath());
        // Only the EXIF tag is set; the pixels stay unrotated, so any rotation seen later is
        // BitmapUtil's doing.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return f.getPath();
    }

    private static boolean red(Bitmap b, int x, int y) {
        // Thresholds instead of exact colours, to allow for JPEG error.
        return Color.red(b.getPixel(x, y)) > 200 && Color.blue(b.getPixel(x, y)) < 60;
    }

    @Test
    public void bitmapsDecodeSampleOrientAndResize() throws Exception {
        // Requesting 30x30 from this asset gives a 48-wide bitmap.
        assertEquals(48, BitmapUtil.decodeBitmapFromAsset(context.getAssets(), "more_apps_source/sample_notes.png", 30, 30).getWidth());
        assertNull(BitmapUtil.decodeBitmapFromAsset(context.getAssets(), "missing.png", 30, 30));
        Bitmap full = BitmapUtil.decodeBitmapFromResource(context.getResources(), R.drawable.ultron_rating, 1000, 1000);
        Bitmap half = BitmapUtil.decodeBitmapFromResource(context.getResources(), R.drawable.ultron_rating, 20, 20);
        // A 20x20 request halves the width that a 1000x1000 request leaves at full size.
        assertEquals(full.getWidth() / 2, half.getWidth());

        // rotate 90: the red left half ends on top
        Bitmap b = BitmapUtil.decodeBitmapFromFile(jpeg(ExifInterface.ORIENTATION_ROTATE_90), 100, 100);
        // The 40x20 image turns to 20x40; a 100x100 request needs no sampling.
        assertEquals(20, b.getWidth());
        assertTrue(red(b, 10, 5) && !red(b, 10, 35));
        // A 20x10 request halves 40x20 to 20x10, and 180 degrees moves red from left to right: x
        // 17 is red, x 2 is not.
        b = BitmapUtil.decodeBitmapFromFile(jpeg(ExifInterface.ORIENTATION_ROTATE_180), 20, 10);
        assertEquals(20, b.getWidth());
        assertTrue(!red(b, 2, 5) && red(b, 17, 5));
        b = BitmapUtil.decodeBitmapFromFile(context, jpeg(ExifInterface.ORIENTATION_ROTATE_270));
        // 270 degrees puts the red left half at the bottom instead of the top.
        assertTrue(red(b, 10, 35) && !red(b, 10, 5));
        b = BitmapUtil.decodeBitmapFromFile(context, jpeg(ExifInterface.ORIENTATION_FLIP_HORIZONTAL));
        // A horizontal flip keeps the 40 width and swaps the halves.
        assertEquals(40, b.getWidth());
        assertTrue(!red(b, 5, 10) && red(b, 35, 10));

        Bitmap wide = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // 400x300 into 100x50 scales by 0.25 to 100x75; 100x100 into 50x80 below scales by 0.8 to
        // 80 wide; both match the larger of the two ratios.
        assertEquals(75, BitmapUtil.resizeBitmapKeepRatio(wide, 100, 50, false).getHeight());
        // Asking for the current size returns the same instance, not a copy.
        assertSame(wide, BitmapUtil.resizeBitmapKeepRatio(wide, 400, 300, true));
        Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        assertEquals(80, BitmapUtil.resizeBitmapKeepRatio(square, 50, 80, false).getWidth());
        // Width 200 halves 400x300, giving 150 high.
        assertEquals(150, BitmapUtil.resizeBitmapKeepRatio(wide, 200, true).getHeight());
        assertSame(wide, BitmapUtil.resizeBitmapKeepRatio(wide, 400, true));

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.outWidth = 4000;
        o.outHeight = 3000;
        // Halving 4000x3000 once gives 2000x1500, still at or above 1000 both ways; a second
        // halving would make the height 750, below the request.
        assertEquals(2, BitmapUtil.calculateInSampleSize(o, 1000, 1000));
        // both sides stay at or above the request: 500x375
        assertEquals(8, BitmapUtil.calculateInSampleSize(o, 500, 100));
        assertEquals(1, BitmapUtil.calculateInSampleSize(o, 4000, 3000));
        // A negative requested width still gives 1.
        assertEquals(1, BitmapUtil.calculateInSampleSize(o, -1, 10));
    }
}
