package linenumbers;

import android.text.Layout;

/**
 * Numbers the editor's gutter: a wrapped source line spans several layout lines but gets one
 * number, on the layout line where it starts.
 */
public class LineNumberCalculator {
    private boolean[] visibleLines = new boolean[0];
    private int[] lineNumbers = new int[0];

    /**
     * Computes both arrays, indexed by layout line, for the layout lines up to start + count.
     */
    public void compute(int start, int count, Layout layout, String text) {
        visibleLines = new boolean[start + count];
        lineNumbers = new int[start + count];
        int number = 0;
        for (int i = 0; i < start + count; i++) {
            int offset = layout.getLineStart(i);
            // A layout line starts a source line when it opens the text or follows a newline.
            visibleLines[i] = offset == 0 || text.charAt(offset - 1) == '\n';
            if (visibleLines[i]) {
                number++;
            }
            lineNumbers[i] = number;
        }
    }

    public boolean[] getVisibleLines() {
        return visibleLines;
    }

    public int[] getLineNumbers() {
        return lineNumbers;
    }
}
