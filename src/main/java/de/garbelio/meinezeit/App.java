/*
 * Registers the application context with SettingsManager once at process start, before any
 * activity reads settings.
 */
package de.garbelio.meinezeit;

import android.app.Application;

import data.SettingsManager;

/**
 * Hands the application context to the SettingsManager before any screen starts.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SettingsManager.init(this);
    }
}
