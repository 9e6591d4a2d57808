package com.fenvitra;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.fenvitra.Adaptar.ThemesPagerAdapter;

/**
 * Three tabs of themes (extra isThemeActivity true) or of more apps (false) from the content server.
 */
public class ThemesActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        ViewPager pager = findViewById(R.id.pager);
        // Three pages. Without the extra, the activity shows themes.
        pager.setAdapter(new ThemesPagerAdapter(getSupportFragmentManager(), 3,
                getIntent().getBooleanExtra("isThemeActivity", true)));
    }
}
