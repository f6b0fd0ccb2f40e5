/*
 * First setup step: lists the languages from the application's languageProvider, stores the picked
 * language id, applies it to this context's locale and opens the country picker. Names and ids are
 * copied into two parallel lists in the same loop, so a clicked name's adapter position also
 * indexes its id.
 */
package com.beltero.android.sajde;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.language.Language;
import app.language.LanguageManager;

import com.beltero.android.sajde.adapters.SingleChoiceAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SetupLanguageSettings extends AppCompatActivity implements SingleChoiceAdapter.ItemClickListener {

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.appContext);
    SharedPreferences.Editor editor;

    List<String> languageNames, languageCodes;
    SingleChoiceAdapter adapter;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    private Handler handler = new Handler();

    @Override
    protected void onStart() {
        super.onStart();
        ((App) getApplication()).analytics.trackScreen(this, "Setup Language");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup);

        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.languageSummary));
        }

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // There is nothing to reload, so a pull only stops the spinner again.
                swipeRefresh.setRefreshing(false);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        languageNames = new ArrayList<>();
        languageCodes = new ArrayList<>();
        for (Language language : ((App) getApplication()).languageProvider.getLanguages()) {
            languageNames.add(language.getName());
            languageCodes.add(language.getId());
        }
        // The adapter shows only the names; the ids stay in languageCodes.
        adapter = new SingleChoiceAdapter(this, recyclerView, android.R.layout.simple_list_item_single_choice, new ArrayList<Object>(languageNames));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(List<?> items, int position) {
        // The position comes from the adapter built on languageNames, and it matches languageCodes
        // because both lists were filled in the same order.
        String language = languageCodes.get(position);
        editor = preferences.edit();
        editor.putString("languageId", language);
        // commit writes synchronously, so the new languageId is stored before the locale changes
        // and the next screen starts.
        editor.commit();
        LanguageManager.Companion.updateContextLocale(this, language);

        // The country picker starts without the settings flag, so it runs in first-run mode.
        Intent intent = new Intent(this, SetupCountrySettings.class);
        startActivity(intent);
    }
}
