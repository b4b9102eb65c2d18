/*
 * Shows three notification toggles for the stored user and keeps them in step with the server and
 * local storage. On create it hides the two detail toggles, loads the first UserTable row off the
 * main thread, sets each toggle from that row or from the saved "enabled_notifications"
 * preference, and only then attaches the change listeners. Each toggle change shows a progress
 * dialog and sends the new value to the service, and the detail toggles also write the userTable
 * field back to the database. When a change fails, the toggle is flipped back with its listeners
 * detached, so the revert does not start another request.
 */
package com.Valsano.TestPatron.presentation.activity.notifications.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.domain.model.database.transaction.UpdateUserProfileTransaction;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;
import com.Valsano.TestPatron.services.infrastruture.analitics.Analytics;
import com.Valsano.TestPatron.services.net.responses.NotificationsResponseWrapper;
import com.Valsano.TestPatron.services.net.sw.SoftwhisperService;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;

import es.sw.database.core.BulkTransaction;
import es.sw.database.core.Select;
import es.sw.gcm.GetGCMTokenObservable;
import es.sw.gcm.QuickstartPreferences;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotificationsPreferencesActivity extends BaseActivity {

    private static final String TAG = NotificationsPreferencesActivity.class.getSimpleName();

    @BindView(R.id.switch_main_notis)
    ToggleButton switchMainNotis;
    @BindView(R.id.switch_daily_reminder)
    ToggleButton switchDailyReminder;
    @BindView(R.id.switch_offers_and_promotions)
    ToggleButton switchOffersAndPromotions;

    /**
     * Row loaded in fetchSetupData. The detail toggle handlers change its flags in place before
     * their request and later save this same object, so it follows what the toggles show.
     */
    private UserTable userTable;

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, NotificationsPreferencesActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_preferences);
        ButterKnife.bind(this);
        fetchSetupData();
    }

    /**
     * The database read runs on the io scheduler and the result is handled on the main thread,
     * where the views may be touched.
     */
    private void fetchSetupData() {
        hideView();
        new Select<>(UserTable.class).findFirstRX()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::onFetchUserTable, this::onErrorFetchUserTable);
    }

    /**
     * Listeners are attached only after initSwitches has set the checked states, so those
     * setChecked calls fire no handlers and send no requests.
     */
    private void onFetchUserTable(UserTable userTable) {
        this.userTable = userTable;
        initSwitches();
        initListener();
    }

    private void onErrorFetchUserTable(Throwable throwable) {
        onError(throwable, false);
    }

    private void initSwitches() {
        // With no row, the detail toggles keep the INVISIBLE state from hideView and the main
        // toggle keeps its layout state.
        if (userTable != null) {
            switchDailyReminder.setChecked(userTable.isActivateDailyReminder());
            switchOffersAndPromotions.setChecked(userTable.isActivateOffersAndPromotions());

            switchDailyReminder.setVisibility(View.VISIBLE);
            switchOffersAndPromotions.setVisibility(View.VISIBLE);

            // The preference defaults to true, so the main toggle shows on until a successful
            // change has stored a value.
            if (QuickstartPreferences.getBoolean(this, "enabled_notifications", true)) {
                switchMainNotis.setChecked(true);
            } else {
                switchMainNotis.setChecked(false);
            }
        }
    }

    private void hideView() {
        switchDailyReminder.setVisibility(View.INVISIBLE);
        switchOffersAndPromotions.setVisibility(View.INVISIBLE);
    }

    /**
     * Each call replaces the listeners of all three toggles, and the revert paths rely on this to
     * re-attach the one they cleared.
     */
    private void initListener() {
        switchMainNotis.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                onChangedMainNotis(isChecked);
            }
        });

        switchDailyReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                onChangedDailyReminder(isChecked);
            }
        });

        switchOffersAndPromotions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                onChangedActivateOffersAndPromotions(isChecked);
            }
        });
    }

    private void onChangedMainNotis(boolean value) {
        showProgressDialog(getResources().getString(R.string.progress_dialog_sending_data));
        Select<UserTable> userTableSelect = new Select<>(UserTable.class);
        final SoftwhisperService service = SwApiFactory.createRX();

        // zip waits for both the stored row and the device token, then pairs them in a map under
        // "user" and "token" for the next step.
        Observable.zip(userTableSelect.findFirstRX(), GetGCMTokenObservable.getToken(this), (userTable, token) -> {
            Map<String, Object> map = new HashMap<>();
            map.put("user", userTable);
            map.put("token", token);
            return map;
        }).flatMap(userAndToken -> {
            UserTable userTable = (UserTable) userAndToken.get("user");
            String token = (String) userAndToken.get("token");
            Analytics.sendPropUserAcceptNotifications(value);
            // Registers the device with the user's token and email, the "android" platform string,
            // the device token and the chosen on or off value.
            return service.registerDeviceRX(userTable.getToken(), userTable.getEmail(), "android", token, value);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::onNotificationChanged, this::onErrorNotificationChanged);
    }

    private void onErrorNotificationChanged(Throwable throwable) {
        // On failure, flips the switch back so it shows the previous state again, without sending
        // that state as a new choice.
        switchMainNotis.setOnCheckedChangeListener(null);
        // Flipping the current state gives back the old one: a user who turned the toggle off has
        // isChecked false here, and the flip sets it back to true.
        switchMainNotis.setChecked(!switchMainNotis.isChecked());
        initListener();
        switchMainNotis.setEnabled(true);
        hideProgressDialog();
        onError(throwable, false);
    }

    /**
     * Only a successful response stores the preference, and it stores the toggle's current state,
     * which is the value just sent. An unsuccessful response reverts the toggle like the error
     * path but shows no error.
     */
    private void onNotificationChanged(NotificationsResponseWrapper notificationsResponseWrapper) {
        hideProgressDialog();
        if (notificationsResponseWrapper.isSuccess()) {
            //save the preferences of notifications enable or disable
            QuickstartPreferences.setBoolean(this, "enabled_notifications", switchMainNotis.isChecked());
        } else {
            switchMainNotis.setOnCheckedChangeListener(null);
            switchMainNotis.setChecked(!switchMainNotis.isChecked());
            initListener();
        }
        switchMainNotis.setEnabled(true);
    }

    private void onChangedDailyReminder(boolean value) {
        showProgressDialog(getResources().getString(R.string.progress_dialog_sending_data));
        final SoftwhisperService service = SwApiFactory.createRX();
        final Select<UserTable> userTableSelect = new Select<>(UserTable.class);
        // The field changes before the request. The second flatMap saves this field, not the
        // freshly loaded row that the first step uses for token and email.
        userTable.setActivateDailyReminder(value);

        userTableSelect.findFirstRX()
                .flatMap(userTable -> {
                    Analytics.sendPropUserDailyNotification(value);
                    return service.setDailyReminder(userTable.getToken(), userTable.getEmail(), value);
                })
                .flatMap(defaultResponseWrapper -> BulkTransaction.makeTransactionRX(new UpdateUserProfileTransaction(userTable)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(saved -> onSetDailyReminder(value), this::onSetDailyReminderError);
    }

    private void onSetDailyReminderError(Throwable throwable) {
        // Puts the switch and the in-memory row back, without sending that as a new choice.
        switchDailyReminder.setOnCheckedChangeListener(null);
        // This path covers a failed service call and a failed local save alike. The field's flag
        // is reset from the restored toggle, so a failed switch to on leaves both the toggle and
        // the field off.
        switchDailyReminder.setChecked(!switchDailyReminder.isChecked());
        userTable.setActivateDailyReminder(switchDailyReminder.isChecked());
        initListener();
       hideProgressDialog();
        onError(throwable, false);
    }

    private void onSetDailyReminder(boolean value) {
       hideProgressDialog();
    }

    private void onChangedActivateOffersAndPromotions(boolean value) {
        showProgressDialog(getResources().getString(R.string.progress_dialog_sending_data));
        final SoftwhisperService service = SwApiFactory.createRX();
        final Select<UserTable> userTableSelect = new Select<>(UserTable.class);
            // Same order as the daily reminder: flag the field, send the value, then save the
            // field. Unlike that path, no analytics event is sent.
            userTable.setActivateOffersAndPromotions(value);

            userTableSelect.findFirstRX()
                    .flatMap(user -> service.setActivateOffersAndPromotions(user.getToken(), user.getEmail(), value))
                    .flatMap(defaultResponseWrapper -> BulkTransaction.makeTransactionRX(new UpdateUserProfileTransaction(userTable)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(saved -> onSetActivateOffersAndPromotions(), this::onSetActivateOffersAndPromotionsError);
    }

    private void onSetActivateOffersAndPromotionsError(Throwable throwable) {
        switchOffersAndPromotions.setOnCheckedChangeListener(null);
        // Restores the toggle, then copies its state into the field, undoing the change made
        // before the request.
        switchOffersAndPromotions.setChecked(!switchOffersAndPromotions.isChecked());
        userTable.setActivateOffersAndPromotions(switchOffersAndPromotions.isChecked());
        initListener();
       hideProgressDialog();
        onError(throwable, false);
    }

    private void onSetActivateOffersAndPromotions() {
       hideProgressDialog();
    }
}
