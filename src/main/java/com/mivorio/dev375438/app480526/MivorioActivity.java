package com.mivorio.dev375438.app480526;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Shared frame of the gallery's screens: detail styles, content view, action bar with Up to the
 * parent screen, screen logging and a delayed ad load after the first layout.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Compares the app's theme name (R.string.theme_name) with a given name.
     */
    public static class ThemeChecker {
        public boolean check(Context context, String themeName) {
            return context.getString(R.string.theme_name).equals(themeName);
        }
    }

    private Class<?> parentClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !isToolbarEnabled()) {
            actionBar.hide();
        }
        if (getHandleCustomWindowColor()) {
            getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.window_background));
        }
        parentClass = isParentReachable() ? findParentClass() : null;
        if (actionBar != null && parentClass != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        });
    }

    /** The first class named by getParentClassNamesArray that exists and is not this one. */
    private Class<?> findParentClass() {
        String[] names = getParentClassNamesArray();
        if (names != null) {
            for (String name : names) {
                if (!name.equals(getClass().getName())) {
                    try {
                        return Class.forName(name);
                    } catch (ClassNotFoundException e) {
                        // Not part of this build.
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.logEvent("Screen", getActivityTypeForAnalytics(), getActivityTitleForAnalytics());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && parentClass != null) {
            Intent intent = new Intent(this, parentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /** Runs once, after the first layout of the screen. */
    public void onDelayedAdLoad() {
    }

    /** The theme overlay of detail screens; this app's have no background image. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected abstract void setContentView();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();
}
