/*
 * Renders a single access card inside a frame layout: the user's photo, name and company, the card
 * number and type, the date it was issued, a generate button, and an error or status message. It
 * also shows progress while a card is being generated. attachLifecycle must be called first. It
 * binds the activity-scoped AccessCardViewModel, registers a Bluetooth/NFC broadcast receiver, and
 * subscribes to the model's LiveData. From then on, card actions, card-state changes and
 * adapter-state changes come in through onCardAction, onCardStateChanged and updateStatus. Those
 * three end in setAccessCard, which decides which of the card, generate and message layouts is
 * visible. accessCard and accessCardState are the shared state that every render reads.
 */
package eu.dralania.cde.access.view;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;

import shared.android.base.util.LoggerFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.dralania.cde.access.model.AccessCard;
import eu.dralania.cde.access.model.AccessCardType;
import eu.dralania.cde.access.model.AccessProvider;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.model.User;
import eu.dralania.core.view.ArcProgress;
import eu.dralania.sharryaccess.domain.entity.CardState;

import java.util.Calendar;
import java.util.Date;

import app.client.base.common.ServerConfig;
import app.core.access.screen.detail.AccessDetail;
import app.core.access.ui.dashboard.AccessDashboard;
import app.modules.core.activity.BaseActivity;
import app.core.util.date.DateFormats;
import app.core.common.util.DebugLogger;
import app.modules.core.util.SessionManager;
import app.core.sdk.access.action.AccessCardAction;
import app.core.sdk.access.action.AccessCardActionState;
import app.core.sdk.access.action.AccessCardActionType;

public class AccessCardView extends FrameLayout {
    /**
     * GENERATE and INFO control rendering: while in GENERATE, setAccessCard never shows the
     * generate button, and onCardAction drives the progress mask.
     */
    public enum AccessCardState {
        LOADING, GENERATE, INFO
    }

    public interface OnAccessCardActionListener {
    }

    public interface GenerateClickListener {
        void onGenerateClick();
    }

    public interface GenerateProgressListener {
    }

    public interface RequirementsChangeListener {
        void onRequirementsChanged();
    }

    /**
     * Assigned only in attachLifecycle, so every method that reads it needs that call first.
     */
    public AccessCardViewModel viewModel;

    public AccessCard accessCard;
    /**
     * Starts as INFO, so the generate button can appear until showGenerateCard switches to
     * GENERATE.
     */
    public AccessCardState accessCardState = AccessCardState.INFO;

    public AppCompatImageView accessProviderIcon;
    public LinearLayout cardLayout;
    public CircleImageView userPhoto;
    public AppCompatTextView userName;
    public AppCompatTextView userCompany;
    public AppCompatImageView cardTypeIcon;
    public AppCompatTextView cardNumber;
    public AppCompatTextView cardStateText;
    public AppCompatTextView cardGenerated;
    public LinearLayout generateLayout;
    public MaterialButton generateAction;
    public LinearLayout messageLayout;
    public AppCompatTextView messageText;

    public View progressLayout;
    public ArcProgress maskProgress;

    /**
     * Remembered so that updateStatus can keep the state badge visible (red or green) rather than
     * hiding the whole card when only an adapter or location check fails.
     */
    public boolean accessCardStateTextVisible = false;

    public GenerateClickListener generateClickListener;
    public GenerateProgressListener generateProgressListener;
    public OnAccessCardActionListener actionListener;
    public RequirementsChangeListener requirementsChangeListener;

    public LifecycleOwner lifecycleOwner;

