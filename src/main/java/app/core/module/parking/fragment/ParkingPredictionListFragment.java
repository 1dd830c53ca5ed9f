/*
 * Builds the parking screen into the shared facilities form layout and fills it from up to five
 * requests. onCreateView adds headed sections for lots and predictions. For a signed-in user it
 * also adds a plate field and a save button, both disabled until the plate result arrives. It then
 * starts the lot, company free-space and prediction requests. onResult picks its target by the
 * result's class, not its request id: lot and prediction results rebuild their sections, the
 * company result sets the text at the top, the plate result sets the field and whether it can be
 * edited, and a saved plate triggers a fresh plate request.
 */
package app.core.module.parking.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.cde.parking.model.Lot;
import eu.dralania.cde.parking.model.Prediction;
import eu.dralania.cde.parking.rest.GetParkingCompanyLotFreeSpacesResult;
import eu.dralania.cde.parking.rest.GetParkingLicensePlateResult;
import eu.dralania.cde.parking.rest.GetParkingLotListRequest;
import eu.dralania.cde.parking.rest.GetParkingLotListResult;
import eu.dralania.cde.parking.rest.GetParkingPredictionListResult;
import eu.dralania.cde.parking.rest.PutParkingLicensePlateResult;
import eu.dralania.cde.parking.service.GetParkingCompanyLotFreeSpacesService;
import eu.dralania.cde.parking.service.GetParkingLicensePlateService;
import eu.dralania.cde.parking.service.GetParkingLotListService;
import eu.dralania.cde.parking.service.GetParkingPredictionListService;
import eu.dralania.cde.parking.service.PutParkingLicensePlateService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.service.BaseService;

import java.util.Arrays;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;
import app.modules.core.util.SessionManager;

/**
 * Parking: the lots and their free spaces, the company's free spaces, the predicted occupancy by
 * hour and the user's licence plate, which can be changed when the server allows it.
 */
public class ParkingPredictionListFragment extends BaseFragment {

    public static final String TAG = ParkingPredictionListFragment.class.getSimpleName();

    public View root;
    public TextView freeSpaces;
    public LinearLayout lots;
    public LinearLayout predictions;
    public EditText plateField;
    public View plateSave;

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(GetParkingLotListService.class, GetParkingCompanyLotFreeSpacesService.class,
                GetParkingPredictionListService.class, GetParkingLicensePlateService.class, PutParkingLicensePlateService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(R.string.parking_label_title);
        freeSpaces = root.findViewById(R.id.facilities_form_text);
        LinearLayout fields = root.findViewById(R.id.facilities_form_fields);
        lots = section(fields, R.string.parking_label_lots);
        predictions = section(fields, R.string.parking_label_predictions);
        // With no session user, or a user whose id is null, there is no plate section and no plate
        // request, and plateField and plateSave stay null.
        Integer userId = SessionManager.getInstance().user != null ? SessionManager.getInstance().user.getId() : null;
        if (userId != null) {
            // Only the heading is wanted here; the returned row container stays empty and the
            // plate field is added to fields below it.
            section(fields, R.string.parking_label_license_plate);
            plateField = FacilityViews.addField(fields, getString(R.string.parking_label_license_plate), null, InputType.TYPE_CLASS_TEXT);
            // Stays disabled until the plate result says whether the server lets this user change
            // the plate.
            plateField.setEnabled(false);
            plateSave = FacilityViews.addButton(root.findViewById(R.id.facilities_actions), getString(R.string.parking_action_save_plate), v -> {
                String plate = plateField.getText().toString().trim();
                // A blank or all-space plate is flagged on the field and nothing is sent.
                if (plate.isEmpty()) {
                    plateField.setError(getString(R.string.error_incomplete_form));
                    return;
                }
                // The answer comes back as a PutParkingLicensePlateResult, which onResult answers
                // by fetching the plate again.
                PutParkingLicensePlateService.start(requireContext(), ApiServer.REQUEST_ID_PARKING_PUT_PARKING_LICENSE_PLATE, userId, plate);
            });
            plateSave.setEnabled(false);
            GetParkingLicensePlateService.start(requireContext(), ApiServer.REQUEST_ID_PARKING_GET_PARKING_LICENSE_PLATE, userId);
        }
        // The lot list is queued through BaseService with the service's pendingRequests, while the
        // other requests use each service's start method.
        BaseService.enqueueRequest(requireContext(), GetParkingLotListService.class,
                new GetParkingLotListRequest(ApiServer.REQUEST_ID_PARKING_GET_PARKING_LOT_LIST), GetParkingLotListService.pendingRequests);
        GetParkingCompanyLotFreeSpacesService.start(requireContext(), ApiServer.REQUEST_ID_PARKING_GET_PARKING_COMPANY_LOT_FREE_SPACES);
        GetParkingPredictionListService.start(requireContext(), ApiServer.REQUEST_ID_PARKING_GET_PARKING_PREDICTION_LIST);
        return root;
    }

