package com.brivotra.mysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
        ArrayList<AppItem> apps = json.mapFileFromAssetToList(APPS, AppItem.class);
        assertEquals(3, apps.size());
        assertEquals("Sample Notes", apps.get(0).getName());
        assertEquals("more_apps_source/sample_timer.png", apps.get(1).getBitmapAsset());
        AppItem[] array = json.mapFileFromAssetToObject(APPS, AppItem[].class);
        assertEquals("Sample Puzzle", array[2].getName());

        String text = json.createJsonFromObject(apps.get(0));
        assertTrue(text, text.contains("\n") && text.contains("\"name\" : \"Sample Notes\""));
        assertEquals("Sample Notes", json.mapJsonToObject(text, AppItem.class).getName());
        File file = new File(context.getCacheDir(), "apps.json");
        json.createJsonFileFromObject(apps, file.getPath());
        assertEquals(3, json.mapJsonToList(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"),
                AppItem.class).size());
    }

    @Test
    public void jsonFailuresGiveNullOrEmpty() {
        JsonHelper json = new JsonHelper(context);
        assertNull(json.loadJSONFromAsset("missing.json"));
        assertNull(json.mapFileFromAssetToList("missing.json", AppItem.class));
        assertNull(json.mapFileFromAssetToObject("missing.json", AppItem.class));
        // an array is not one object
        assertNull(json.mapFileFromAssetToObject(APPS, AppItem.class));
        assertNull(json.mapJsonToList("{", AppItem.class));
        assertEquals("", json.createJsonFromObject(new Object()));
        File dir = new File(context.getCacheDir(), "no/such/dir/x.json");
        json.createJsonFileFromObject(new AppItem(), dir.getPath());
        assertTrue(!dir.exists());
        try {
            json.mapJsonToObject("not json", AppItem.class);
            throw new AssertionError("no IOException");
        } catch (java.io.IOException expected) {
        }
    }

    /** A 40x20 JPEG, left half red and right half blue, with the given EXIF orientation. */
    private File jpeg(String name, int orientation) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        for (int x = 0; x < 20; x++) for (int y = 0; y < 20; y++) b.setPixel(x, y, Color.RED);
        File f = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(f.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return f;
    }

    private static boolean red(int c) {
        return Color.red(c) > 200 && Color.blue(c) < 60;
    }

    @Test
    public void bitmapsDecodeSampleOrientAndResize() throws Exception {
        Bitmap icon = BitmapUtil.decodeBitmapFromAsset(context.getAssets(), "more_apps_source/sample_notes.png", 30, 30);
        assertEquals(48, icon.getWidth());
        assertNull(BitmapUtil.decodeBitmapFromAsset(context.getAssets(), "missing.png", 30, 30));
        Bitmap full = BitmapUtil.decodeBitmapFromResource(context.getResources(), R.drawable.ultron_rating, 1000, 1000);
        Bitmap half = BitmapUtil.decodeBitmapFromResource(context.getResources(), R.drawable.ultron_rating, 20, 20);
        assertEquals(full.getWidth() / 2, half.getWidth());

        // rotate 90: the red left half ends on top
        Bitmap rotated = BitmapUtil.decodeBitmapFromFile(jpeg("r90.jpg", ExifInterface.ORIENTATION_ROTATE_90).getPath(), 100, 100);
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());
        assertTrue(red(rotated.getPixel(10, 5)) && !red(rotated.getPixel(10, 35)));
        Bitmap sampled = BitmapUtil.decodeBitmapFromFile(jpeg("r180.jpg", ExifInterface.ORIENTATION_ROTATE_180).getPath(), 10, 5);
        assertEquals(20, sampled.getWidth());
        assertTrue(!red(sampled.getPixel(2, 5)) && red(sampled.getPixel(17, 5)));
        Bitmap flipped = BitmapUtil.decodeBitmapFromFile(context, jpeg("flip.jpg", ExifInterface.ORIENTATION_FLIP_HORIZONTAL).getPath());
        assertEquals(40, flipped.getWidth());
        assertTrue(!red(flipped.getPixel(5, 10)) && red(flipped.getPixel(35, 10)));
        Bitmap r270 = BitmapUtil.decodeBitmapFromFile(context, jpeg("r270.jpg", ExifInterface.ORIENTATION_ROTATE_270).getPath());
        assertTrue(red(r270.getPixel(10, 35)) && !red(r270.getPixel(10, 5)));
        // transpose is left as decoded
        assertEquals(40, BitmapUtil.decodeBitmapFromFile(context, jpeg("tr.jpg", ExifInterface.ORIENTATION_TRANSPOSE).getPath()).getWidth());

        Bitmap wide = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Bitmap fit = BitmapUtil.resizeBitmapKeepRatio(wide, 100, 50, false);
        assertEquals(100, fit.getWidth());
        assertEquals(75, fit.getHeight());
        assertSame(wide, BitmapUtil.resizeBitmapKeepRatio(wide, 400, 300, true));
        Bitmap square = BitmapUtil.resizeBitmapKeepRatio(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), 50, 80, false);
        assertEquals(80, square.getWidth());
        assertEquals(80, square.getHeight());
        Bitmap byWidth = BitmapUtil.resizeBitmapKeepRatio(wide, 200, true);
        assertEquals(150, byWidth.getHeight());
        assertSame(wide, BitmapUtil.resizeBitmapKeepRatio(wide, 400, true));
    }

    @Test
    public void sampleSizeRule() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.outWidth = 4000;
        o.outHeight = 3000;
        assertEquals(2, BitmapUtil.calculateInSampleSize(o, 1000, 1000));
        assertEquals(16, BitmapUtil.calculateInSampleSize(o, 500, 100));
        assertEquals(1, BitmapUtil.calculateInSampleSize(o, 4000, 3000));
        assertEquals(1, BitmapUtil.calculateInSampleSize(o, -1, 10));
    }
}
