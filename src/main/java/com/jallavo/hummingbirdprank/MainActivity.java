package com.jallavo.hummingbirdprank;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Launcher screen: shows the animals full-screen, and a tap opens the settings screen.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    AnimalView animalView;

    @Override
    protected void onResume() {
        super.onResume();
        // AnimalView reads the settings only when created, so each return gets a new view. The
        // old view's frames are freed first, since recycleFrames frees the frames loaded last.
        dropAnimalView();
        animalView = new AnimalView(this);
        animalView.setOnClickListener(this);
        setContentView(animalView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dropAnimalView();
    }

    /**
     * Frees only the frames; the view stays referenced until onResume replaces it.
     */
    private void dropAnimalView() {
        if (animalView != null)
            animalView.recycleFrames();
    }

    @Override
    public void onClick(View v) {
        // Coming back runs onResume, which builds a new view from the changed settings.
        startActivity(new Intent(this, OutsideSettings.class));
    }
}
