package app.platform.modules.ui.meetingroom;

import java.util.Calendar;

/**
 * An entry of a meeting room's day: its time span and how its block is drawn (its label, the
 * label's colour resource and the block's background drawable resource).
 */
public interface DayEvent {

    Calendar getStartTime();

    Calendar getEndTime();

    String getText();

    int getTextColor();

    int getBackground();
}
