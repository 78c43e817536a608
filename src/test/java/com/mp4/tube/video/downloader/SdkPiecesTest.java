/*
 * Exercises pieces of the bundled SDK under Robolectric, each against a fresh activity built in
 * setUp. The upgrade check reads a JSON item that the upgrade helper first writes to the app's
 * private files, and its dialog is inspected through the shadow's latest-dialog hook. The second
 * test checks string escaping and byte-size text. It also checks that encryption failures give
 * null, reads the bookmark table back through a task whose listener result is awaited on the main
 * looper, and tries the non-swipeable pager and the icon popup menu.
 */
package com.mp4.tube.video.downloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;

import com.brivotra.mysdk.helper.Encryption;
import com.brivotra.mysdk.helper.SettingHelper;
import com.brivotra.mysdk.util.ConvertUtils;
import com.brivotra.mysdk.widget.IconPopupMenu;
import com.brivotra.mysdk.widget.NonSwipeableViewPager;
import com.google.android.gms.common.util.zzp;
import com.mp4.tube.video.downloader.database.dao.BookmarkDao;
import com.mp4.tube.video.downloader.database.dao.DaoFactory;
import com.mp4.tube.video.downloader.database.model.SiteModel;
import com.mp4.tube.video.downloader.task.GetBookmarkFromDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's upgrade dialog, escaping, sizes, encryption, pager and the bookmark table. */
@RunWith(RobolectricTestRunner.class)
public class SdkPiecesTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so dialogs and views can
        // attach to a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void upgradeDialogOnlyForNewerOrOtherAppWithShowTypeTwoOrThree() throws Exception {
        assertFalse(SettingHelper.checkUpgrade(activity, "my.app", 5));
        // The same app at the same version 5 is not newer, so even showType 2 gives no dialog.
        assertFalse(upgrade("{\"appId\":\"my.app\",\"version\":5,\"showType\":2}"));
        // Another app with showType 1 is also refused; the passing cases below use showType 2 and
        // 3.
        assertFalse(upgrade("{\"appId\":\"other.app\",\"version\":1,\"showType\":1}"));

        // Version 6 beats the installed 5, so a cancelable dialog appears with both a Later and an
        // Update button.
        assertTrue(upgrade("{\"appId\":\"my.app\",\"version\":6,\"showType\":2,\"title\":\"New\"}"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // Another app, forced: no way out but the store.
        assertTrue(upgrade("{\"appId\":\"other.app\",\"version\":1,\"showType\":3,\"forceUpgrade\":true}"));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's click is handled through the main looper, so the looper is idled before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("id=other.app"));
    }

    @Test
    public void escapingSizesEncryptionAndBookmarks() throws Exception {
        String plain = "plain text";
        // Text with nothing to escape comes back as the very same instance, checked by identity
        // rather than equality.
        assertSame(plain, zzp.zzib(plain));
        assertEquals("", zzp.zzib(""));
        // Quote, backslash, slash, backspace, form feed, newline, return and tab each get a
        // backslash escape.
        assertEquals("a\\\"b\\\\c\\/d\\b\\f\\n\\r\\t", zzp.zzib("a\"b\\c/d\b\f\n\r\t"));

        // Below 1024 the size stays in bytes with no decimal; from 1024 up it is shown in a larger
        // unit with one decimal, e.g. 1536 / 1024 = 1.5 KB.
        assertEquals("1023 B", ConvertUtils.convertByteToStr(1023));
        assertEquals("1.0 KB", ConvertUtils.convertByteToStr(1024));
        assertEquals("1.5 KB", ConvertUtils.convertByteToStr(1536));
        // One byte short of 1024 * 1024 already reads 1.0 MB, not 1024.0 KB.
        assertEquals("1.0 MB", ConvertUtils.convertByteToStr(1024 * 1024 - 1));
        assertEquals("1.0 GB", ConvertUtils.convertByteToStr(1024L * 1024 * 1024));

        byte[] iv = new byte[16];
        String secret = Encryption.getDefault("key", "salt", iv).encryptOrNull("backup");
        // A wrong key, or text that is not Base64, gives null instead of an exception.
        assertNull(Encryption.getDefault("other key", "salt", iv).decryptOrNull(secret));
        assertNull(Encryption.getDefault("key", "salt", iv).decryptOrNull("not base64 %%"));

        // The factory's id 1 is cast to the bookmark DAO, and the two rows are inserted in this
        // order.
        BookmarkDao dao = (BookmarkDao) DaoFactory.getDao(1);
        for (String name : new String[]{"Vimeo", "Dailymotion"}) {
            SiteModel site = new SiteModel();
            site.setName(name);
            site.setUrl("https://" + name.toLowerCase() + ".com");
            dao.insert(site);
        }
        List<ArrayList<SiteModel>> loaded = new ArrayList<>();
        // The started task delivers its list through the listener; waitFor runs the main looper
        // until one list has been added.
        GetBookmarkFromDatabase task = new GetBookmarkFromDatabase();
        task.addGetBookmarkFromDatabaseListener(loaded::add);
        task.start();
        TestSupport.waitFor(() -> !loaded.isEmpty());
        List<SiteModel> sites = loaded.get(0);
        // Rows come back in insertion order, with ascending ids.
        assertEquals(2, sites.size());
        assertEquals("Vimeo", sites.get(0).getName());
        assertEquals("https://dailymotion.com", sites.get(1).getUrl());
        assertTrue(sites.get(0).getId() < sites.get(1).getId());

        // The pager, as a layout builds it, takes no swipe.
        NonSwipeableViewPager pager = new NonSwipeableViewPager(activity, null);
        // A bare ACTION_DOWN at the origin is enough: neither interception nor touch handling
        // accepts it.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        assertFalse(pager.onInterceptTouchEvent(down) || pager.onTouchEvent(down));

        // The icon menu inflates into its own menu, relays a click and opens a submenu at its anchor.
        IconPopupMenu popup = new IconPopupMenu(activity, activity.findViewById(android.R.id.content));
        popup.getMenuInflater().inflate(R.menu.menu_item_action, popup.getMenu());
        List<MenuItem> clicked = new ArrayList<>();
        popup.setOnMenuItemClickListener(clicked::add);
        popup.getMenu().performIdentifierAction(R.id.action_move, 0);
        assertEquals("Move", clicked.get(0).getTitle().toString());
        SubMenu more = popup.getMenu().addSubMenu("More");
        more.add("Share");
        // A submenu added after inflation still opens, and the popup reports it as handled by
        // returning true.
        assertTrue(popup.onOpenSubMenu((MenuBuilder) more));
    }

    /**
     * Replaces the cached upgrade item with the given JSON (mode 0 overwrites the private file),
     * then returns whether my.app at version 5 gets a dialog.
     */
    private boolean upgrade(String json) throws Exception {
        OutputStream out = activity.openFileOutput("UpgradeAppItem", 0);
        out.write(json.getBytes("UTF-8"));
        out.close();
        return SettingHelper.checkUpgrade(activity, "my.app", 5);
    }
}
