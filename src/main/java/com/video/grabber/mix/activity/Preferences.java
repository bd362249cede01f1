/*
 * Runs the settings screen. It loads the preference XML, caches each preference it looks up, and
 * builds summaries from the default SharedPreferences, mostly by matching a stored value against
 * paired value and label resource arrays. It attaches listener objects from this package to most
 * preferences. Proxy changes go through onProxyEnabledChanged, which either starts an asynchronous
 * test load through the proxy or calls saveProxySettings to store the outcome. Provider changes
 * are saved and make the application reload its provider lists. Lifecycle and dialog callbacks are
 * also forwarded to Kiwi.
 */
package com.video.grabber.mix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Toast;

import by.oblenex.grabber.mix.component.MultiSelectListPreference;
import by.oblenex.grabber.mix.config.Constants;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.parser.ProxyUtils;
import by.oblenex.grabber.mix.types.MovieListType;

import com.amazon.android.Kiwi;
import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields are filled by bindPreferenceSummaries and onCreatePreferences. The fields without
 * private are package-private, so the listener classes in this package can reach them.
 */
public class Preferences extends PreferenceActivity {
    protected static final String logTag = Preferences.class.getSimpleName();
    EditTextPreference hostPrefer;
    private ListPreference languagePrefer;
    private CheckBoxPreference notificationPrefer;
    EditTextPreference portPrefer;
    private ListPreference anonymousPrefer;
    /**
     * Taken from the launching intent's has_changes extra. It is read by onBackPressed, and
     * package code may also set it.
     */
    boolean hasChanges;
    private ListPreference startScreenPreference;
    private ListPreference userAgentPreference;
    private CheckBoxPreference mediaUrlPrefer;
    private PreferenceScreen proxyScreen = null;
    private MultiSelectListPreference providersPreference = null;
    private CheckBoxPreference updatePrefer = null;
    private ListPreference qualityPrefer = null;
    CheckBoxPreference proxyPrefer = null;
    PreferenceScreen updateScreen = null;

    /**
     * With three entries in R.array.userAgents, index 1 returns the second entry, while -1 or 5
     * return the entry at DEFAULT_USER_AGENT_INDEX.
     */
    final String getUserAgent(int index) {
        String[] userAgentsArray = getResources().getStringArray(R.array.userAgents);
        if (userAgentsArray.length > index && index >= 0) {
            return userAgentsArray[index];
        }
        return userAgentsArray[Constants.DEFAULT_USER_AGENT_INDEX.intValue()];
    }

    /**
     * Only a string equal to "true", ignoring case, gives the enabled label. "1", "yes" or "false"
     * give the disabled label, and newValue must not be null.
     */
    final String getEnabledLabel(Object newValue) {
        Resources res = getResources();
        String enabled = res.getString(R.string.enabled);
        String disabled = res.getString(R.string.disabled);
        boolean checked = Boolean.parseBoolean(newValue.toString());
        return checked ? enabled : disabled;
    }

    /**
     * A null value, or any value other than exactly "all", comes back unchanged and nothing is
     * expanded.
     */
    private String buildProviderList(String values) {
        if (values == null || !values.equals("all")) {
            return values;
        }
        // "all" is expanded to the first three http providers
        List<String> newProviders = new ArrayList<>();
        int providerCount = 0;
        // The loop runs over the whole array but adds only the first three entries that start with
        // "http". For example, [a, http1, http2, b, http3, http4] yields http1, http2 and http3.
        for (String provider : getResources().getStringArray(R.array.inputProvidersValue)) {
            if (provider.startsWith("http")) {
                if (providerCount < 3) {
                    newProviders.add(provider);
                    providerCount++;
                }
            }
        }
        return MultiSelectListPreference.joinValues(newProviders.toArray());
    }

    /**
     * Builds a comma-separated string with no leading or trailing comma, so ["x", "y", "z"] gives
     * "x,y,z". A null or empty array gives "", and each element must be non-null for toString.
     */
    final String joinValues(Object[] names) {
        String result = "";
        if (names != null) {
            int count = 0;
            for (Object name : names) {
                String pname = name.toString();
                result = count == 0 ? pname : result + "," + pname;
                count++;
            }
        }
        return result;
    }

