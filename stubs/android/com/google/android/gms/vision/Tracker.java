package com.google.android.gms.vision;

/**
 * Stand-in for Mobile Vision's Tracker (com.google.android.gms:play-services-vision), which no
 * registry reachable here serves. Written for the QR scanner in this project: follows one detected
 * item over frames; each call does nothing unless overridden.
 */
public class Tracker<T> {

    public void onNewItem(int id, T item) {
    }

    public void onUpdate(Detector.Detections<T> detections, T item) {
    }

    public void onMissing(Detector.Detections<T> detections) {
    }

    public void onDone() {
    }
}
