package com.obdenex.learn6502assembly;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

public class MainActivity2 extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_2);

        slidingPane =  findViewById(R.id.sliding_pane_layout);
        // Locked so the user cannot swipe the pane open or closed; code can still move it through
        // the object returned by getSlidingPane().
        slidingPane.setLockMode(SlidingPaneLayout.LOCK_MODE_LOCKED);

        editorFragment = (EditorFragment) getSupportFragmentManager().findFragmentById(R.id.editor_fragment);
    }
    public SlidingPaneLayout getSlidingPane() {
        return slidingPane;
    }

    private SlidingPaneLayout slidingPane;



    @Override
    public void onBackPressed() {
        // The editor gets the back press only when it exists and isAdded() holds; otherwise the default
        // back handling runs.
        if (editorFragment != null && editorFragment.isAdded()) {
            editorFragment.handleExit();
        } else {
            super.onBackPressed();
        }
    }

    public DrawPpuThread getDrawPpuThread() {
        return drawPpuThread;
    }

    /**
     * There is one DrawPpuThread per activity instance, and Debugger reaches it through
     * getDrawPpuThread() to post redraws.
     */
    private final DrawPpuThread drawPpuThread = new DrawPpuThread();
    private EditorFragment editorFragment;
}
