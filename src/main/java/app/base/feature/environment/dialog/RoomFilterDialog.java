package app.base.feature.environment.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import eu.dralania.cde.meetingroom.model.Room;
import eu.dralania.cde.pragastudios.R;

import java.util.List;

import app.base.feature.common.dialog.BaseDialog;

/**
 * Picks one of the rooms of the "BUNDLE_ROOM_LIST" argument; the screen that shows the dialog
 * gets the index of the picked room.
 */
public class RoomFilterDialog extends BaseDialog {

    public interface OnRoomSelectedListener {
        void onRoomIndexSelected(int index);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<Room> rooms = requireArguments().getParcelableArrayList("BUNDLE_ROOM_LIST");
        String[] names = new String[rooms != null ? rooms.size() : 0];
        for (int i = 0; i < names.length; i++) names[i] = rooms.get(i).getName();
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.enviroment_label_rooms)
                .setItems(names, (dialog, index) -> ((OnRoomSelectedListener) requireActivity()).onRoomIndexSelected(index))
                .create();
    }
}
