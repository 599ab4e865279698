/*
 * Builds the intro slide sequence once in onCreate; the order of the addSlide calls is the order
 * of the pages. The notification-access slide is added only when NotificationService is not listed
 * in the secure setting of enabled listeners. The storage and audio permission slide is added only
 * on API 23 and above, when storage read access has not been granted. The last slide has one of
 * two forms, chosen by whether the intent's "helpContext" extra is "Y".
 */
package com.fenrilor.privateread.activities;

import agency.tango.materialintroscreen.MaterialIntroActivity;
import agency.tango.materialintroscreen.MessageButtonBehaviour;
import agency.tango.materialintroscreen.SlideFragmentBuilder;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.fenrilor.privateread.R;
import com.fenrilor.privateread.services.NotificationService;

/**
 * This activity presents a bunch of slides designed to give the user an overview of
 * what the aim of this app is and what it does. It also offers to open the
 * notification listener settings and asks for the permissions the app needs.
 */

public class IntroActivity extends MaterialIntroActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set to 1 when the screen is reopened with "helpContext" equal to "Y", and left at 0
        // otherwise.
        int showSlide4Full = 0;
        Bundle b = getIntent().getExtras();
        if (b != null && "Y".equals(b.getString("helpContext"))) {
            showSlide4Full = 1;
        }
        
        // Checked once here, so the notification slide stays in the sequence even if access is
        // granted while the intro is open.
        boolean isPermGranted = isNotificationPermissionGranted();

        addSlide(new SlideFragmentBuilder()
                        .backgroundColor(R.color.introBg1)
                        .buttonsColor(R.color.introBg1)
                        .image(R.drawable.ic_iconhelppage)
                        .title(getString(R.string.intro1a))
                        .description(getString(R.string.intro1b))
                        .build());

       addSlide(new SlideFragmentBuilder()
                       .backgroundColor(R.color.introBg2)
                       .buttonsColor(R.color.introBg2)
                       .image(R.drawable.ic_intro_face)
                       .title(getString(R.string.intro2a))
                       .description(getString(R.string.intro2b))
                       .build());

       if (!isPermGranted) {
           addSlide(new SlideFragmentBuilder()
                            .backgroundColor(R.color.introBg3)
                            .buttonsColor(R.color.introBg3)
                            .image(R.drawable.ic_notiflistener)
                            .title(getString(R.string.intro3a))
                            .description(getString(R.string.intro3b))
                            .build(),
                    new MessageButtonBehaviour(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This string is the value of
                            // Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, the system screen
                            // where notification access is toggled.
                            Intent listenerSettingsIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                            startActivity(listenerSettingsIntent);
                            Toast.makeText(IntroActivity.this, getString(R.string.permission_toast_text), Toast.LENGTH_LONG).show();
                        }
                    }, getString(R.string.intro3c)));
       }

        // Whether the permission slide is added depends only on READ_EXTERNAL_STORAGE.
        // RECORD_AUDIO is requested with it but is not checked here.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        // Before API 23 there are no runtime permission prompts, so the slide is skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionCheck != PackageManager.PERMISSION_GRANTED)
            {
                addSlide(new SlideFragmentBuilder()
                        .backgroundColor(R.color.introBg3)
                        .buttonsColor(R.color.introBg3)
                        .neededPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO})
                        .image(R.drawable.ic_notiflistener)
                        .title(getString(R.string.intro3a))
                        .description(getString(R.string.introPerm))
                        .build());
            }
        }

        String desc4b = getString(R.string.intro4b);

        // The extra intro4c text is appended only outside the help context.
        if (showSlide4Full == 0) {
            desc4b += " " + getString(R.string.intro4c);
        }

        if (showSlide4Full == 0) {
            addSlide(new SlideFragmentBuilder()
                            .backgroundColor(R.color.introBg4)
                            .buttonsColor(R.color.introBg4)
                            .image(R.drawable.ic_introhelp)
                            .title(getString(R.string.intro4a))
                            .description(desc4b)
                            .build());
        } else {
            // In the help context the last slide gets a button that opens a web page in a viewer
            // app and then finishes the intro.
            addSlide(new SlideFragmentBuilder()
                            .backgroundColor(R.color.introBg4)
                            .buttonsColor(R.color.introBg4)
                            .image(R.drawable.ic_introhelp)
                            .title(getString(R.string.intro4a))
                            .description(desc4b)
                            .build(),
                    new MessageButtonBehaviour(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent openUrl = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://apps.example/prws/faq"));
                            startActivity(openUrl);
                            finish();
                        }
                    }, getString(R.string.intro4d)));
        }
    }

    private boolean isNotificationPermissionGranted() {
        ComponentName cName = new ComponentName(getApplicationContext(),NotificationService.class);
        String flat = Settings.Secure.getString(getApplicationContext().getContentResolver(), "enabled_notification_listeners");
        // The setting is null when no listener is enabled; otherwise it is a string of flattened
        // component names. This app counts as enabled if its own flattened name appears as a
        // substring.
        return (flat != null && flat.contains(cName.flattenToString()));
    }
}
