/*
 * Checks the code editor's behaviour: syntax highlighting that is applied only after a delay on
 * the main looper, clamping of line selection, gutter line numbers that count source lines rather
 * than wrapped display lines, and completions that grow with labels and define names typed into
 * the text.
 */
package com.obdenex.learn6502assembly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Editable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    @Test
    public void highlightingComesAfterTheDelay() {
        AppDriver app = new AppDriver();
        // No style spans exist right after typing; highlighting waits on the main looper, and
        // idleFor advances its clock by 500 ms.
        app.type("lda #$01 ; one");
        Editable text = app.editor.codeEditor.getText();
        assertEquals(0, text.getSpans(0, text.length(), StyleSpan.class).length);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // In "lda #$01 ; one" the mnemonic spans 0 to 3, the operand 4 to 8 and the comment 9 to
        // 14. Each part gets its own span.
        StyleSpan[] bold = text.getSpans(0, 3, StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        ForegroundColorSpan[] number = text.getSpans(4, 8, ForegroundColorSpan.class);
        assertEquals(0xff008800, number[0].getForegroundColor());
        ForegroundColorSpan[] comment = text.getSpans(9, 14, ForegroundColorSpan.class);
        assertEquals(0xff888888, comment[0].getForegroundColor());

        // Text inserted at the start and appended at the end is highlighted too, after another
        // delay.
        text.insert(0, "sta $02\n");
        text.append("\nldx #$03");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, text.getSpans(0, 3, StyleSpan.class).length);
        assertEquals(1, text.getSpans(text.length() - 3, text.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void lineSelectionPastTheLastLineStopsAtTheEnd() {
        AppDriver app = new AppDriver();
        app.type("lda #$01\n");
        app.editor.codeEditor.setLineSelection(3);
        assertEquals(9, app.editor.codeEditor.getSelectionStart());
        assertEquals(9, app.editor.codeEditor.getSelectionEnd());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gutterNumbersSourceLinesOncePerWrappedLine() {
        AppDriver app = new AppDriver();
        // Six characters plus forty eight-character words is 326 characters, enough to wrap into
        // several display lines.
        StringBuilder longLine = new StringBuilder("; long");
        for (int i = 0; i < 40; i++) {
            longLine.append(" comment");
        }
        app.type("lda #$01\n" + longLine + "\nbrk");
        assertTrue(app.editor.codeEditor.getLineCount() > 3);

        List<String> numbers = new ArrayList<>();
        // The canvas records each string passed to this drawText overload instead of drawing it,
        // which captures the gutter numbers.
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 2000, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                numbers.add(text);
            }
        };
        app.editor.codeEditor.draw(canvas);
        // Three source lines give exactly three numbers, none repeated for the wrapped
        // continuation lines.
        assertArrayEquals(new String[]{"1", "2", "3"}, numbers.toArray());
    }

    @Test
    public void typedLabelAndDefineNameJoinTheCompletions() {
        AppDriver app = new AppDriver();
        app.type("define width $20\nstart:\n  jmp start");
        // The adapter holds the completions: names taken from typed labels and defines alongside
        // mnemonics in upper case.
        ListAdapter adapter = app.editor.codeEditor.getAdapter();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        assertTrue(items.contains("start"));
        assertTrue(items.contains("width"));
        assertTrue(items.contains("LDA"));
    }
}
