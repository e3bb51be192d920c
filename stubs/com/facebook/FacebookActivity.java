// Stand-in for the Facebook SDK's login activity (FacebookActivity): it logs in the account that the system
// properties signin.email (required) and signin.name name, granting the permissions asked for, and reports a
// cancel when signin.email is unset. The manifest must declare it; it holds no account of its own.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class FacebookActivity extends Activity {
    public static final String EXTRA_EMAIL = "com.facebook.email";
    public static final String EXTRA_NAME = "com.facebook.name";
    public static final String EXTRA_PERMISSIONS = "com.facebook.permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows no screen, unlike the real activity. An empty email cancels, just as an unset one
        // does.
        String email = System.getProperty("signin.email");
        Intent result = new Intent();
        if (email != null && !email.isEmpty()) {
            ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
            result.putExtra(EXTRA_EMAIL, email);
            result.putExtra(EXTRA_NAME, System.getProperty("signin.name"));
            result.putStringArrayListExtra(EXTRA_PERMISSIONS, permissions != null ? permissions : new ArrayList<String>());
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }
}
