/*
 * Hosts ProfileFragment and runs the profile screen's network work through bound services, whose
 * results all come back to onResult. onResume binds one shared ServiceConnection to five service
 * classes, and each connected service gets this activity as its listener; onPause removes that
 * listener from every service connected since, then unbinds. onResult branches on the request id
 * each call was started with: logout wipes the session and redirects, the user and tag-category
 * loads refresh the user and userTagCategories fields, and a saved profile with a pending cropped
 * photo starts an upload whose completion reloads the user. Picking a photo runs through a chain
 * of permission checks, a camera-or-gallery chooser and a crop screen, and then the save snackbar
 * appears.
 */
package eu.dralania.cde.profile.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.profile.rest.user.GetUserMeResult;
import eu.dralania.cde.profile.rest.user.PutUserResult;
import eu.dralania.cde.profile.rest.usertag.GetUserTagCategoryListResult;
import eu.dralania.cde.profile.service.DeleteLoginService;
import eu.dralania.cde.profile.service.user.GetUserMeService;
import eu.dralania.cde.profile.service.user.PutUserService;
import eu.dralania.cde.profile.service.usertag.GetUserTagCategoryListService;
import eu.dralania.core.activity.CropImageActivity;
import eu.dralania.core.model.User;
import eu.dralania.core.model.UserTagCategory;
import eu.dralania.core.rest.ApiConfirmResult;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.service.BaseService;
import eu.dralania.core.service.ImageUploadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ui.toast.helper.ToastHelper;

import app.common.feature.profile.action.LogoutRedirect;
import app.common.feature.profile.action.SaveActionListener;
import app.common.feature.profile.fragment.ProfileFragment;
import app.common.feature.profile.util.ImageUtils;
import app.modules.core.activity.BaseActivity;
import app.common.base.util.AppUtils;
import app.common.ui.loading.LoadingIndicator;
import app.modules.core.util.MenuPreferences;
import app.modules.core.util.SessionManager;

/**
 * <h1>ProfileActivity</h1>
 * <p>
 * This {@link android.app.Activity} contains {@link ProfileFragment}
 * </p>
 *
 * @see BaseActivity
 */
public class ProfileActivity extends BaseActivity implements BaseService.ResultListener {

    /**
     * Request code to choose a profile photo
     */
    private static final int REQUEST_CHOOSE_PROFILE_PHOTO = 101;
    /**
     * Request code to crop chosen/taken photo
     */
    private static final int REQUEST_CROP_PROFILE_PHOTO = 100;

    /**
     * Request id for the image upload. onCreate draws it from 0 to 99999, and onResult compares
     * every result id against it after the fixed-id switch. Being static, the value is shared by
     * all instances of this activity.
     */
    public static int randomRequestId = 0;
    /**
     * Cropped photo waiting to be uploaded. It is set when the crop returns a non-empty path,
     * enqueued after a successful profile save, and set back to null once the upload result is
     * valid.
     */
    public File imageFile;

    /**
     * Destination Uri for the captured or picked image.
     */
    public Uri cameraImageUri;

    /**
     * Seeded from SessionManager in onCreate, then replaced by the user in each GetUserMe or
     * PutUser result; the upload is addressed by this user's id.
     */
    public User user;

    /**
     * Starts empty and is replaced as a whole by the list from a non-null tag category result.
     */
    public List<UserTagCategory> userTagCategories = new ArrayList<>();

    /**
     * Listener that is added to and removed from every connected service; onResume sets it to this
     * activity before binding.
     */
    public BaseService.ResultListener serviceCallback;

    /**
     * Rebuilt on every onResume with the five service classes to bind.
     */
    public ArrayList<Class<?>> serviceClasses;

    /**
     * Holds only the most recently connected service, because each onServiceConnected call
     * overwrites it.
     */
    public BaseService service;

    /**
     * Every service that has connected since the last bind, so each one can drop the listener.
     */
    private final List<BaseService> connectedServices = new ArrayList<>();

    /**
     * Set once bindService has been called for every class; onResume skips binding while it is
     * true, and onPause unbinds only when it is true.
     */
    public boolean bound = false;

    /**
     * Created lazily on the first successful crop and reused, so repeated crops share one
     * indefinite save prompt.
     */
    public Snackbar profileSnackbar;

