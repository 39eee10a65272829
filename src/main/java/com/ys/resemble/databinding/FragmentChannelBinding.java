/*
 * Binds a ChannelViewModel to the channel page. The superclass's bindBody binds the shared body,
 * the name text follows the model's title, and the back and search taps run its commands.
 * setVariable accepts only variable id 12, and each accepted call unbinds before it binds the new
 * model.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import com.ys.resemble.R;
import com.ys.resemble.ui.channelcontent.ChannelViewModel;

/** Binding of layout fragment_channel, as the data-binding compiler writes it. */
public class FragmentChannelBinding extends LayoutChannelBodyBinding {
    public final View expandedBar;
    public final View collapsedBar;
    public final TextView collapsedTitle;
    public final TextView tvBack;
    public final TextView tvName;
    public final TextView tvSearch;

    public FragmentChannelBinding(View root) {
        super(root);
        expandedBar = root.findViewById(R.id.expandedBar);
        collapsedBar = root.findViewById(R.id.collapsedBar);
        collapsedTitle = root.findViewById(R.id.collapsedTitle);
        tvBack = root.findViewById(R.id.tvBack);
        tvName = root.findViewById(R.id.tvName);
        tvSearch = root.findViewById(R.id.tvSearch);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // unbind() runs before bindBody and the observe call, so whatever it clears cannot include
        // what this call attaches.
        unbind();
        ChannelViewModel vm = (ChannelViewModel) value;
        bindBody(vm);
        // The action reads title afresh each time it runs, so the name shows the title's value at
        // that moment, not at bind time.
        observe(vm.title, () -> tvName.setText(vm.title.get()));
        tvBack.setOnClickListener(v -> vm.backCommand.execute());
        tvSearch.setOnClickListener(v -> vm.searchCommand.execute());
        return true;
    }
}
