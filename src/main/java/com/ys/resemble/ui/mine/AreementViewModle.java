package com.ys.resemble.ui.mine;

import android.app.Application;

import androidx.databinding.ObservableField;

import com.ys.resemble.data.AppRepository;
import com.ys.resemble.ui.toolbar.ToolbarViewModel;

/** Backs the agreement page; the page sets its title. */
public class AreementViewModle extends ToolbarViewModel<AppRepository> {
    /** The toolbar's title, under the name the agreement page uses. */
    public final ObservableField<String> title = titleText;

    public AreementViewModle(Application application, AppRepository repository) {
        super(application, repository);
    }
}
