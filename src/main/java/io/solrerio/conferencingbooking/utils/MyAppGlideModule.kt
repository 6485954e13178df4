/*
 * Annotated app Glide module so Glide's annotation processor generates the app's API.
 */
package io.solrerio.conferencingbooking.utils

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule: AppGlideModule()
