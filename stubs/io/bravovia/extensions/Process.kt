// Stand-in for the Bravovia SDK's process extension (not served here): whether this code runs in
// the app's main process (named after the package).
package io.bravovia.extensions

import android.app.Application
import android.content.Context

fun Context.isMainProcess(): Boolean = Application.getProcessName() == packageName
