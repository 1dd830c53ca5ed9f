package license.access;

import com.mitanix.component_access.domain.entity.LicensePlate;
import com.mitanix.component_access.domain.entity.ParkingReservation;
import com.mitanix.library_access.data.json.response.CardFormatNewJson;

public interface LicenseAccessView {

    /**
     * Through DefaultImpls, closeDialog is true when the caller leaves it out.
     */
    void actionFromAccessToAddLicensePlateDialog(LicensePlate licensePlate, boolean closeDialog);

    void dismissDialog();

    void showCardFormat(CardFormatNewJson format);

    void showLicenseDetails(ParkingReservation parkingReservation);

    void showLicenseDetailsEdit(ParkingReservation parkingReservation);

    void onBackPressed();

    void onCardFormatChanged(CardFormatNewJson format);

    void onCardFormatSelected(CardFormatNewJson format);

    void showCardFormatError(CardFormatNewJson format);

    void hideLoading();

    void showLoading();

    /** The licence plate list (57), open on the plate with the id when one is given. */
    void openVehicleManagementAsScreen(String licensePlateId);

    /** The screen after a parking reservation is made (65, in place of the reservation screen). */
    void openParkingReservationFinished();

    // Applies the default value of closeDialog when the caller omits it.
    abstract class DefaultImpls {
        public static void actionFromAccessToAddLicensePlateDialog(LicenseAccessView view, LicensePlate licensePlate, boolean closeDialog, int mask, Object marker) {
            // A non-null marker means a super call, which cannot take default arguments here, so
            // it is rejected.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: actionFromAccessToAddLicensePlateDialog");
            } else {
                // Bit 2 marks closeDialog as omitted, and the passed value is then replaced by
                // true.
                if ((mask & 2) != 0) {
                    closeDialog = true;
                }

                view.actionFromAccessToAddLicensePlateDialog(licensePlate, closeDialog);
            }
        }
    }
}
