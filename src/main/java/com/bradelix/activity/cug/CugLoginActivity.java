/*
 * Runs the sign-in screen, built from FrameLayout panels in one layout; moving between them means
 * toggling their visibility. Google sign-in and the email forms end in a RequestTask whose reply
 * comes back through onUpdate(Object, ...), tagged with one of the integer codes below. Facebook
 * results reach FacebookLoginCallback through callbackManager. Social and email login share
 * emailLoginCode and one success path, while registration and password reset share passwordCode
 * and are told apart by the reply string. A successful login stores the user's details and login
 * flag in preferences and opens CugDataActivity; onBackPressed walks back through the panels and
 * finally returns to SplashActivity.
 */
package com.bradelix.activity.cug;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.bradelix.activity.BaseProgressActivity;
import com.bradelix.activity.SplashActivity;
import com.bradelix.callback.ProgressCallback;
import com.bradelix.analytics.CugDao;
import com.bradelix.gcm.GcmRegistry;
import com.bradelix.model.Section;
import com.bradelix.model.UserBundle;
import com.bradelix.model.UserProfile;
import com.bradelix.mynit.R;
import com.bradelix.utilities.ApiMethod;
import com.bradelix.utilities.NetworkUtils;
import com.bradelix.utilities.PreferenceUtils;
import com.bradelix.utilities.RequestTask;

import java.util.ArrayList;

public class CugLoginActivity extends BaseProgressActivity implements GoogleApiClient.OnConnectionFailedListener, ProgressCallback {
    TextView facebookLoginButton;
    /**
     * Message codes passed to each RequestTask and matched in onUpdate to route each reply to its
     * branch.
     */
    private final int loginCode = 90;
    private final int verifyCode = 91;
    private final int cugListCode = 92;
    private final int emailLoginCode = 93;
    private final int passwordCode = 94;

    /**
     * Created before the callback is registered with LoginManager; it only sees Facebook results
     * because onActivityResult forwards them.
     */
    CallbackManager callbackManager;
    FrameLayout loginView;
    FrameLayout loginSuccessView;
    FrameLayout emailSignInView;
    FrameLayout verifyingView;
    FrameLayout verificationFailedView;
    FrameLayout emailRegisteredView;
    FrameLayout forgotPasswordView;
    FrameLayout registerEmailView;

    EditText emailInput;
    EditText phoneInput;
    EditText nameInput;