    // Defines callbacks for service binding, passed to bindService()
    public ServiceConnection serviceConnection = new ServiceConnection() {

        // Called once for each bound service, since the same connection object is passed for all
        // five classes. Each call shows the loading indicator, registers the listener and records
        // the service so onPause can remove that listener.
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            LoadingIndicator.show();
            // The cast requires every service bound here to return a BaseService.LocalBinder from
            // onBind.
            BaseService.LocalBinder binder = (BaseService.LocalBinder) service;
            ProfileActivity.this.service = binder.getService();
            ProfileActivity.this.service.addListener(serviceCallback);
            connectedServices.add(ProfileActivity.this.service);
        }

        // Leaves connectedServices untouched, so the listener is still removed from this service
        // at the next onPause.
        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Drops the reference to the last connected service.
            LoadingIndicator.show();
            service = null;
        }
    };

    /**
     * Explicit intent to this activity with no extras.
     */
    public static Intent createIntent(final Context context) {
        return new Intent(context, ProfileActivity.class);
    }

    @Override
    public void handleIntent(final Intent intent) {
        if (intent != null) {
            Bundle data = intent.getExtras();
            if (data != null) {
                data.containsKey("show_my_reservation_list");
            }
        }
    }

    /**
     * A result that handleError reports as handled stops here; otherwise the switch and the upload
     * check below both run on the same request id.
     */
    @Override
    public void onResult(ApiResult result) {
        int requestId = result.getRequestId();

        boolean handled = handleError(result, false);

        if (handled) {
            return;
        }

        switch (requestId) {
            // Logout result from the menu's DeleteLoginService call. Local user data, both tokens
            // and the menu preferences are cleared before LogoutRedirect is posted 2500 ms later
            // on the current thread's looper.
            case 13000:
                LoadingIndicator.hide();
                ApiConfirmResult response = (ApiConfirmResult) result.getResult();
                AppUtils.clearUserData();
                // Clear tokens
                SessionManager.getInstance().setAccessToken(null);
                SessionManager.getInstance().setRefreshToken(null);
                // Clear menu preferences
                new MenuPreferences(this).clear();

                // Call after 2.5 seconds
                new Handler().postDelayed(new LogoutRedirect(this), 2500);
                break;
            // User reload, launched after an upload finishes; a null result keeps the current
            // user.
            case 13208:
                LoadingIndicator.hide();
                GetUserMeResult userResult = (GetUserMeResult) result.getResult();
                if (userResult != null) {
                    user = userResult.getUser();
                }
                break;
            // Tag category result, requested from onCreate only when the network is available.
            case 13301:
                LoadingIndicator.hide();
                GetUserTagCategoryListResult categoryResult = (GetUserTagCategoryListResult) result.getResult();
                if (categoryResult != null) {
                    userTagCategories = categoryResult.getUserTagCategoryList();
                    for (int i = 0; i < userTagCategories.size(); i++) {
                        userTagCategories.get(i).toString();
                    }

                    findFragmentContainer();
                }
                break;
            // Profile save result. After user is replaced and the saved toast is shown, any
            // pending imageFile is enqueued under randomRequestId against the saved user's id, so
            // the photo is sent only after a save has succeeded.
            case 13207:
                LoadingIndicator.hide();
                PutUserResult putUserResult = (PutUserResult) result.getResult();
                if (putUserResult != null) {
                    user = putUserResult.getUser();
                    ToastHelper.makeToast(this, getString(R.string.user_myprofile_message_changes_saved), 1, true).show();
                    if (imageFile != null) {
                        ImageUploadService.enqueueUploadWithTargetClear(this, randomRequestId, ImageUploadService.UploadTarget.USER.target, user.getId(), imageFile, true);
                    }
                }
                break;
        }

        // Upload completion. A valid response clears imageFile so the next save does not send it
        // again, then reloads the user with id 13208; an invalid response keeps imageFile for a
        // later save.
        if (requestId == randomRequestId) {
            LoadingIndicator.hide();
            if (result.isValidResponse()) {
                imageFile = null;
                // Update user model retrieving data from the server
                GetUserMeService.launch(this, 13208);
            }
        }
    }

    /**
     * Covers the two steps of the photo flow: the chooser result is brought to cameraImageUri and
     * sent to cropping, and the crop result becomes imageFile and a preview. Results other than
     * RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHOOSE_PROFILE_PHOTO:
                    Uri selectedImageUri = null;

                    // A missing intent or missing data URI, or an explicit capture action, counts
                    // as a camera capture, whose output was already directed to cameraImageUri;
                    // anything else is a gallery pick with its content URI in getData.
                    boolean isCamera = (intent == null || intent.getData() == null) || (intent != null && intent.getAction() != null && intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE));

                    if (isCamera) {
                        selectedImageUri = cameraImageUri;
                    } else {
                        // Copy file to destination folder
                        if (intent != null) {
                            // The picked content is copied into the file behind cameraImageUri, so
                            // both branches pass the same location to the cropper.
                            ImageUtils.copyUriToFile(this, intent.getData(), cameraImageUri);
                            selectedImageUri = cameraImageUri;
                        }
                    }

                    String logMessage = "selectedImageUri = " + selectedImageUri;

                    // Shown here and hidden once the crop result arrives with a path.
                    LoadingIndicator.show();
                    if (selectedImageUri != null) {
                        // Cropping is requested at a 1:1 aspect ratio on the file path resolved
                        // from the URI; the cropped file's path is read back from the IMAGE_PATH
                        // extra below.
                        startActivityForResult(CropImageActivity.createIntentWithAspectRatio(this, ImageUtils.getRealPathFromUri(this, selectedImageUri), 1,1), REQUEST_CROP_PROFILE_PHOTO);
                    }
                    break;
                case REQUEST_CROP_PROFILE_PHOTO:
                    String imagePath = intent.getStringExtra("IMAGE_PATH");
                    // A null path returns before the indicator is hidden; an empty path hides the
                    // indicator but changes nothing else.
                    if (imagePath == null) return;

                    LoadingIndicator.hide();

                    if (!imagePath.isEmpty()) {
                        // Only stored and previewed here through Picasso; the upload waits for a
                        // later successful profile save.
                        imageFile = new File(imagePath);
                        Picasso.get().load(imageFile).into((ImageView) findViewById(R.id.profile_photo));

                        if (profileSnackbar == null) {
                            profileSnackbar = Snackbar.make(rootView, R.string.user_myprofile_action_save_profile, Snackbar.LENGTH_INDEFINITE);
                            profileSnackbar.setAction(R.string.global_action_save, new SaveActionListener(this));
                            profileSnackbar.setActionTextColor(ContextCompat.getColor(this, R.color.snackbar_default_action_text_color));
                        }

                        // Update if not showing
                        if (!profileSnackbar.isShown()) {
                            profileSnackbar.show();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sets up the layout and fragment, takes the user from the session, starts the tag category
     * request when the network is up, and draws a new upload request id on every create.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        initViews();

        // The fragment is added only on a fresh start, because after recreation the
        // FragmentManager restores it and adding it again would give two copies.
        if (savedInstanceState == null) {
            Fragment fragment = new ProfileFragment();
            fragment.setArguments(new Bundle());

            // Add Fragment
            addFragment(R.id.fragment_container, fragment, ProfileFragment.TAG);
        }

        user = SessionManager.getInstance().user;

        findFragmentContainer();

        user = SessionManager.getInstance().user;

        if (AppUtils.isNetworkAvailable(this)) {
            // Make request to load user tag categories
            GetUserTagCategoryListService.start(this, 13301);
        } else {
            findFragmentContainer();
        }

        initStub();

        // The upload id is drawn again each time the activity is created.
        randomRequestId = new Random().nextInt(100000);
    }

    /**
     * Logout only starts DeleteLoginService with id 13000; the clean-up runs when that result
     * reaches onResult.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.menu_activity_profile_logout:
                DeleteLoginService.launch(this, 13000);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reverses onResume: the listener is removed from every service connected since the bind, and
     * the list is emptied so the next bind starts with an empty list.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (bound) {
            for (BaseService connected : connectedServices) {
                connected.removeListener(serviceCallback);
            }
            connectedServices.clear();
            // Unbind from the service
            unbindService(serviceConnection);
            bound = false;
        }
    }

    /**
     * Codes 102, 103 and 104 form a chain. After each grant, the camera, read-storage and
     * write-storage permissions are checked in that order; the first one still needed is requested
     * under its own code, and this method runs again when that answer arrives. The file and
     * chooser are built only when none is needed. Example: a grant for 102 while read storage is
     * still missing requests 103 and stops, and the grant for 103 resumes the chain. A denied or
     * empty result for any of the three codes shows the permission error.
     */
    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean isCamera = requestCode == 102 || requestCode == 103 || requestCode ==
                104;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (isCamera) {
                boolean proceed;
                proceed = !AppUtils.shouldRequestPermission(this, Manifest.permission.CAMERA);
                if (!proceed) {
                    // Let's request the permission
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 102);
                }
                if (proceed) {
                    proceed = !AppUtils.shouldRequestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (!proceed) {
                        // Let's request the permission
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 103);
                    }
                }
                if (proceed) {
                    proceed = !AppUtils.shouldRequestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (!proceed) {
                        // Let's request the permission
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
                    }
                }
                if (proceed) {
                    // Media directory in the app's own external storage
                    File mediaStorageDir = new File(
                            getExternalFilesDir(null)
                                    + File.separator + ".cde"
                                    + File.separator);
                    // Create directory if not present
                    mediaStorageDir.mkdirs();

                    // Create a file Uri for save the image
                    File imageFile = new File(mediaStorageDir, ImageUtils.createImageFileName());
                    // cameraImageUri is set before any chooser starts because onActivityResult
                    // relies on it for both the camera and the gallery branch.
                    cameraImageUri = Uri.fromFile(imageFile);

                    // Camera.
                    final List<Intent> cameraIntents = new ArrayList<>();
                    final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    final PackageManager packageManager = getPackageManager();
                    final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
                    // One explicit intent for each installed camera activity, each with
                    // EXTRA_OUTPUT set so the capture is written to cameraImageUri.
                    for (ResolveInfo res : listCam) {
                        final String packageName = res.activityInfo.packageName;
                        final Intent intent = new Intent(captureIntent);
                        intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                        intent.setPackage(packageName);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                        cameraIntents.add(intent);
                    }
                    // Filesystem.
                    final Intent galleryIntent = new Intent();
                    galleryIntent.setType("image/*");
                    galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                    // Chooser of filesystem options.
                    final Intent chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.fragment_profile_dialog_select_item_source));

                    // Add the camera options.
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
                    // Camera apps appear next to the gallery targets in a single chooser, and
                    // whichever is picked returns under REQUEST_CHOOSE_PROFILE_PHOTO.
                    startActivityForResult(chooserIntent, REQUEST_CHOOSE_PROFILE_PHOTO);
                }
            }
        } else if (isCamera) {
            showError(getString(R.string.global_error_permission));
        }
    }

    /**
     * Rebuilds the class list and binds each class with BIND_AUTO_CREATE, all through the one
     * serviceConnection. The bound flag stops a second resume without a pause in between from
     * binding again.
     */
    @Override
    public void onResume() {
        super.onResume();
        ArrayList<Class<?>> classes = new ArrayList<>();
        classes.add(GetUserTagCategoryListService.class);
        classes.add(PutUserService.class);
        classes.add(ImageUploadService.class);
        classes.add(DeleteLoginService.class);
        classes.add(GetUserMeService.class);

        serviceClasses = classes;

        serviceCallback = this;
        // Bind to LocalService
        if (serviceClasses != null && serviceClasses.size() > 0 && !bound) {
            // Bind to each service
            for (Class<?> serviceClass : serviceClasses) {
                Intent intent = new Intent(this, serviceClass);
                bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
            bound = true;
        }
    }

    public final void findFragmentContainer() {
        FrameLayout container = (FrameLayout) findViewById(R.id.fragment_container);
    }

    public final void initStub() {
    }

    /**
     * Sets activity title
     *
     * @param resId string resource id
     */
    @Override
    public void setTitle(int resId) {
        // Resolves the string and delegates to the CharSequence overload, so both overloads set
        // the collapsing toolbar title.
        setTitle(getString(resId));
    }

    /**
     * Sets activity title
     *
     * @param text string text
     */
    @Override
    public void setTitle(CharSequence text) {
        // The title goes on the CollapsingToolbarLayout, so the content view must contain
        // collapsing_toolbar; otherwise findViewById returns null and the next call throws
        // NullPointerException.
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(text);
    }
}
