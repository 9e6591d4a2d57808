/*
 * Supplies the fragments of a tabbed pager: positions 0 to 2 each get a new ThemeFragment whose
 * arguments carry a url name and the isThemeActivity flag. The flag fixed at construction switches
 * all three tabs between the theme names and the apps names.
 */
package com.fenvitra.Adaptar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenvitra.Fragment.ThemeFragment;

public class ThemesPagerAdapter extends FragmentPagerAdapter {
    /**
     * getCount reports this value as is, while getItem returns null for any position from 3 up.
     */
    private int tabCount;
    private final boolean isThemeActivity;

    public ThemesPagerAdapter(FragmentManager fm, int tabCount, boolean isThemeActivity) {
        super(fm);
        this.tabCount = tabCount;
        this.isThemeActivity = isThemeActivity;
    }

    //Return the fragment
    @Override
    public Fragment getItem(int position) {
        Fragment fragment=null;
        // Each tab has one name per mode: 0 is ThemeNewLite or AppsNew, 1 is ThemePopularLite or
        // AppsPopular, 2 is AppThemesLite or AppCSApps, the first name when isThemeActivity is
        // true.
        switch (position) {
            case 0:
                fragment=new ThemeFragment();
                Bundle bundle1=new Bundle();
                if(isThemeActivity){
                    bundle1.putString("url","ThemeNewLite");
                    bundle1.putBoolean("isThemeActivity",true);
                }else{
                    bundle1.putString("url","AppsNew");
                    bundle1.putBoolean("isThemeActivity",false);
                }
                fragment.setArguments(bundle1);
                break;
            case 1:
                fragment=new ThemeFragment();
                Bundle bundle2=new Bundle();
                if(isThemeActivity){
                    bundle2.putString("url","ThemePopularLite");
                    bundle2.putBoolean("isThemeActivity",true);
                }else{
                    bundle2.putString("url", "AppsPopular");
                    bundle2.putBoolean("isThemeActivity",false);
                }
                fragment.setArguments(bundle2);
                break;
            case 2:
                fragment=new ThemeFragment();
                Bundle bundle3=new Bundle();
                if(isThemeActivity){
                    bundle3.putString("url","AppThemesLite");
                    bundle3.putBoolean("isThemeActivity",true);
                }else {
                    bundle3.putString("url", "AppCSApps");
                    bundle3.putBoolean("isThemeActivity",false);
                }
                fragment.setArguments(bundle3);
                break;
        }
        return fragment;
    }

    //Show number of tabs
    @Override
    public int getCount() {
        return tabCount;
    }
}
