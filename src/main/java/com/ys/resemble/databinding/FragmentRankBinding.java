/*
 * Holds the rank page's four category cells, their labels and a view pager, all found by id. The
 * ids use underscores while the fields use camel case. setVariable attaches nothing and only
 * reports whether the id is 12.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ys.resemble.R;

/** Binding of layout fragment_rank, as the data-binding compiler writes it; it binds nothing of its view model. */
public class FragmentRankBinding extends ViewDataBinding {
    /**
     * Each rl view pairs with the tv label of the same category name; they are found through rl_
     * and tv_ ids respectively.
     */
    public final View rlTv;
    public final View rlMovie;
    public final View rlVariety;
    public final View rlComic;
    public final TextView tvTv;
    public final TextView tvMovie;
    public final TextView tvVariety;
    public final TextView tvComic;
    public final ViewPager viewPager;

    public FragmentRankBinding(View root) {
        super(null, root, 0);
        rlTv = root.findViewById(R.id.rl_tv);
        rlMovie = root.findViewById(R.id.rl_movie);
        rlVariety = root.findViewById(R.id.rl_variety);
        rlComic = root.findViewById(R.id.rl_comic);
        tvTv = root.findViewById(R.id.tv_tv);
        tvMovie = root.findViewById(R.id.tv_movie);
        tvVariety = root.findViewById(R.id.tv_variety);
        tvComic = root.findViewById(R.id.tv_comic);
        viewPager = root.findViewById(R.id.viewPager);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return variableId == 12;
    }
}
