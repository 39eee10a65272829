/*
 * Runs the video search screen: typed text is debounced and passed to the view model, and the view
 * model's events make this activity save history, show result pages, hide the keyboard, manage the
 * clear-history dialog and load ads. initData reads the stored history, builds the history views
 * with the newest first and at most ten kept, sets up five tabs tied to the view pager, and wires
 * the editor and text listeners. Each search replaces the pager's fragments with five list
 * fragments for the searched keyword. The keyword field, handler and SearchRunnable work together,
 * so only the last edit within 100 ms reaches viewModel.search.
 */
package com.ys.resemble.ui.homecontent.videosearch;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.dormelor.sdk.library.AdListenerHolder;
import com.dormelor.sdk.library.BannerAdHolder;
import com.dormelor.sdk.library.FlowAdLoader;
import com.google.android.material.tabs.TabLayout;
import com.moqi.sdk.manager.feed.MQFeedNativeLoader;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.data.local.SearchHistoryDao;
import com.ys.resemble.databinding.ActivitySearchVideoBinding;
import com.ys.resemble.databinding.DialogSearchHistoryClearBinding;
import com.ys.resemble.entity.table.SearchHistoryEntity;
import com.ys.resemble.util.AdUtils;
import com.ys.resemble.util.KeyboardUtils;
import com.ys.resemble.viewadapter.MyPagerListAdapter;
import com.ys.resemble.widgets.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.base.AppManager;
import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.StatusBarUtil;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.Utils;
import me.goldze.mvvmhabit.utils.StatusBarIconUtil;

public class SearchContentVideoActivity extends BaseActivity<ActivitySearchVideoBinding, SearchContentVideoViewModel> {

    /**
     * Result fragments for the pager; empty until the first search, then cleared and refilled by
     * showSearchResults.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Shared by every history item view; showHistoryViews creates it, and it runs in initData
     * before any new entry is added.
     */
    private LinearLayout.LayoutParams itemLayoutParams;
    /**
     * Trimmed latest text of the search box, written by afterTextChanged and read by
     * SearchRunnable when it fires.
     */
    private String keyword = "";
    private SearchContentVideoActivity.SearchRunnable searchRunnable;
    /**
     * Posts the debounced search; onDestroy sets it to null, and afterTextChanged checks for that
     * before posting.
     */
    private Handler handler = new Handler();
    /**
     * Replaced in initData by the stored history and then only read.
     */
    private List<SearchHistoryEntity> historyList = new ArrayList<>();
    private MyPagerListAdapter pagerAdapter;
    /**
     * Created lazily by showClearDialog and reused for later shows.
     */
    private Dialog dialog;
    private DialogSearchHistoryClearBinding clearHistoryBinding;

    /**
     * At most one of these four fields is set by each loadPosition3Ads call, according to the type
     * of loader returned.
     */
    private MQFeedNativeLoader feedLoader = null;
    private FlowAdLoader flowAdLoader = null;
    private BannerAdHolder bannerAdHolder = null;
    private AdListenerHolder adListenerHolder = null;

    /**
     * 加载3号广告位的广告
     */
    private void loadPosition3Ads(Void param) {
        // Does nothing when position 3 has no entries; the current loaders are passed in, and the
        // returned object is matched by type, with any other type ignored.
        if (AppApplication.adConfig.getAd_position_3() != null && AppApplication.adConfig.getAd_position_3().size() > 0) {
            // The loader used is kept in its field, so onDestroy releases it.
            Object loader = AdUtils.loadAds(this, AppApplication.adConfig.getAd_position_3(), feedLoader, flowAdLoader, bannerAdHolder, adListenerHolder, binding.adContainer);
            if (loader instanceof MQFeedNativeLoader) {
                feedLoader = (MQFeedNativeLoader) loader;
            } else if (loader instanceof FlowAdLoader) {
                flowAdLoader = (FlowAdLoader) loader;
            } else if (loader instanceof BannerAdHolder) {
                bannerAdHolder = (BannerAdHolder) loader;
            } else if (loader instanceof AdListenerHolder) {
                adListenerHolder = (AdListenerHolder) loader;
            }
        }
    }

    /**
     * 控制清除对话框的显示状态
     */
    private void toggleClearDialog(Boolean param) {
        // A null value is ignored; true shows the dialog and false dismisses it.
        if (param == null) {
            return;
        }
        if (historyList != null) {
            showClearDialog(param);
        }
    }

