/*
 * Starts the shared activity tracking at app startup through a content provider whose data
 * operations are all empty stubs. Content providers are created before Application.onCreate, so
 * tracking begins early.
 */
package io.bravovia.adapters.quabebex

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import io.bravovia.adapters.quabebex.lifecycle.ActivityLifecycle
import io.bravovia.extensions.isMainProcess

class QuabebexInitializationProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // Only the main process registers callbacks. With a null context or in other processes
        // nothing is tracked, yet true is still returned so the provider counts as loaded.
        context?.takeIf(Context::isMainProcess)?.let { ActivityLifecycle.initialize(it) }
        return true
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }
}
