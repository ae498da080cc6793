/*
 * Redraws the PPU screen from a HandlerThread by chaining Choreographer frame callbacks. Callers
 * set the PPU, start the thread, then call draw() on its looper; each frame locks the PPU's
 * surface holder, draws while holding the holder's monitor, posts the canvas, and re-posts itself
 * while running is true.
 */
package com.obdenex.learn6502assembly;

import android.graphics.Canvas;
import android.os.HandlerThread;
import android.view.Choreographer;

class DrawPpuThread extends HandlerThread {
    private PPU ppu;
    volatile private boolean running = false;

    final private Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            Canvas canvas = ppu.getHolder().lockCanvas();
            if(canvas != null) {
                synchronized (ppu.getHolder()) {
                    ppu.drawScreen(canvas);
                }

                ppu.getHolder().unlockCanvasAndPost(canvas);
            }

            // Keep drawing on every frame while running
            if (running) {
                // Clearing running ends the chain after the current frame.
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };


    public DrawPpuThread() {
        super("DrawPPUThread");
    }

    public void draw() {
        // entry point

        if (ppu == null) {
            throw new IllegalStateException("Must call setPpu() before draw()");
        }


        if (!isAlive()) {
            throw new IllegalStateException("Looper's thread is not alive");
        }

        // Choreographer.getInstance() is per-thread, so posting must happen on this looper.
        if (!getLooper().isCurrentThread()) {
            throw new IllegalStateException(
                    "Must call draw() in the looper's thread");
        }

        Choreographer.getInstance().postFrameCallback(frameCallback);
    }


    public boolean getRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setPpu(PPU ppu) {
        this.ppu = ppu;
    }
}
