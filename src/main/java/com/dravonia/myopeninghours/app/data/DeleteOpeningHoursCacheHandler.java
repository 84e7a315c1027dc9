/*
 * Acts as the DeleteHandler that DataStore calls right after an abandoned opening-hours record is
 * removed, dropping that id's entries from OpeningHoursCache.
 */
package com.dravonia.myopeninghours.app.data;

import javax.inject.Inject;

public class DeleteOpeningHoursCacheHandler implements DataStore.DeleteHandler {

    private final OpeningHoursCache cache;

    @Inject
    public DeleteOpeningHoursCacheHandler(OpeningHoursCache cache) {
        this.cache = cache;
    }

    @Override
    public void handleDelete(Long openingHoursId) {
        cache.deleteCache(openingHoursId);
    }
}
