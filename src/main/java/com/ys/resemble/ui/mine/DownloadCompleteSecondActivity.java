/*
 * Opens the detail list for one completed title. It reads a serializable list of
 * VideoDownloadEntity from the "entityList" extra and sorts it in place by video position, lowest
 * first. The sorted list then goes to DownloadCompleteSecondViewModel, which builds the rows and
 * the title from it.
 */
package com.ys.resemble.ui.mine;

import android.os.Bundle;

import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivityDownloadCompleteSecondBinding;
import com.ys.resemble.entity.table.VideoDownloadEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.StatusBarUtil;

public class DownloadCompleteSecondActivity extends BaseActivity<ActivityDownloadCompleteSecondBinding, DownloadCompleteSecondViewModel> {
    private List<VideoDownloadEntity> entityList = new ArrayList<>();

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_download_complete_second ;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    public BaseViewModel createViewModel() {
        return initViewModel();
    }

    @Override
    public void initData() {
        super.initData();
        // The caller must put a non-empty list under "entityList". loadEntities reads the first
        // element for the title.
        entityList = (List<VideoDownloadEntity>) getIntent().getSerializableExtra("entityList");
        Collections.sort(entityList, new Comparator() {
            public int compare(Object arg0, Object arg1) {
                VideoDownloadEntity v1 = (VideoDownloadEntity) arg0;
                VideoDownloadEntity v2 = (VideoDownloadEntity) arg1;
                // The comparator subtracts positions. For positions 3 and 1 it returns 2, so the
                // entity at 1 sorts first.
                return v1.getVideo_position() - v2.getVideo_position();
            }
        });
        // The list is already sorted, so the view model titles the page from the lowest-position
        // entity.
        viewModel.loadEntities(entityList);
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();

        if(me.goldze.mvvmhabit.base.AppManager.getAppManager().currentActivity()==this){
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        me.goldze.mvvmhabit.base.AppManager.getAppManager().removeFinishedActivities();
    }

    public DownloadCompleteSecondViewModel initViewModel() {
        return new DownloadCompleteSecondViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setTransparentAboveContent(this);
    }

}
