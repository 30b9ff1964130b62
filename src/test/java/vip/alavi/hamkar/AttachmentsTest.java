/*
 * Robolectric tests for file handling. Downloads land in the Downloads collection and are offered
 * for opening, and a missing file shows the failure toast. File names are extracted and cleaned,
 * and the page's file chooser always gets an answer. Each test starts with cleared cookies, a test
 * portal, a signed-in user and a fully set-up MainActivity.
 */
package vip.alavi.hamkar;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore.Downloads;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;

import example.portal.PortalServer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import unnamed.DownloadsStore;
import unnamed.MiscHelpers;

@RunWith(RobolectricTestRunner.class)
public class AttachmentsTest {
    static final String AT = "https://app.example/attachments/";
    ActivityController<MainActivity> ctl;
    MainActivity a;
    PortalServer p;
    ShadowContentResolver r;

    @Before
    public void start() throws Exception {
        // Clears cookies first, so that a session from an earlier test cannot carry over.
        CookieManager.getInstance().removeAllCookies(null);
        p = Host.portal();
        Host.signIn("ali", true);
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        a = ctl.get();
        r = shadowOf(a.getApplicationContext().getContentResolver());
    }

    void download(String url) {
        // Calls the web view's download listener as the page would, with an empty user agent,
        // disposition and MIME type and zero length.
        shadowOf(a.webView).getDownloadListener().onDownloadStart(url, "", "", "", 0);
    }

    @Test
    public void savedInDownloads() throws Exception {
        byte[] pdf = {37, 80, 68, 70, 0, -1}, txt = "یادداشت".getBytes(UTF_8);
        p.addFile("1/r.pdf", "گزارش ۱.pdf", "application/pdf", pdf);
        p.addFile("2/n.txt", "notes.txt", "text/plain", txt);
        var o = new ByteArrayOutputStream[]{new ByteArrayOutputStream(), new ByteArrayOutputStream()};
        Uri u1 = ContentUris.withAppendedId(Downloads.EXTERNAL_CONTENT_URI, 1);
        // Insert ids start at 1, so the two downloads get ids 1 and 2, which match the two
        // registered output streams.
        r.setNextDatabaseIdForInserts(1);
        r.registerOutputStream(u1, o[0]);
        r.registerOutputStream(ContentUris.withAppendedId(Downloads.EXTERNAL_CONTENT_URI, 2), o[1]);
        download(AT + "1/r.pdf");
        // The opening toast appears at once, before the background download finishes.
        assertEquals(a.getString(R.string.opening_file), ShadowToast.getTextOfLatestToast());
        String saved = a.getString(R.string.saved_to_downloads, DownloadsStore.INSTANCE.displayPath("گزارش ۱.pdf"));
        Host.await(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(pdf, o[0].toByteArray());
        // After saving, the app offers the file through a chooser that wraps a view intent for the
        // new Downloads entry and the file's MIME type.
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, open.getAction());
        Intent view = open.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(u1, view.getData());
        assertEquals("application/pdf", view.getType());
        // The second file arrives through a popup window instead of the download listener, and
        // must still be saved.
        MainScreenTest.popup(a, AT + "2/n.txt");
        Host.await(() -> o[1].size() > 0);
        assertArrayEquals(txt, o[1].toByteArray());
        // Index 1 is the second insert; it must carry the name, type and Download folder.
        ContentValues v = r.getInsertStatements().get(1).getContentValues();
        assertEquals("notes.txt", v.getAsString(Downloads.DISPLAY_NAME));
        assertEquals("text/plain", v.getAsString(Downloads.MIME_TYPE));
        assertEquals("Download", v.getAsString(Downloads.RELATIVE_PATH));
    }

    @Test
    public void missingFails() throws Exception {
        download(AT + "9/none.pdf");
        // An unknown path must end in the failure toast instead of a saved file.
        Host.await(() -> a.getString(R.string.file_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void nameRules() throws Exception {
        // filename* wins over filename and is percent-decoded; a plus sign stays literal, and the
        // charset label matches in any case.
        assertEquals("a+b c.txt", MiscHelpers.extractFileName("attachment; filename*=UTF-8''a+b%20c.txt"));
        assertEquals("x y", MiscHelpers.extractFileName("attachment; filename=\"o\"; filename*=utf-8''x%20y"));
        assertEquals("x.pdf", MiscHelpers.extractFileName("attachment; filename=\"x.pdf\""));
        assertNull(MiscHelpers.extractFileName("inline"));
        // Sanitizing trims spaces and dots at both ends and replaces slash and question mark with
        // underscores. When nothing is left the result is the fallback name, and long names are
        // cut to 120 characters.
        assertEquals("a_b_.txt", MiscHelpers.sanitizeFileName("  ..a/b?.txt.. "));
        assertEquals("hamkar-file", MiscHelpers.sanitizeFileName(" .. "));
        assertEquals(120, MiscHelpers.sanitizeFileName("n".repeat(200)).length());
    }

    @Test
    public void fileChooserAnswersPage() {
        List<Uri[]> got = new ArrayList<>();
        WebChromeClient chrome = shadowOf(a.webView).getWebChromeClient();
        var params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        };
        Uri file = Uri.parse("content://docs/1");
        // The first pass returns RESULT_OK with a file; the second returns RESULT_CANCELED, which
        // must reach the page as null.
        for (int code : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            assertTrue(chrome.onShowFileChooser(a.webView, got::add, params));
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, code, new Intent().setData(file));
        }
        chrome.onShowFileChooser(a.webView, got::add, params);
        // The third chooser is never answered; destroying the activity must still hand the page
        // null.
        ctl.pause().stop().destroy();
        assertEquals(3, got.size());
        assertArrayEquals(new Uri[]{file}, got.get(0));
        assertNull(got.get(1));
        assertNull(got.get(2));
    }
}