    /**
     * This must run after addPreferencesFromResource, because findPreference only finds
     * preferences that have already been added; any key it cannot find leaves its field null.
     */
    private void bindPreferenceSummaries() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Boolean proxyEnabled = Boolean.valueOf(prefs.getBoolean("enable_proxy", false));
        Boolean updatesEnabled = Boolean.valueOf(prefs.getBoolean("enable_check_updates", true));
        String proxyHost = prefs.getString("proxy_host", "");
        String proxyPort = prefs.getString("proxy_port", "");
        // The user agent is stored as a string index, and parseInt below needs it to be numeric. A
        // NumberFormatException here skips the rest of this method and, through the caller's
        // catch, the rest of onCreatePreferences.
        String userAgent = prefs.getString("vm.user_agent_key", String.valueOf(Constants.DEFAULT_USER_AGENT_INDEX));
        this.proxyScreen = (PreferenceScreen) findPreference("proxy_screen");
        this.proxyPrefer = (CheckBoxPreference) findPreference("enable_proxy");
        this.portPrefer = (EditTextPreference) findPreference("proxy_port");
        this.hostPrefer = (EditTextPreference) findPreference("proxy_host");
        this.updateScreen = (PreferenceScreen) findPreference("update_screen");
        // The update screen is removed when present; failures here are ignored
        try {
            // When the update screen exists it is removed, and updatePrefer stays null. As a
            // result onCreatePreferences attaches no update listener.
            if (this.updateScreen != null) {
                getPreferenceScreen().removePreference(this.updateScreen);
            } else {
                this.updatePrefer = (CheckBoxPreference) findPreference("enable_check_updates");
                String updateLabel = getEnabledLabel(updatesEnabled);
                this.updatePrefer.setSummary(updateLabel);
                this.updateScreen.setSummary(updateLabel);
            }
        } catch (Exception e) {
        }
        this.userAgentPreference = (ListPreference) findPreference("vm.user_agent_key");
        String uaSummary = getUserAgent(Integer.parseInt(userAgent));
        this.userAgentPreference.setSummary(uaSummary);
        this.providersPreference = (MultiSelectListPreference) findPreference("providers");
        this.anonymousPrefer = (ListPreference) findPreference("vm.anonimous_url_key");
        this.startScreenPreference = (ListPreference) findPreference("vm.start_screen_key");
        // The proxy screen and its checkbox both show the same label, derived from the stored
        // enable_proxy value.
        String proxyLabel = getEnabledLabel(proxyEnabled);
        this.proxyScreen.setSummary(proxyLabel);
        this.hostPrefer.setSummary("host: " + proxyHost);
        this.portPrefer.setSummary("port: " + proxyPort);
        this.proxyPrefer.setSummary(proxyLabel);
    }

    /**
     * Turning the proxy on needs the application, its provider list and both host and port texts.
     * With all present, it returns before anything is stored. An empty host or port stores the
     * proxy as off with an error toast. A null application or provider list does nothing, and a
     * non-numeric port is only logged.
     */
    final void onProxyEnabledChanged(Boolean newValue) {
        if (newValue.booleanValue()) {
            GrabVideoApplication application = (GrabVideoApplication) getApplication();
            if (application != null && application.getProviders() != null) {
                String sproxyHost = this.hostPrefer.getText();
                String sproxyPort = this.portPrefer.getText();
                try {
                    if (sproxyPort != null && sproxyPort.length() > 0 && sproxyHost != null && sproxyHost.length() > 0) {
                        // The test load must go through the proxy being checked; saveProxySettings
                        // then applies or drops it.
                        ProxyUtils.enable(this, sproxyHost, Integer.parseInt(sproxyPort));
                        // The first provider is the test target, so the provider list must not be
                        // empty; otherwise get(0) throws and the catch below logs it.
                        new PreferencesLoader(this, this, true).execute(new Link[]{(Link) application.getProviders().get(0)});
                        return;
                    }
                    saveProxySettings(false, true);
                } catch (Exception e) {
                    Log.e(logTag, e.getMessage(), e);
                }
            }
        } else {
            // Turning the proxy off stores it as disabled without a toast.
            saveProxySettings(false, false);
        }
    }

    /**
     * Keeps the checkbox and both summaries in step, then asks the activity to redraw its content.
     */
    private void setProxyChecked(boolean isEnabled) {
        this.proxyPrefer.setChecked(isEnabled);
        String enabledLabel = getEnabledLabel(Boolean.valueOf(isEnabled));
        this.proxyPrefer.setSummary(enabledLabel);
        this.proxyScreen.setSummary(enabledLabel);
        super.onContentChanged();
    }

    /**
     * A true newValue means the proxy should be kept. Host and port are checked again before they
     * are stored, and empty text still stores the proxy as disabled with the error toast. On every
     * path enable_proxy is written with the final isEnabled value.
     */
    final void saveProxySettings(boolean newValue, boolean showError) {
        try {
            boolean isEnabled = false;
            GrabVideoApplication application = (GrabVideoApplication) getApplication();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            String sproxyHost = this.hostPrefer.getText();
            String sproxyPort = this.portPrefer.getText();
            if (newValue) {
                if (sproxyHost == null || sproxyHost.length() <= 0 || sproxyPort == null || sproxyPort.length() <= 0) {
                    Toast.makeText(this, getText(R.string.error_proxy), Toast.LENGTH_SHORT).show();
                    isEnabled = false;
                    setProxyChecked(false);
                } else {
                    editor.putString("proxy_host", sproxyHost);
                    editor.putString("proxy_port", this.portPrefer.getText());
                    Toast.makeText(this, getText(R.string.valid_proxy), Toast.LENGTH_SHORT).show();
                    isEnabled = true;
                    setProxyChecked(true);
                }
            } else {
                if (showError) {
                    Toast.makeText(this, getText(R.string.error_proxy), Toast.LENGTH_SHORT).show();
                }
                setProxyChecked(false);
            }
            editor.putBoolean("enable_proxy", isEnabled);
            String proxyLabel = getEnabledLabel(Boolean.valueOf(isEnabled));
            this.proxyScreen.setSummary(proxyLabel);
            // commit writes synchronously, so the stored value is already on disk when updateProxy
            // is called on the next lines.
            editor.commit();
            super.onContentChanged();
            application.updateProxy();
        } catch (Exception e) {
            Log.e(logTag, e.getMessage(), e);
        }
    }

    /**
     * Finds the index of value in anonimousValues and returns the label at the same index in
     * anonimousItems. If vals[2] matches, labels[2] is returned; if nothing matches, the result is
     * "". The value must be non-null.
     */
    final String getAnonimousLabel(String value) {
        int count = 0;
        String result = "";
        String[] labels = getResources().getStringArray(R.array.anonimousItems);
        String[] vals = getResources().getStringArray(R.array.anonimousValues);
        for (String newVal : vals) {
            if (value.equals(newVal)) {
                result = labels[count];
                break;
            }
            count++;
        }
        return result;
    }

    /**
     * Gives package classes a way to trigger the activity's onContentChanged redraw.
     */
    final void refreshContent() {
        super.onContentChanged();
    }

    /**
     * newValue is read as a boolean the same way as in getEnabledLabel. The flag is committed
     * before the scheduler is enabled or disabled to match it.
     */
    final void setNotificationsEnabled(Object newValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        Boolean isEnabled = Boolean.valueOf(Boolean.parseBoolean(newValue.toString()));
        editor.putBoolean("notifications", isEnabled.booleanValue());
        editor.commit();
        if (isEnabled.booleanValue()) {
            com.taldetra.mob.android.scheduler.SchedulerManager.getInstance().enable(this);
        } else {
            com.taldetra.mob.android.scheduler.SchedulerManager.getInstance().disable(this);
        }
    }

    /**
     * The stored value is an ordinal in string form. For example, "0" returns the first
     * mainTabItems label, and a non-numeric or out-of-range value throws.
     */
    final String getMainTabLabel(String label) {
        int index = Integer.parseInt(label);
        return getResources().getStringArray(R.array.mainTabItems)[index];
    }

    /**
     * Stores the literal "all" rather than the expanded list, reloads providers through
     * saveProviders, then builds the summary from the value read back from storage.
     */
    final void resetProviders() {
        saveProviders("all");
        String providers = joinValues(MultiSelectListPreference.parseValues(this.providersPreference.getSharedPreferences().getString("providers", "all")));
        this.providersPreference.setSummary(providers);
    }

    /**
     * Any object is stored by its toString. After the commit, the application reloads both its
     * regular and its torrent provider lists, so they follow the new setting.
     */
    final void saveProviders(Object value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("providers", value.toString());
        editor.commit();
        GrabVideoApplication application = (GrabVideoApplication) getApplication();
        application.loadProviders(true);
        application.loadTorrentProviders();
    }

    final String getLanguageLabel(String value) {
        int count = 0;
        String result = "";
        String[] labels = getResources().getStringArray(R.array.languages);
        String[] vals = getResources().getStringArray(R.array.languagesValue);
        for (String newVal : vals) {
            if (value.equals(newVal)) {
                result = labels[count];
                break;
            }
            count++;
        }
        return result;
    }

    final String getQualityLabel(String value) {
        int count = 0;
        String result = "";
        String[] labels = getResources().getStringArray(R.array.inputQualities);
        String[] vals = getResources().getStringArray(R.array.qualityValues);
        for (String newVal : vals) {
            if (value.equals(newVal)) {
                result = labels[count];
                break;
            }
            count++;
        }
        return result;
    }

    /**
     * super.onCreate runs first, then the XML is loaded, then the summaries are bound. The whole
     * body sits in one try, so any exception is logged and leaves every later listener unattached.
     */
    private void onCreatePreferences(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                this.hasChanges = extras.getBoolean("has_changes", false);
            } else {
                this.hasChanges = false;
            }
            addPreferencesFromResource(R.xml.pref);
            bindPreferenceSummaries();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String providers = prefs.getString("providers", "all");
            String language = prefs.getString("languages", "ru");
            String quality = prefs.getString("qualities", "480");
            String anonimousUrl = prefs.getString("vm.anonimous_url_key", "none");
            String startScreen = prefs.getString("vm.start_screen_key",
                    String.valueOf(MovieListType.NEW.ordinal()));
            Boolean notifications = Boolean.valueOf(prefs.getBoolean("notifications", true));
            Boolean mediaUrl = Boolean.valueOf(prefs.getBoolean("get_media_url", true));
            // An empty or missing language value is replaced by "ru" and saved, so later label
            // lookups and the checks below always see a value.
            if (language == null || language.length() == 0) {
                SharedPreferences.Editor editor = prefs.edit();
                language = "ru";
                editor.putString("languages", "ru");
                editor.commit();
            }
            // The anonymous-URL option cannot be edited while the language is "ru".
            if (language.equals("ru")) {
                this.anonymousPrefer.setEnabled(false);
            }
            this.proxyPrefer.setOnPreferenceChangeListener(new ProxyPreferenceListener(this, this));
            this.hostPrefer.setOnPreferenceChangeListener(new HostPreferenceListener(this));
            this.portPrefer.setOnPreferenceChangeListener(new PortPreferenceListener(this));
            this.mediaUrlPrefer = (CheckBoxPreference) findPreference("get_media_url");
            this.mediaUrlPrefer.setSummary(getEnabledLabel(mediaUrl));
            this.mediaUrlPrefer.setOnPreferenceChangeListener(new SummaryOnlyPreferenceListener(this));
            this.notificationPrefer = (CheckBoxPreference) findPreference("notifications");
            this.notificationPrefer.setSummary(getEnabledLabel(notifications));
            this.notificationPrefer.setOnPreferenceChangeListener(new SelectPreferenceListener(this));
            List<String> newProviders = new ArrayList<>();
            // A stored "all" is replaced in storage by the first three http providers, the same
            // selection that buildProviderList makes.
            if (providers.equals("all")) {
                int providerCount = 0;
                for (String provider : getResources().getStringArray(R.array.inputProvidersValue)) {
                    if (provider.startsWith("http") && providerCount < 3) {
                        newProviders.add(provider);
                        providerCount++;
                    }
                }
                String defaultProviders = MultiSelectListPreference.joinValues(newProviders.toArray());
                if (defaultProviders != null) {
                    saveProviders(defaultProviders);
                }
            }
            // providers still holds the value read at the start, so an initial "all" is expanded
            // and saved a second time. Any other value passes through unchanged, and nothing is
            // saved here.
            String providerList = buildProviderList(providers);
            if (!providers.equals(providerList)) {
                saveProviders(providerList);
            }
            // The summary is built from a fresh read of the preferences, so it reflects any save
            // made above.
            this.providersPreference.setSummary(joinValues(MultiSelectListPreference.parseValues(prefs.getString("providers", "all"))));
            this.providersPreference.setOnPreferenceChangeListener(new MultiSelectPreferenceListener(this));
            GrabVideoApplication application = (GrabVideoApplication) getApplication();
            this.qualityPrefer = (ListPreference) findPreference("qualities");
            this.qualityPrefer.setSummary(getQualityLabel(quality));
            this.qualityPrefer.setOnPreferenceChangeListener(new SummaryTextPreferenceListener(this));
            this.languagePrefer = (ListPreference) findPreference("languages");
            this.languagePrefer.setSummary(getLanguageLabel(language));
            this.languagePrefer.setOnPreferenceChangeListener(new ReloadPreferenceListener(this, application, this));
            // startScreenPreference, like anonymousPrefer and userAgentPreference below, was
            // looked up in bindPreferenceSummaries.
            this.startScreenPreference.setSummary(getMainTabLabel(startScreen));
            this.startScreenPreference.setOnPreferenceChangeListener(new ValuePreferenceListener(this));
            this.anonymousPrefer.setSummary(getAnonimousLabel(anonimousUrl));
            this.anonymousPrefer.setOnPreferenceChangeListener(new LanguagePreferenceListener(this, application));
            this.userAgentPreference.setOnPreferenceChangeListener(new IntPreferenceListener(this, application));
            // updatePrefer stays null when the update screen was found and removed.
            if (this.updatePrefer != null) {
                this.updatePrefer.setOnPreferenceChangeListener(new SummaryPreferenceListener(this));
            }
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
    }

    /**
     * onStop calls this method, so the framework's onStop runs before Kiwi.onStop.
     */
    private void onStopPreferences() {
        super.onStop();
    }

    /**
     * Kiwi gets the result first, and the framework handles it only when Kiwi returns false.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Log.i(logTag, "onBackPressed");
        // super.onBackPressed finishes this activity first. RandomView is started afterwards only
        // when a listener marked a change, or the launching intent passed has_changes as true.
        super.onBackPressed();
        try {
            if (this.hasChanges) {
                Intent mainIntent = new Intent(this, RandomView.class);
                // With CLEAR_TOP, an existing RandomView in the task has the activities above it
                // finished and is brought to the front instead of being stacked again.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
            }
        } catch (Exception e) {
            Log.e(logTag, e.getMessage(), e);
        }
    }

    /**
     * onCreatePreferences already calls super.onCreate, so Kiwi.onCreate runs only after the
     * preference screen has been built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        onCreatePreferences(savedInstanceState);
        Kiwi.onCreate(this, true);
    }

    /**
     * Kiwi is asked first for the dialog with this id, and the framework creates it only when Kiwi
     * returns null.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = Kiwi.onCreateDialog(this, id);
        return dialog != null ? dialog : super.onCreateDialog(id);
    }

    /**
     * Kiwi receives only the id; args reaches only the framework fallback.
     */
    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = Kiwi.onCreateDialog(this, id);
        return dialog != null ? dialog : super.onCreateDialog(id, args);
    }

    /**
     * Here and in the lifecycle methods below, the framework callback runs before the matching
     * Kiwi callback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Kiwi.onDestroy(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Kiwi.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Kiwi.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Kiwi.onStart(this);
    }

    @Override
    public void onStop() {
        onStopPreferences();
        Kiwi.onStop(this);
    }
}
