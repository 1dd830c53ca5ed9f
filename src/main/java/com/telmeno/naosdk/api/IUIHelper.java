/*
 * Abstract UI surface the engine drives: notifications, toasts, a progress bar that can be updated
 * and hidden, waiting screens with or without a timeout, selection and alert dialogs answered
 * through an ICallback, and plain popups.
 */
package com.telmeno.naosdk.api;

/**
 * Dialogs and notifications the engine shows through the app.
 */
public abstract class IUIHelper {

    public abstract void showNotification(String title, String message, int id);

    public abstract void showToast(String message);

    public abstract void showProgressBar(String title, String message, boolean hasCancel, ICallback callback, boolean determinate);

    public abstract void updateProgressBar(int value);

    public abstract void hideProgressBar();

    public abstract void showWaitingScreen(String title);

    public abstract void showWaitingScreenWithTimeOut(String title, int timeout);

    public abstract void dismissWaitingScreen();

    public abstract void showSelectionDialog(String title, java.util.ArrayList<String> choices, ICallback callback);

    public abstract void showAlertDialog(String title, String text, ICallback callback);

    public abstract void showPopup(String title, String text);
}
