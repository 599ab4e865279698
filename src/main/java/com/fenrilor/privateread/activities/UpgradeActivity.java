package com.fenrilor.privateread.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.fenrilor.privateread.R;
import com.fenrilor.privateread.billingutils.IabException;
import com.fenrilor.privateread.billingutils.IabHelper;
import com.fenrilor.privateread.constants.Constants;

/**
 * Explains the pro version and buys it. The pro flag is set to "Y" only once the billing
 * service confirms the purchase.
 */
public class UpgradeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        Toolbar toolbar = findViewById(R.id.upg_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.upgrade);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.upg_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyPro();
            }
        });
    }

    private void buyPro() {
        try {
            new IabHelper(this).purchase(IabHelper.SKU_PRO);
            SharedPreferences sp = getApplicationContext().getSharedPreferences(Constants.SHARED_PREFERENCES, Context.MODE_PRIVATE);
            sp.edit().putString(Constants.SP_ISUSERPRO, "Y").commit();
            Toast.makeText(this, R.string.upgrade_done, Toast.LENGTH_LONG).show();
            finish();
        } catch (IabException e) {
            Toast.makeText(this, e.getResult().getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
