package com.telbevik.malltoc.ui.main

/**
 * Exits the process with status 1 when run, as after a failed download.
 */
internal object ProcessExitRunnable : Runnable {
    override fun run() {
        System.exit(1)
    }

}
