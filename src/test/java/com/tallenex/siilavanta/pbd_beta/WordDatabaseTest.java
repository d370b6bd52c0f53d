/*
 * Tests the install of the word database that a finished page load, progress 100, triggers. The
 * install copies palibangladic.db, stores the version code in the versionCode preferences, hands
 * the word list to the page's localStorage and reloads once. Other tests cover escaping of stored
 * words, a stored code above the installed one, and looking up a word's fields by id.
 */
package com.tallenex.siilavanta.pbd_beta;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.web.WordDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class WordDatabaseTest {
    /**
     * Ten words, each followed by a bar including the last one, inside a single JavaScript string
     * literal.
     */
    private static final String WORDS = "window.localStorage['word'] = \"অকুসল|অনিচ্চ|অনত্ত|করুণা|ধম্ম|নিব্বান|বুদ্ধ|মেত্তা|সঙ্ঘ|সীল|\"";
    private MainActivity activity;
    private RecordingWebView web;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = Shadow.extract(activity.webView);
    }

    private void loadFinished() {
        web.getWebChromeClient().onProgressChanged(activity.webView, 100);
    }

    private String storedCode() {
        return activity.getSharedPreferences("versionCode", Context.MODE_PRIVATE).getString("code", null);
    }

    @Test
    public void firstFinishedLoadInstallsTheWordList() {
        File db = activity.getDatabasePath("palibangladic.db");
        assertFalse(db.exists());
        loadFinished();
        assertTrue(db.length() > 0);
        // The installed code, 3, is stored as a string once the copy is done.
        assertEquals("3", storedCode());
        assertEquals(WORDS, web.scripts.get(0));
        assertEquals(1, web.getReloadInvocations());

        // With code 3 already stored, a second finished load neither copies the file again nor
        // resends the list, even with the file gone, and the reload count stays at one.
        db.delete();
        web.scripts.clear();
        loadFinished();
        assertFalse(db.exists());
        assertFalse(web.scripts.contains(WORDS));
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void wordsWithQuotesBackslashesAndLineBreaksReachThePageWhole() throws JSONException {
        // create(null) gives an in-memory database, swapped in below through getWritableDatabase
        // so the load reads these two rows.
        SQLiteDatabase words = SQLiteDatabase.create(null);
        words.execSQL("CREATE TABLE pbd(id INTEGER PRIMARY KEY, word, gram, meaning)");
        words.execSQL("INSERT INTO pbd(word) VALUES (?), (?)", new Object[]{"it's", "a\\b\nc"});
        activity.database = new WordDatabase(activity) {
            @Override
            public SQLiteDatabase getWritableDatabase() {
                return words;
            }
        };
        loadFinished();
        String prefix = "window.localStorage['word'] = ";
        assertTrue(web.scripts.get(0).startsWith(prefix));
        // Parsing the literal as JSON must give back the apostrophe, backslash and line break
        // unchanged, with each word followed by a bar.
        assertEquals("it's|a\\b\nc|", new JSONTokener(web.scripts.get(0).substring(prefix.length())).nextValue());
    }

    @Test
    public void storedCodeAboveTheInstalledOneIsACopyError() {
        // The stored 9 is above the installed 3, so the load toasts a copy error, copies nothing
        // and leaves 9 stored.
        activity.getSharedPreferences("versionCode", Context.MODE_PRIVATE).edit().putString("code", "9").commit();
        loadFinished();
        assertEquals("Database copy error, App version: 9", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.getDatabasePath("palibangladic.db").exists());
        assertEquals("9", storedCode());
    }

    @Test
    public void looksUpAWordsFields() {
        loadFinished();
        MainActivity.MainJsBridge page = (MainActivity.MainJsBridge) web.getJavascriptInterface("Android");
        // Id 5 gives the fifth word of WORDS, with its grammar label and meaning.
        assertEquals("ধম্ম", page.getWord("5"));
        assertEquals("পুং.", page.getGram("5"));
        assertEquals("ধর্ম, সত্য, মতবাদ", page.getMeaning("5"));
        // An unknown id gives null for every field, not an empty string.
        assertNull(page.getWord("99"));
        assertNull(page.getGram("99"));
        assertNull(page.getMeaning("99"));
    }
}