    /**
     * 记录搜索内容
     */
    private void logSearchContent(Void param) {
        KLog.d("devtag", "内容为：" + viewModel.keyword.get());
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(Void param) {
        KeyboardUtils.getInstance().hideKeyboard(this);
    }

    /**
     * 清空搜索历史并关闭对话框
     */
    private void clearSearchHistory(Boolean result) {
        // Views, the hasHistory flag and stored records are cleared together so the screen matches
        // the store; the dialog is dismissed in either case.
        if (binding.historyLayout != null) {
            viewModel.hasHistory.set(false);
            binding.historyLayout.removeAllViews();
            SearchHistoryDao.getInstance().clearHistory();
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 展示搜索结果
     */
    private void showSearchResults(String searchedKeyword) {
        // Leaves the pending state and switches the action text to cancel mode.
        viewModel.searchPending.set(false);
        viewModel.isCancelMode.set(true);
        viewModel.actionText.set("取消");

        pagerAdapter.setViewPager(binding.viewPager);
        // Cleared first so repeated searches do not grow the list; each of the five fragments gets
        // a type number and the same keyword, and page i shows the i-th fragment added.
        fragments.clear();
        fragments.add(HomeContentSearchListFragment.newInstance(0, searchedKeyword));
        fragments.add(HomeContentSearchListFragment.newInstance(2, searchedKeyword));
        fragments.add(HomeContentSearchListFragment.newInstance(1, searchedKeyword));
        fragments.add(HomeContentSearchListFragment.newInstance(3, searchedKeyword));
        fragments.add(HomeContentSearchListFragment.newInstance(4, searchedKeyword));

        //添加所有的Fragment
        pagerAdapter.setFragments(fragments);
        // Setting the adapter again makes the pager pick up the new fragment list.
        binding.viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 保存搜索历史
     */
    private void saveSearchHistory(String keyword) {
        SearchHistoryEntity entity = new SearchHistoryEntity();
        // addHistoryView with isFirst true stores the entry first and shows it only if the insert
        // count is nonzero.
        entity.setCreateTime(System.currentTimeMillis());
        entity.setContent(keyword);
        addHistoryView(entity, true);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_search_video;
    }

    // 数据绑定变量 id
    @Override
    public int getBindingVariable() {
        return 12;
    }

    //创建ViewModel
    @Override
    public SearchContentVideoViewModel initViewModel() {
        return createViewModel();
    }

    @Override
    public void initData() {
        super.initData();
        // Inflated once without a parent and bound to the same view model; showClearDialog later
        // wraps its root in a dialog.
        clearHistoryBinding = DataBindingUtil.inflate(LayoutInflater.from(Utils.getContext()), R.layout.dialog_search_history_clear, null, false);
        clearHistoryBinding.setViewModel(viewModel);
        historyList = SearchHistoryDao.getInstance().queryHistory();
        // An empty store turns hasHistory off; for a non-empty store, addHistoryView turns it on
        // as items are shown.
        if (historyList.size() == 0) {
            viewModel.hasHistory.set(false);
        }

        // Created before the listeners are attached, so the first text change already has a
        // runnable to post.
        searchRunnable = new SearchRunnable();
        showHistoryViews(historyList);
        viewModel.initData();

        // Five tabs with fixed titles; the same titles are handed to the adapter below.
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                binding.tabLayout.addTab(binding.tabLayout.newTab().setText("全部"));
                tabTitles.add("全部");
            } else if (i == 1) {
                binding.tabLayout.addTab(binding.tabLayout.newTab().setText("电视剧"));
                tabTitles.add("电视剧");
            } else if (i == 2) {
                binding.tabLayout.addTab(binding.tabLayout.newTab().setText("电影"));
                tabTitles.add("电影");
            } else if (i == 3) {
                binding.tabLayout.addTab(binding.tabLayout.newTab().setText("综艺"));
                tabTitles.add("综艺");
            } else if (i == 4) {
                binding.tabLayout.addTab(binding.tabLayout.newTab().setText("动漫"));
                tabTitles.add("动漫");
            }
        }

        //设置TabLayout
        binding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        //适配器
        pagerAdapter = new MyPagerListAdapter(getSupportFragmentManager());
        // Links tab selection and pager position.
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        //添加Fragment
        pagerAdapter.setFragments(fragments);
        //添加标题
        pagerAdapter.setTitles(tabTitles);
        //viewpager加载adapter
        binding.viewPager.setAdapter(pagerAdapter);

        //搜索框监听
        KeyboardUtils.getInstance().bindEditText(binding.searchEditText);
        binding.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The search key runs the same command as tapping a history item and is consumed;
                // other actions return false for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    viewModel.searchCommand.execute();
                    return true;
                }
                return false;
            }
        });

        //实时搜索监听
        binding.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so input of only spaces counts as empty.
                keyword = editable.toString().trim();

                //关键词变化时切换状态
                if (!viewModel.lastKeyword.get().equals(keyword)) {
                    viewModel.isCancelMode.set(false);
                    viewModel.searchPending.set(true);
                }

                //防抖搜素
                if (!StringUtils.isEmpty(keyword)) {
                    // Cancel is shown only while still in cancel mode, which the check above keeps
                    // only when the text equals the last keyword.
                    if (viewModel.isCancelMode.get()) {
                        viewModel.actionText.set("取消");
                    } else {
                        viewModel.actionText.set("搜索");
                    }
                    // Old results are cleared at once, before the debounced search runs.
                    viewModel.results.clear();
                    if (handler != null) {

                        viewModel.searchScheduled.set(true);

                        // Debounce: typing a at t posts a run for t+100; typing b at t+40 removes
                        // it and posts one for t+140, so a single search runs with ab.
                        handler.removeCallbacks(searchRunnable);
                        handler.postDelayed(searchRunnable, 100);
                    }
                } else {
                    // Empty input posts no new search and resets the scheduled flag.
                    viewModel.actionText.set("取消");
                    viewModel.searchScheduled.set(false);
                    // 清空输入，不触发搜索
                }
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        //保存搜索历史
        viewModel.saveHistoryEvent.observe(this, this::saveSearchHistory);

        //展示真实搜索结果
        viewModel.showResultsEvent.observe(this, this::showSearchResults);

        //隐藏搜索时键盘
        viewModel.hideKeyboardEvent.observe(this, this::hideKeyboard);

        //切换清除Dialog
        viewModel.toggleClearEvent.observe(this, this::toggleClearDialog);
        //移除所有的View
        viewModel.clearDialogEvent.observe(this, this::clearSearchHistory);
        //打印搜索内容
        viewModel.logContentEvent.observe(this, this::logSearchContent);

        //加载广告
        viewModel.loadAdsEvent.observe(this, this::loadPosition3Ads);
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // The dialog is dismissed only while this activity is the current one.
        if (AppManager.getAppManager().currentActivity() == this) {
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        AppManager.getAppManager().removeFinishedActivities();
    }

    //创建ViewModel
    public SearchContentVideoViewModel createViewModel() {
        // Built from the application instance and the repository from RepositoryProvider.
        return new SearchContentVideoViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    // 延迟执行的搜索任务
    class SearchRunnable implements Runnable {
        @Override
        public void run() {
            // Reads keyword when it runs, not when posted, so it searches the latest text.
            viewModel.search(keyword);
        }
    }

    //动态的把历史搜索的记录填进view中
    public void addHistoryView(SearchHistoryEntity entity, boolean isFirst) {
        // isFirst true is a new search that must be stored first, and a zero insert count stops
        // before any view is added; false is for entries already loaded from the store.
        if (isFirst) {

            long count = SearchHistoryDao.getInstance().insertHistory(entity);
            if (count == 0) {
                return;
            }
        }
        viewModel.hasHistory.set(true);
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_history_search, binding.historyLayout, false);
        TextView tv = itemView.findViewById(R.id.tv_name);
        tv.setText(entity.getContent());
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an entry puts its text in the keyword and runs the search command, as
                // the search key does.
                viewModel.keyword.set(entity.getContent());
                viewModel.searchCommand.execute();
            }
        });
        //也可以给itemView设置点击事件
        binding.historyLayout.addView(tv, 0, itemLayoutParams);

        // Adding an eleventh child drops the one at the end, index 10, so at most ten entries are
        // kept.
        if (binding.historyLayout.getChildCount() == 11) {
            binding.historyLayout.removeViewAt(10);
        }
    }

    //批量填充历史View
    public void showHistoryViews(List<SearchHistoryEntity> list) {
        // Recreated on every call and shared by all item views added afterward.
        itemLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

// 上、下、左、右各留出10px间距
        itemLayoutParams.setMargins(10, 10, 10, 10);

        if (binding.historyLayout != null) {
            // 移除所有历史视图
            binding.historyLayout.removeAllViews();

        }

        // An empty list adds no views, leaving the layout cleared.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                addHistoryView(list.get(i), false);
            }
        }
    }

    public void showClearDialog(boolean isClear) {
        // true shows the dialog, creating it only once; false dismisses it if it was ever created.
        if (isClear) {
            if (dialog == null) {
                dialog = DialogFactory.createDialog(this, clearHistoryBinding.getRoot(), true);
            }
            dialog.show();
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarIconUtil.setDarkIcons(this, true);
        StatusBarUtil.setTransparentAboveContent(this);
        // Runs only when ads are enabled; 500 ms after creation, the position 15 popup ad loads if
        // that position has entries. This new Handler is separate from the field handler that
        // onDestroy clears.
        if (AppApplication.showAds) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AppApplication.adConfig.getAd_position_15() != null && AppApplication.adConfig.getAd_position_15().size() > 0) {
                        AdUtils.loadPopupAds(SearchContentVideoActivity.this, AppApplication.adConfig.getAd_position_15(), true);
                    }
                }
            }, 500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and dropped before the activity goes away.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (handler != null) {
            // A null token removes every pending callback, including a posted SearchRunnable, so
            // no search runs after destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Each ad loader that was set is released here.
        if (feedLoader != null) {
            feedLoader.destroy();
        }
        if (flowAdLoader != null) {
            flowAdLoader.destroy();
            flowAdLoader = null;
        }
        if (bannerAdHolder != null) {
            bannerAdHolder.destroy();
            bannerAdHolder = null;
        }
        if (adListenerHolder != null) {
            adListenerHolder.clearListener();
            adListenerHolder = null;
        }
    }
}