    private IntentFilter adapterFilter;
    private boolean adapterReceiverRegistered = false;
    /**
     * Forwards each broadcast to the view model's receiver, which updates the BLE or NFC LiveData;
     * attachLifecycle sets viewModel before registering, so this never runs without a model.
     */
    private final BroadcastReceiver adapterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            viewModel.adapterReceiver.onReceive(context, intent);
        }
    };

    /**
     * Inflates view_access_card into this frame and caches its child views; until attachLifecycle
     * runs, no data is shown.
     */
    public AccessCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_access_card, this);

        AppCompatImageView buildingIcon = findViewById(R.id.view_access_card_building_icon);

        accessProviderIcon = findViewById(R.id.view_access_card_access_provider);
        cardLayout = findViewById(R.id.view_access_card_card_layout);
        userPhoto = findViewById(R.id.view_access_card_user_photo);
        userName = findViewById(R.id.view_access_card_user_name);
        userCompany = findViewById(R.id.view_access_card_user_company);
        cardTypeIcon = findViewById(R.id.view_access_card_card_type);
        cardNumber = findViewById(R.id.view_access_card_card_number);
        cardStateText = findViewById(R.id.view_access_card_card_state_text);
        AppCompatTextView cardGeneratedTitle = findViewById(R.id.view_access_card_card_generated_title);
        cardGenerated = findViewById(R.id.view_access_card_card_generated);
        generateLayout = findViewById(R.id.view_access_card_generate_layout);
        generateAction = findViewById(R.id.view_access_card_generate_action);
        messageLayout = findViewById(R.id.view_access_card_message_layout);
        messageText = findViewById(R.id.view_access_card_message_text);
        progressLayout = findViewById(R.id.view_access_card_progress_layout);
        maskProgress = findViewById(R.id.view_access_card_mask);
        // Tapping generate only forwards to the registered GenerateClickListener through
        // selectCardType; the view itself starts nothing.
        generateAction.setOnClickListener(view -> {
            selectCardType(0);
        });
    }

    /**
     * Must run before any other data method, because it creates viewModel and the adapter filter
     * that onAttachedToWindow relies on to register again.
     */
    public void attachLifecycle(BaseActivity baseActivity) {
        lifecycleOwner = baseActivity;
        // The view model is scoped to the activity, so every AccessCardView in the same activity
        // shares one model and its LiveData.
        viewModel = new ViewModelProvider(baseActivity).get(AccessCardViewModel.class);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        adapterFilter = filter;
        registerAdapterReceiver();

        // Posts the current BLE and NFC states straight away so the observers below render the
        // real adapter state, not the model's initial OFF.
        viewModel.updateBleState(getContext());
        viewModel.updateNfcState(getContext());

        // Card actions and card state are observed only when the configured provider is HID; for
        // other providers only the adapter states drive the view.
        if (AccessProvider.HID.equals(ServerConfig.accessProvider)) {
            viewModel.accessCardAction.hasObservers();
            DebugLogger.log();
            viewModel.accessCardAction.observe(lifecycleOwner, this::onCardAction);
            viewModel.cardState.observe(lifecycleOwner, this::onCardStateChanged);
        }

        // Support changes only re-render; unlike the three adapter observers below, this one does
        // not notify the requirements listener.
        viewModel.nfcSupported.observe(lifecycleOwner, nfcSupported -> {
            DebugLogger.log();
            updateStatus();
        });

        // Each adapter observer re-renders the status and then tells the requirements listener, so
        // a screen can re-check whether access is possible.
        viewModel.nfcState.observe(lifecycleOwner, adapterState -> {
            DebugLogger.log();
            updateStatus();

            if (requirementsChangeListener != null) {
                requirementsChangeListener.onRequirementsChanged();
            }
        });

        viewModel.bleState.observe(lifecycleOwner, adapterState -> {
            DebugLogger.log();
            updateStatus();

            if (requirementsChangeListener != null) {
                requirementsChangeListener.onRequirementsChanged();
            }
        });

        viewModel.adapterState.observe(lifecycleOwner, adapterState -> {
            DebugLogger.log();
            updateStatus();

            if (requirementsChangeListener != null) {
                requirementsChangeListener.onRequirementsChanged();
            }
        });
    }

    /**
     * True only when the current card state is a BoundState, since instanceof is false for null;
     * needs attachLifecycle to have set viewModel.
     */
    public boolean isCardActive() {
        return viewModel.cardState.getValue() != null && viewModel.cardState.getValue() instanceof CardState.BoundState;
    }

    /**
     * Progress stays visible only if it was already visible and the action has not finished. For
     * example, visible plus START keeps it visible, while visible plus FINISH_FAILED hides it
     * unless the action type is NOT_INITIALIZED, which always shows it.
     */
    public void onCardAction(AccessCardAction action) {
        boolean loading = progressLayout.getVisibility() == View.VISIBLE && !AccessCardActionState.FINISH_SUCCESS.equals(action.state) && !AccessCardActionState.FINISH_FAILED.equals(action.state);

        String logMessage = "accessCardAction - Observe - " + "ActionType = " + action.type + ", ActionState = " + action.state + ", loading = " + loading;
        DebugLogger.log();

        progressLayout.setVisibility(!loading && !AccessCardActionType.NOT_INITIALIZED.equals(action.type) ? GONE : VISIBLE);

        // Only while generating does an action move the mask: ISSUE_CARD start goes to 70,
        // GET_VIRTUAL_CARD start to 40, ACTIVATE_CARD start to 20, and ACTIVATE_CARD success goes
        // to 0 and switches to the info view.
        if (AccessCardState.GENERATE.equals(accessCardState)) {
            if (AccessCardActionState.START.equals(action.state) || AccessCardActionState.FINISH_SUCCESS.equals(action.state)) {
                if (AccessCardActionType.ISSUE_CARD.equals(action.type) && AccessCardActionState.START.equals(action.state)) {
                    setGenerateMaskProgress(70);
                    accessCardState = AccessCardState.GENERATE;
                } else if (AccessCardActionType.GET_VIRTUAL_CARD.equals(action.type)) {
                    if (AccessCardActionState.START.equals(action.state)) {
                        setGenerateMaskProgress(40);
                    } else {
                        // When fetching the virtual card succeeds, a placeholder card is created
                        // if none exists, stamped with the current time and re-rendered.
                        if (accessCard == null) {
                            accessCard = AccessCard.createNotInitializedVirtualCard();
                        }
                        accessCard.setDateUpdated(new Date());
                        setAccessCard(accessCard);
                    }
                } else if (AccessCardActionType.ACTIVATE_CARD.equals(action.type)) {
                    if (!AccessCardActionState.FINISH_SUCCESS.equals(action.state)) {
                        setGenerateMaskProgress(20);
                    } else {
                        setGenerateMaskProgress(0);
                        showCardInfo();
                    }
                }
            }

            // The progress listener is cast to AccessDashboard.GenerateProgressHandler, so
            // whatever is registered must implement that type; it hears every action only while in
            // GENERATE.
            if (generateProgressListener != null) {
                ((AccessDashboard.GenerateProgressHandler) generateProgressListener).onGenerateProgress(action);
            }
        }

        // Every action, in any state, reaches the action listener, which must implement
        // AccessDetail.CardActionHandler because of the cast.
        if (actionListener != null) {
            ((AccessDetail.CardActionHandler) actionListener).onCardAction(action);
        }
    }

    /**
     * Dispatches on the model's current card state: Disabled shows the generate view; Unassigned,
     * Empty or Expired show the generated virtual card; Bound shows card info; Blocked, Initial or
     * Pending re-run updateStatus, which turns them into messages. Any other state changes
     * nothing.
     */
    public void onCardStateChanged(CardState cardState) {
        String logMessage = "DralaniaAccess - cardState : " + cardState;
        DebugLogger.log();
        if (viewModel.cardState.getValue() instanceof CardState.DisabledState)
            showGenerateCard();
        else if (viewModel.cardState.getValue() instanceof CardState.UnassignedState || viewModel.cardState.getValue() instanceof CardState.EmptyState || viewModel.cardState.getValue() instanceof CardState.ExpiredState)
            showGeneratedVirtualCard();
        else if (viewModel.cardState.getValue() instanceof CardState.BoundState)
            showCardInfo();
        else if (viewModel.cardState.getValue() instanceof CardState.BlockedState || viewModel.cardState.getValue() instanceof CardState.InitialState || viewModel.cardState.getValue() instanceof CardState.PendingState)
            updateStatus();
    }

    public AccessCard getAccessCard() {
        return accessCard;
    }

    public AccessCardState getAccessCardState() {
        return accessCardState;
    }

    /**
     * Mirrors the subscriptions in attachLifecycle; removeObservers(owner) drops every observer
     * tied to that owner on each LiveData, not only the ones added here.
     */
    public final void removeObservers() {
        DebugLogger.log();
        if (AccessProvider.HID.equals(ServerConfig.accessProvider)) {
            viewModel.accessCardAction.removeObservers(lifecycleOwner);
            viewModel.cardState.removeObservers(lifecycleOwner);
        }

        viewModel.nfcSupported.removeObservers(lifecycleOwner);
        viewModel.nfcState.removeObservers(lifecycleOwner);
        viewModel.bleState.removeObservers(lifecycleOwner);
        viewModel.adapterState.removeObservers(lifecycleOwner);
    }

    /**
     * Builds the info view from the bound SDK card when there is one, taking its card number and
     * begin date.
     */
    public final void showCardInfo() {
        String cardNumber = "";
        Calendar dateUpdated = null;

        if (viewModel.cardState.getValue() instanceof CardState.BoundState && viewModel.cardState.getValue().getSdkCard() != null) {
            cardNumber = viewModel.cardState.getValue().getSdkCard().getCardNumber();
            dateUpdated = viewModel.cardState.getValue().getSdkCard().getBeginDate() != null ? viewModel.cardState.getValue().getSdkCard().getBeginDate().toGregorianCalendar() : null;
        }

        // cardNumber starts as an empty string, so the date falls back to now unless the SDK card
        // returned a null number.
        if (dateUpdated == null && cardNumber != null)
            dateUpdated = Calendar.getInstance();

        // An existing card is reused unless the view is in GENERATE; coming out of generation
        // always starts from a fresh placeholder card.
        AccessCard accessCard = this.accessCard != null && this.accessCardState != AccessCardState.GENERATE ? this.accessCard : AccessCard.createNotInitializedVirtualCard();

        if (!TextUtils.isEmpty(cardNumber)) {
            accessCard.setCardNumber(cardNumber);
        }

        if (dateUpdated != null) {
            accessCard.setDateUpdated(dateUpdated.getTime());
        }

        // The card is rendered before the state becomes INFO, so coming from GENERATE this render
        // still keeps the generate button hidden.
        setAccessCard(accessCard);
        setAccessCardState(AccessCardState.INFO);
    }

    /**
     * The state is set to GENERATE before rendering so that setAccessCard hides the generate
     * button and shows the card area for the progress mask.
     */
    public final void showGenerateCard() {
        AccessCard accessCard = AccessCard.createNotInitializedVirtualCard();

        setAccessCardState(AccessCardState.GENERATE);
        setAccessCard(accessCard);
    }

    public final void showGeneratedVirtualCard() {
        setAccessCard(AccessCard.createShowGeneratedVirtualCard());
    }

    /**
     * Fills in the user details, then checks problems in priority order: location, then NFC only
     * if location is on, then BLE only if both are fine. Card-state problems (Initial, Pending,
     * Blocked) count only for HID.
     */
    public void updateStatus() {
        User user = SessionManager.getInstance().user;
        String logMessage = "user = " + user;
        DebugLogger.log();
        if (user != null) {
            LoggerFactory.loadUserPhoto(getContext(), user, userPhoto, R.drawable.ic_avatar_bg_gray, true);
            userCompany.setText(user.getCompany().getName());
            userName.setText(user.getFullname());
        }

        boolean unknownCard = AccessProvider.HID.equals(ServerConfig.accessProvider) && viewModel.cardState.getValue() instanceof CardState.InitialState;
        boolean otherUser = AccessProvider.HID.equals(ServerConfig.accessProvider) && viewModel.cardState.getValue() instanceof CardState.PendingState;
        boolean revoked = AccessProvider.HID.equals(ServerConfig.accessProvider) && viewModel.cardState.getValue() instanceof CardState.BlockedState;
        boolean cardProblem = unknownCard || otherUser || revoked;
        boolean locationProblem = !LoggerFactory.isLocationEnabled(getContext());
        boolean nfcProblem = !locationProblem && LoggerFactory.isNfcUnavailable(getContext());
        boolean bleProblem = !locationProblem && !nfcProblem && !LoggerFactory.isBluetoothEnabled();

        if (cardProblem || locationProblem || nfcProblem || bleProblem) {
            // For an adapter or location problem with the badge enabled, only the badge changes;
            // card problems, or a hidden badge, replace the card with the message layout.
            if (!cardProblem && accessCardStateTextVisible) {
                cardStateText.setVisibility(accessCardStateTextVisible ? VISIBLE : INVISIBLE);
            } else {
                cardLayout.setVisibility(INVISIBLE);
                generateLayout.setVisibility(GONE);
                messageLayout.setVisibility(VISIBLE);
                cardStateText.setVisibility(INVISIBLE);
            }

            // Every problem case turns the badge red with the suspended text, even when the badge
            // itself is not visible.
            cardStateText.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.global_red_light));
            cardStateText.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            cardStateText.setText(R.string.card_state_suspended);

            // The message follows the same priority: location, NFC, Bluetooth, then the card-state
            // messages.
            if (locationProblem) {
                messageText.setText(R.string.access_location_off);
            } else if (nfcProblem) {
                messageText.setText(R.string.access_nfc_off);
            } else if (bleProblem) {
                messageText.setText(R.string.access_bluetooth_off);
            } else if (unknownCard) {
                messageText.setText(R.string.access_label_another_device);
            } else if (otherUser) {
                messageText.setText(R.string.access_label_otherUser);
            } else if (revoked) {
                messageText.setText(R.string.access_label_revoked);
            }
        } else {
            cardStateText.setVisibility(accessCardStateTextVisible ? VISIBLE : INVISIBLE);
            cardStateText.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.global_green_light));
            cardStateText.setTextColor(ContextCompat.getColor(getContext(), R.color.access_green));
            cardStateText.setText(R.string.card_state_ready);

            // With no problems, the stored card is re-rendered so the card, generate and message
            // layouts come back after a problem clears.
            if (this.accessCard != null) {
                setAccessCard(this.accessCard);
            }
        }
    }

    /**
     * Stores the card every time, but updates the widgets only when a session user exists; in that
     * case accessCard must be non-null, because its fields are read unconditionally.
     */
    public void setAccessCard(AccessCard accessCard) {
        this.accessCard = accessCard;

        User user = SessionManager.getInstance().user;
        String logMessage = "user = " + user;
        DebugLogger.log();
        if (user != null) {
            LoggerFactory.loadUserPhoto(getContext(), user, userPhoto, R.drawable.ic_avatar_bg_gray, true);
            userCompany.setText(user.getCompany().getName());
            userName.setText(user.getFullname());

            cardNumber.setVisibility(TextUtils.isEmpty(accessCard.getCardNumber()) ? INVISIBLE : View.VISIBLE);
            // Prefixes the number with a hash, so "1234" is shown as "#1234"; an empty number is
            // still set but its view is INVISIBLE.
            cardNumber.setText(String.format("#%s", accessCard.getCardNumber()));

            boolean isPlasticCard = AccessCardType.PLASTIC.getType().equals(accessCard.getType());
            cardTypeIcon.setImageResource(isPlasticCard ? R.drawable.ic_plastic_card : R.drawable.ic_virtual_card);

            if (accessCard.getDateUpdated() != null) {
                cardGenerated.setVisibility(View.VISIBLE);
                cardGenerated.setText(DateFormats.displayFormat.format(accessCard.getDateUpdated()));
            } else {
                cardGenerated.setVisibility(INVISIBLE);
            }

            // A plastic card always shows the card layout; only virtual cards can switch to the
            // generate button or the message.
            if (isPlasticCard) {
                cardLayout.setVisibility(VISIBLE);
                generateLayout.setVisibility(GONE);
                messageLayout.setVisibility(GONE);
            } else {
                // Generate wins over the message: a virtual card with its generate flag and a
                // non-empty message shows only the generate layout while not in GENERATE.
                boolean showGenerate = accessCard.isGenerateCardVisible() && accessCardState != AccessCardState.GENERATE;
                boolean showMessage = !showGenerate && !TextUtils.isEmpty(accessCard.getMessage());
                boolean showCard = showMessage || showGenerate;

                messageLayout.setVisibility(showMessage ? VISIBLE : GONE);
                // The text is always set, using the generic unknown-error string when the card has
                // no message, even if the message layout stays hidden.
                messageText.setText(!TextUtils.isEmpty(accessCard.getMessage()) ? accessCard.getMessage() : getContext().getString(R.string.error_unknown));

                // INVISIBLE rather than GONE keeps the card's space, so the message or generate
                // layout shown in its place does not resize the view.
                cardLayout.setVisibility(showCard ? INVISIBLE : VISIBLE);
                generateLayout.setVisibility(showGenerate ? VISIBLE : GONE);

                if (showGenerate) {
                    // While the generate button is showing, the company line is replaced by the
                    // access-granted text.
                    userCompany.setText(R.string.access_dashboard_access_granted);
                }
            }

            // The provider logo appears only for non-plastic cards when a provider is configured.
            if (isPlasticCard || ServerConfig.accessProvider == null) {
                accessProviderIcon.setVisibility(GONE);
            } else {
                accessProviderIcon.setVisibility(VISIBLE);
                accessProviderIcon.setImageResource(ServerConfig.accessProvider.getLogoDrawableResId());
            }
        }
    }

    public void setAccessCardState(AccessCardState accessCardState) {
        String message = "accessCardState - " + accessCardState;
        DebugLogger.log();
        this.accessCardState = accessCardState;
    }

    /**
     * Stores the flag that updateStatus reads and also applies it to the badge at once.
     */
    public void setAccessCardStateTextVisibility(boolean visible) {
        this.accessCardStateTextVisible = visible;
        cardStateText.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setGenerateMaskProgress(int progress) {
        maskProgress.setProgress(progress, true);
    }

    /**
     * The other way to show progress; onCardAction keeps it visible only while an unfinished
     * action arrives.
     */
    public void setLoadingDataProgress(boolean visible) {
        progressLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnAccessCardActionListener(OnAccessCardActionListener onAccessCardActionListener) {
        this.actionListener = onAccessCardActionListener;
    }

    public void setOnAccessCardGenerateClickListener(GenerateClickListener generateClickListener) {
        this.generateClickListener = generateClickListener;
    }

    public void setOnAccessCardGenerateProgressListener(GenerateProgressListener generateProgressListener) {
        this.generateProgressListener = generateProgressListener;
    }

    public void setOnAccessCardRequirementsChangeListener(RequirementsChangeListener requirementsChangeListener) {
        this.requirementsChangeListener = requirementsChangeListener;
    }

    private void selectCardType(int selectedType) {
        if (generateClickListener != null) {
            generateClickListener.onGenerateClick();
        }
    }

    /**
     * The flag stops a second registration, because attachLifecycle and onAttachedToWindow can
     * both call this; it needs adapterFilter to be set already.
     */
    private void registerAdapterReceiver() {
        if (!adapterReceiverRegistered) {
            getContext().registerReceiver(adapterReceiver, adapterFilter);
            adapterReceiverRegistered = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after re-attaching to a window, but only once attachLifecycle has built
        // the filter.
        if (adapterFilter != null) {
            registerAdapterReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters only if registered, because unregistering a receiver that is not registered
        // throws IllegalArgumentException; clearing the flag lets a later attach register again.
        if (adapterReceiverRegistered) {
            getContext().unregisterReceiver(adapterReceiver);
            adapterReceiverRegistered = false;
        }
        super.onDetachedFromWindow();
    }
}
