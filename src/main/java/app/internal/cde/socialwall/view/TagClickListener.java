package app.internal.cde.socialwall.view;

import android.view.View;

import eu.dralania.cde.socialwall.model.ForumTag;
import eu.dralania.cde.socialwall.view.SelectableForumTagView;

/**
 * A tap on a tag chip: the tag is picked, or no longer, and the chips are drawn again.
 */
public class TagClickListener implements View.OnClickListener {

    public final SelectableForumTagView tagView;
    public final ForumTag tag;

    public TagClickListener(SelectableForumTagView tagView, ForumTag tag) {
        this.tagView = tagView;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        if (!tagView.selectedTags.remove(tag)) tagView.selectedTags.add(tag);
        tagView.rebuildTags();
    }
}
