package com.ixvora.nurviewer.start;

/** Puts the stand-ins of what the device and other apps provide in place for a run. */
final class StandIns {
    static void install() {
    }
}
