/*
 * Lists countries for the user to pick during setup or from settings, then hands the chosen
 * country code to the city picker. onCreate reads the settings flag, builds an empty
 * SingleChoiceAdapter and calls reloadCountries, which reaches an RxJava Country.getCountries
 * request through loadCountries. Search and pull-to-refresh reuse that path. The latest
 * subscription is kept in disposable and disposed before each new request and in onDestroy, while
 * searchQuery and useCache are read on every request. A click starts SetupCitySettings with
 * country_code and forwards the settings flag.
 */
package com.beltero.android.sajde;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.language.LanguageResolver;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.beltero.android.sajde.adapters.SingleChoiceAdapter;
import com.beltero.android.sajde.models.Country;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SetupCountrySettings extends AppCompatActivity implements SingleChoiceAdapter.ItemClickListener {

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.appContext);

    RecyclerView recyclerView;
    SingleChoiceAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Only the newest request is kept; earlier ones are disposed before another starts.
     */
    Disposable disposable;
    SearchView searchView;
    MenuItem searchItem;
    String searchQuery = null;
    Snackbar snackbar;

    /**
     * useCache is set false just before the first request in onCreate and true after any
     * successful result, so only that first request passes false.
     */
    boolean openedFromSettings = false, initialLoad = true, useCache = true;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; add items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.setup_menu, menu);

        // Get the SearchView and set the searchable configuration
        MenuItem.OnActionExpandListener searchListener = new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                if (item.getItemId() == R.id.search) {
                    searchQuery = null;
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                if (item.getItemId() == R.id.search) {
                    searchQuery = null;
                }
                return true;
            }
        };

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchItem.setOnActionExpandListener(searchListener);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Blank input means no filter; any other input is passed untrimmed.
                searchQuery = query.trim().isEmpty() ? null : query;
                disposable = loadCountries(true, false);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke starts a load with the placeholder entry. The 300 ms
                // subscription delay, together with disposal of the previous request, means fast
                // typing lets only the last query subscribe.
                searchQuery = newText.trim().isEmpty() ? null : newText;
                disposable = loadCountries(true, false);
                return true;
            }
        });
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((App) getApplication()).analytics.trackScreen(this, "Setup Country");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup);

        Intent intent = getIntent();
        if (intent != null) {
            // Settings mode comes only from the settings:city boolean extra, which
            // SetupCitySettings sets when Up is pressed in its settings mode.
            if (intent.hasExtra("settings:city")) {
                if (intent.getBooleanExtra("settings:city", false)) {
                    openedFromSettings = true;
                }
            }
        }

        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.countrySummary));
            // In settings mode the Up button is both hidden and disabled.
            actionBar.setDisplayHomeAsUpEnabled(!openedFromSettings);
            actionBar.setHomeButtonEnabled(!openedFromSettings);
        }

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh clears the list without the placeholder and forces a refresh.
                reloadCountries(false, true);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<Country> countries = new ArrayList<Country>();
        adapter = new SingleChoiceAdapter(this, recyclerView, android.R.layout.simple_list_item_single_choice, new ArrayList<Object>(countries));
        recyclerView.setAdapter(adapter);
        useCache = false;
        // First-run setup forces a refresh; settings mode does not.
        reloadCountries(true, (openedFromSettings) ? false : true);
    }

    /**
     * Empties the list, stops the refresh spinner and adds one null entry, which is the only item
     * until results arrive.
     */
    protected void showLoadingItem() {
        clearList();
        swipeRefresh.setRefreshing(false);
        adapter.getItems().add(null);
        adapter.notifyItemInserted(adapter.getItems().size() - 1);
    }

    /**
     * Returns the Disposable of a new country request after clearing the list, adding the null
     * entry too when firstLoad is true, and disposing the previous request. Results arrive on the
     * main thread after a 300 ms delayed subscription.
     */
    protected Disposable loadCountries(final boolean firstLoad,
                final boolean forceRefresh) {
        if (firstLoad) {
            showLoadingItem();
        } else {
            clearList();
        }
        cancelRequest();

        return Country.getCountries(LanguageResolver.getCurrentLanguageId(),
                forceRefresh, searchQuery, useCache)
                .observeOn(AndroidSchedulers.mainThread())
                .delaySubscription(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<List<Country>>() {
                    @Override
                    public void accept(List<Country> countries) throws Exception {
                        // Any success, even an empty one, turns caching on for later loads.
                        useCache = true;
                        swipeRefresh.setRefreshing(false);
                        // Clearing removes the placeholder before the results are added.
                        clearList();

                        if(snackbar != null && snackbar.isShown()) {
                            snackbar.dismiss();
                        }

                        if (countries != null && countries.size() > 0) {
                            for (Country country : countries) {
                                adapter.getItems().add(country);
                            }

                            adapter.notifyDataSetChanged();
                        }

                        // An empty result gets a message only when the device is offline.
                        if (!AppUtils.isNetworkConnected() && (countries == null || countries.size() == 0)) {
                            snackbar = Snackbar.make(findViewById(R.id.setup_rl), getString(R.string.noConnection), Snackbar.LENGTH_INDEFINITE);
                            snackbar.show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        swipeRefresh.setRefreshing(false);
                        clearList();

                        if(snackbar != null && snackbar.isShown()) {
                            snackbar.dismiss();
                        }

                        // Offline failures show noConnection; other failures show connection_error
                        // with a Retry that repeats the load with the same forceRefresh value.
                        snackbar = Snackbar.make(findViewById(R.id.setup_rl), getString(
                                (!AppUtils.isNetworkConnected()) ? R.string.noConnection : R.string.connection_error
                        ), Snackbar.LENGTH_INDEFINITE);
                        if (AppUtils.isNetworkConnected()) {
                            snackbar.setAction(R.string.retry, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    reloadCountries(true, forceRefresh);
                                }
                            });
                        }
                        snackbar.show();
                    }
                });
    }

    /**
     * Unlike the city screen there is no precondition, since the request needs only the language
     * id.
     */
    protected void reloadCountries(boolean firstLoad, boolean forceRefresh) {
        disposable = loadCountries(firstLoad, forceRefresh);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here keeps a late result from updating the views of a destroyed activity.
        cancelRequest();
    }

    protected void cancelRequest() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    protected void clearList() {
        // The count is captured before removal so the notification covers the old range; for
        // example, 30 items give positions 0 to 29.
        int size = adapter.getItems().size();
        adapter.getItems().removeAll(adapter.getItems());
        adapter.notifyItemRangeRemoved(0, size);
        adapter.reset();
        layoutManager.removeAllViews();
    }

    @Override
    public void onItemClick(List<?> items, int position) {
        // Only the country's code goes to the city screen, which uses it both to load cities and
        // to title the screen.
        Country country = (Country) items.get(position);

        Intent intent = new Intent(this, SetupCitySettings.class);
        intent.putExtra("country_code", country.getCountryBase().getCode());
        // Forwarding the flag makes the city screen return to Settings after the pick instead of
        // restarting MainActivity.
        if (openedFromSettings) {
            intent.putExtra("settings:city", true);
        }
        startActivity(intent);
    }

}
