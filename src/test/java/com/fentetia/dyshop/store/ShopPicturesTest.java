/*
 * Checks the shop's picture screen under Robolectric against a backend started fresh for each
 * test. It covers listing, adding a photo by camera through the cropper, deleting in delete mode,
 * opening the pager at the tapped picture, retrying a page after a failed load, a shop with no
 * pictures, and serializing the picture list DTO. picturesOf logs in and taps the main screen's
 * entry. camera opens the add menu's camera choice and returns the request the screen started. The
 * test feeds that request's result back by hand with receiveResult, as it does for the cropper's.
 * ShopDynamicActivity.isDelete is static, so it is reset before each test.
 */
package com.fentetia.dyshop.store;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fentetia.dyshop.backend.ShopBackend;
import com.fentetia.dyshop.store.data.dto.DynamicInfoDto;
import com.fentetia.dyshop.store.module.center.dynamic.activity.PictureDeialActivity;
import com.fentetia.dyshop.store.module.center.dynamic.activity.ShopDynamicActivity;
import com.fentetia.dyshop.store.module.center.dynamic.presenter.ShopDynamicPresenter;
import com.fentetia.dyshop.store.widget.CropImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.Collections;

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

/** The shop's pictures. */
@RunWith(RobolectricTestRunner.class)
public class ShopPicturesTest {

    private ShopBackend backend;

    @Before
    public void startBackend() {
        backend = TestSupport.startBackend();
        ShopDynamicActivity.isDelete = false; // a static: a fresh process starts without delete mode
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Logs in with password 123456 through mainScreenOf, taps the pictures entry and builds the
     * activity it starts; it does not wait for the list to load.
     */
    private static Activity picturesOf(String account) {
        Activity main = TestSupport.mainScreenOf(account);
        main.findViewById(R.id.tv_main_dynamic).performClick();
        return TestSupport.next(main);
    }

    /**
     * row is an index among the grid's laid-out children, not an adapter position; the check reads
     * that row's delete icon.
     */
    private static boolean deleteShown(RecyclerView grid, int row) {
        return grid.getChildAt(row).findViewById(R.id.iv_dy_delete).getVisibility() == View.VISIBLE;
    }

    /** 添加 → 拍照: the camera request the screen starts. */
    private static IntentForResult camera(Activity pictures) {
        // Storage is set as mounted before the add menu runs, so the camera request is built under
        // a mounted external storage state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((Toolbar) pictures.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add, 0);
        // The dialog with choose_cam is the latest one shown, opened by the add action just above.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_cam).performClick();
        // Returns the camera request the screen started for a result, or null if it started none.
        return shadowOf(pictures).getNextStartedActivityForResult();
    }

    @Test
    public void picturesAreListedAddedDeletedAndOpenedAtTheTappedOne() throws Exception {
        Activity pictures = picturesOf("13800138000");
        RecyclerView grid = (RecyclerView) pictures.findViewById(R.id.rv_dynamic_list);
        Toolbar toolbar = (Toolbar) pictures.findViewById(R.id.toolbar);
        // The account's seed gives 4 pictures; the test waits for the laid-out child count too,
        // because later steps reach rows through getChildAt.
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 4 && grid.getChildCount() == 4));
        assertEquals(View.GONE, pictures.findViewById(R.id.iv_no_data).getVisibility());

