/*
 * Validates an opening-hours string by passing it to the processor and turning failures into a
 * check result instead of a thrown exception. Processing errors and I/O errors each get their own
 * CheckerException type, and the root cause's message becomes the result's text. clean() resets
 * the processor.
 */
package com.dravonia.myopeninghours.app.processor;

import com.google.common.base.Throwables;
import com.dravonia.myopeninghours.app.data.DataStore;

import java.io.IOException;

import javax.inject.Inject;

public class OpeningHoursCheckerImpl
        implements DataStore.OpeningHoursChecker<OpeningHoursCheckerImpl.CheckerException> {
    private final OpeningHoursProcessor processor;

    @Inject
    public OpeningHoursCheckerImpl(OpeningHoursProcessor processor) {
        this.processor = processor;
    }

    /**
     * Only the two checked exceptions are caught; a runtime exception from the processor
     * propagates to the caller.
     */
    @Override
    public DataStore.CheckResult<CheckerException> checkOpeningHours(String ohStr) {
        try {
            processor.setOpeningHoursStr(ohStr);
        } catch (OpeningHoursProcessor.ProcessingException e) {
            // getRootCause walks down the cause chain, so the message comes from the innermost
            // exception, such as the script error wrapped by the processor.
            return new DataStore.CheckResult<>(false,
                    new CheckerException(CheckerException.Type.PROCESSING_EXCEPTION, e),
                    Throwables.getRootCause(e).getMessage());
        } catch (IOException e) {
            return new DataStore.CheckResult<>(false,
                    new CheckerException(CheckerException.Type.IO_EXCEPTION, e),
                    Throwables.getRootCause(e).getMessage());
        }
        // A successful check carries no exception and no message.
        return new DataStore.CheckResult<>(true, null, null);
    }

    @Override
    public void clean() {
        processor.clean();
    }

    /**
     * Type tells callers which failure path produced the exception.
     */
    public static class CheckerException extends Exception {
        private final Type type;

        public enum Type {
            PROCESSING_EXCEPTION,
            IO_EXCEPTION,
        }

        public CheckerException(Type type) {
            this.type = type;
        }

        public CheckerException(Type type, String detailMessage) {
            super(detailMessage);
            this.type = type;
        }

        public CheckerException(Type type, Throwable throwable, String detailMessage) {
            super(detailMessage, throwable);
            this.type = type;
        }

        public CheckerException(Type type, Throwable throwable) {
            super(throwable);
            this.type = type;
        }
    }
}
