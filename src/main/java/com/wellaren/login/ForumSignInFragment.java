/*
 * Builds the sign-in form, wires each button to its own listener class and exposes the fragment's
 * private state to those listeners through static accessors. The sign-in button first hides the
 * error and runs CheckSignInFieldsListener. Only if the error is still hidden afterwards does it
 * run SubmitSignInListener, which hands the typed name and password to the host. A Google tap sets
 * signInClicked and connects the client again; onConnected then clears the flag and starts
 * GoogleSignInTask. A connection that was not started by a tap therefore starts no task.
 */
package com.wellaren.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrilor.privateread.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.wellaren.activity.auth.AuthSession;
import com.wellaren.article.BaseFragment;
import com.wellaren.context.ApplicationContext;

/**
 * The forum's sign-in form. Its host is its LoginListener; sign-in with Google runs
 * GoogleSignInTask once the Google client connects after a tap.
 */
public final class ForumSignInFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks {

    /** What the host does with the form. */
    public interface LoginListener {
        void onLogin(String userName, String password);

        void onCancel();
    }

    private EditText usernameField;
    private EditText passwordField;
    private TextView errorView;
    private View progress;
    /**
     * Created with the fragment and shared with the listeners: isEmailLogin picks which empty-name
     * error to show, and permissions is read on a Facebook tap.
     */
    private final AuthSession authSession = new AuthSession();
    private LoginListener loginListener;
    private GoogleApiClient googleApiClient;
    /**
     * Set through markSignInClicked by the Google button and consumed in onConnected.
     */
    private boolean signInClicked;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement LoginListener; otherwise this cast throws when the
        // fragment attaches.
        loginListener = (LoginListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_sign_in, container, false);
        usernameField = (EditText) view.findViewById(R.id.user_name);
        passwordField = (EditText) view.findViewById(R.id.password);
        errorView = (TextView) view.findViewById(R.id.error);
        progress = view.findViewById(R.id.progress);
        // This fragment is the client's connection callback, so a Google sign-in continues in
        // onConnected.
        googleApiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this).build();
        final View.OnClickListener check = new CheckSignInFieldsListener(this);
        final View.OnClickListener login = new SubmitSignInListener(this);
        // the fields are checked first; only a form without an error is sent
        view.findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stale error from the last tap is hidden first, because the check signals
                // failure only by making the error visible; for example, an empty name shows an
                // error, and the login step is then skipped.
                errorView.setVisibility(View.GONE);
                check.onClick(v);
                if (errorView.getVisibility() != View.VISIBLE) {
                    login.onClick(v);
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new CancelSignInListener(this));
        view.findViewById(R.id.google).setOnClickListener(new GoogleSignInClickListener(this));
        view.findViewById(R.id.facebook).setOnClickListener(new FacebookSignInClickListener(this));
        view.findViewById(R.id.other).setOnClickListener(new OtherSignInClickListener(this));
        return view;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        if (signInClicked) {
            // Cleared before the task starts, so a later reconnect that was not started by a tap
            // does not run the sign-in a second time.
            signInClicked = false;
            new GoogleSignInTask(this).execute();
        }
    }

    void showError(int message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    void showProgress(boolean show) {
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    static EditText usernameField(ForumSignInFragment f) {
        return f.usernameField;
    }

    static EditText passwordField(ForumSignInFragment f) {
        return f.passwordField;
    }

    static AuthSession authSession(ForumSignInFragment f) {
        return f.authSession;
    }

    static LoginListener loginListener(ForumSignInFragment f) {
        return f.loginListener;
    }

    static GoogleApiClient googleApiClient(ForumSignInFragment f) {
        return f.googleApiClient;
    }

    static void markSignInClicked(ForumSignInFragment f) {
        f.signInClicked = true;
    }

    static ApplicationContext application(ForumSignInFragment f) {
        // Valid only while the fragment is attached, since getActivity() is null otherwise.
        return (ApplicationContext) f.getActivity().getApplicationContext();
    }
}