    /**
     * Adds a heading and an empty vertical container under it to fields, and returns the container
     * so onResult can clear and refill that section on its own.
     */
    public LinearLayout section(LinearLayout fields, int title) {
        TextView heading = new TextView(requireContext());
        heading.setText(title);
        // setPadding takes pixels, so the 24 above each heading does not scale with screen
        // density.
        heading.setPadding(0, 24, 0, 0);
        fields.addView(heading);
        LinearLayout rows = new LinearLayout(requireContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        fields.addView(rows);
        return rows;
    }

    @Override
    public void onResult(ApiResult result) {
        if (getContext() == null) return;
        int id = result.getRequestId();
        // Only request ids from the company free-spaces id up to the put-plate id, by their
        // numeric values in ApiServer, get past this check; the rest are left alone.
        if (id < ApiServer.REQUEST_ID_PARKING_GET_PARKING_COMPANY_LOT_FREE_SPACES || id > ApiServer.REQUEST_ID_PARKING_PUT_PARKING_LICENSE_PLATE) return;
        if (!result.isValidResponse() || result.getResult() == null) {
            showError(result);
            return;
        }
        Object loaded = result.getResult();
        if (loaded instanceof GetParkingLotListResult) {
            // Cleared before refilling, so a repeated lot result replaces the rows; a null list
            // leaves the section empty.
            lots.removeAllViews();
            List<Lot> lotList = ((GetParkingLotListResult) loaded).getLotList();
            if (lotList != null) for (Lot lot : lotList) {
                // A lot without a free-space count shows 0.
                FacilityViews.addRow(lots, lot.getName(), getString(R.string.parking_label_free_spaces, lot.getFreeSpaces() != null ? lot.getFreeSpaces() : 0), null);
            }
        } else if (loaded instanceof GetParkingCompanyLotFreeSpacesResult) {
            freeSpaces.setText(getString(R.string.parking_label_company_free_spaces, ((GetParkingCompanyLotFreeSpacesResult) loaded).getFree()));
        } else if (loaded instanceof GetParkingPredictionListResult) {
            predictions.removeAllViews();
            List<Prediction> predictionList = ((GetParkingPredictionListResult) loaded).getPredictionList();
            if (predictionList != null) for (Prediction prediction : predictionList) {
                // Each prediction gives one row, with its hour as the label and its value as the
                // occupancy.
                FacilityViews.addRow(predictions, getString(R.string.parking_label_hour, prediction.getHour()), getString(R.string.parking_label_occupancy, prediction.getValue()), null);
            }
        } else if (loaded instanceof GetParkingLicensePlateResult) {
            GetParkingLicensePlateResult plate = (GetParkingLicensePlateResult) loaded;
            plateField.setText(plate.getLicensePlate());
            // The same flag drives the field and the save button, so a plate the server marks as
            // not editable can be neither edited nor saved.
            plateField.setEnabled(plate.isIsEditable());
            plateSave.setEnabled(plate.isIsEditable());
        } else if (loaded instanceof PutParkingLicensePlateResult) {
            // Re-reading the plate after a save refreshes both the text and whether it can still
            // be edited.
            GetParkingLicensePlateService.start(requireContext(), ApiServer.REQUEST_ID_PARKING_GET_PARKING_LICENSE_PLATE, SessionManager.getInstance().user.getId());
        }
    }
}
