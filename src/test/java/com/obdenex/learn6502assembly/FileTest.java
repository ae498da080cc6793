/*
 * Covers the editor's file actions (New, Save, Save as and Open) through toolbar menus and dialogs
 * driven by AppDriver. Files are read and written in the root directory given by MyApplication.
 * Open starts the FileChooser activity for a result, and the tests feed the chosen path back by
 * hand. The chooser tests check which files it lists, the filter toggle, and what a pick returns.
 * The tests check file contents on disk, the editor text, and the dirty flag and toasts that
 * saving leaves behind.
 */
package com.obdenex.learn6502assembly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.obdenex.learn6502assembly.filechooser.FileChooser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileTest {
    private static File folder(AppDriver app) {
        // Saved and opened files live under the application's root directory.
        return new File(((MyApplication) app.activity.getApplication()).getRootDirectory());
    }

    private static String read(File file) throws Exception {
        // Decodes the file with the platform default charset.
        return new String(Files.readAllBytes(file.toPath()));
    }

    private static void saveAs(String name) {
        // Checks that the open dialog is Save as before typing the name and confirming.
        assertEquals("Save as", AppDriver.dialogTitle());
        ((EditText) AppDriver.dialog().findViewById(R.id.editText)).setText(name);
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is the adapter item's string form, which shows the name and size.
            rows.add(list.getAdapter().getItem(i).toString());
        }
        return rows;
    }

    @Test
    public void newAsksToSaveAndNoClears() throws Exception {
        AppDriver app = new AppDriver();
        app.type("lda #$01");
        AppDriver.menu(app.editor, R.id.action_save_as);
        // After Save as, New asks whether to save the changed text; answering No discards it and
        // clears the editor.
        saveAs("first.asm");
        app.type("lda #$02");
        AppDriver.menu(app.editor, R.id.action_new);
        assertEquals("Save?", AppDriver.dialogTitle());
        AppDriver.answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("", app.editor.codeEditor.getText().toString());

        app.type("lda #$03");
        // After New the name is back to Untitled.asm, so Save writes there and first.asm keeps its
        // old content.
        AppDriver.menu(app.editor, R.id.action_save);
        assertEquals("lda #$03", read(new File(folder(app), "Untitled.asm")));
        assertEquals("lda #$01", read(new File(folder(app), "first.asm")));
    }

    @Test
    public void newThenSaveGoesThroughSaveAsAndClears() throws Exception {
        AppDriver app = new AppDriver();
        app.type("lda #$04");
        AppDriver.menu(app.editor, R.id.action_new);
        // Yes on New's prompt opens Save as because the text has no name yet; the editor clears
        // only after saving.
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);
        saveAs("kept.asm");
        assertEquals("lda #$04", read(new File(folder(app), "kept.asm")));
        assertEquals("", app.editor.codeEditor.getText().toString());
    }

    @Test
    public void saveWritesUnderTheCurrentNameAndEmptyTextIsNotSaved() throws Exception {
        AppDriver app = new AppDriver();
        // With an empty editor both Save and Save as refuse with a toast.
        AppDriver.menu(app.editor, R.id.action_save);
        assertEquals("Empty content is not saved", ShadowToast.getTextOfLatestToast());
        AppDriver.menu(app.editor, R.id.action_save_as);
        assertEquals("Empty content is not saved", ShadowToast.getTextOfLatestToast());

        app.type("inx");
        // Typing marks the editor dirty; a successful save clears the flag and toasts the file
        // name.
        assertTrue(app.editor.codeEditor.isDirty());
        AppDriver.menu(app.editor, R.id.action_save);
        assertEquals("inx", read(new File(folder(app), "Untitled.asm")));
        assertFalse(app.editor.codeEditor.isDirty());
        assertEquals("Untitled.asm saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooserListsAsmFilesAndTheFilterTogglesToAllFiles() throws Exception {
        AppDriver app = new AppDriver();
        File folder = folder(app);
        // The chooser skips the dot-prefixed hidden file, and its default filter skips notes.txt.
        Files.write(new File(folder, "b.asm").toPath(), "dex".getBytes());
        Files.write(new File(folder, ".hidden.asm").toPath(), "dey".getBytes());
        Files.write(new File(folder, "notes.txt").toPath(), "text".getBytes());
        app.type("inx");
        AppDriver.menu(app.editor, R.id.action_save_as);
        saveAs("a.asm");

        FileChooser chooser = Robolectric.buildActivity(FileChooser.class).setup().get();
        ListView list = chooser.findViewById(R.id.lvfiles);
        // Rows show each name with its size in bytes; "inx" and "dex" are three bytes each.
        assertEquals(List.of("a.asm (3 bytes)", "b.asm (3 bytes)"), rows(list));

        // The popup menu serves only as a Menu to pass to the chooser's option callbacks. The
        // filter starts checked; selecting it shows all visible files, and selecting it again
        // restores the .asm list.
        PopupMenu menu = new PopupMenu(chooser, list);
        chooser.onCreateOptionsMenu(menu.getMenu());
        assertTrue(menu.getMenu().findItem(R.id.action_filter).isChecked());
        chooser.onOptionsItemSelected(menu.getMenu().findItem(R.id.action_filter));
        assertEquals(List.of("a.asm (3 bytes)", "b.asm (3 bytes)", "notes.txt (4 bytes)"), rows(list));
        chooser.onOptionsItemSelected(menu.getMenu().findItem(R.id.action_filter));
        assertEquals(2, list.getAdapter().getCount());

        // Picking row 1 (b.asm) sets RESULT_OK with the absolute path under "fileSelected" and
        // finishes the chooser.
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(new File(folder, "b.asm").getAbsolutePath(),
                shadowOf(chooser).getResultIntent().getStringExtra("fileSelected"));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void openedFileLoadsIntoTheEditorAfterAskingToSave() throws Exception {
        AppDriver app = new AppDriver();
        File file = new File(folder(app), "c.asm");
        Files.write(file.toPath(), "lda #$05\nbrk".getBytes());
        app.type("unsaved");

        AppDriver.menu(app.editor, R.id.action_open);
        // Open starts FileChooser for a result, and the test hands back the chosen path as if a
        // file had been picked.
        ShadowActivity.IntentForResult request = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(FileChooser.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("fileSelected", file.getAbsolutePath()));
        // The Save? prompt for the unsaved text appears only after the result is handled, so the
        // test polls for it. Answering No loads the file, and the editor text ends with a newline.
        AppDriver.waitFor(() -> AppDriver.dialog() != null && AppDriver.dialog().isShowing());
        assertEquals("Save?", AppDriver.dialogTitle());
        AppDriver.answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("lda #$05\nbrk\n", app.editor.codeEditor.getText().toString());

        ShadowToast.reset();
        AppDriver.menu(app.editor, R.id.action_open);
        request = shadowOf(app.activity).getNextStartedActivityForResult();
        // A path that does not exist produces a toast naming the file, and the editor keeps its
        // previous text.
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("fileSelected", new File(folder(app), "gone.asm").getAbsolutePath()));
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("gone.asm"));
        assertEquals("lda #$05\nbrk\n", app.editor.codeEditor.getText().toString());
    }
}
