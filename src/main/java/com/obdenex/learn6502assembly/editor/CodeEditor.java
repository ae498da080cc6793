/*
 * Turns an autocomplete text view into a 6502 assembly editor with a line-number gutter, delayed
 * syntax highlighting and symbol collection. setup() must run after construction: it creates the
 * line counter that onDraw needs and installs a text watcher. onTextChanged widens a pending range
 * to whole lines and passes define names and labels to the AutoCompleteListener. afterTextChanged
 * marks the editor dirty and reposts a HighlightTask 500 ms later, which colours numbers, bolds
 * keywords, colours labels and greys comments in that range. onDraw recomputes line numbers only
 * when the layout's line count changes.
 */
package com.obdenex.learn6502assembly.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import linenumbers.LineNumberCalculator;

public class CodeEditor extends AppCompatMultiAutoCompleteTextView {
    private AutoCompleteListener autoCompleteListener;
    private LineNumberCalculator lineCounter;
    private int[] lineNumberValues;
    /**
     * Set to -1 by setup() so the first onDraw computes line numbers; the arrays beside it match
     * this count.
     */
    private int cachedLineCount;
    private boolean[] lineVisible;
    /**
     * Right edge of the gutter numbers, because textPaint aligns right; set by setTextSize.
     */
    private int gutterWidth;

    // Cache this so we don't need to parse through it all each time
    private final String codeColor = "#008800";
    private final String commentColor = "#888888";
    private final String labelColor = "#8888FF";
    private final Pattern numberPattern = Pattern.compile("#?([0-9]{1,5}|\\$[0-9a-fA-F]{1,4})");
    private final Pattern keywordPattern = Pattern.compile("\\b(adc|and|asl|bit|bpl|bmi|bvc|bvs|bcc|bcs|bne|beq|brk|cmp|cpx|cpy|dcb|dec|define|eor|clc|sec|cli|sei|clv|cld|sed|inc|jmp|jsr|lda|ldx|ldy|lsr|nop|ora|tax|txa|dex|inx|tay|tya|dey|iny|ror|rol|rti|rts|sbc|sta|txs|tsx|pha|pla|php|plp|stx|sty)\\b", Pattern.CASE_INSENSITIVE);
    private final Pattern commentPattern = Pattern.compile(";.*");
    private final Pattern labelPattern = Pattern.compile("\\b\\w+:");

    /**
     * Bound to the looper of the thread that builds the view, where HighlightTask then runs.
     */
    private final Handler handler = new Handler(Looper.myLooper());
    private final TextPaint textPaint = new TextPaint();

    /**
     * Written by onTextChanged and read when HighlightTask runs. While a task is pending, each edit
     * widens the range, so the task covers every line edited since it was posted.
     */
    private int rangeStart = 0;
    private int rangeEnd = 0;

    /**
     * Set by each edit that leaves the text non-empty; callers reset it through setDirty.
     */
    private boolean dirty;

    /**
     * Symbols already sent to addCompletion, so each is offered once; nothing here removes
     * entries.
     */
    private final Set<String> knownSymbols = new HashSet<>();


    private HighlightTask pendingUpdate;

    public CodeEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removing the posted task means only the newest HighlightTask runs.
     */
    private void cancelPendingUpdate() {
        if (pendingUpdate != null)
            handler.removeCallbacks(pendingUpdate);
        pendingUpdate = null;
    }

    private void clearSpans(Editable e, int start, int end) {
        ForegroundColorSpan[] spans = e.getSpans(start, end, ForegroundColorSpan.class);
        for (ForegroundColorSpan span : spans)
            e.removeSpan(span);
        StyleSpan[] styles = e.getSpans(start, end, StyleSpan.class);
        for (StyleSpan style : styles)
            e.removeSpan(style);
    }

