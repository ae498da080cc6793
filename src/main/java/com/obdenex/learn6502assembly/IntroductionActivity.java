package com.obdenex.learn6502assembly;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.preference.PreferenceManager;

public class IntroductionActivity extends AppCompatActivity {
    private Stage stage = Stage.FIRST;

    private enum Stage {
        FIRST, SECOND
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the flag is set the introduction is skipped entirely and MainActivity2 opens
        // directly.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show_introduction_once", false)) {
            startActivity(new Intent(this, MainActivity2.class));
            finish();
        } else {
            setContentView(R.layout.activity_introduction);

            final TextView title = findViewById(R.id.tv_intro_title);
            final ImageView movie = findViewById(R.id.iv_intro_movie);
            final AppCompatCheckBox checkbox = findViewById(R.id.checkbox);
            final Button action = findViewById(R.id.btn_intro_action);

            // Fits the animation into a 27:56 (width:height) box using integer division. For
            // example, height 560 and width 400 give 270 < 400, so the width shrinks to 270.
            movie.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if (movie.getHeight() > 0) {
                    // A new layout pass fires this listener again, so layout is requested only
                    // when the size changes; the pass that recomputes the same size ends there.
                    if ((movie.getHeight() / 56) * 27 < movie.getWidth()) {
                        movie.getLayoutParams().width = (movie.getHeight() / 56) * 27;
                        movie.requestLayout();
                    } else if ((movie.getWidth() / 27) * 56 != movie.getHeight()) {
                        movie.getLayoutParams().height = (movie.getWidth() / 27) * 56;
                        movie.requestLayout();
                    }
                }
            });

            movie.setBackgroundResource(R.drawable.up_down_animation);
            ((AnimationDrawable) movie.getBackground()).start();
            // Two-step button: the first press swaps to the left/right animation and shows the
            // checkbox, and the second opens MainActivity2.
            action.setOnClickListener((click) -> {
                if (this.stage == Stage.FIRST) {
                    ((AnimationDrawable) movie.getBackground()).stop();
                    this.stage = Stage.SECOND;
                    title.setText(R.string.swipe_left_right_message);
                    checkbox.setVisibility(View.VISIBLE);
                    action.setText("Done");
                    movie.setBackgroundResource(R.drawable.left_right_animation);
                    ((AnimationDrawable) movie.getBackground()).start();
                } else if (this.stage == Stage.SECOND) {
                    startActivity(new Intent(this, MainActivity2.class));
                    finish();
                }
            });
            // Every toggle of the box stores whether it is checked, which onCreate reads to skip
            // the introduction.
            checkbox.setOnCheckedChangeListener((button, checked) -> PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("show_introduction_once", checked).apply());
        }
    }
}
