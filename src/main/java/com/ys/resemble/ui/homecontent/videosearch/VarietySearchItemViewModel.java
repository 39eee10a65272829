/*
 * Builds one variety-show row in the search results from a result entity, highlighting the keyword
 * in name, director and actor. Its three commands send the entity to one of the parent list
 * ViewModel's open events, which the fragment turns into a screen change.
 */
package com.ys.resemble.ui.homecontent.videosearch;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;

import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.util.AppUtils;

import me.goldze.mvvmhabit.base.MultiItemViewModel;
import me.goldze.mvvmhabit.utils.StringUtils;

public class VarietySearchItemViewModel extends MultiItemViewModel<HomeContentSearchListViewModel> {

    /**
     * The parent list ViewModel whose open events these commands fire.
     */
    public HomeContentSearchListViewModel viewModel;
    /**
     * Passed unchanged as the payload of every open event this row fires.
     */
    public RecommandVideosEntity videoEntity;
    //作品名
    public ObservableField<SpannableString> nameText = new ObservableField<>();
    //类型
    public ObservableField<String> typeLabel = new ObservableField<>("综艺");
    //导演
    public ObservableField<SpannableString> directorText = new ObservableField<>();
    //地区、年
    public ObservableField<String> areaYearText = new ObservableField<>("");
    public ObservableField<String> tagText = new ObservableField<>("");
    //主演
    public ObservableField<SpannableString> actorText = new ObservableField<>();
    public ObservableField<String> remarkText = new ObservableField<>("");
    public ObservableField<String> coverText = new ObservableField<>("");
    public ObservableField<Boolean> selectedFlag = new ObservableField<>(false);

    //视频图标
    public Drawable iconDrawable;
    //标题
    public ObservableField<String> newTitle = new ObservableField<>();
    //豆瓣评分
    public ObservableField<SpannableString> doubanScoreText = new ObservableField<>();



    /**
     * Leads to the fragment's openVideo, which also reports a click for the entity id.
     */
    public BindingCommand openVideoCommand = new BindingCommand(() -> {
        postOpenVideoEvent();
    });

    /**
     * Leads to the fragment's openVideoDetail, which sends comicPosition minus one.
     */
    public BindingCommand openDetailCommand = new BindingCommand(() -> {
        postOpenDetailEvent();
    });

    /**
     * Leads to the fragment's openVideoWithPosition, which sends comicPosition minus two.
     */
    public BindingCommand openPositionCommand = new BindingCommand(() -> {
        postOpenPositionEvent();
    });

    /**
     * 打开视频详情选集
     */
    private void postOpenPositionEvent() {
        // LiveData's setValue must run on the main thread, which holds here because the commands
        // are fired from view bindings.
        viewModel.openVideoPositionEvent.setValue(videoEntity);
    }

    //打开视频
    private void postOpenVideoEvent() {
        viewModel.openVideoEvent.setValue(videoEntity);
    }

    /**
     * 打开视频详情
     */
    private void postOpenDetailEvent() {
        viewModel.openVideoDetailEvent.setValue(videoEntity);
    }

    /**
     * The type string must equal the one onItemBind compares, or the row gets no layout.
     */
    VarietySearchItemViewModel(HomeContentSearchListViewModel viewModel, RecommandVideosEntity entity, String type, String keywd) {
        super(viewModel);
        this.viewModel = viewModel;
        this.multiType = type;
        this.videoEntity = entity;
        nameText.set(AppUtils.highlightKeyword(entity.getVod_name(), keywd));
        // An empty or null director gives a fixed unknown label with no highlighting.
        if (!StringUtils.isEmpty(entity.getVod_director())) {
            directorText.set(AppUtils.highlightKeyword("导演：" + entity.getVod_director(), keywd));
        } else {
            directorText.set(new SpannableString("导演：未知"));
        }
        newTitle.set(entity.getCollection_new_title() );
        areaYearText.set(entity.getVod_area() + " · " + entity.getVod_year());
        if (!StringUtils.isEmpty(entity.getVod_actor())) {
            actorText.set(AppUtils.highlightKeyword("主演：" + entity.getVod_actor(), keywd));
        } else {
            actorText.set(new SpannableString("主演：未知"));
        }
        // Icon types other than 1 or 2 leave iconDrawable null.
        if (entity.getIcon_type() == 1) {
            iconDrawable = ContextCompat.getDrawable(viewModel.getApplication(), R.drawable.ic_video_hot_play);

        } else if (entity.getIcon_type() == 2) {
            iconDrawable = ContextCompat.getDrawable(viewModel.getApplication(), R.drawable.ic_video_high_score);
        }
        // When the score is empty, doubanScoreText keeps its initial null value.
        if (!StringUtils.isEmpty(entity.getVod_douban_score())) {
            doubanScoreText.set(AppUtils.formatScore(entity.getVod_douban_score()));
        }



    }
}
