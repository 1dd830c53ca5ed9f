/*
 * Builds a compound attendee view by inflating its own layout into this LinearLayout and keeping
 * references to the child views that other code fills in: a flipper, three profile images, a count
 * label and a join row. It also reads the session user once. The view starts hidden, with the
 * flipper on its second child, so other code must show it and switch the flipper before anything
 * appears.
 */
package eu.dralania.cde.events.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.model.User;

import app.modules.core.util.SessionManager;

public class AttendeesView extends LinearLayout {

    public ViewFlipper flipper;
    /**
     * Three slots, filled in order from the three profile image ids in the constructor; indexes
     * run 0 to 2.
     */
    public CircleImageView[] profileImages = new CircleImageView[3];
    public TextView moreCountView;
    public View joinLayout;
    public TextView joinText;
    public ImageView joinIcon;
    public User user;


    public AttendeesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is returned, nothing is inflated, every view field stays null, and the
        // view is neither flipped nor hidden.
        if (inflater != null) {
            inflater.inflate(R.layout.view_event_attendees, this);
            flipper = findViewById(R.id.attendees_flipper);

            ProgressBar progressBar = findViewById(R.id.attendees_progressbar);
            profileImages[0] = findViewById(R.id.attendees_profile_image_1);
            profileImages[1] = findViewById(R.id.attendees_profile_image_2);
            profileImages[2] = findViewById(R.id.attendees_profile_image_3);
            moreCountView = findViewById(R.id.attendees_more_count);
            joinLayout = findViewById(R.id.attendees_join_layout);
            joinText = findViewById(R.id.attendees_join_text);
            joinIcon = findViewById(R.id.attendees_join_icon);

            // The user is read once at construction, so a later change of session user is not
            // reflected in this field.
            user = SessionManager.getInstance().user;

            // Index 1 selects the flipper's second child. The whole view then stays hidden until
            // setVisibility is called again.
            flipper.setDisplayedChild(1);
            setVisibility(GONE);
        }
    }
}
