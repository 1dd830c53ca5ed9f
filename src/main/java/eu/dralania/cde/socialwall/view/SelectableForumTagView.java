/*
 * Displays a wrapping row of tag chips, tinting the ones found in selectedTags. When collapsed it
 * shows at most three chips, followed by a label that reports how many more there are. Calls to
 * setTags and setExpand replace state and rebuild every child from scratch through rebuildTags.
 * Each chip gets a TagClickListener holding this view and its tag, and the label gets a
 * MoreTagsClickListener. The view starts GONE with empty lists, so it shows nothing until made
 * visible.
 */
package eu.dralania.cde.socialwall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.AlignSelf;
import com.google.android.flexbox.FlexboxLayout;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.socialwall.model.ForumTag;

import java.util.ArrayList;
import java.util.List;

import app.internal.cde.socialwall.view.MoreTagsClickListener;
import app.internal.cde.socialwall.view.TagClickListener;

public class SelectableForumTagView extends LinearLayout {

    public FlexboxLayout container;
    public LayoutInflater inflater;
    /**
     * Replaced by reference in setTags, so a list changed later by the caller only shows up after
     * the next rebuild.
     */
    public List<ForumTag> tags = new ArrayList<>();
    public List<ForumTag> selectedTags = new ArrayList<>();
    public boolean expanded = false;

    public TextView moreView;

    public SelectionListener listener;

    public interface SelectionListener {
    }

    public SelectableForumTagView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout must be inflated into this view and the container looked up before
        // rebuildTags runs, since rebuildTags uses both.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_selectable_forum_tag_layout, this);

        container = (FlexboxLayout) findViewById(R.id.selectable_forum_tags_container);

        rebuildTags();

        setVisibility(GONE);
    }

    /**
     * Clears the container and re-adds chips in list order, stopping after three when not
     * expanded. For example, five tags while collapsed give three chips plus a label showing 2;
     * the same five while expanded give five chips and no label.
     */
    public final void rebuildTags() {
        container.removeAllViews();

        int count = 0;
        for (ForumTag tag : tags) {
            if (expanded || count < 3) {
                // Inflating with a null parent means the item root's layout_ attributes are not
                // applied; the container assigns default flexbox params when the view is added.
                View view = inflater.inflate(R.layout.view_selectable_tag_item, null);
                TextView name = (TextView) view.findViewById(R.id.view_selected_tag_item_name);

                // contains uses ForumTag.equals, so a selected tag only matches if it is equal to
                // the listed one, not just similar.
                boolean selected = selectedTags.contains(tag);
                view.setSelected(selected);
                name.setText(tag.getName());
                name.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.cde_tag_active_text : R.color.cde_tag_inactive_text));


                view.setOnClickListener(new TagClickListener(this, tag));

                TextView dummy = new TextView(getContext());
                dummy.setText(tag.getName());

                container.addView(view);
                count++;
            } else {
                break;
            }
        }

        if (!expanded && tags.size() > 3) {
            // The label is built once and reused. It can be added again safely because
            // removeAllViews at the top of this method has already detached it.
            if (moreView == null) {
                moreView = new TextView(getContext());
                moreView.setTextColor(ContextCompat.getColor(getContext(), R.color.cde_text_contrast));

                moreView.setOnClickListener(new MoreTagsClickListener(this));
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setAlignSelf(AlignSelf.CENTER);
                moreView.setLayoutParams(params);
            }
            // The format argument is the number of hidden tags; with seven tags collapsed it is 7
            // - 3 = 4.
            moreView.setText(String.format(getContext().getString(R.string.socialwall_label_moreTags), tags.size() - 3));
            container.addView(moreView);
        }

        container.invalidate();
        invalidate();
    }

    /**
     * A null tags list would throw in the rebuild loop. A null selectedTags would throw as well,
     * as soon as there is at least one tag.
     */
    public void setTags(List<ForumTag> tags, List<ForumTag> selectedTags) {
        this.tags = tags;
        this.selectedTags = selectedTags;
        rebuildTags();
    }

    /**
     * Expanding shows every tag and drops the label. Nothing in this class adds a control to
     * collapse again.
     */
    public void setExpand(boolean expand) {
        this.expanded = expand;
        rebuildTags();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