    /**
     * Overrides View.isDirty to report unsaved edits rather than invalidation state.
     */
    @Override
    public boolean isDirty() {
        return dirty;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        int count = getLineCount();

        // Edits that keep the same line count leave the cached numbers as they were.
        if (cachedLineCount != count) {
            cachedLineCount = count;
            lineCounter.compute(0, cachedLineCount, getLayout(), getText().toString());

            lineVisible = lineCounter.getVisibleLines();
            lineNumberValues = lineCounter.getLineNumbers();
        }

        // Draw line numbers only when line is visible
        for (int i = 0; i < cachedLineCount; i++) {
            if (lineVisible[i]) {
                // getLineBounds returns the line's baseline, used as y; x is gutterWidth because
                // the paint aligns right.
                canvas.drawText(String.valueOf(lineNumberValues[i]), gutterWidth, getLineBounds(i, null), textPaint);
            }

        }

        // Text is drawn after the numbers, to the right of the gutter reserved by the left
        // padding.
        super.onDraw(canvas);
    }

    /**
     * Passes run as numbers, keywords, labels, then comments, and each match clears overlapping
     * spans first, so a later pass wins. Example: in '; lda #5' the number pass colours '#5' and
     * the keyword pass bolds 'lda', then the comment pass clears both and greys the whole line.
     */
    private void highlight(Editable e, int start, int end) {
        clearSpans(e, start, end);
        // Matcher offsets are relative to this subsequence, so start is added back to each.
        CharSequence inserted = e.subSequence(start, end);
        if (inserted.length() > 0) {
            Matcher matcher = numberPattern.matcher(inserted);
            while (matcher.find()) {
                final int s = start + matcher.start();
                final int en = start + matcher.end();

                clearSpans(e, s, en);

                e.setSpan(new ForegroundColorSpan(Color.parseColor(codeColor)), s, en,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            matcher = keywordPattern.matcher(inserted);
            while (matcher.find()) {
                final int s = start + matcher.start();
                final int en = start + matcher.end();

                clearSpans(e, s, en);

                e.setSpan(new StyleSpan(Typeface.BOLD), s, en,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            matcher = labelPattern.matcher(inserted);
            while (matcher.find()) {
                final int s = start + matcher.start();
                final int en = start + matcher.end();

                clearSpans(e, s, en);

                e.setSpan(new ForegroundColorSpan(Color.parseColor(labelColor)), s, en,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            matcher = commentPattern.matcher(inserted);
            while (matcher.find()) {
                final int s = start + matcher.start();
                final int en = start + matcher.end();

                clearSpans(e, s, en);

                e.setSpan(new ForegroundColorSpan(Color.parseColor(commentColor)), s, en,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public interface AutoCompleteListener {
        void onTextEdited();
        void addCompletion(String text);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    private class HighlightTask implements Runnable {
        private final Editable text;

        private HighlightTask(Editable text) {
            this.text = text;
        }

        @Override
        public void run() {
            // Cleared first so the next edit starts a fresh range instead of widening this one.
            pendingUpdate = null;
            // Reads the shared range fields when it runs, not when it was posted.
            highlight(text, rangeStart, rangeEnd);
        }
    }

    public void setup() {
        // Goes through the setTextSize override, which sets gutterWidth before the padding below
        // uses it.
        setTextSize(18.0f);

        cachedLineCount = -1;
        lineCounter = new LineNumberCalculator();

        textPaint.setAntiAlias(true);
        textPaint.setDither(false);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(getContext().getColor(android.R.color.holo_blue_dark));

        // Left padding reserves the gutter so text never overlaps the numbers.
        setPadding(gutterWidth + 5, 0, 0,0);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing all the text skips range tracking; afterTextChanged then cancels any
                // pending task.
                if (s.length() == 0)
                    return;
                
                // Grab the line to affect
                int startIndex = count >= before ? start : start - 1;
                if (startIndex < 0)
                    startIndex = 0;

                // Stops on the preceding newline itself, or at 0, so the range starts at that
                // newline.
                while (startIndex > 0 && s.charAt(startIndex) != '\n')
                    startIndex--;

                // A pending range ending after this edit moves with the text.
                if (pendingUpdate != null && rangeEnd > start)
                    rangeEnd = Math.max(rangeEnd + count - before, start);
                rangeStart = pendingUpdate != null ? Math.min(rangeStart, startIndex) : startIndex;

                // Last inserted character, or start - 1 for a pure deletion, clamped at 0 and then
                // walked forward to the next newline or the end of the text.
                int endIndex = start + count - 1;
                if (endIndex < 0)
                    endIndex = 0;

                while (endIndex < s.length() && s.charAt(endIndex) != '\n')
                    endIndex++;

                rangeEnd = pendingUpdate != null ? Math.max(rangeEnd, endIndex) : endIndex;

                // Example: typing 'x' at 4 in 'ab\ncd' (now 'ab\ncxd') gives startIndex 2 and
                // endIndex 6, so changedRange is '\ncxd'.
                final String changedRange = s.subSequence(startIndex, endIndex).toString();

                final String[] lines = changedRange.split("\n");

                for (String line : lines) {
                    line = line.trim();

                    // Matches 'define' anywhere in the lowercased line; the test below accepts it
                    // only when no ';' comes first.
                    int i = line.toLowerCase().indexOf("define");
                    int j = line.indexOf(";");

                    // Get define labels
                    if (j < 0 && i >= 0 || i >= 0 && i < j) {
                        i += 7;
                        int k = i;

                        while (k < line.length() && line.charAt(k) == ' ') {
                            k++;
                        }

                        i = k;

                        while (k < line.length() && line.charAt(k) != ' ') {
                            k++;
                        }

                        if (k > i) {
                            if (k < line.length() && line.charAt(k) == ' ') {
                                final String word = line.subSequence(i, k).toString();

                                if (!knownSymbols.contains(word)) {
                                    knownSymbols.add(word);
                                    autoCompleteListener.addCompletion(word);
                                }
                            }
                        }
                    }

                    // Get labels
                    i = line.indexOf(":");
                    // Takes everything before the first colon of the trimmed line, e.g. 'loop:
                    // inx' yields 'loop'; a leading colon gives i == 0 and is ignored.
                    if (i > 0) {
                        final String word = line.subSequence(0, i).toString();
                        if (!knownSymbols.contains(word)) {
                            knownSymbols.add(word);
                            autoCompleteListener.addCompletion(word);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Notified on every change, including one that empties the text.
                if (autoCompleteListener != null)
                    autoCompleteListener.onTextEdited();

                if (s.length() == 0) {
                    cancelPendingUpdate();
                    return;
                }

                setDirty(true);

                // A reversed range leaves nothing to highlight, so no task is posted.
                if (rangeEnd < rangeStart)
                    return;

                // Each edit replaces the pending task, which keeps the widened range, so
                // highlighting runs 500 ms after the last edit.
                cancelPendingUpdate();

                pendingUpdate = new HighlightTask(s);

                handler.postDelayed(pendingUpdate, 500);
            }
        });
    }

    public void setLineSelection(int lineNumber) {
        int[] sel = {0,0};

        String textString = getText().toString();

        BufferedReader br = new BufferedReader(new StringReader(textString));

        // Past the last line readLine returns null; the selection then stays at the end of the
        // text.
        int currentLine = 1;
        String line;
        while (currentLine < lineNumber) {

            try {
                line = br.readLine();
                sel[0] += line == null ? 0 : line.length() + 1;
            } catch (IOException e) {
                e.printStackTrace();
            }

            currentLine++;
        }

        try {
            line = br.readLine();
            sel[1] = sel[0] + (line == null ? 0 : line.length());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Clamping keeps both ends inside the text, since the +1 per line can overshoot when no
        // newline follows the last line read.
        setSelection(Math.min(sel[0], textString.length()), Math.min(sel[1], textString.length()));
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        float density = getContext().getResources().getDisplayMetrics().density;

        // Gutter numbers are drawn at 80% of the text's pixel size.
        textPaint.setTextSize((int)(size * density * 0.8f));

        // Update gutter size
        gutterWidth = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getContext().getResources().getDisplayMetrics()) * 0.6);
    }

    public void setUpdateAutoCompleteListener(AutoCompleteListener autoCompleteListener) {
        this.autoCompleteListener = autoCompleteListener;
    }

    @Override
    public void showDropDown() {
        // The vertical offset is the baseline of the line holding the caret, which moves the
        // dropdown down to that line.
        super.setDropDownVerticalOffset(getLineBounds(getLayout().getLineForOffset(getSelectionStart()), null));
        super.showDropDown();
    }
}
