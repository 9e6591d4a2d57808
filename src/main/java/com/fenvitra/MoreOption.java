/*
 * Builds a scrolling column of switches, one per entry of the setting_options array, and writes
 * each toggle straight to Prefs. Each switch's tag holds its index, and that index alone ties isOn
 * and onCheckedChanged to the same preference. The array's order must therefore match the case
 * numbers. Every index past 5 maps to the push notification setting.
 */
package com.fenvitra;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import com.fenvitra.desktop.Util.Prefs;

/**
 * One switch for each of the settings options that Prefs keeps.
 */
public class MoreOption extends Activity implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] options = getResources().getStringArray(R.array.setting_options);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < options.length; i++) {
            Switch option = new Switch(this);
            option.setText(options[i]);
            // setChecked runs before the listener is attached, so setting the initial state writes
            // nothing back to Prefs.
            option.setChecked(isOn(i));
            // The boxed index is read back in onCheckedChanged to choose the preference.
            option.setTag(i);
            option.setOnCheckedChangeListener(this);
            list.addView(option);
        }
        // The column scrolls when the options outgrow the screen.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private boolean isOn(int option) {
        switch (option) {
            case 0:
                return Prefs.getShowHiddenApps(this);
            case 1:
                return Prefs.getRecentAppsEnabled(this);
            case 2:
                return Prefs.getTransparentTaskbar(this);
            case 3:
                return Prefs.getFahrenheitUnit(this);
            case 4:
                return Prefs.getHiddenTaskbarIcons(this);
            case 5:
                return Prefs.getNavKeysEnabled(this);
            // The default case covers index 6 and any further entries.
            default:
                return Prefs.getPushNotiEnabled(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unboxes the Integer tag set in onCreate.
        switch ((int) button.getTag()) {
            case 0:
                Prefs.setShowHiddenApps(this, isChecked);
                break;
            case 1:
                Prefs.setRecentAppsEnabled(this, isChecked);
                break;
            case 2:
                Prefs.setTransparentTaskbar(this, isChecked);
                break;
            case 3:
                Prefs.setFahrenheitUnit(this, isChecked);
                break;
            case 4:
                Prefs.setHiddenTaskbarIcons(this, isChecked);
                break;
            case 5:
                Prefs.setNavKeysEnabled(this, isChecked);
                break;
            default:
                Prefs.setPushNotiEnabled(this, isChecked);
                break;
        }
    }
}
