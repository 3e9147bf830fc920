/*
 * Robolectric tests of the main screen: its tiles, exiting on a second back press, replacing the
 * shop photo from the album or the camera, and the download statistics, each run against a backend
 * started before the test and stopped after it. Replacing the photo runs as a chain: a tap opens a
 * sheet with album and camera choices, the choice starts an activity for a result, and
 * receiveResult hands back a picture. CropImageActivity is then started with that picture's path
 * under "PATH", and its result is handed back to the main screen, which uploads the picture and
 * saves the new address under "shop_img_url". The static picture and
 * assertCameraPhotoCroppedAfterRecreation helpers are package-visible.
 */
package com.fentetia.dyshop.store;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetia.dyshop.backend.ShopBackend;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.utils.SPUtils;
import com.fentetia.dyshop.store.widget.CropImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, changing the shop photo, promotion statistics. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private ShopBackend backend;

    @Before
    public void startBackend() {
        backend = TestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** A picture file as a gallery or camera leaves it. */
    static File picture(File file, int width, int height) throws Exception {
        // Writes a blank ARGB bitmap of the given size as a PNG at quality 100, so the file
        // decodes as a real image; try-with-resources closes the stream before the file is
        // returned.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Opens the photo sheet, chooses the album and returns the started request, so the caller can
     * answer it through receiveResult; taking it also empties that queue for later checks.
     */
    private static IntentForResult album(Activity main) {
        main.findViewById(R.id.iv_shop_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_album).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void mainScreenShowsTheShopOpensEachTileAndLeavesOnTheSecondBack() {
        Activity main = TestSupport.mainScreenOf("13800138000");
        assertTrue(TestSupport.texts(main).contains("悦颜美容生活馆"));
        ImageView photo = (ImageView) main.findViewById(R.id.iv_shop_photo);
        // The photo counts as loaded once its drawable is a TransitionDrawable.
        assertTrue(TestSupport.waitFor(() -> photo.getDrawable() instanceof TransitionDrawable));

        // tiles and screens are parallel arrays: tile i must start the screen whose class name
        // ends with screens[i].
        int[] tiles = {R.id.tv_main_order_manager, R.id.tv_main_qr_code, R.id.tv_main_money,
                R.id.tv_main_dynamic, R.id.tv_main_down, R.id.tv_main_setting};
        String[] screens = {".OrderManagerActivity", ".QrcODEActivity", ".WalletActivity",
                ".ShopDynamicActivity", ".DownloadStatisticsActivity", ".SettingsActivity"};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            // Each getNextStartedActivity call takes one intent, so each click is checked against
            // the intent it started.
            String started = shadowOf(main).getNextStartedActivity().getComponent().getClassName();
            assertTrue(started, started.endsWith(screens[i]));
        }

        // 更换门面 opens the same album/camera sheet as a tap on the photo.
        main.findViewById(R.id.btn_replce_picture).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing() && sheet.findViewById(R.id.choose_album) != null);
        sheet.dismiss();

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only warns by toast; nothing is started until the
        // second press, which sends a home-category intent.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aCroppedAlbumPictureBecomesTheShopPhotoAndAnEmptyPickUploadsNothing() throws Exception {
        Activity main = TestSupport.mainScreenOf("13800138000");
        ImageView photo = (ImageView) main.findViewById(R.id.iv_shop_photo);
        assertTrue(TestSupport.waitFor(() -> photo.getDrawable() instanceof TransitionDrawable));
        // The current drawable and the saved address are kept, so the test can show later that an
        // empty pick changed neither and the upload changed both.
        Drawable before = photo.getDrawable();
        String url = (String) SPUtils.get(main, "shop_img_url", "");

        // The picker comes back without a picture: a toast, no cropper, nothing sent.
        shadowOf(main).receiveResult(album(main).intent, Activity.RESULT_OK, new Intent());
        // The not-found toast also means no cropper was started and the saved address stayed the
        // same.
        assertEquals(main.getString(R.string.not_found_the_file), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(url, SPUtils.get(main, "shop_img_url", ""));

        // A 640 by 400 picture in the cache directory stands for the gallery's pick.
        File picked = picture(new File(main.getCacheDir(), "picked.png"), 640, 400);
        shadowOf(main).receiveResult(album(main).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        // The cropper receives the picked file's path, not its Uri.
        assertEquals(picked.getPath(), crop.intent.getStringExtra("PATH"));
        // The cropper is built from the very intent the main screen started; confirming the crop
        // produces the result intent and code that are handed back on the next line.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.btn_crop_ok).performClick();
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), cropped);

        // The upload reports success by toast once the backend answers.
        assertTrue(TestSupport.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        String newUrl = (String) SPUtils.get(main, "shop_img_url", "");
        // The saved address names the shop's picture file followed by a query string.
        assertTrue(newUrl, newUrl.contains("/Image/shoppic/" + AppManager.getShopInfo().getMsg().getPicture() + "?"));
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        // Downloading the saved address from the backend and comparing byte for byte with the
        // cropped file shows that the uploaded picture is exactly the cropper's output.
        try (InputStream in = new URL(RequestUtils.toServer(newUrl)).openStream()) {
            for (int b; (b = in.read()) >= 0; ) served.write(b);
        }
        assertArrayEquals(Files.readAllBytes(new File(cropped.getStringExtra("PATH")).toPath()), served.toByteArray());
        // The old drawable must be replaced by a new TransitionDrawable, which means the new photo
        // was loaded.
        assertTrue(TestSupport.waitFor(() -> photo.getDrawable() != before && photo.getDrawable() instanceof TransitionDrawable));
    }

    @Test
    public void aShopPhotoTakenWhileTheAppWasRecreatedGoesToTheCropper() {
        Activity main = TestSupport.mainScreenOf("13800138000");
        // The camera choice runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main.findViewById(R.id.iv_shop_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_cam).performClick();
        assertCameraPhotoCroppedAfterRecreation(main, shadowOf(main).getNextStartedActivityForResult());
        // Both main screens' update checks answer within this test: each offers the newer version.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown.findViewById(R.id.btn_update_noew) != null).count() == 2));
    }

    /** The activity is rebuilt from its saved state (as after the process died) and gets the camera's result: its photo goes to the cropper. */
    static void assertCameraPhotoCroppedAfterRecreation(Activity activity, IntentForResult camera) {
        Bundle state = new Bundle();
        // The state is saved the way the system saves it before a process dies, and the rebuilt
        // activity gets the same intent and that Bundle.
        new Instrumentation().callActivityOnSaveInstanceState(activity, state);
        Activity again = Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(state).get();
        // The camera leaves its result in the file given as EXTRA_OUTPUT and returns no data, so
        // the cropper can only get the right path if it survived in the saved state.
        shadowOf(again).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(output.getPath(), shadowOf(again).getNextStartedActivityForResult().intent.getStringExtra("PATH"));
    }

    @Test
    public void statisticsShowTheCountsOfTheDayWeekMonthAndAll() {
        Activity main = TestSupport.mainScreenOf("13800138000");
        main.findViewById(R.id.tv_main_down).performClick();
        Activity statistics = TestSupport.next(main);
        TextView sum = (TextView) statistics.findViewById(R.id.tv_sum_data);
        // The total is the first value to settle, so waiting for it gives the other counts time to
        // arrive.
        assertTrue(TestSupport.waitFor(() -> "25".equals(sum.getText().toString())));

        // Each entry is a download so many days before today; the list has 25 entries, matching
        // the total, and three of them fall on today.
        int[] daysAgo = {0, 0, 0, 1, 1, 2, 3, 4, 6, 8, 10, 13, 15, 19, 24, 28, 33, 41, 47, 58, 66, 90, 120, 150, 200};
        LocalDate today = LocalDate.now();
        // A download counts for the week unless it is before this week's Monday; on a Wednesday,
        // for example, Monday is two days back, so the entries 0,0,0,1,1,2 give 6.
        long week = IntStream.of(daysAgo).filter(d -> !today.minusDays(d).isBefore(today.with(DayOfWeek.MONDAY))).count();
        // The month counts from its first day: on the 5th the first day is four days back, so the
        // entries 0 to 4 give 8.
        long month = IntStream.of(daysAgo).filter(d -> !today.minusDays(d).isBefore(today.withDayOfMonth(1))).count();
        assertEquals("3", ((TextView) statistics.findViewById(R.id.tv_day_data)).getText().toString());
        assertEquals("" + week, ((TextView) statistics.findViewById(R.id.tv_week_data)).getText().toString());
        assertEquals("" + month, ((TextView) statistics.findViewById(R.id.tv_month_data)).getText().toString());
    }
}
