/*
 * Shows the outcome of an operation as a MyAlertDialog: the success message on success, otherwise
 * an error text. The error text comes from the caller's ExceptionTypeHandler when both an
 * exception and its type are given, followed by a technical-details block; otherwise it is the
 * generic unexpected-error string alone.
 */
package com.dravonia.myopeninghours.app.utils;

import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.dialogs.MyAlertDialog;

public class ResultHandler {

    /**
     * Success and failure dialogs are each shown under their own fragment tag, with the same
     * title.
     */
    public static <ExceptionType, ExceptionTypeType> void handle(boolean success, String dialogTitle,
                                                                 String successMessage, FragmentManager fm,
                                                                 String successFragmentTAG, String failureFragmentTAG,
                                                                 @Nullable ExceptionType exception, @Nullable ExceptionTypeType exceptionType,
                                                                 ExceptionTypeHandler<ExceptionTypeType> exceptionTypeHandler,
                                                                 Resources resources) {
        if (success) {
            MyAlertDialog alertDialog = new MyAlertDialog();
            alertDialog.setUp(dialogTitle, successMessage);
            alertDialog.show(fm, successFragmentTAG);
        } else {
            boolean technicalDetails = true;
            String displayMessage;
            // Both values must be non-null to take the handler path, which also keeps the toString
            // calls in the details block from seeing null.
            if (exception != null && exceptionType != null) {
                displayMessage = exceptionTypeHandler.handle(exceptionType, resources);
            } else {
                displayMessage = resources.getString(R.string.unexpected_error);
                technicalDetails = false;
            }
            StringBuilder message = new StringBuilder();
            message.append(displayMessage);

            if (technicalDetails) {
                // Resulting text: the handler message, a blank line, the details heading with a
                // colon, then the exception-type label followed directly by the type, then the
                // exception label, ": " and exception.toString().
                message.append("\n\n").append(resources.getString(R.string.technical_details)).append(":")
                        .append("\n").append(resources.getString(R.string.exception_type)).append(exceptionType.toString())
                        .append("\n").append(resources.getString(R.string.exception)).append(": ").append(exception.toString());
            }
            MyAlertDialog alertDialog = new MyAlertDialog();
            alertDialog.setUp(dialogTitle, message.toString());
            alertDialog.show(fm, failureFragmentTAG);
        }
    }

    /**
     * Maps a caller-defined exception type to the text shown to the user, using the given
     * resources.
     */
    public interface ExceptionTypeHandler<T> {
        String handle(T exceptionType, Resources resources);
    }

}
