/*
 * Tests of RecordStore's file format and of failed unlocking. The first test saves two records,
 * loads them, removes one, saves again and reloads, checking that the file holds one line per
 * record. Non-ASCII text, multi-line notes and the previous-credential arrays must all survive the
 * round trip. The second test checks that a wrong password throws when loading directly, and that
 * through MainActivity it shows an alert and leaves the file unchanged.
 */
package com.velnonia.safe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.records.Record;
import app.records.RecordStore;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {
    final File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "test.fps");

    /**
     * This builds a record with only the kind, title and notes set.
     */
    static Record record(int kind, String title, String notes) {
        Record r = new Record();
        r.kind = kind;
        r.title = title;
        r.notes = notes;
        return r;
    }

    @Test
    public void eachSaveAfterALoadWritesExactlyTheRecords() throws Exception {
        RecordStore store = new RecordStore();
        // The notes contain a newline and the password a non-ASCII letter. Each record must still
        // fit on one line, which SecurityUtils.encode's unwrapped Base64 allows, and must decode
        // back intact.
        Record entry = record(0, "Mail", "two\nlines");
        entry.username = "bob";
        entry.password = "pässword";
        // The history arrays are written at index 1 to check that positions are kept, not only the
        // first slot.
        entry.oldUsernames[1] = "old bob";
        entry.oldPasswords[1] = "old";
        store.addRecord(entry);
        store.addRecord(record(1, "Note", "text"));
        store.save(file.getPath(), "pw");

        RecordStore loaded = new RecordStore();
        loaded.load(file.getPath(), "pw");
        assertEquals(2, loaded.records.size());
        loaded.records.remove(1);
        loaded.save(file.getPath(), "pw");
        // One record must give exactly one line, so save rewrites the file rather than appending
        // to it.
        assertEquals(1, Files.readAllLines(file.toPath()).size());

        RecordStore again = new RecordStore();
        again.load(file.getPath(), "pw");
        assertEquals(1, again.records.size());
        Record back = again.records.get(0);
        // The uuid is kept across save and load.
        assertEquals(entry.uuid, back.uuid);
        assertEquals("two\nlines", back.notes);
        assertEquals("pässword", back.password);
        assertEquals("old bob", back.oldUsernames[1]);
        assertEquals("old", back.oldPasswords[1]);
    }

    @Test
    public void theWrongPasswordRaisesAndTheListAlerts() throws Exception {
        RecordStore store = new RecordStore();
        store.addRecord(record(1, "Note", "text"));
        store.save(file.getPath(), "pw");
        // A different password gives a different DES key, so decryption fails; any
        // RuntimeException satisfies the assertion.
        assertThrows(RuntimeException.class, () -> new RecordStore().load(file.getPath(), "other"));

        String safe = Screens.createSafe("right").filePath;
        byte[] before = Files.readAllBytes(new File(safe).toPath());
        // The list opened with the wrong "passWord" extra shows the generic error alert.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("passWord", "wrong")).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.something_went_wrong), Screens.alert());
        // The failed load leaves the safe's file as it was.
        assertArrayEquals(before, Files.readAllBytes(new File(safe).toPath()));
    }
}
