/*
 * Forwards each change of the step store to the service as the current count and its delta.
 */
package co.caldevo.app.ui;

import co.caldevo.library.model.datastores.DataStoreListener;

/**
 * Hands the watch's step count on to the face.
 */
class StepStoreListener implements DataStoreListener {

    private final ClassicsWatchService mService;

    StepStoreListener(ClassicsWatchService service) {
        mService = service;
    }

    @Override
    public void onDataStoreChanged() {
        // Both values are read from the same store, one after the other.
        mService.onStepCountChanged(mService.stepStore.getStepCount(), mService.stepStore.getDelta());
    }
}