        // Add one with the camera: the photo goes through the cropper and up to the backend.
        IntentForResult camera = camera(pictures);
        // The camera request names its output file in EXTRA_OUTPUT; the test writes a 300×500
        // picture there, as the camera would.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        MainScreenTest.picture(new File(output.getPath()), 300, 500);
        // The data intent is null because the photo is in the EXTRA_OUTPUT file, not in the
        // result.
        shadowOf(pictures).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(pictures).getNextStartedActivityForResult();
        // The cropper is built from the crop request so it reads the same extras, and its result
        // is handed back to the pictures screen on the next line.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.btn_crop_ok).performClick();
        shadowOf(pictures).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(TestSupport.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        // Five items means the new photo was uploaded and the list was fetched again.
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 5 && grid.getChildCount() == 5));

        // Delete the newest (first) one in delete mode.
        toolbar.getMenu().performIdentifierAction(R.id.action_remove, 0);
        // Delete mode shows a delete icon on each row; waiting for row 0's icon confirms the mode
        // is on before tapping it.
        assertTrue(TestSupport.waitFor(() -> deleteShown(grid, 0)));
        grid.getChildAt(0).findViewById(R.id.iv_dy_delete).performClick();
        assertTrue(TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(TestSupport.waitFor(() -> grid.getChildCount() == 4));

        // Leave delete mode; a tap opens the pager, which reads the list again, at that picture.
        pictures.onBackPressed();
        // In delete mode, back leaves the mode instead of finishing the screen.
        assertFalse(pictures.isFinishing());
        assertTrue(TestSupport.waitFor(() -> !deleteShown(grid, 0)));
        // Tapping the third laid-out row should open the pager at index 2, and the pager's count
        // of 4 comes from its own fresh read of the list.
        grid.getChildAt(2).performClick();
        Activity pager = TestSupport.next(pictures);
        assertTrue(pager instanceof PictureDeialActivity);
        ViewPager pages = (ViewPager) pager.findViewById(R.id.vp_picture);
        // The pager sets its adapter only after its own request answers.
        assertTrue(TestSupport.waitFor(() -> pages.getAdapter() != null));
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals(2, pages.getCurrentItem());
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedGoesToTheCropper() {
        Activity pictures = picturesOf("13800138000");
        MainScreenTest.assertCameraPhotoCroppedAfterRecreation(pictures, camera(pictures));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        ShopDynamicActivity pictures = (ShopDynamicActivity) picturesOf("13800138000");
        RecyclerView grid = (RecyclerView) pictures.findViewById(R.id.rv_dynamic_list);
        // A second presenter bound to the same activity, used to call uploadFile and loadMore
        // directly; its answers update the screen's grid.
        ShopDynamicPresenter presenter = new ShopDynamicPresenter(pictures, pictures);
        // Fifteen uploads (5 to 19) on top of the 4 seeded pictures make 19: a first page of 18
        // and one left for the next page.
        for (int i = 5; i <= 19; i++) { // a first page of 18 and one picture after it
            RecyclerView.Adapter before = grid.getAdapter();
            // Each upload gets its own 8×8 file in the cache directory, named by i so no file is
            // written twice.
            presenter.uploadFile(MainScreenTest.picture(new File(pictures.getCacheDir(), i + ".png"), 8, 8).getPath());
            assertTrue(TestSupport.waitFor(() -> grid.getAdapter() != before)); // uploaded, and the screen's refresh is back
        }
        assertEquals(18, grid.getAdapter().getItemCount());

        // Only the server setting changes between the two loadMore calls; the presenter and its
        // page position stay the same.
        System.setProperty("dyshop.server", "http://127.0.0.1:9"); // nothing listens there: the network fails
        presenter.loadMore();
        assertTrue(TestSupport.waitFor(() -> TestSupport.shownDialog("提示") != null));
        // The error dialog is confirmed before the server setting is restored, so the second call
        // starts from a dismissed error.
        TestSupport.confirm(TestSupport.shownDialog("提示"));
        System.setProperty("dyshop.server", backend.url());
        presenter.loadMore();
        // 19 items means the retry fetched the page that failed, the one holding the last picture,
        // and did not skip past it.
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 19));
    }

    @Test
    public void aShopWithoutPicturesShowsTheNoDataImage() {
        // This account's seed has no pictures.
        Activity pictures = picturesOf("13700137000");
        assertTrue(TestSupport.waitFor(() -> pictures.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE));
        assertEquals(0, ((RecyclerView) pictures.findViewById(R.id.rv_dynamic_list)).getAdapter().getItemCount());

        // The pager asks the backend itself: its no-data answer closes it after the warning.
        Activity pager = Robolectric.buildActivity(PictureDeialActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.shownDialog("找不到动态") != null));
        TestSupport.confirm(TestSupport.shownDialog("找不到动态"));
        assertTrue(pager.isFinishing());
    }

    @Test
    public void aPictureListSerializesAsAnExtra() throws Exception {
        // writeObject throws NotSerializableException if the DTO or its DynamicInfo entries are
        // not serializable; the test passes by not throwing.
        DynamicInfoDto list = new DynamicInfoDto();
        list.setMsg(Collections.singletonList(new DynamicInfoDto.DynamicInfo()));
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(list);
    }
}
