/*
 * Supplies the app-wide Glide configuration, which the annotation processor uses to generate the
 * app's Glide entry point.
 */
package com.mitanix.swp.di

import android.content.Context
import android.util.Log
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

//declare glide config
@GlideModule
class SwpGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Only error messages reach the log.
        builder.setLogLevel(Log.ERROR)
    }
}
