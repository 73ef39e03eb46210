/*
 * Shows the main_background layout as a fragment: attachTo adds a new instance over the activity's
 * content view under the tag "mainback", and detachFrom finds it by that tag and removes it, doing
 * nothing if none is attached.
 */
package com.garrania.support;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavan.zj.R;

public class MainBackFragment extends Fragment{

    public static final String TAG = "mainback";
    private View thisView;

    public static void attachTo(Activity act){
        FragmentManager fm = act.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment backFra = new MainBackFragment();
        ft.add(android.R.id.content, backFra, TAG);
        // commitAllowingStateLoss lets this run even after the activity has saved its state, where
        // commit would throw; the change may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    public static void detachFrom(Activity act){
        FragmentManager fm = act.getFragmentManager();
        Fragment mainBackFragment = fm.findFragmentByTag(TAG);
        if(mainBackFragment!=null){
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(mainBackFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        thisView = inflater.inflate(R.layout.main_background,container,false);
        return thisView;
    }
}
