package com.beltero.android.sajde;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.beltero.android.sajde.adapters.SingleChoiceAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * First setup step. The chosen language code is saved as "languageId", applied, and then the
 * country picker opens.
 */
public class SetupLanguageSettings extends android.support.v7.app.e implements SingleChoiceAdapter.ItemClickListener {

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
    SharedPreferences.Editor editor;

    List<String> languageNames, languageCodes;
    SingleChoiceAdapter adapter;
    RecyclerView recyclerView;
    RecyclerView.h layoutManager;
    SwipeRefreshLayout swipeRefresh;
    private Handler handler = new Handler();

    @Override
    protected void onStart() {
        super.onStart();
        AppUtils.onScreenStart("Setup Language");
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppUtils.onScreenStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup);

        final android.support.v7.app.a actionBar = f();
        if (actionBar != null) {
            actionBar.a(getString(R.string.languageSummary));
        }

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.b() {
            @Override
            public void a() {
                // There is nothing to reload, so a pull just stops the spinner.
                swipeRefresh.setRefreshing(false);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Names and codes are used as parallel lists. The clicked position in the names indexes
        // the codes, so both must have the same order and length.
        languageNames = Arrays.asList(LanguageHelper.getLanguageTitles());
        languageCodes = Arrays.asList(LanguageHelper.getLanguageCodes());
        adapter = new SingleChoiceAdapter(this, recyclerView, android.R.layout.simple_list_item_single_choice, new ArrayList<Object>(languageNames));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(List<?> items, int position) {
        String language = languageCodes.get(position);
        editor = preferences.edit();
        editor.putString("languageId", language);
        // The preference is written synchronously before the language is applied and the next
        // screen opens.
        editor.commit();
        AppUtils.setLanguage(language, this);

        // No settings extra is passed, so the country picker runs in setup mode.
        Intent intent = new Intent(this, SetupCountrySettings.class);
        startActivity(intent);
    }
}
