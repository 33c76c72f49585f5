package com.calculator.calculatorplus.ui.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.calculator.calculatorplus.R;

/**
 * The calculator screen's frame, with the keypad panel at the bottom.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Height in px of the laid-out keypad panel, read by the equation result dialog.
     */
    public static int panelHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.keypad_panel).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                panelHeight = bottom - top;
            }

        });
    }
}
