/*
 * Declares the two sides of the home screen's view–presenter pair. View exposes what the screen
 * can show: messages, failure and confirm dialogs, the drawer tag list, the today/tomorrow
 * calendar box, and screens to start. Presenter takes user events and task results. The presenter
 * receives its view through setView and answers events by calling back into View. Export and
 * import each go click, confirm dialog, run task, finished result, then a success or failure
 * message.
 */
package com.dravonia.myopeninghours.app.screens.home;

import com.dravonia.myopeninghours.app.adapters.DrawerTagListAdapter;
import com.dravonia.myopeninghours.app.mvp.BasePresenter;
import com.dravonia.myopeninghours.app.mvp.BaseView;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListContract;
import com.dravonia.myopeninghours.app.tasks.ExportTask;
import com.dravonia.myopeninghours.app.tasks.ImportTask;

public class HomeContract {

    public interface View extends BaseView {

        /**
         * Category shown by showImportFailure, passed alongside the raw error code and message.
         */
        enum ImportFailureMessage {
            UNEXPECTED_ERROR,
            FILE_READ_ERROR,
            SAVE_PLACE_ERROR,
            PARSER_ERROR
        }

        /**
         * Category shown by showExportFailure, passed alongside the raw error code and message.
         */
        enum ExportFailureMessage {
            UNEXPECTED_ERROR,
            STORAGE_WRITE_FAILED,
            CONVERSION_TO_XML_FAILED
        }

        void showPlaceSavedMessage(String placeName);
        void showPlaceDeletedMessage(String placeName);
        void showTagSavedMessage(String tagName);
        void showTagDeletedMessage(String tagName);

        void showExportFailure(ExportFailureMessage message, String errorCode, String errorMessage);
        void showImportFailure(ImportFailureMessage message, String errorCode, String errorMessage);
        void showExportSuccess();
        void showImportSuccess();

        /**
         * The flag tells the view whether storage access was already granted when the dialog
         * opens.
         */
        void showExportDialog(String filePath, boolean hasWriteStoragePermission);
        void showImportDialog(String filePath, boolean hasReadStoragePermission);

        void showImportFileNotFoundDialog(String filePath);

        void closeDrawerIfOpen();

        void setCalendarInfoVisibility(boolean visible);
        void setCalendarInfoTodayVisibility(boolean visible);
        void setCalendarInfoTodayText(String infoToday);
        void setCalendarInfoTomorrowVisibility(boolean visible);
        void setCalendarInfoTomorrowText(String infoTomorrow);

        /**
         * Lets the home presenter reach the place list's presenter, which the view holds.
         */
        PlaceListContract.Presenter getPlaceListPresenter();

        void setNoTagsInDrawerVisibility(boolean visible);
        void updateTags(DrawerTagListAdapter adapter);
        void startTagListLoader();
        void stopTagListLoader();

        void startAboutActivity();
        void startSettingsActivity();
        void runExportTask(ExportTask exportTask, boolean afterPermissionGranted);
        void runImportTask(ImportTask importTask, boolean afterPermissionGranted);
    }

    public interface Presenter extends BasePresenter {

        void setView(View view);

        void onFilterOpenClicked();
        void onDisableOpenFilterClicked();

        void onDisableTagFilterClicked(long tagId);
        void onDisableTagFilterClicked();

        void onDrawerMenuAboutClicked();
        void onDrawerMenuSettingsClicked();

        void onPlaceListCreated();

        /**
         * Receives the activity's permission callback; grantResults holds one entry per requested
         * permission.
         */
        void onRequestPermissionResult(int requestCode, int[] grantResults);

        void onExportClicked();
        void onExportConfirmed();
        void onExportFinished(ExportTask.ExportTaskResult exportTaskResult);

        void onImportClicked(boolean oldFile);
        void onImportConfirmed();
        void onImportFinished(ImportTask.ImportTaskResult importTaskResult);
    }
}
