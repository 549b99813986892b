package com.google.android.gms.vision;

import android.util.SparseArray;

/**
 * Stand-in for Mobile Vision's MultiProcessor (com.google.android.gms:play-services-vision), which
 * no registry reachable here serves. Written for the QR scanner in this project: one tracker per
 * detected item, made by the factory when the item first appears, updated while it is seen, told
 * when it is missing, and done after it has been missing for some frames.
 */
public class MultiProcessor<T> implements Detector.Processor<T> {

    private static final int DEFAULT_MAX_GAP_FRAMES = 3;

    private final Factory<T> factory;
    private final int maxGapFrames;
    private final SparseArray<Entry<T>> trackers = new SparseArray<>();

    private MultiProcessor(Factory<T> factory, int maxGapFrames) {
        this.factory = factory;
        this.maxGapFrames = maxGapFrames;
    }

    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    private static final class Entry<T> {
        final Tracker<T> tracker;
        int missingFrames;

        Entry(Tracker<T> tracker) {
            this.tracker = tracker;
        }
    }

    @Override
    public void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            T item = items.valueAt(i);
            Entry<T> entry = trackers.get(id);
            if (entry == null) {
                Tracker<T> tracker = factory.create(item);
                if (tracker == null) {
                    continue;
                }
                entry = new Entry<>(tracker);
                trackers.put(id, entry);
                tracker.onNewItem(id, item);
            }
            entry.missingFrames = 0;
            entry.tracker.onUpdate(detections, item);
        }
        for (int i = trackers.size() - 1; i >= 0; i--) {
            int id = trackers.keyAt(i);
            if (items.get(id) != null) {
                continue;
            }
            Entry<T> entry = trackers.valueAt(i);
            entry.missingFrames++;
            if (entry.missingFrames > maxGapFrames) {
                entry.tracker.onDone();
                trackers.removeAt(i);
            } else {
                entry.tracker.onMissing(detections);
            }
        }
    }

    @Override
    public void release() {
        for (int i = 0; i < trackers.size(); i++) {
            trackers.valueAt(i).tracker.onDone();
        }
        trackers.clear();
    }

    public static class Builder<T> {
        private final Factory<T> factory;
        private int maxGapFrames = DEFAULT_MAX_GAP_FRAMES;

        public Builder(Factory<T> factory) {
            if (factory == null) {
                throw new IllegalArgumentException("No factory supplied.");
            }
            this.factory = factory;
        }

        public Builder<T> setMaxGapFrames(int maxGapFrames) {
            if (maxGapFrames < 0) {
                throw new IllegalArgumentException("Invalid max gap: " + maxGapFrames);
            }
            this.maxGapFrames = maxGapFrames;
            return this;
        }

        public MultiProcessor<T> build() {
            return new MultiProcessor<>(factory, maxGapFrames);
        }
    }
}
