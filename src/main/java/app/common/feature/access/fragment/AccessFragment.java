package app.common.feature.access.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitanix.library_access.DralaniaAccess;
import com.mitanix.library_access.domain.entity.SdkAccessCard;
import com.mitanix.library_access_hid.HidAccessManager;
import com.selbevia.origo.api.OrigoMobileKey;

import eu.dralania.cde.access.model.AccessCard;
import eu.dralania.cde.access.model.AccessCardType;
import eu.dralania.cde.access.rest.PostIssueCardRequest;
import eu.dralania.cde.access.rest.PostIssueCardResult;
import eu.dralania.cde.access.rest.PutActivateCardRequest;
import eu.dralania.cde.access.service.PostIssueCardService;
import eu.dralania.cde.access.service.PutActivateCardService;
import eu.dralania.cde.access.view.AccessCardView;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.profile.rest.user.GetUserCardsResult;
import eu.dralania.cde.profile.service.user.GetUserCardsService;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.service.BaseService;
import eu.dralania.sharryaccess.domain.entity.CardState;

import java.util.Arrays;
import java.util.List;

import access.opening.OrigoAccessManager;
import app.core.sdk.access.action.AccessCardActionState;
import app.core.sdk.access.action.AccessCardActionType;
import app.internal.core.fragment.BaseFragment;
import app.modules.core.activity.BaseActivity;
import app.modules.core.util.FacilityViews;
import kotlin.Unit;

/**
 * The user's access card (HID) in its card view, as the server lists the user's cards. A user without
 * a card can generate a virtual one: the server issues it (an invitation code, handed to the reader
 * SDK), and once the SDK holds its key the access library's card state turns bound with the SDK's
 * card, whose number the server activates. The card view follows each step through the library's card actions.
 */
public class AccessFragment extends BaseFragment {

    public static final String TAG = AccessFragment.class.getSimpleName();

    public View root;
    public AccessCardView cardView;
    /** The invitation code of the card the server issued, until its number is activated. */
    public String invitationCode;

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(GetUserCardsService.class, PostIssueCardService.class, PutActivateCardService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(R.string.access_label_title);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cardView = new AccessCardView(requireContext(), null);
        ((ViewGroup) root.findViewById(R.id.facilities_form_fields)).addView(cardView);
        cardView.attachLifecycle((BaseActivity) requireActivity());
        cardView.setOnAccessCardGenerateClickListener(this::issueCard);
        DralaniaAccess.INSTANCE.getCardState().observe(getViewLifecycleOwner(), this::onCardState);
    }

    @Override
    public void onResume() {
        super.onResume();
        FacilityViews.showLoading(root, true);
        GetUserCardsService.launch(requireContext(), ApiServer.REQUEST_ID_PROFILE_USER_GET_USER_CARDS);
    }

    /** Shows the user's virtual card, else the first card, else offers to generate a virtual one. */
    public void showCards(List<AccessCard> cards) {
        AccessCard shown = cards.isEmpty() ? AccessCard.createShowGeneratedVirtualCard() : cards.get(0);
        for (AccessCard card : cards) {
            if (AccessCardType.VIRTUAL.getType().equals(card.getType())) shown = card;
        }
        cardView.setAccessCard(shown);
    }

    public void issueCard() {
        cardView.showGenerateCard();
        DralaniaAccess.INSTANCE.logAccessCardAction(AccessCardActionType.ISSUE_CARD, AccessCardActionState.START);
        BaseService.enqueueRequest(requireContext(), PostIssueCardService.class,
                new PostIssueCardRequest(ApiServer.REQUEST_ID_ACCESS_POST_ISSUE_CARD), PostIssueCardService.pendingRequests);
    }

    /** The SDK holds the issued card: the server activates its number. */
    public void onCardState(CardState state) {
        if (invitationCode == null || !(state instanceof CardState.BoundState) || state.getSdkCard() == null) return;
        DralaniaAccess.INSTANCE.logAccessCardAction(AccessCardActionType.ACTIVATE_CARD, AccessCardActionState.START);
        BaseService.enqueueRequest(requireContext(), PutActivateCardService.class,
                new PutActivateCardRequest(ApiServer.REQUEST_ID_ACCESS_PUT_ACTIVATE_CARD, state.getSdkCard().getCardNumber()), PutActivateCardService.pendingRequests);
    }

    /**
     * Once the SDK holds a key it did not hold before the invitation, the card state turns bound with
     * its card; until then the SDK's endpoint is updated again every 10 s, as HidAccessManager does.
     */
    public void bindSdkCard(List<OrigoMobileKey> held) {
        OrigoAccessManager sdk = HidAccessManager.INSTANCE.getSdkManager();
        sdk.updateEndpoint(() -> {
            List<OrigoMobileKey> keys = sdk.listKeys();
            if (keys != null) for (OrigoMobileKey key : keys) {
                if (held == null || !held.contains(key)) {
                    SdkAccessCard card = sdk.toSdkAccessCard(key);
                    DralaniaAccess.INSTANCE.getCardState().postValue(new CardState.BoundState(card,
                            new com.mitanix.library_access.domain.entity.AccessCard(card.getCardNumber(), false, null, null, null)));
                    return Unit.INSTANCE;
                }
            }
            if (getView() != null) getView().postDelayed(() -> bindSdkCard(held), 10_000);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onResult(ApiResult result) {
        int id = result.getRequestId();
        if (getContext() == null) return;
        boolean failed = !result.isValidResponse() || result.getResult() == null;
        if (id == ApiServer.REQUEST_ID_PROFILE_USER_GET_USER_CARDS) {
            FacilityViews.showLoading(root, false);
            if (failed) showError(result);
            else if (((GetUserCardsResult) result.getResult()).getCards() != null) showCards(((GetUserCardsResult) result.getResult()).getCards());
        } else if (id == ApiServer.REQUEST_ID_ACCESS_POST_ISSUE_CARD) {
            String code = failed ? null : ((PostIssueCardResult) result.getResult()).getInvitationCode();
            DralaniaAccess.INSTANCE.logAccessCardAction(AccessCardActionType.ISSUE_CARD,
                    TextUtils.isEmpty(code) ? AccessCardActionState.FINISH_FAILED : AccessCardActionState.FINISH_SUCCESS);
            if (TextUtils.isEmpty(code)) {
                // The user may try again.
                showError(result);
                cardView.setAccessCardState(AccessCardView.AccessCardState.INFO);
                cardView.showGeneratedVirtualCard();
            } else {
                invitationCode = code;
                // The reader SDK redeems the invitation; its endpoint then receives the card's key.
                List<OrigoMobileKey> held = HidAccessManager.INSTANCE.getSdkManager().listKeys();
                HidAccessManager.INSTANCE.getSdkManager().setupEndpoint(code, done -> {
                    if (done) bindSdkCard(held);
                    return Unit.INSTANCE;
                });
            }
        } else if (id == ApiServer.REQUEST_ID_ACCESS_PUT_ACTIVATE_CARD) {
            DralaniaAccess.INSTANCE.logAccessCardAction(AccessCardActionType.ACTIVATE_CARD,
                    failed ? AccessCardActionState.FINISH_FAILED : AccessCardActionState.FINISH_SUCCESS);
            if (failed) {
                showError(result);
            } else {
                invitationCode = null;
            }
        }
    }
}
