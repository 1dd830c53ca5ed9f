package app.internal.cde.socialwall.view;

import android.view.View;

import eu.dralania.cde.socialwall.view.SelectableForumTagView;

/**
 * A tap on the "more" label: every tag is shown.
 */
public class MoreTagsClickListener implements View.OnClickListener {

    public final SelectableForumTagView tagView;

    public MoreTagsClickListener(SelectableForumTagView tagView) {
        this.tagView = tagView;
    }

    @Override
    public void onClick(View v) {
        tagView.setExpand(true);
    }
}
