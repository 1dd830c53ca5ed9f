/*
 * Implements the SDK's UI helper so its calls can arrive on any thread. Each public method posts a
 * Runnable to a main-Looper Handler, and the inner ActivityUiHelper does the work on the main
 * thread against one Activity. Runnables run in posting order, so a show followed by an update or
 * hide keeps that order. Progress bars and waiting screens share one progressDialog field, which
 * each show replaces. User choices come back through ICallback onSuccess or onFailure.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.res.AlphaIntValues;

import com.telmeno.naosdk.api.ICallback;
import com.telmeno.naosdk.api.IUIHelper;

import java.util.ArrayList;

public class DialogUiHelper extends IUIHelper {

    // Posts every call to the main thread, where activityHelper does the work
    ActivityUiHelper activityHelper;
    /**
     * Bound to the main Looper, so callers on background threads without a Looper of their own can
     * still post.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public DialogUiHelper(Activity activityToUse) {
        // The inner helper, and with it a first ProgressDialog, is built on whatever thread runs
        // this constructor.
        activityHelper = new ActivityUiHelper(activityToUse);
    }

    @Override
    public void showNotification(final String title, final String message, final int id) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                activityHelper.showNotification(title, message, id);
            }
        });
    }

    @Override
    public void showToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                activityHelper.showToast(message);
            }
        });
    }

    /**
     * The callback runs later from the dialog's Cancel button, on the main thread, not on the
     * caller's thread.
     */
    @Override
    public void showProgressBar(final String title, final String message, final boolean hasCancel, final ICallback callback, final boolean determinate) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                activityHelper.showProgressBar(title, message, hasCancel, callback, determinate);
            }
        });
    }

    /**
     * The value goes to whichever dialog is in the field when the Runnable runs. If a waiting
     * screen has replaced the progress bar, the waiting screen receives it.
     */
    @Override
    public void updateProgressBar(final int value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                activityHelper.updateProgressBar(value);
            }
        });
    }

    /**
     * Only dismisses the dialog. The field still holds it, unlike dismissWaitingScreen, which
     * clears it.
     */
    @Override
    public void hideProgressBar() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                activityHelper.hideProgressBar();
            }
        });
    }

    @Override
    public void showWaitingScreen(final String title) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                activityHelper.showWaitingScreen(title);
            }
        });
    }

    /**
     * timeout is in milliseconds, because it ends up as the postDelayed delay.
     */
    @Override
    public void showWaitingScreenWithTimeOut(final String title, final int timeout) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                activityHelper.showWaitingScreenWithTimeOut(title, timeout);
            }
        });
    }

    @Override
    public void dismissWaitingScreen() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                activityHelper.dismissWaitingScreen();
            }
        });
    }

    @Override
    public void showSelectionDialog(final String title, final ArrayList<String> choices, final ICallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                activityHelper.showSelectionDialog(title, choices, callback);
            }
        });
    }

    @Override
    public void showAlertDialog(final String title, final String text, final ICallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                activityHelper.showAlertDialog(title, text, callback);
            }
        });
    }

    @Override
    public void showPopup(final String title, final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                activityHelper.showPopup(title, text);
            }
        });
    }

    /**
     * UI helper implementation that does work on the surface of UI constructed
     * by an activity.
     */
    private class ActivityUiHelper extends IUIHelper {
        /**
         * Every toast, dialog and notification intent is built on this activity.
         */
        Activity activity;
        ProgressDialog progressDialog;

        public ActivityUiHelper(Activity activityToUse) {
            activity = activityToUse;
            // The first dialog is created but not shown, so an update or hide that comes before
            // any show acts on this unshown dialog rather than on null. The second argument is the
            // dialog's theme resource.
            progressDialog = new ProgressDialog(activity, AlphaIntValues.IntValue);
        }

        @Override
        public void showNotification(String title, String message, int id) {
            // Create an explicit intent for an Activity in your app
            Intent intent = new Intent(activity, activity.getClass());
            // If this activity is already on top, a tap on the notification brings back that
            // instance instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setAction(Long.toString(System.currentTimeMillis())); // this is needed because otherwise the pending intents get reused
            // Request code 0 is shared by all of these. The unique action above is what keeps each
            // PendingIntent distinct.
            PendingIntent pendingDummyIntent = PendingIntent.getActivity(activity, 0,
                    intent, PendingIntent.FLAG_IMMUTABLE);

            // Registers the channel again on every notification and uses its id. Reusing a
            // notification id replaces the earlier notification, and setAutoCancel(false) leaves
            // it in place after a tap.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(activity, NotificationHelper.createChannel(activity).getId())
                            .setSmallIcon(android.R.drawable.ic_dialog_info)
                            .setContentTitle(title)
                            .setContentIntent(pendingDummyIntent)
                            .setContentText(message)
                            .setAutoCancel(false)
                            .setDefaults(7); // vibrate + sound + light

            // Gets an instance of the NotificationManager service
            NotificationManager mNotifyMgr =
                    (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Builds the notification and issues it.
            mNotifyMgr.notify(id, mBuilder.build());
        }

        @Override
        public void showToast(String message) {
            // Returns without a toast when the activity is finishing, as the other show methods
            // below also do.
            if (activity.isFinishing()) {
                return;
            }
            Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
            toast.show();
        }

        @Override
        public void showProgressBar(String title, String message, boolean hasCancel, final ICallback callback, boolean determinate) {
            if (activity.isFinishing()) {
                return;
            }
            // Each show dismisses the old dialog and replaces the field with a new one. Later
            // hide, update and dismiss calls reach only the newest dialog.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog(activity, AlphaIntValues.IntValue);
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(hasCancel);
            // The Cancel button appears only for a cancelable dialog, and pressing it reports
            // onSuccess with an empty string. Closing the dialog with back reaches no callback,
            // because no OnCancelListener is set.
            if (hasCancel) {
                progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onSuccess("");
                        }
                    }
                });
            }
            // Gives a horizontal bar with a maximum of 100, so updateProgressBar values act as
            // percentages: 25 fills a quarter. Without this, the dialog stays in its default
            // style.
            if (determinate) {
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgress(0);
                progressDialog.setMax(100);
            }
            progressDialog.show();
        }

        @Override
        public void updateProgressBar(int value) {
            // The field is null only after dismissWaitingScreen, and then the update is dropped.
            if (progressDialog != null) {
                progressDialog.setProgress(value);
            }
        }

        @Override
        public void hideProgressBar() {
            // After dismissWaitingScreen the field is null, so the NullPointerException is caught
            // and printed instead of escaping to the main thread.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void showWaitingScreen(String title) {
            if (activity.isFinishing()) {
                return;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog(activity, AlphaIntValues.IntValue);
            // Not cancelable and without buttons, so only hideProgressBar, dismissWaitingScreen or
            // another show removes this screen.
            progressDialog.setCancelable(false);
            progressDialog.setTitle(title);
            progressDialog.setMessage("Please wait..");
            progressDialog.show();
        }

        @Override
        public void showWaitingScreenWithTimeOut(String title, int timeout) {
            if (activity.isFinishing()) {
                return;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog(activity, AlphaIntValues.IntValue);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(title);
            progressDialog.setMessage("Please wait..");
            progressDialog.show();
            // Setting the listener after show still works, because it is read only when the dialog
            // is later cancelled.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    showToast("Operation failed");

                }
            });
            // cancel, unlike dismiss, fires the OnCancelListener, so a timeout shows the failure
            // toast. Only the dialog shown here is cancelled, and only while it is still in the
            // field: if a later show replaced it or dismissWaitingScreen cleared it, nothing happens.
            final ProgressDialog timedDialog = progressDialog;
            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    if (progressDialog == timedDialog) {
                        progressDialog.cancel();
                    }
                }
            };
            // The no-argument Handler binds to this thread's Looper, which is the main one here
            // because this method runs from a posted Runnable. For example, a timeout of 5000
            // cancels the dialog about 5 seconds later.
            Handler pdCanceller = new Handler();
            pdCanceller.postDelayed(progressRunnable, timeout);
        }

        @Override
        public void dismissWaitingScreen() {
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Clearing the field tells a later show that it has nothing to dismiss, and makes
                // a pending timeout runnable do nothing.
                progressDialog = null;
            }
        }

        @Override
        public void showSelectionDialog(String dialogTitle, ArrayList<String> listOfChoices, final ICallback callback) {
            // The selection dialog is not stored in progressDialog, so dismissWaitingScreen and
            // hideProgressBar do not close it. Unlike the shows above, there is no isFinishing
            // check.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(dialogTitle);
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_singlechoice);

            for (String item : listOfChoices) {
                arrayAdapter.add(item);
            }

            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int pos) {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                    dialog.dismiss();
                }
            });

            // Tapping a row reports that row's text. For choices [A, B], tapping the second row
            // gives position 1 and onSuccess("B"). Cancel reports onFailure with an empty string.
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    String strName = arrayAdapter.getItem(position);
                    if (callback != null) {
                        callback.onSuccess(strName);
                    }
                    dialog.dismiss();
                }
            });
            builder.show();

        }

        @Override
        public void showAlertDialog(String title, String dialogText, final ICallback callback) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle(title)
                    .setMessage(dialogText)
                    .setIcon(android.R.drawable.ic_dialog_info);

            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onSuccess("");
                    }
                }
            });

            // OK is always shown. Cancel, which reports onFailure, appears only when a callback
            // exists. Without a callback, OK does nothing but close the dialog.
            if (callback != null) {
                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onFailure("");
                        }
                    }
                });
            }

            alertDialogBuilder.show();
        }

        @Override
        public void showPopup(String title, String dialogText) {
            if (activity.isFinishing()) {
                return;
            }
            // Get instance of Vibrator from current Context
            Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrate for 500 milliseconds
            v.vibrate(500);

            // OK has a null listener, so pressing it only closes the dialog, and no callback is
            // involved.
            new AlertDialog.Builder(activity, AlphaIntValues.IntValue)
                    .setTitle(title)
                    .setMessage(dialogText)
                    .setPositiveButton(android.R.string.ok, null)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .show();
        }
    }
}
