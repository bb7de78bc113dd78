/*
 * Shows a help screen from the activity_ayuda layout, without a title bar, whose back button just
 * closes the activity.
 */
package com.fenlero.client.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.fenlero.client.R;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;

public class ActHowToUse extends SDCompactActivity {
    /** Views **/
    @SDBindView(R.id.ayuda_imb_back)
    ImageButton imbButtonBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void subSetControles() {
        // requestWindowFeature has to run before setContentView, because Android refuses window
        // features once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ayuda);

        imbButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
