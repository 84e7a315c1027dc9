/*
 * Presenter lifecycle contract: save and restore state through a Bundle, plus resume and pause.
 */
package com.dravonia.myopeninghours.app.mvp;

import android.os.Bundle;

public interface BasePresenter {
    void saveState(Bundle outBundle);

    void init(Bundle savedInstanceState);

    void resume();

    void pause();

}
