package app.util

import android.os.Environment

/** The root of the shared external storage, where downloads get their own folder. */
fun storageRoot(): String = Environment.getExternalStorageDirectory().absolutePath
