package fma.app.models

import android.content.Context

import dev.fatihdogan.android.spreferences.SPreferences

import app.falcon.App

internal class AppInfosPref private constructor(context: Context) :
    SPreferences(context, "appinfoscontainer", SPreferences.SaveMode.COMMIT) {

    // How many times each info id has been shown
    val shownTimes: SPreferences.Map<Int> by SPreferences.MapDelegate(SPreferences.IntType())

    companion object {

        private lateinit var instance: AppInfosPref

        fun getInstance(context: Context): AppInfosPref {
            // Created only once, so later calls keep the context passed first.
            if (!this::instance.isInitialized) {
                instance = AppInfosPref(context)
            }
            return instance
        }

        // Without a context, the first call builds the instance from App.instance.
        fun getInstance() =
            if (!this::instance.isInitialized) {
                getInstance(App.instance)
            } else {
                instance
            }
    }
}