    TextView googleLoginButton;
    GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_signins);
        callbackManager = CallbackManager.Factory.create();

        loginView = (FrameLayout) findViewById(R.id.loginView);
        emailSignInView = (FrameLayout) findViewById(R.id.emailSignInView);
        registerEmailView = (FrameLayout) findViewById(R.id.registerEmailView);
        loginSuccessView = (FrameLayout) findViewById(R.id.loginSuccess);
        verifyingView = (FrameLayout) findViewById(R.id.verifyingView);
        verificationFailedView = (FrameLayout) findViewById(R.id.verificationFailedView);
        emailRegisteredView = (FrameLayout) findViewById(R.id.emailRegisteredView);
        forgotPasswordView = (FrameLayout) findViewById(R.id.forgotPasswordView);

        if(loginSuccessView != null) {
            loginSuccessView.setVisibility(View.GONE);
        }
        if(registerEmailView != null) {
            registerEmailView.setVisibility(View.GONE);
            // registerMode starts false; RegisterEmailClickListener sets it when the registration
            // panel is opened.
            registerMode = false;
        }
        if(verifyingView != null ) {
            verifyingView.setVisibility(View.GONE);
        }

        facebookLoginButton = (TextView) findViewById(R.id.fb_login);
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
        if(facebookLoginButton != null) {
            facebookLoginButton.setOnClickListener(new FacebookLoginListener(this));
        }
        // Requests email and profile, which handleGoogleSignIn reads as the email and display name
        // for the social login.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder( GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();

        // enableAutoManage ties the client's connection to this activity's lifecycle and reports
        // connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage( this, this )
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        googleLoginButton = (TextView)findViewById(R.id.google_login);
        googleLoginButton.setOnClickListener(new GoogleSignInListener(this));
        emailInput = (EditText)findViewById(R.id.input_email);
        nameInput = (EditText)findViewById(R.id.input_name);
        phoneInput = (EditText)findViewById(R.id.input_phoneNo);
        TextView emailSignUpButton = (TextView)findViewById(R.id.emailSignUp);
        if(emailSignUpButton != null) {
            emailSignUpButton.setOnClickListener(new EmailSignUpClickListener(this));
        }
        TextView tryAgainButton = (TextView)findViewById(R.id.tryAgain);
        if(tryAgainButton != null) {
            tryAgainButton.setOnClickListener(new TryAgainClickListener(this));
        }
        TextView showRegisterForm = (TextView)findViewById(R.id.registerEmailButton);
        if(showRegisterForm != null) {
            showRegisterForm.setOnClickListener(new RegisterEmailClickListener(this));
        }
        TextView showLoginForm = (TextView)findViewById(R.id.emailSignInButton);
        if(showLoginForm != null) {
            showLoginForm.setOnClickListener(new EmailSignInClickListener(this));
        }
        // The same login email field is handed to the submit listener, the reset-form link and the
        // password reset listener.
        final EditText email = (EditText)findViewById(R.id.s_email);
        final EditText password = (EditText)findViewById(R.id.s_password);
        TextView emailSubmitLogin = (TextView)findViewById(R.id.emailSignIn);
        emailSubmitLogin.setOnClickListener(new LoginSubmitListener(this, email, password));

        TextView emailSignInLink = (TextView)findViewById(R.id.takeToLogin);
        if(emailSignInLink != null) {
            emailSignInLink.setOnClickListener(new ResetFormListener(this, email));
        }

        TextView browseNews = (TextView)findViewById(R.id.browseNews);
        browseNews.setOnClickListener(new SplashLaunchListener(this));

        TextView showPasswordForm = (TextView)findViewById(R.id.forgotPassword);
        showPasswordForm.setOnClickListener(new ShowForgotPasswordListener(this));

        final EditText passwordEmail = (EditText)findViewById(R.id.forgotEmail);
        TextView resetPassword = (TextView)findViewById(R.id.resetPassword);
        resetPassword.setOnClickListener(new PasswordResetListener(this, passwordEmail, email));
    }


    /**
     * Sends email, name, the registration id from GcmRegistry and an empty fourth argument as a
     * social login, tagged emailLoginCode so its reply follows the email login branch. Without a
     * network only a toast is shown and no request is made.
     */
    final void loginWithSocial(String email, String name) {
        if(NetworkUtils.isNetworkAvailable(this)) {
            String gcmId = GcmRegistry.getRegistrationId(this);
            new RequestTask(this, this, ApiMethod.SOCIAL_LOGIN, emailLoginCode, emailLoginCode).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR,
                    email, name, gcmId, "");
        } else {
            showToast(getString(R.string.no_connection));
        }
    }

    /**
     * Arguments go in the order password, email, registration id. The email is saved under
     * logged_in_with_email as soon as the request starts, before any reply, and the empty-bundle
     * branch in onUpdate clears it again.
     */
    final void loginWithEmail(String email, String password) {
        if(NetworkUtils.isNetworkAvailable(this)) {
            String gcmId = GcmRegistry.getRegistrationId(this);
            new RequestTask(this, this, ApiMethod.EMAIL_LOGIN, emailLoginCode,0).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, password, email, gcmId);
            PreferenceUtils.putString(this, "logged_in_with_email", email);
        } else {
            showToast(getString(R.string.no_connection));
        }
    }

    /**
     * Tagged passwordCode, so its reply shares a branch with password reset and is recognised by
     * matching the registered_successfully string. Arguments go as email, name, registration id,
     * phone.
     */
    void registerWithEmail(String email, String name, String phoneNo) {
        if(NetworkUtils.isNetworkAvailable(this)) {
            String gcmId = GcmRegistry.getRegistrationId(this);
            new RequestTask(this, this, ApiMethod.EMAIL_REGISTER, passwordCode,0).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, email, name, gcmId, phoneNo);
        } else {
            showToast(getString(R.string.no_connection));
        }
    }

    /**
     * Sends only the email, tagged passwordCode; the reply is matched against the reset success
     * and failure strings.
     */
    final void requestPasswordReset(String email) {
        if(NetworkUtils.isNetworkAvailable(this)) {
            new RequestTask(this, this, ApiMethod.FORGOT_PASSWORD, passwordCode, 0)
                    .executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, email);
        } else {
            showToast(getString(R.string.no_connection));
        }
    }

    boolean registerMode = false;
    /**
     * Hides the first visible panel in a fixed order and shows the one it was opened from:
     * registration and the email form lead back to the main login panel, and forgot password leads
     * back to the email form. With none of them visible, the press dismisses any progress dialog,
     * starts SplashActivity and finishes. Example: from forgot password, one press shows the email
     * form and a second press shows the main login panel.
     */
    @Override
    public void onBackPressed() {
        if(registerEmailView.getVisibility() == View.VISIBLE) {
            registerEmailView.setVisibility(View.GONE);
            emailRegisteredView.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);
        }
        else if(forgotPasswordView.getVisibility() == View.VISIBLE) {
            forgotPasswordView.setVisibility(View.GONE);
            emailSignInView.setVisibility(View.VISIBLE);
        } else if (emailSignInView.getVisibility() == View.VISIBLE) {
            emailSignInView.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);
        } else if(verificationFailedView.getVisibility() == View.VISIBLE) {
            verificationFailedView.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);
        }
        else {
            dismissProgressDialog();
            overridePendingTransition(0,0);
            Intent launchNews = new Intent(this, SplashActivity.class);
            startActivity(launchNews);
            finish();
        }
    }

    /**
     * Every result with data is forwarded to callbackManager, and results with request code 9001
     * are also read as Google sign-in results. A result with null data reaches neither.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 9001 && data != null) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignIn(result);
        }
    }

    /**
     * Only a successful result does anything beyond the debug log: it shows a progress dialog and
     * sends a social login with the account's email and display name.
     */
    private void handleGoogleSignIn(GoogleSignInResult result) {
        Log.d( "GCMDemo", "handleSignInResult:" + result.isSuccess() );
        if ( result.isSuccess() ) {
            showProgressDialog("verifying....");
            GoogleSignInAccount acct = result.getSignInAccount();
            loginWithSocial(acct.getEmail(), acct.getDisplayName());
        }
    }

    @Override
    public void onConnectionFailed( ConnectionResult connectionResult ) {

    }

    /**
     * Single entry point for every RequestTask reply, branching on messageCode; each branch
     * decides which panel shows and what goes into preferences.
     */
    @Override
    public void onUpdate(Object data, int messageCode, int status) {
        // A UserProfile with a non-zero userId counts as logged in and opens CugDataActivity;
        // userId 0 only hides the login panel.
        if(messageCode == loginCode && data instanceof UserProfile) {
            UserProfile user = (UserProfile) data;
            if(user.userId != 0) {
                Intent i = new Intent(CugLoginActivity.this, CugDataActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(0,0);

                PreferenceUtils.putBoolean(this, "user_logged_in", true);
            } else {
                loginView.setVisibility(View.GONE);
            }
        }else if (messageCode == emailLoginCode) {
            // The reply is expected as an Object[] holding a Boolean success flag and a list of
            // UserBundle. Success with at least one bundle saves the group trees, stores the first
            // bundle's user and opens CugDataActivity. Success with an empty list shows the
            // verification-failed panel and clears the stored login email and password. A false
            // flag keeps the form open with a toast, and any other payload counts as a server
            // error.
            if(data instanceof Object[]) {
                Object[] payLoad = (Object[])data;
                if((Boolean)payLoad[0]) {
                    ArrayList<UserBundle> userBundle = (ArrayList<UserBundle>)payLoad[1];
                    if(userBundle.size() > 0) {
                        CugDao dao = new CugDao();
                        dao.saveCugTrees(userBundle);
                        PreferenceUtils.putString(this, "user_details", userBundle.get(0).user.toJson());
                        PreferenceUtils.putBoolean(this, "user_logged_in", true);
                        Intent i = new Intent(CugLoginActivity.this, CugDataActivity.class);
                        startActivity(i);
                        dismissProgressDialog();
                        finish();
                    } else {
                        PreferenceUtils.putBoolean(this, "user_logged_in", false);
                        loginView.setVisibility(View.GONE);
                        loginSuccessView.setVisibility(View.GONE);
                        verifyingView.setVisibility(View.GONE);
                        emailSignInView.setVisibility(View.GONE);
                        verificationFailedView.setVisibility(View.VISIBLE);
                        PreferenceUtils.putString(this, "logged_in_with_email", "");
                        PreferenceUtils.putString(this, "logged_in_with_password", "");
                        dismissProgressDialog();
                    }
                }else {
                    dismissProgressDialog();
                    showToast("Please enter correct user name/password");
                }
            }else {
                dismissProgressDialog();
                showToast(getString(R.string.server_error));
            }
        }
        else if(messageCode == verifyCode) {
            // An empty userEmail means the account is not registered. Otherwise the profile is
            // stored and a second request for the user's groups starts; its reply, under
            // cugListCode, decides whether the screen moves on.
            if(data != null && data instanceof UserProfile) {
                UserProfile user = (UserProfile) data;
                if(TextUtils.isEmpty(user.userEmail)) {
                    verifyingView.setVisibility(View.GONE);
                    loginView.setVisibility(View.VISIBLE);
                    verificationFailedView.setVisibility(View.VISIBLE);
                    PreferenceUtils.putBoolean(this, "user_logged_in", false);
                    showToast(getString(R.string.user_not_registered));
                } else {
                    PreferenceUtils.putString(this,"user_details", user.toJson());
                    fetchCugsAndCircles(user.userEmail);
                    verifyingView.setVisibility(View.GONE);
                    loginView.setVisibility(View.GONE);
                    loginSuccessView.setVisibility(View.VISIBLE);
                    PreferenceUtils.putBoolean(this, "user_logged_in", true);
                }
            } else {
                verificationFailedView.setVisibility(View.VISIBLE);
                emailRegisteredView.setVisibility(View.GONE);
                loginView.setVisibility(View.GONE);
                PreferenceUtils.putBoolean(this, "user_logged_in", false);

            }
        }
        else if(messageCode == cugListCode) {
            // A non-empty Section list is saved through CugDao and opens CugDataActivity. An empty
            // list or any other payload shows the verification-failed panel and clears the login
            // flag.
            if(data != null && data instanceof ArrayList<?>) {
                ArrayList<Section> sections = (ArrayList<Section>)data;
                if(sections.size() > 0) {
                    CugDao dao = new CugDao();
                    dao.saveCugList(sections);
                    PreferenceUtils.putBoolean(this, "user_logged_in", true);
                    Intent i = new Intent(CugLoginActivity.this, CugDataActivity.class);
                    startActivity(i);
                    dismissProgressDialog();
                    finish();
                } else {
                    PreferenceUtils.putBoolean(this, "user_logged_in", false);
                    loginView.setVisibility(View.GONE);
                    loginSuccessView.setVisibility(View.GONE);
                    verifyingView.setVisibility(View.GONE);
                    verificationFailedView.setVisibility(View.VISIBLE);
                    dismissProgressDialog();
                }
            } else {
                loginView.setVisibility(View.GONE);
                verifyingView.setVisibility(View.GONE);
                loginSuccessView.setVisibility(View.GONE);
                verificationFailedView.setVisibility(View.VISIBLE);
                dismissProgressDialog();
                PreferenceUtils.putBoolean(this, "user_logged_in", false);
            }
        } else if(messageCode == passwordCode) {
            // Replies are plain strings compared, ignoring case, against string resources; a
            // string that matches none of the three leaves the screen unchanged.
            if(data instanceof String && ((String)data).equalsIgnoreCase(getString(R.string.registered_successfully))) {
                if(emailRegisteredView != null) {
                    emailRegisteredView.setVisibility(View.VISIBLE);
                    registerEmailView.setVisibility(View.GONE);
                }
            } else if(data instanceof String && ((String)data).equalsIgnoreCase(getString(R.string.password_reset_success))) {
                if(forgotPasswordView != null) {
                    forgotPasswordView.setVisibility(View.GONE);
                    emailSignInView.setVisibility(View.VISIBLE);
                }
                showToast("Reset Successful and Email Sent");
            } else if(data instanceof String && ((String)data).equalsIgnoreCase(getString(R.string.password_reset_failed))){
                showToast("Please enter a valid Email Id");
            }
        }
    }

    /**
     * String replies are accepted but ignored; all handling happens in the Object overload.
     */
    @Override
    public void onUpdate(String rsp, int messageCode, int status) {

    }

    /**
     * Requests the groups for one email, tagged cugListCode; the verifyCode branch calls it after
     * storing the profile.
     */
    private void fetchCugsAndCircles(final String email) {
        if(NetworkUtils.isNetworkAvailable(this)) {
            new RequestTask(this, this, ApiMethod.GET_USER_CUGS_AND_CIRCLES, cugListCode,0).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, email);
        } else {
            showToast(getString(R.string.no_connection));
        }
    }
}
