/*
 * Checks the two photo paths with Robolectric against the fake server. In one, TakePhotoActivity
 * takes pictures from the gallery or camera popup and keeps them in its static img fields. In the
 * other, IssueServiceActivity's picture grid is filled from the picker, the preview and the camera
 * through Bimp's shared bmp and drr lists. Pictures stands in for the device media store, so the
 * picker finds one file at PIC. The issue screen is driven through an ActivityController: it is
 * paused and stopped when another screen opens, then restarted and resumed so it refreshes, and
 * this order is needed for the grid to change.
 */
package com.fn.www.distribution;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.www.AppTestBase;
import com.fn.www.HomeTest;
import com.fn.www.R;
import com.fn.www.photo.Bimp;
import com.fn.www.photo.PhotoActivity;
import com.fn.www.photo.TestPicActivity;
import com.fn.www.seller.TakePhotoActivity;
import com.fn.www.ui.help.IssueServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import static com.fn.www.distribution.DistributionTest.next;
import static com.fn.www.distribution.DistributionTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The photo helpers: the camera/gallery popup (PopPhotoUtils) as the shop certification uses it,
 * and the picture list (PhotoListUtils, TestPicActivity, PhotoActivity) as posting a service uses
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest extends AppTestBase {

    static Bitmap picture(int w, int h) {
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    static Bitmap shown(Activity a, int id) {
        // Throws a ClassCastException unless the view's drawable is a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * Taps the button of the popup shown last.
     */
    static void popupClick(int id) {
        // Uses the most recent popup window the application has shown, so it must be called right
        // after the click that opens one.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    @Test
    public void shopPhotosComeFromTheGalleryAndTheCamera() throws Exception {
        // The static picture fields can keep values from an earlier test, so they are cleared
        // before the flow starts.
        TakePhotoActivity.img1 = TakePhotoActivity.img2 = null;
        login();
        server.store.table("users").getJSONObject(0).put("check", "2");
        Activity main = HomeTest.launch();
        main.findViewById(R.id.tab_me).performClick();
        waitUntil(() -> shownText(main.getWindow().getDecorView()).contains("小明"));
        GridView grid = (GridView) main.findViewById(R.id.my_grid);
        // Grid position 5 opens the business screen once the Me tab shows the user.
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        Activity business = next(main);
        business.findViewById(R.id.layout_storetestify).performClick();
        Activity certify = next(business);
        certify.findViewById(R.id.image_openshop).performClick();
        TakePhotoActivity take = next(certify);
        ShadowActivity shadow = Shadows.shadowOf(take);

        // gallery: the picked picture's content comes through the resolver
        take.findViewById(R.id.img1).performClick();
        // In this popup, the male button starts the gallery pick.
        popupClick(R.id.male);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture(300, 300).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The content resolver returns these PNG bytes for the picked uri, so the activity decodes
        // a real 300 by 300 picture.
        Shadows.shadowOf(take.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The 300-pixel-wide picture is shown 150 wide, so the screen scales it down. The static
        // field is set later, so it is waited for.
        assertEquals(150, shown(take, R.id.img1).getWidth());
        waitUntil(() -> TakePhotoActivity.img1 != null);

        // camera: the shot comes back as the "data" thumbnail
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        take.findViewById(R.id.img2).performClick();
        popupClick(R.id.female);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap shot = picture(120, 90);
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        assertNotNull(shown(take, R.id.img2));
        assertNotNull(TakePhotoActivity.img2);
        // Only the first two slots were filled, so img3 stays null.
        assertNull(TakePhotoActivity.img3);
    }

    /**
     * Built from the Robolectric external storage directory, so the file and the provider row
     * agree on one path.
     */
    static final String PIC = new File(Environment.getExternalStorageDirectory(), "DCIM/p1.jpg").getPath();

    /**
     * The device's pictures: one, at PIC.
     */
    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // The row has two values, an id and PIC, for whatever columns are asked. MatrixCursor
            // throws if the query asks for a different number of columns.
            cursor.addRow(new Object[]{"1", PIC});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The media scan that a camera request asks for: the file keeps its own uri.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Returns a file uri for the path in arg, under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void pickedPicturesArePreviewedAndDeleted() throws Exception {
        File pic = new File(PIC);
        // The DCIM folder may not exist yet, so it is created before the 64 by 48 JPEG is written.
        pic.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pic)) {
            picture(64, 48).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registers Pictures under the media store authority, so media queries from the picker
        // reach it.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        login();
        Activity main = HomeTest.launch();
        waitUntil(() -> withText(main.getWindow().getDecorView(), "帮帮") != null);
        ((android.view.View) withText(main.getWindow().getDecorView(), "帮帮").getParent()).performClick();
        Activity help = next(main);
        help.findViewById(R.id.help_me).performClick();
        ShadowLooper.idleMainLooper();
        help.findViewById(R.id.my_service).performClick();
        Activity services = next(help);
        services.findViewById(R.id.right).performClick();
        Intent intent = Shadows.shadowOf(services).getNextStartedActivity();
        // Built through a controller, not next(), so the test can drive this screen's lifecycle
        // later.
        ActivityController<IssueServiceActivity> issue = Robolectric.buildActivity(IssueServiceActivity.class, intent).setup();
        GridView grid = (GridView) issue.get().findViewById(R.id.issue_gridView);

        // 相册 opens the picker; 完成 hands the chosen path back through Bimp
        issue.get().findViewById(R.id.add).performClick();
        popupClick(R.id.item_popupwindows_Photo);
        // Stopped as it would be when the picker covers it.
        issue.pause().stop();
        TestPicActivity picker = next(issue.get());
        GridView pics = (GridView) picker.findViewById(R.id.pic_grid);
        assertEquals(1, pics.getAdapter().getCount());
        pics.performItemClick(pics.getAdapter().getView(0, null, pics), 0, 0);
        // Picking one picture updates the count on the button.
        assertEquals("完成(1)", ((TextView) picker.findViewById(R.id.ok)).getText().toString());
        picker.findViewById(R.id.ok).performClick();
        assertTrue(picker.isFinishing());
        // Resuming makes the screen read the path the picker left in Bimp.
        issue.restart().resume();
        waitUntil(() -> grid.getAdapter().getCount() == 1);
        ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_image);
        // The grid cell shows the same Bitmap object that Bimp holds, at the file's own width of
        // 64.
        assertSame(Bimp.bmp.get(0), ((BitmapDrawable) cell.getDrawable()).getBitmap());
        assertEquals(64, Bimp.bmp.get(0).getWidth());

        // the preview shows it; 删除 removes it and closes the empty preview
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        issue.pause().stop();
        PhotoActivity preview = next(issue.get());
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.title)).getText().toString());
        preview.findViewById(R.id.photo_del).performClick();
        assertTrue(preview.isFinishing());
        // Deleting the only picture empties drr and closes the preview, since nothing is left to
        // show.
        assertEquals(0, Bimp.drr.size());
        issue.restart().resume();
        waitUntil(() -> grid.getAdapter().getCount() == 0);

        // 拍照: the camera writes the shot where it is asked to, and it joins the chosen pictures
        issue.get().findViewById(R.id.add).performClick();
        popupClick(R.id.item_popupwindows_camera);
        issue.pause().stop();
        Intent camera = Shadows.shadowOf(issue.get()).getNextStartedActivityForResult().intent;
        // Writes a 32 by 24 JPEG to the EXTRA_OUTPUT path, standing in for the camera.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            picture(32, 24).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        issue.restart();
        // The result carries no data, so the screen must read the file it asked for. The restart
        // comes before the result and the resume after it.
        Shadows.shadowOf(issue.get()).receiveResult(camera, Activity.RESULT_OK, null);
        issue.resume();
        waitUntil(() -> grid.getAdapter().getCount() == 1);
        // Width 32 shows the new shot replaced the deleted picture.
        assertEquals(32, Bimp.bmp.get(0).getWidth());
        issue.get().finish();
    }
}
