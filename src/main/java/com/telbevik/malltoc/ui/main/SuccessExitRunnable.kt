package com.telbevik.malltoc.ui.main

/**
 * Exits the process with status 0 when run, as after a finished download.
 */
internal object SuccessExitRunnable : Runnable {
    override fun run() {
        System.exit(0)
    }

}
