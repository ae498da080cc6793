/*
 * Renders a 32 by 32 pixel screen, held in memory at 0x200 to 0x5ff, onto a SurfaceView canvas.
 * drawScreen recomputes the cell size from the view's current width and height, clears to black,
 * and calls drawTile for each positive byte. drawTile picks one of 16 colors from the byte's low
 * four bits and fills the matching cell. The two methods share the scale fields and the Paint, so
 * drawTile depends on drawScreen having set the scale.
 */
package com.obdenex.learn6502assembly;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class PPU extends SurfaceView {
    // Scale is used to draw on the canvas dynamically for better scaling.
    private double scaleX;
    private double scaleY;

    public PPU(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The byte's offset from 0x200 maps row by row onto a grid 32 cells wide. For example, 0x221
     * is offset 33, which gives x 1 and y 1.
     */
    private void drawTile(Canvas c, int pixelLocation, int pixelValue, Paint p) {
        int x = (pixelLocation - 512) % 32;
        int y = (pixelLocation - 512) / 32;
        Rect rect;
        // Only the low four bits choose the color, so 0x12 is red like 0x02. The default case is
        // not reached by the positive values drawScreen passes.
        switch (pixelValue % 0x10) {
            case 0:
                p.setColor(Color.BLACK);
                // The right and bottom edges come from the incremented x and y, so each cell spans
                // one scaled unit. Truncating to int makes neighbours share edges: with a scale of
                // 3.125, x 1 covers 3 to 6 and x 2 covers 6 to 9.
                rect = new Rect((int)(x * scaleX),(int)(y * scaleY),(int)(++x * scaleX),(int)(++y * scaleY));
                break;
            case 1:
                p.setColor(Color.WHITE);
                rect = new Rect((int)(x * scaleX),(int)(y * scaleY),(int)(++x * scaleX),(int)(++y * scaleY));
                break;
            case 2:
                p.setColor(Color.RED);
                rect = new Rect((int)(x * scaleX),(int)(y * scaleY),(int)(++x * scaleX),(int)(++y * scaleY));
                break;
            case 3:
                p.setColor(Color.CYAN);
                rect = new Rect((int)(x * scaleX),(int)(y * scaleY),(int)(++x * scaleX),(int)(++y * scaleY));
                break;
            case 4:
                p.setColor(Color.rgb(204, 0, 204));
                rect = new Rect((int)(x * scaleX),(int)(y * scaleY),(int)(++x * scaleX),(int)(++y * scaleY));
                break;
            case 5:
                p.setColor(Color.GREEN);
                rect = new Rect((int)(x * scaleX),(int)(y * scaleY),(int)(++x * scaleX),(int)(++y * scaleY));
                break;
            case 6:
                p.setColor(Color.BLUE);
                rect = new Rect((int)(x * scaleX),(int)(y * scaleY),(int)(++x * scaleX),(int)(++y * scaleY));
                break;
            case 7:
                p.setColor(Color.YELLOW);
                rect = new Rect((int)(x * scaleX),(int)(y * scaleY),(int)(++x * scaleX),(int)(++y * scaleY));
                break;
            case 8:
                p.setColor(Color.rgb(255, 178, 102));
                rect = new Rect((int)(x * scaleX),(int)(y * scaleY),(int)(++x * scaleX),(int)(++y * scaleY));
                break;
            case 9:
                p.setColor(Color.rgb(102, 68, 0));
                rect = new Rect((int)(x * scaleX),(int)(y * scaleY),(int)(++x * scaleX),(int)(++y * scaleY));
                break;
            case 0xA:
                p.setColor(Color.rgb(255, 119, 119));
                rect = new Rect((int)(x * scaleX),(int)(y * scaleY),(int)(++x * scaleX),(int)(++y * scaleY));
                break;
            case 0xB:
                p.setColor(Color.DKGRAY);
                rect = new Rect((int)(x * scaleX),(int)(y * scaleY),(int)(++x * scaleX),(int)(++y * scaleY));
                break;
            case 0xC:
                p.setColor(Color.GRAY);
                rect = new Rect((int)(x * scaleX),(int)(y * scaleY),(int)(++x * scaleX),(int)(++y * scaleY));
                break;
            case 0xD:
                p.setColor(Color.rgb(102, 255, 102));
                rect = new Rect((int)(x * scaleX),(int)(y * scaleY),(int)(++x * scaleX),(int)(++y * scaleY));
                break;
            case 0xE:
                p.setColor(Color.rgb(102, 255, 255));
                rect = new Rect((int)(x * scaleX),(int)(y * scaleY),(int)(++x * scaleX),(int)(++y * scaleY));
                break;
            case 0xF:
                p.setColor(Color.rgb(224, 224, 224));
                rect = new Rect((int)(x * scaleX),(int)(y * scaleY),(int)(++x * scaleX),(int)(++y * scaleY));
                break;
            default:
                return; // Return immediately to not draw
        }
        c.drawRect(rect, p);
    }

    /**
     * Reused for every rectangle, and each draw sets its color first.
     */
    private final Paint paint = new Paint();
    public void drawScreen(Canvas c) {
        scaleX = this.getWidth() / 32.0;
        scaleY = this.getHeight() / 32.0;
        paint.setColor(Color.BLACK);
        c.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);
        // 1024 bytes, one per cell of the 32 by 32 grid.
        for (int i = 0x200; i <= 0x5ff; i++) {
            int toDraw = Memory.read(i);
            // Zero and negative reads are skipped because the background is already black. A value
            // such as 0x10 still passes and draws black from its low nibble.
            if (toDraw > 0) {
                drawTile(c, i, toDraw, paint);
            }
        }


    }
}
