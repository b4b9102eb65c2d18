/*
 * Shows and edits the signed-in user's profile. Name and email come from the local UserTable. The
 * degree and autonomous community spinners are filled from a server setup call, and the
 * convocatory spinner from a second call that depends on those two choices. A real spinner change
 * or the save button sends the form to the server and writes the returned user, degree, lessons
 * and academy locally in one transaction. Because filling spinners also fires selection events,
 * fakeSpinnerEventCount, numbersOfSpinners and three one-shot flags decide which events count as
 * user edits. The screen also shows subscription state, academy or coupon handling, logout,
 * account and statistics deletion, and a notifications badge fed by EventBus.
 */
package com.Valsano.TestPatron.presentation.fragment.profile;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.application.academy.GetAcademyUseCase;
import com.Valsano.TestPatron.broadcast.BroadcastIntent;
import com.Valsano.TestPatron.domain.events.UpdateAcademyEvent;
import com.Valsano.TestPatron.domain.helper.AcademyHelper;
import com.Valsano.TestPatron.domain.helper.AutonomousCommunityHelper;
import com.Valsano.TestPatron.domain.helper.ConvocatoryHelper;
import com.Valsano.TestPatron.domain.helper.DegreeHelper;
import com.Valsano.TestPatron.domain.inapp.buy.BuyCallback;
import com.Valsano.TestPatron.domain.inapp.buy.BuySubscription;
import com.Valsano.TestPatron.domain.inapp.buy.BuySubscriptionImpl;
import com.Valsano.TestPatron.domain.inapp.check.SubscriptionCallback;
import com.Valsano.TestPatron.domain.inapp.check.SubscriptionProvider;
import com.Valsano.TestPatron.domain.inapp.check.SubscriptionProviderImpl;
import com.Valsano.TestPatron.domain.model.api.AutonomousCommunity;
import com.Valsano.TestPatron.domain.model.api.Convocatory;
import com.Valsano.TestPatron.domain.model.api.Degree;
import com.Valsano.TestPatron.domain.model.api.PremiumSubscription;
import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.domain.model.database.transaction.DeleteStatisticsTransaction;
import com.Valsano.TestPatron.domain.model.database.transaction.LogoutTransaction;
import com.Valsano.TestPatron.domain.model.database.transaction.UpdateUserTransaction;
import com.Valsano.TestPatron.domain.model.mapper.rx.AccessAcademyToAcademyTableTableRXMapper;
import com.Valsano.TestPatron.domain.model.mapper.rx.AccessDegreeToDegreeTableRXMapper;
import com.Valsano.TestPatron.domain.model.mapper.rx.AccessLessonsToLessonTableListRXMapper;
import com.Valsano.TestPatron.domain.model.mapper.rx.AccessUserToUserTableRXMapper;
import com.Valsano.TestPatron.domain.usecase.PutInAppSubscription;
import com.Valsano.TestPatron.domain.usecase.PutInAppSubscriptionCallback;
import com.Valsano.TestPatron.global.AndroidApp;
import com.Valsano.TestPatron.presentation.activity.HomeActivity;
import com.Valsano.TestPatron.presentation.activity.access.LoginActivity;
import com.Valsano.TestPatron.presentation.activity.notifications.list.NotificationsListActivity;
import com.Valsano.TestPatron.presentation.activity.notifications.preferences.NotificationsPreferencesActivity;
import com.Valsano.TestPatron.presentation.activity.profile.AcademyActivity;
import com.Valsano.TestPatron.presentation.activity.settings.SettingsActivity;
import com.Valsano.TestPatron.presentation.activity.subscription.SubscriptionInfoActivity;
import com.Valsano.TestPatron.presentation.adapter.SpinnerAdapterFirstOptionNotSelectable;
import com.Valsano.TestPatron.presentation.dialogs.ExchangeCouponOrCodeDialog;
import com.Valsano.TestPatron.presentation.dialogs.SuccessRedeemCouponDialog;
import com.Valsano.TestPatron.presentation.fragment.BaseFragment;
import com.Valsano.TestPatron.presentation.view.ClosableSpinner;
import com.Valsano.TestPatron.presentation.view.CustomSnackBar;
import com.Valsano.TestPatron.services.infrastruture.analitics.Analytics;
import com.Valsano.TestPatron.services.infrastruture.analitics.Event;
import com.Valsano.TestPatron.services.infrastruture.shared.AppConfigurationPreferences;
import com.Valsano.TestPatron.services.infrastruture.shared.Preferences;
import com.Valsano.TestPatron.services.net.responses.ConvocatoriesResponseWrapper;
import com.Valsano.TestPatron.services.net.responses.SetupResponseWrapper;
import com.Valsano.TestPatron.services.net.sw.EmptyException;
import com.Valsano.TestPatron.services.net.sw.SoftwhisperService;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.afollestad.materialdialogs.MaterialDialog;
import com.anjlab.android.iab.v3.SkuDetails;
import com.google.android.material.snackbar.Snackbar;

import es.sw.appstore.AppStoreUtil;
import es.sw.bus.ReloadProfileEvent;
import es.sw.bus.UpdateBadgeNotifications;
import es.sw.database.core.BulkTransaction;
import es.sw.database.core.Select;
import es.sw.database.exception.NotFoundException;
import es.sw.gcm.GetGCMTokenObservable;
import es.sw.gcm.SWRegistrationIntentService;
import es.sw.rx.RxHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditProfileFragment extends BaseFragment
        implements
        TextView.OnEditorActionListener,
        SubscriptionCallback,
        BuyCallback,
        Spinner.OnItemSelectedListener,
        ClosableSpinner.OnSpinnerEventsListener {

    /**
     * Log tag; only onNothingSelected writes to the log with it.
     */
    private static final String TAG = "EditProfileFragment";

    // Views
    @BindView(R.id.aep_name_et) EditText nameET;

    /**
     * Root view bound from the layout, used as the anchor for the Snackbars that are not tied to
     * getView(). Inside onItemSelected the parameter of the same name hides this field.
     */
    @BindView(R.id.view) View view;
    /**
     * Holds the ButterKnife binding made in onViewCreated, which is undone in onDestroy.
     */
    private Unbinder unbinder;


    /**
     * Created in onActivityCreated and queried in onResume and after an academy change. It answers
     * through this fragment's SubscriptionCallback methods, which switch the three subscription
     * views.
     */
    private SubscriptionProvider subscriptionProvider;

    /**
     * Unread-notifications badge. Its text doubles as the stored count that getNumberTextBadge
     * reads back when an update arrives without a count.
     */
    @BindView(R.id.badge_notifications_profile) TextView badgeNotifications;

    /**
     * Takes no arguments; everything shown is loaded when the fragment resumes.
     */
    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_edit_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, so every @BindView field is null before onViewCreated;
        // onActivityCreated runs after this and can use them.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupUI needs the bound views. The two helpers created next must exist before onResume
        // calls hasSubscription and before onDestroy releases them.
        setupUI();
        setupSubscriptionProvider();
        setupBuySubscription();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The answer arrives later through one of the SubscriptionCallback methods, which choose
        // which subscription view is visible.
        subscriptionProvider.hasSubscription(getActivity(), this);
        // The counter restarts before fetchSetupData refills the spinners. Selection events from
        // that refill are therefore counted from zero and stay at or below the numbersOfSpinners
        // threshold.
        resetFakeSpinnerCount();
        fetchData();
        fetchSetupData();
        getAcademy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, but unregistering happens only in
        // onDestroy, so this check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the purchase and subscription helpers created in onActivityCreated, then the
        // view bindings and the EventBus subscription.
        buySubscription.release();
        subscriptionProvider.release();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase helper sees each activity result first; only results it does not handle
        // reach the default handling.
        if (!buySubscription.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // User

    @BindView(R.id.aep_email_et) EditText emailET;
    /**
     * Last user row read by fetchData. Logout and account deletion take the email from it, and
     * getIdSelectedConvocatory needs it to be non-null.
     */
    private UserTable userTable;

    /**
     * True after initConvocatorySpinner refills the convocatory spinner without opening it. The
     * next selection event then skips the save and hides that spinner again.
     */
    private boolean mIsFromInitUI;
    /**
     * Set when the user taps the convocatory row. The selection event caused by reloading that
     * spinner then does not save the profile.
     */
    private boolean mIsFromShowConvocatories;
    /**
     * Set by onReloadProfileEvent so that the first selection event from the refill it starts does
     * not save.
     */
    private boolean mFromReloadProfile;

    /**
     * Validation
     *
     * Counts the selection events fired while the spinners
     * are being filled, so the user is only sent to the
     * server after a real change.
     *
     */
    private int fakeSpinnerEventCount = 0;
    /**
     * Number of leading selection events after a reset that are treated as coming from filling the
     * spinners. It starts at 2, for degree and community, and becomes 3, only once, when setup
     * data shows both chosen so the convocatory spinner is filled too. With 3, events 1 to 3 are
     * ignored and the 4th can save.
     */
    private int numbersOfSpinners = 2;

    /**
     * Academy
     */
    @BindView(R.id.aep_academy_tv) TextView academyTV;
    /**
     * Current academy. It is null while getAcademy is loading or after it failed, and gotoAcademy
     * does nothing in that state.
     */
    private AcademyTable academyTable;

    private void getAcademy() {
        // Cleared first, so a tap on the academy row during the reload is ignored rather than
        // acting on the previous academy.
        this.academyTable = null;
            new GetAcademyUseCase()
        .pullAcademy(this, new GetAcademyUseCase.Callback() {
            @Override
            public void onGetAcademy(AcademyTable newAcademyTable) {
                // Stored for gotoAcademy and shown in the academy label.
                academyTable = newAcademyTable;
                setAcademyName(newAcademyTable);
            }

            // On failure academyTable stays null, so the academy row stays inactive until the next
            // resume.
            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    private void setAcademyName(AcademyTable newAcademyTable){
        // A TestPatron academy shows an empty label and any other academy shows its name.
        // updateUser later passes this label text to AcademyHelper to pick the academy sent to the
        // server.
        if (!newAcademyTable.isTestPatron())
            academyTV.setText(newAcademyTable.getName());
        else
            academyTV.setText("");
    }

    @OnClick({R.id.aep_degree_sp, R.id.degree_btn})
    public void clickSpinnerDegree() {
        // Opens the dropdown and makes the spinner visible. onSpinnerClosed and the selection
        // handlers hide it again, so the button text stands for the choice while the list is
        // closed.
        degreeSP.performClick();
        degreeSP.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.aep_cccaa_sp, R.id.ccaa_btn})
    public void clickSpinnerCommunity() {
        communityAutSP.performClick();
        communityAutSP.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.aep_convocatory_sp, R.id.convocatory_btn})
    public void clickSpinnerConvocatory() {
        // Convocatories are requested by degree code and community code, so both must be chosen
        // first; otherwise a snack explains what is missing.
        if (checkIfDegreeAndCommunitySelected()) {
            // Set before loading, so the selection event from refilling the spinner is not taken
            // as a user change. getConvocatories(false) then opens the list once it arrives.
            mIsFromShowConvocatories = true;
            getConvocatories(false);
        } else {
            CustomSnackBar.showBigSnackBar(getActivity(), getString(R.string.complete_data_to_do_exam_imcompleted_data_for_convocatory));
        }
    }

    @OnClick(R.id.gotoregister)
    public void gotoMatriculaWeb() {
        // Opens the registration page in whichever app handles a VIEW intent for that URI.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://registration.example"));
        startActivity(browserIntent);
    }

    @OnClick(R.id.gotonotifications)
    public void gotoNotificationsList() {
        startActivity(NotificationsListActivity.newIntent(getActivity()));
    }

    @OnClick(R.id.gotopreferences)
    public void gotoPreferencesNotifications() {
        startActivity(NotificationsPreferencesActivity.newIntent(getActivity()));
    }

    @OnClick(R.id.gotosettings)
    public void gotoSettings() {
        startActivity(SettingsActivity.newIntent(getActivity()));
    }

    // IAB

    @BindView(R.id.buy_subscription_bg) View inAppView;
    @BindView(R.id.buy_subscription_tv) TextView inAppDescTV;

    private BuySubscription buySubscription;

    private void setupSubscriptionProvider() {
        this.subscriptionProvider = new SubscriptionProviderImpl();
    }

    private void setupBuySubscription() {
        buySubscription = new BuySubscriptionImpl(getActivity());
    }

    @OnClick(R.id.gotoacademy)
    public void gotoAcademy() {
        // getAcademy has not delivered an academy yet, or it failed.
        if (academyTable == null){
            return;
        }

        // A TestPatron academy opens the code-or-coupon dialog; any other academy opens
        // AcademyActivity.
        if (academyTable.isTestPatron()) {
            new ExchangeCouponOrCodeDialog(academyTable).show(this, new ExchangeCouponOrCodeDialog.Callback() {

                @Override
                public void onTryExchange(EditText et) {
                    // The progress dialog shown here is hidden again by each result callback:
                    // changed academy, redeemed coupon, rejected code or exchange error.
                    hideKeyboard(et);
                    showProgressDialog(getResources().getString(R.string.progress_dialog_sending_data));
                }

                @Override
                public void onChangedAcademy(AcademyTable academyTable) {
                    hideProgressDialog();
                    changeAcademy(academyTable);
                }

                @Override
                public void onRedeemCoupon(AcademyTable academyTable, PremiumSubscription premiumSubscription) {
                    hideProgressDialog();
                    changeAcademy(academyTable);
                    // The redeemed subscription's formatted dates are shown in a success dialog
                    // after the academy is switched.
                    SuccessRedeemCouponDialog.show(getActivity(), premiumSubscription.getFormattedDates(), null);
                }

                // Shared by both success paths. It stores and shows the new academy, asks
                // HomeActivity to reload its look, queries the subscription state again and posts
                // UpdateAcademyEvent for other subscribers.
                void changeAcademy(AcademyTable academyTable) {
                    EditProfileFragment.this.academyTable = academyTable;
                    setAcademyName(academyTable);
                    ((HomeActivity)getActivity()).reloadAppAspect();
                    subscriptionProvider.hasSubscription(getActivity(), EditProfileFragment.this);
                    EventBus.getDefault().post(new UpdateAcademyEvent());
                }

                @Override
                public void onNotExchange(String errorMessage, String codeOrCoupon) {
                    // The rejected code or coupon is sent to analytics together with the alert
                    // event.
                    AndroidApp.getAnalyticsEventTracker(getActivity()).send("Alerta", "Código erróneo", codeOrCoupon);
                    hideProgressDialog();
                    showSnack(getView(), errorMessage);
                }

                @Override
                public void onExchangeError(Throwable throwable) {
                    hideProgressDialog();
                    // Passes false as onError's second argument, as every other error path in this
                    // fragment does.
                    EditProfileFragment.this.onError(throwable, false);
                }

                @Override
                public void onCanceled(EditText editText) {
                    hideKeyboard(editText);
                }
            });
        } else {
            startActivity(AcademyActivity.newIntent(getActivity()));
        }
    }

    @OnClick(R.id.buy_subscription_tv)
    public void buyInAppSubscription() {
        AndroidApp.getAnalyticsEventTracker(getActivity()).send("Button", "+info", "Perfil");
        startActivity(SubscriptionInfoActivity.newIntent(getActivity()));
    }

    @OnClick(R.id.cancel_subscription_tv)
    public void cancelInAppSubscription() {
        AppStoreUtil.openPlayStoreForCurrentPackage(getActivity());
    }

    private void setupUI() {
        nameET.setOnEditorActionListener(this);
        academyTV.setOnEditorActionListener(this);
        //buy
        inAppView.setBackgroundColor(Color.TRANSPARENT);
        inAppDescTV.setTextColor(Color.BLACK);
        inAppDescTV.setText(getString(R.string.in_app_text, getTotalExamsAllowedFromPreferences()));
        // Stays hidden until onFetchSetupData finds a TestPatron academy.
        sectionMatricula.setVisibility(View.GONE);
        emailET.requestFocus();
    }

    private void fetchSetupData() {
        final SoftwhisperService service = SwApiFactory.createRX();
        Select<UserTable> userTableSelect =
                new Select<UserTable>().from(UserTable.class);
        Select<DegreeTable> degreeTableSelect =
                new Select<DegreeTable>().from(DegreeTable.class);
        Select<AcademyTable> academyTableSelect =
                new Select<AcademyTable>().from(AcademyTable.class);

        // All four sources must emit before anything is shown. An error from any of them,
        // including a missing local row, ends the chain in onErrorFetchSetupData. Results travel
        // in a map keyed by name and are cast back on the main thread.
        Observable
                .zip(
                        userTableSelect.findFirstRX(),
                        degreeTableSelect.findFirstRX(),
                        academyTableSelect.findFirstRX(),
                        service.setupRx(),
                        (userTable, degreeTable, academyTable, wrapper) -> {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("user", userTable);
                            params.put("setupUI", wrapper);
                            params.put("degree", degreeTable);
                            params.put("academy", academyTable);
                            return params;
                        }
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(
                        stringObjectHashMap ->
                                onFetchSetupData((SetupResponseWrapper) stringObjectHashMap.get("setupUI"), (UserTable) stringObjectHashMap.get("user"), (DegreeTable) stringObjectHashMap.get("degree"), (AcademyTable) stringObjectHashMap.get("academy")),
                        throwable ->
                                onErrorFetchSetupData(throwable)
                );
    }

    private void fetchSetupDataWithoutAcademy() {
        final SoftwhisperService service = SwApiFactory.createRX();
        Select<UserTable> userTableSelect =
                new Select<UserTable>().from(UserTable.class);
        Select<DegreeTable> degreeTableSelect =
                new Select<DegreeTable>().from(DegreeTable.class);

        // Same as fetchSetupData but without the academy table. It is used after that table was
        // not found, so onFetchSetupData receives a null academy and its errors go straight to
        // onError.
        Observable
                .zip(
                        userTableSelect.findFirstRX(),
                        degreeTableSelect.findFirstRX(),
                        service.setupRx(),
                        (userTable, degreeTable, wrapper) -> {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("user", userTable);
                            params.put("setupUI", wrapper);
                            params.put("degree", degreeTable);
                            return params;
                        }
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(
                        stringObjectHashMap ->
                                onFetchSetupData((SetupResponseWrapper) stringObjectHashMap.get("setupUI"), (UserTable) stringObjectHashMap.get("user"), (DegreeTable) stringObjectHashMap.get("degree"), null),
                        throwable ->
                                onError(throwable, false)
                );
    }

    // Setup

    @BindView(R.id.profile_matricula_section) LinearLayout sectionMatricula;
    private SetupResponseWrapper setupResponseWrapper;
    private DegreeTable degreeTable;

    private void onFetchSetupData(SetupResponseWrapper setupUIResponseWrapper, UserTable userTable, DegreeTable degreeTable , AcademyTable academyTable) {
        // Stored even when the response has no data, because updateUser and getConvocatories look
        // up degrees, communities and academies in it.
        this.setupResponseWrapper = setupUIResponseWrapper;
        this.degreeTable = degreeTable;
        if (setupUIResponseWrapper != null && setupUIResponseWrapper.hasData()) {

            //Autonomous Community
            List<String> autonomousCommunitysList = new ArrayList<>();
            // Index 0 of each list is the placeholder text, so list positions match adapter
            // positions and real entries start at 1. getNameSelected and the set*View methods
            // index these lists by spinner position.
            autonomousCommunitysList.add(getResources().getString(R.string.option_default_selectors));
            for (AutonomousCommunity autonomousCommunity : setupUIResponseWrapper.getData().getCommunities()) {
                autonomousCommunitysList.add(autonomousCommunity.getName());
            }
            this.communitiesList = autonomousCommunitysList;


            SpinnerAdapterFirstOptionNotSelectable<String> autonomousCommunityAdapter = new SpinnerAdapterFirstOptionNotSelectable<>(getContext(), R.layout.spinner_item_right);
            autonomousCommunityAdapter.addAll(autonomousCommunitysList);
            autonomousCommunityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            communityAutSP.setAdapter(autonomousCommunityAdapter);


            // ArrayAdapter.getPosition returns -1 for a name that is not in the list; both that
            // and 0 select the placeholder. For example, a stored community that is the third
            // server entry sits at position 3.
            int indexOfAutonomousCommunity = autonomousCommunityAdapter.getPosition(userTable.getCommunityName());
            if (indexOfAutonomousCommunity >= 1) {
                communityAutSP.setSelection(indexOfAutonomousCommunity);
            } else {
                communityAutSP.setSelection(0);
            }

            //Degrees
            List<String> degreesList = new ArrayList<>();
            degreesList.add(getResources().getString(R.string.option_default_selectors));
            for (Degree degree : setupUIResponseWrapper.getData().getDegrees()) {
                degreesList.add(degree.name);
            }
            this.degreeList = degreesList;

            SpinnerAdapterFirstOptionNotSelectable<String> degreeAdapter = new SpinnerAdapterFirstOptionNotSelectable<>(getContext(), R.layout.spinner_item_right);
            degreeAdapter.addAll(degreesList);
            degreeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            degreeSP.setAdapter(degreeAdapter);

            // Needs degreeTable set above and the degree adapter just attached.
            setDegreeInDegreeSpinner();


            // With both already chosen, the convocatory spinner is loaded too, and its filling
            // event must also be ignored. numbersOfSpinners goes from 2 to 3, and the check for 2
            // keeps later refills from raising it to 4.
            if (checkIfDegreeAndCommunitySelected()) {
                if (this.numbersOfSpinners == 2) {
                    this.numbersOfSpinners++;
                }
                getConvocatories(true);
            }

            //show Matricula format
            if (academyTable != null && academyTable.isTestPatron()) {
                sectionMatricula.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are attached after the first adapters and selections are set, and this also
        // happens when the response carried no data.
        setupSpinnerListenners();
    }

    private void setDegreeInDegreeSpinner() {
        // The adapter is null before setup data first arrives, and the spinner is then left as it
        // is.
        ArrayAdapter adapter = (ArrayAdapter)degreeSP.getAdapter();
        if (adapter == null) {
            return;
        }
        // Selects the locally stored degree, or the placeholder when that degree is not in the
        // list. The degree alert's cancel button also calls this to undo the user's pick.
        int indexOfDegree = adapter.getPosition(degreeTable.getName());
        if (indexOfDegree >= 1) {
            degreeSP.setSelection(indexOfDegree);
        } else {
            degreeSP.setSelection(0);
        }
    }

    private void setupSpinnerListenners() {
        // All three spinners share the same listeners; onItemSelected tells them apart by
        // comparing identity.
        degreeSP.setOnItemSelectedListener(this);
        degreeSP.setSpinnerEventsListener(this);
        communityAutSP.setOnItemSelectedListener(this);
        communityAutSP.setSpinnerEventsListener(this);
        convocatorySP.setOnItemSelectedListener(this);
        convocatorySP.setSpinnerEventsListener(this);
    }

    //Spinners
    private List<String> degreeList;
    private List<String> communitiesList;
    private List<String> convocatoriesList;

    @BindView(R.id.aep_degree_sp) ClosableSpinner degreeSP;
    @BindView(R.id.aep_cccaa_sp) ClosableSpinner communityAutSP;
    @BindView(R.id.aep_convocatory_sp) ClosableSpinner convocatorySP;

    /**
     * Visible labels for the three choices. The spinners stay invisible except while open, and
     * these labels show the chosen name or empty text.
     */
    @BindView(R.id.degree_btn) TextView degreeBtn;
    @BindView(R.id.ccaa_btn) TextView communityBtn;
    @BindView(R.id.convocatory_btn) TextView convocatoryBtn;

    /**
     * Titles switch between the completed and incomplete texts as choices are made or cleared.
     */
    @BindView(R.id.title_degree) TextView degreeTitle;
    @BindView(R.id.title_ccaa) TextView communityTitle;
    @BindView(R.id.title_convocatory) TextView convocatoryTitle;

    // Logout

    @OnClick(R.id.llogout)
    public void logout() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.app_name)
                .content(R.string.settings_logout_warning)
                .positiveText(R.string.snack_ok)
                .negativeText(R.string.snack_cancel)
                .onPositive(
                        (dialog, which) -> {
                            // userTable can still be null if fetchData has not returned. In that
                            // case no email is stored and no logout analytics is sent, but the
                            // logout still proceeds.
                            if (userTable != null) {
                                new Preferences(getActivity()).storeEmail(userTable.getEmail());
                                Analytics.sendLogout();
                            }
                            showProgressDialog(getResources().getString(R.string.progress_dialog_sending_data));
                            didClickLogout();
                        }
                )
                .show();
    }

    @OnClick(R.id.delete_account_label)
    public void clickDeleteAccount() {
        Event tracker = AndroidApp.getAnalyticsEventTracker(getActivity());
        new MaterialDialog.Builder(getActivity())
                .title(R.string.app_name)
                .content(R.string.profile_delete_account_warning)
                .positiveText(R.string.snack_eliminar)
                .negativeText(R.string.snack_cancel)
                .positiveColorRes(R.color.red)
                .onPositive(
                        (dialog, which) -> {
                            // As in logout, the email is stored only when the user row has been
                            // loaded.
                            if (userTable != null) {
                                new Preferences(getActivity()).storeEmail(userTable.getEmail());
                            }
                            showProgressDialog(getResources().getString(R.string.progress_dialog_sending_data));
                            deleteAccount();
                            // The tracking event is sent when deletion starts, not when it
                            // finishes.
                            tracker.send("Alerta", "Eliminar cuenta", "Si");
                        }
                )
                .onNegative(
                        (dialog, which) -> tracker.send("Alerta", "Eliminar cuenta", "No")
                )
                .show();
    }

    private void deleteAccount() {
        AndroidApp.getAnalyticsEventTracker(getActivity()).send("Button", "Eliminar cuenta");
        Analytics.sendDeleteAccount();
        // Reads the stored token and email and asks the server to delete the account.
        // LogoutTransaction then runs, and its Boolean result reaches onLocalLogout; any failure
        // along the way reaches onDeleteAccountError.
        final Select<UserTable> userTableSelect = new Select<>(UserTable.class);
        final SoftwhisperService service = SwApiFactory.createRX();
        // Once the server has deleted the account, the local data is cleared as on logout.
        userTableSelect.findFirstRX()
                .flatMap(userTable -> service.deleteAccount(userTable.getToken(), userTable.getEmail()))
                .flatMap(removeAccountResponseWrapper -> BulkTransaction.makeTransactionRX(new LogoutTransaction()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(
                        this::onLocalLogout,
                        throwable -> onDeleteAccountError(throwable)
                );
    }

    private void didClickLogout() {
        Select<UserTable> userTableSelect = new Select<>(UserTable.class);
                // The stored user and the push token are read together and both go to the server
                // logout call. Local data is wiped only after the server answers, in
                // onServerLogoutSuccess.
                Observable
                        .zip(
                                userTableSelect.findFirstRX(),
                                GetGCMTokenObservable.getToken(getActivity()),
                                (userTable, gcmToken) -> {
                                    HashMap<String, Object> params = new HashMap<String, Object>();
                                    params.put("user", userTable);
                                    params.put("device_token", gcmToken);
                                    return params;
                                }
                        )
                        .flatMap(stringObjectHashMap -> {
                            UserTable userTable = (UserTable) stringObjectHashMap.get("user");
                            String deviceToken = (String) stringObjectHashMap.get("device_token");
                            return SwApiFactory.createRX().logout(userTable.getToken(), userTable.getEmail(), deviceToken);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.bindToLifecycle())
                        .subscribe(
                                logoutResponseWrapper -> onServerLogoutSuccess(),
                                this::onServerLogoutError
                        );
    }

    private void onServerLogoutSuccess() {
        // The push token is marked as not sent, then the local logout transaction runs. Its
        // Boolean result decides in onLocalLogout whether the login screen opens.
        SWRegistrationIntentService.markTokenAsNotSended(getActivity());
        BulkTransaction.makeTransactionRX(new LogoutTransaction())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(
                        this::onLocalLogout,
                        this::onLocalLogoutError
                );
    }

    private void onServerLogoutError(Throwable error) {
        hideProgressDialog();
        onError(error, false);
    }

    private void onDeleteAccountError(Throwable error) {
        hideProgressDialog();
        onError(error, false);
    }


    private void onLocalLogout(Boolean isLogin) {
        hideProgressDialog();
        // The app colour style is reset before leaving, whatever the transaction returned.
        getAppColorStyle().resetColor();
        gotoLogin(isLogin);
    }

    private void onLocalLogoutError(Throwable error) {
        hideProgressDialog();
        // The server logout already succeeded at this point; only clearing local data failed.
        Snackbar.make(view, getResources().getString(R.string.settings_logout_failed), Snackbar.LENGTH_LONG).show();
    }

    // Delete statistics

    @OnClick(R.id.ll_statistics)
    public void deleteStatistics() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.app_name)
                .content(R.string.settings_delete_statistics_are_you_sure)
                .positiveText(R.string.snack_ok)
                .negativeText(R.string.snack_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The server deletes the statistics first. Local statistics are removed
                        // only when it reports success; otherwise false flows on and the failure
                        // snack appears without touching local data.
                        showProgressDialog(getResources().getString(R.string.progress_dialog_sending_data));
                        AndroidApp.getAnalyticsEventTracker(getActivity()).send("Button", "Reinicio estadísticas");
                        final Select<UserTable> userTableSelect = new Select<>(UserTable.class);
                        final SoftwhisperService service = SwApiFactory.createRX();
                        userTableSelect.findFirstRX()
                                .flatMap(userTable -> {
                                    Analytics.sendCleanStatistics();
                                    return service.removeStatisticsRX(userTable.getToken(), userTable.getEmail());
                                })
                                .flatMap(removeStatisticsResponseWrapper -> {
                                    if (removeStatisticsResponseWrapper.isSuccess()) {
                                        return BulkTransaction.makeTransactionRX(new DeleteStatisticsTransaction());
                                    } else {
                                        // Emits false so that onDeleteStatistics shows the failure
                                        // message instead of routing to the error handler.
                                        return RxHelper.createObservable(() -> false);
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(EditProfileFragment.this.bindToLifecycle())
                                .subscribe(
                                        EditProfileFragment.this::onDeleteStatistics,
                                        EditProfileFragment.this::onDeleteStatisticsError
                                );
                    }
                })
                .show();
    }

    private void onDeleteStatistics(Boolean isSuccess) {
        hideProgressDialog();
        if (isSuccess) {
            // Tells other screens listening on LocalBroadcastManager that statistics changed.
            sendStatisticsChangedBroadcast();
            Snackbar.make(view, getResources().getString(R.string.settings_delete_statistics_success), Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(view, getResources().getString(R.string.settings_delete_statistics_failed), Snackbar.LENGTH_LONG).show();
        }
    }

    private void onDeleteStatisticsError(Throwable error) {
        hideProgressDialog();
        onError(error, false);
    }

    private void gotoLogin(boolean isLogout) {
        // Receives the Boolean result of LogoutTransaction. A false result keeps the user here and
        // shows the failure snack.
        if (isLogout) {
            startActivity(LoginActivity.newIntent(getActivity()));
        } else {
            Snackbar.make(view, getResources().getString(R.string.settings_logout_failed), Snackbar.LENGTH_LONG).show();
        }
    }

    // Error

    private void onErrorFetchSetupData(Throwable error) {
        // On NotFoundException the setup is fetched again without the academy query and with a
        // null academy, which keeps the matricula section hidden; that fetch's errors go to
        // onError. Other errors go to onError.
        if (error instanceof NotFoundException) {
            fetchSetupDataWithoutAcademy();
        } else {
            onError(error, false);
        }
    }

    /**
     * Errors reading the user are ignored; name and email keep their current text.
     */
    private void onErrorFetchUserTable(Throwable error) {
    }

    /**
     * Loads the first local user into userTable and into the name and email fields.
     */
    private void fetchData() {
        final Select<UserTable> userTableSelect = new Select<>(UserTable.class);
        userTableSelect.findFirstRX()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(
                        userTable -> onFetchUserTable(userTable),
                        throwable -> onErrorFetchUserTable(throwable)
                );
    }

    private void onFetchUserTable(UserTable userTable) {
        this.userTable = userTable;
        nameET.setText(userTable.getFullname());
        emailET.setText(userTable.getEmail());
    }

    /**
     * Returns the label at the spinner's position in the given list, or null for the placeholder
     * at 0 or when the list is not loaded yet. For example, position 2 of degreeList is the second
     * server degree. The helpers in updateUser turn such names, or null, into ids.
     */
    private String getNameSelected(Spinner spinner, List<String> list) {
        if (spinner.getSelectedItemPosition() == 0) {
            return null;
        }

        if (list == null || list.isEmpty()) {
            return null;
        }

        return list.get(spinner.getSelectedItemPosition());
    }

    @OnClick(R.id.aep_save_btn)
    public void updateUser() {
        // An invalid form only shows field errors, and nothing is sent.
        if (checkFormIsValid()) {
            hideKeyboard(nameET);
            showProgressDialog(getResources().getString(R.string.progress_dialog_sending_data));
            final SoftwhisperService service = SwApiFactory.createRX();
            Select<UserTable> userTableSelect =
                    new Select<UserTable>(UserTable.class);
            Select<DegreeTable> degreeTableSelect =
                    new Select<DegreeTable>(DegreeTable.class);

            // Relies on setupResponseWrapper being loaded, since the degree, community and academy
            // ids are looked up in it. The convocatory list is null until convocatories have
            // loaded once.
            userTableSelect.findFirstRX()
                    .flatMap(userTable ->
                            service.updateUserRx(
                                    userTable.getToken(),
                                    userTable.getEmail(),
                                    getText(nameET),
                                    ConvocatoryHelper.findConvocatoryIdByName(getConvocatoriesListFromUpdate(), getNameSelected(convocatorySP, convocatoriesList)),
                                    AcademyHelper.getSelectedAcademy(setupResponseWrapper.getData().getAcademies(), academyTV.getText().toString()),
                                    DegreeHelper.findDegreeIdByName(setupResponseWrapper.getData().getDegrees(), getNameSelected(degreeSP, degreeList)),
                                    AutonomousCommunityHelper.findAutCommIdByName(setupResponseWrapper.getData().getCommunities(), getNameSelected(communityAutSP, communitiesList))
                            )
                    )
                    .flatMap(
                            updateUserResponseWrapper -> Observable
                                    .zip(
                                            new AccessUserToUserTableRXMapper().map(updateUserResponseWrapper),
                                            new AccessDegreeToDegreeTableRXMapper().map(updateUserResponseWrapper),
                                            new AccessLessonsToLessonTableListRXMapper().map(updateUserResponseWrapper),
                                            new AccessAcademyToAcademyTableTableRXMapper().map(updateUserResponseWrapper),
                                            (userTable, degreeTable, lessons, academyTable) -> {
                                                // Maps the response to the new user, degree, lessons
                                                // and academy rows. Profile analytics is sent here,
                                                // after all four have been mapped.
                                                HashMap<String, Object> params = new HashMap<String, Object>();
                                                params.put("user", userTable);
                                                params.put("degree", degreeTable);
                                                params.put("lessons", lessons);
                                                params.put("academy", academyTable);

                                                Analytics.sendUpdatedProfile(userTable.getEmail(), userTable.getFullname(), userTable.getConvocatoryName(), academyTable.getName(), degreeTable.getName(), userTable.getCommunityName());

                                                return params;
                                            }
                                    )
                    )
                    .flatMap(
                            stringObjectHashMap ->
                                    Observable.zip(
                                            RxHelper.createObservable(new Callable<HashMap<String, Object>>() {
                                                @Override
                                                public HashMap<String, Object> call() throws Exception {
                                                    return stringObjectHashMap;
                                                }
                                            }),
                                            degreeTableSelect.findFirstRX(),
                                            (hashMap, oldDegree) -> {
                                                // The degree is read from the database before
                                                // UpdateUserTransaction runs, so old_degree is the
                                                // stored one and the transaction receives both the
                                                // old and the new degree.
                                                hashMap.put("old_degree", oldDegree);
                                                return hashMap;
                                            }
                                    )
                    )
                    .flatMap(
                            updateData ->
                                    BulkTransaction.makeTransactionRX(
                                            new UpdateUserTransaction(
                                                    (UserTable) updateData.get("user"),
                                                    (DegreeTable) updateData.get("old_degree"),
                                                    (DegreeTable) updateData.get("degree"),
                                                    (List) updateData.get("lessons"),
                                                    (AcademyTable) updateData.get("academy")
                                            )
                                    )
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.bindToLifecycle())
                    .subscribe(
                            isUserUpdated -> userUpdated(isUserUpdated),
                            throwable -> userUpdatedError(throwable)
                    );
        } else {
            showFormErrors();
        }
    }

    /**
     * Convocatories from the last successful getConvocatories call, or null when none have loaded.
     */
    private List<Convocatory> getConvocatoriesListFromUpdate() {
        if (convocatoriesResponseWrapper != null &&
                convocatoriesResponseWrapper.getData() != null &&
                convocatoriesResponseWrapper.getData().getConvocatories() != null) {
            return convocatoriesResponseWrapper.getData().getConvocatories();
        }
        return null;
    }

    private void showFormErrors() {
        // Checks run in order and stop at the first email problem, so only one email error shows.
        // The name error appears only when the email passes.
        clearErrors(emailET, nameET);
        if (isEmpty(emailET)) {
            emailET.setError(getResources().getString(R.string.error_field_required));
            emailET.requestFocus();
            return;
        }
        if (isInvalid(getText(emailET))) {
            emailET.setError(getResources().getString(R.string.error_invalid_email));
            emailET.requestFocus();
            return;
        }

        if (isEmpty(nameET)) {
            nameET.setError(getResources().getString(R.string.error_field_required));
            nameET.requestFocus();
        }
    }

    private boolean checkFormIsValid() {
        // The email must be non-empty and valid, and the name non-empty.
        return isNotEmpty(emailET) && isEmailValid(getText(emailET)) && isNotEmpty(nameET);
    }

    private void userUpdated(boolean isUpdated) {
        if (isUpdated) {
            // On success the fields and the stored degree are reloaded, other screens learn that
            // statistics changed, and a confirmation appears. The progress dialog is hidden in
            // either case.
            fetchData();
            fetchSetupDataUpdated();
            sendStatisticsChangedBroadcast();
            Snackbar.make(view, getResources().getString(R.string.profile_updated), Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(view, getResources().getString(R.string.profile_not_updated), Snackbar.LENGTH_LONG).show();
        }
        hideProgressDialog();
    }

    private void userUpdatedError(Throwable error) {
        // After a failed save the counter is reset and everything is refetched, so the spinners
        // return to the stored values; the reset stops those refills from triggering another save.
        hideProgressDialog();
        onError(error, false);
        Snackbar.make(view, getResources().getString(R.string.error_connecting_server), Snackbar.LENGTH_LONG).show();
        resetFakeSpinnerCount();
        fetchData();
        fetchSetupData();
        getAcademy();
    }

    private void sendStatisticsChangedBroadcast() {
        Intent broadcast = BroadcastIntent.newStatsModifiedIntent();
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcast);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the GO action saves and is consumed; other actions fall through to default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            updateUser();
            return true;
        }
        return false;
    }

    @Override
    public void error(Throwable throwable) {

    }

    @Override
    public void bought(SkuDetails skuDetails) {
        // A completed purchase is registered through PutInAppSubscription. On success the cancel
        // view replaces the buy view; a refusal shows the server's message.
        new PutInAppSubscription(this).run(true, new PutInAppSubscriptionCallback() {
            @Override
            public void onPutInAppSubscription() {
                showInAppCancel();
            }

            @Override
            public void onNotPutInAppSubscription(String errorMessage) {
                showSnack(view, errorMessage);
            }

            @Override
            public void onErrorInAppSubscription(Throwable throwable) {

            }
        });
    }

    @Override
    public void invalidBought() {
        // A purchase rejected as invalid leaves the buy view showing and explains why.
        showInAppBuy();
        showSnack(view, getResources().getString(R.string.profile_subscription_bought_failed_due_to_invalid_merchant));
    }

    @Override
    public void notSubscribed() {
        showInAppBuy();
    }

    @Override
    public void iabSubscribed() {
        showInAppCancel();
    }

    @Override
    public void valsanoSubscribed(String validUntil) {
        showValsanoSubscription(validUntil);
    }

    @Override
    public void bothSubscribed(String validUntil) {
        // Having both kinds of subscription shows the cancel view, the same as the in-app
        // subscription alone.
        showInAppCancel();
    }

    private void showInAppBuy() {
        // Each of these three helpers leaves exactly one of the subscription views visible.
        // getView() is null once the view is destroyed, and then nothing changes.
        if (getView() != null) {
            getView().findViewById(R.id.fep_gps_buy_view).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.fep_gps_cancel_view).setVisibility(View.GONE);
            getView().findViewById(R.id.fep_premium_subscription_view).setVisibility(View.GONE);
        }
    }

    private void showInAppCancel() {
        if (getView() != null) {
            getView().findViewById(R.id.fep_gps_buy_view).setVisibility(View.GONE);
            getView().findViewById(R.id.fep_gps_cancel_view).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.fep_premium_subscription_view).setVisibility(View.GONE);
        }
    }

    private void showValsanoSubscription(String validUntil) {
        if (getView() != null) {
            getView().findViewById(R.id.fep_gps_buy_view).setVisibility(View.GONE);
            getView().findViewById(R.id.fep_gps_cancel_view).setVisibility(View.GONE);
            // The date label is the profile_since text, a space and validUntil.
            getView().findViewById(R.id.fep_premium_subscription_view).setVisibility(View.VISIBLE);
            ((TextView)getView().findViewById(R.id.lps_date_tv)).setText(getResources().getString(R.string.profile_since) + " " + validUntil);
        }
    }

    // Spinners

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Every selection event counts, including those caused by setAdapter and setSelection
        // while filling spinners.
        fakeSpinnerEventCount++;
        final int fakeSelectionCount = getNumberOfSpinners();

        Spinner spinner = (Spinner)parent;
        if (spinner == degreeSP) {
            setDegreeView(position);
        } else if (spinner == communityAutSP) {
            setCommunityView(position);
        } else if (spinner == convocatorySP) {
            // After a refill that did not open the list, the spinner is hidden again.
            if (mIsFromInitUI) {
                convocatorySP.setVisibility(View.INVISIBLE);
            }
            setConvocatoryView(position);
        }

        // Saves only when the count has passed the threshold and no flag or open degree alert
        // marks the event as programmatic. For example, with numbersOfSpinners 2 after a resume,
        // the degree and community fills make 1 and 2, and the user's next pick makes 3, which
        // saves.
        if (fakeSpinnerEventCount > fakeSelectionCount && !mIsFromInitUI && !mIsFromShowConvocatories && !isShowingDegreeAlert && !mFromReloadProfile) {
            updateUser();
        }
        // The flags are one-shot: any selection event clears them, so each suppresses only the
        // next event after it is set.
        mIsFromShowConvocatories = false;
        mIsFromInitUI = false;
        mFromReloadProfile = false;
    }

    private void setDegreeView(int position) {
        // The spinner is hidden once a choice arrives; the button text shows the choice.
        degreeSP.setVisibility(View.INVISIBLE);
        if (position > 0) {
            // Only a change past the threshold asks for confirmation. The convocatory choice is
            // cleared unless position 1 is selected. showChangeDegreeAlert sets
            // isShowingDegreeAlert first, so onItemSelected skips its save and the alert's accept
            // button saves instead.
            if (fakeSpinnerEventCount > getNumberOfSpinners()) {
                if (!isSelectedDefaultConvocatory()) {
                    resetConvocatorySelection();
                }
                showChangeDegreeAlert();
            }
            degreeTitle.setText(getResources().getString(R.string.complete_data_to_do_exam_degree_completed));
            degreeBtn.setText(degreeList.get(position));
        } else {
            // The placeholder degree clears the convocatory, since convocatories are requested by
            // degree.
            resetConvocatorySelection();
            degreeTitle.setText(getResources().getString(R.string.complete_data_to_do_exam_degree_incompleted));
            degreeBtn.setText("");
        }
    }

    private void setCommunityView(int position) {
        communityAutSP.setVisibility(View.INVISIBLE);
        if (position > 0) {
            // Any real community choice clears the convocatory unless position 1 is selected; the
            // placeholder always clears it.
            if (!isSelectedDefaultConvocatory()) {
                resetConvocatorySelection();
            }
            communityTitle.setText(getResources().getString(R.string.complete_data_to_do_exam_ccaa_completed));
            communityBtn.setText(communitiesList.get(position));
        } else {
            resetConvocatorySelection();
            communityTitle.setText(getResources().getString(R.string.complete_data_to_do_exam_ccaa_imcompleted));
            communityBtn.setText("");
        }
    }

    private void setConvocatoryView(int position) {
        if (position > 0) {
            convocatoryTitle.setText(getResources().getString(R.string.complete_data_to_do_exam_convocatory_completed));
            convocatoryBtn.setText(convocatoriesList.get(position));

        } else {
            convocatoryTitle.setText(getResources().getString(R.string.complete_data_to_do_exam_convocatory_imcompleted));
            convocatoryBtn.setText("");
        }
    }

    private void resetConvocatorySelection() {
        convocatoryTitle.setText(getResources().getString(R.string.complete_data_to_do_exam_convocatory_imcompleted));
        convocatorySP.setVisibility(View.INVISIBLE);
        // setSelection(0) can itself fire a selection event on the convocatory spinner, and that
        // event is counted like any other.
        convocatorySP.setSelection(0);
        convocatoryBtn.setText("");
    }

    private int getNumberOfSpinners() {
        return numbersOfSpinners;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Log.d(TAG, "onNothingSelected: ");
        Spinner spinner = (Spinner)adapterView;
        if (spinner == convocatorySP) {
            convocatorySP.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isSelectedDefaultConvocatory() {
        // True when position 1, the first real convocatory, is selected.
        return convocatorySP.getSelectedItemPosition() == 1;
    }

    private void resetFakeSpinnerCount() {
        fakeSpinnerEventCount = 0;
    }

    private void resetFakeDegreeSpinnerCount() {
        // Used when a degree change is cancelled. For example, with numbersOfSpinners 3 the count
        // becomes 2; the reverting setSelection event raises it to 3, which is not above 3, so
        // neither the alert nor a save follows.
        fakeSpinnerEventCount = getNumberOfSpinners() - 1;
    }

    /**
     * True while the degree-change dialog is open; onItemSelected does not save meanwhile.
     */
    boolean isShowingDegreeAlert;
    private void showChangeDegreeAlert() {
        isShowingDegreeAlert = true;
        // The dialog cannot be cancelled, so one of its two buttons always ends it and clears
        // isShowingDegreeAlert.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.app_name)
                .content(R.string.edit_profile_remove_stats)
                .positiveText(R.string.edit_profile_remove_stats_accept)
                .negativeText(R.string.edit_profile_remove_stats_cancel)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        isShowingDegreeAlert = false;
                        dialog.dismiss();
                        // The accepted degree goes to analytics, and the profile is then saved
                        // with the new degree.
                        AndroidApp.getAnalyticsEventTracker(getActivity()).send("Button", "Cambio titulación", (String)degreeSP.getSelectedItem());
                        updateUser();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        isShowingDegreeAlert = false;
                        // Cancel restores the stored degree and reloads its convocatories without
                        // saving.
                        resetFakeDegreeSpinnerCount();
                        setDegreeInDegreeSpinner();
                        if (checkIfDegreeAndCommunitySelected()) {
                            getConvocatories(true);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // A screen view is reported each time the fragment becomes visible to the user.
            AndroidApp.getAnalyticsEventTracker(getContext()).screen("Perfil");
        }
    }

    private int getTotalExamsAllowedFromPreferences() {
        AppConfigurationPreferences appConfigurationPreferences = new AppConfigurationPreferences(getActivity());
        return appConfigurationPreferences.getTotalExamsAllowed();
    }

    // Convocatories
    private boolean checkIfDegreeAndCommunitySelected() {
        // Both the degree and the community spinner must report a value through isValueSelected.
        return (isValueSelected(degreeSP) && isValueSelected(communityAutSP));
    }

    private void initConvocatorySpinner(boolean isFromInitUI) {

        // Hides the progress dialog shown by getConvocatories.
        hideProgressDialog();
        List<String> convocatoryList = new ArrayList<>();
        convocatoryList.add(getResources().getString(R.string.option_default_selectors));
        // Same layout as the other spinners: the placeholder at 0, then server names in order. The
        // list is kept in convocatoriesList for position lookups.
        for (Convocatory convocatory : convocatoriesResponseWrapper.getData().getConvocatories()) {
            convocatoryList.add(convocatory.getName());
        }
        this.convocatoriesList = convocatoryList;

        SpinnerAdapterFirstOptionNotSelectable<String> convocatoryAdapter = new SpinnerAdapterFirstOptionNotSelectable<>(getContext(), R.layout.spinner_item_right);
        convocatoryAdapter.addAll(convocatoryList);
        convocatoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        convocatorySP.setAdapter(convocatoryAdapter);

        // Selects the user's stored convocatory. With no stored id, "-1" is passed, and any
        // position below 1 falls back to the placeholder.
        int indexOfConvocatory = ConvocatoryHelper.findConvocatoryPositionById(convocatoriesResponseWrapper.getData().getConvocatories(), getIdSelectedConvocatory());
        if (indexOfConvocatory >= 1) {
            convocatorySP.setSelection(indexOfConvocatory);
        } else {
            convocatorySP.setSelection(0);
        }
        // Set after setSelection so the coming selection event is treated as programmatic. Only a
        // request that came from the user, passing false, opens the dropdown.
        mIsFromInitUI = isFromInitUI;
        if (!isFromInitUI) {
            convocatorySP.performClick();
            convocatorySP.setVisibility(View.VISIBLE);
        }
    }

    private String getIdSelectedConvocatory() {
        // Needs userTable from fetchData. A null or empty stored id becomes "-1".
        if (userTable.getConvocatoryId() != null && !userTable.getConvocatoryId().isEmpty()) {
            return userTable.getConvocatoryId();
        } else {
            return "-1";
        }
    }

    private ConvocatoriesResponseWrapper convocatoriesResponseWrapper;
    private void getConvocatories(boolean isFromInitUI) {
        // The progress dialog is hidden either by initConvocatorySpinner or by
        // onGetConvocatoriesError.
        showProgressDialog(getResources().getString(R.string.progress_dialog_sending_data));

        final SoftwhisperService service = SwApiFactory.createRX();
        Select<UserTable> userTableSelect = new Select<UserTable>(UserTable.class);

        // Degree and community codes are found in setupResponseWrapper from the labels currently
        // selected in the two spinners.
        userTableSelect.findFirstRX()
                .flatMap(
                        userTable ->
                                service.getconvocatories(
                                        userTable.getToken(),
                                        userTable.getEmail(),
                                        DegreeHelper.findDegreeCodeByName(setupResponseWrapper.getData().getDegrees(), getSelection(degreeSP)),
                                        AutonomousCommunityHelper.findAutCommCodeByName(setupResponseWrapper.getData().getCommunities(), getSelection(communityAutSP))
                                )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(
                        responseWrapper -> onGetConvocatories(responseWrapper, isFromInitUI),
                        throwable -> onGetConvocatoriesError(throwable)
                );

    }

    private void onGetConvocatories(ConvocatoriesResponseWrapper responseWrapper, boolean isFromInitUI) {
        // A reply without success or without data goes down the same path as a failed call,
        // through an EmptyException.
        if (responseWrapper.isSuccess() && responseWrapper.hasData()) {
            convocatoriesResponseWrapper = responseWrapper;
            initConvocatorySpinner(isFromInitUI);
        } else {
            onGetConvocatoriesError(new EmptyException());
        }
    }

    private void onGetConvocatoriesError(Throwable error) {
        // Hides the spinner in case it had been made visible for opening.
        convocatorySP.setVisibility(View.INVISIBLE);
        hideProgressDialog();
        showSnack(getView(), getResources().getString(R.string.error_connecting_server));
    }

    @Override
    public void onSpinnerOpened() {

    }

    @Override
    public void onSpinnerClosed() {
        // Closing any dropdown hides all three spinners, leaving the labels as the visible
        // control.
        degreeSP.setVisibility(View.INVISIBLE);
        communityAutSP.setVisibility(View.INVISIBLE);
        convocatorySP.setVisibility(View.INVISIBLE);
    }

    /**
     * Reloads the same four sources as fetchSetupData after a save, but only the degree is kept.
     * The spinners are not refilled, so no new selection events arise. Errors go to
     * onErrorFetchSetupData, which can run the full refill without the academy.
     */
    private void fetchSetupDataUpdated() {
        final SoftwhisperService service = SwApiFactory.createRX();
        Select<UserTable> userTableSelect = new Select<UserTable>().from(UserTable.class);
        Select<DegreeTable> degreeTableSelect = new Select<DegreeTable>().from(DegreeTable.class);
        Select<AcademyTable> academyTableSelect = new Select<AcademyTable>().from(AcademyTable.class);

        Observable
                .zip(
                        userTableSelect.findFirstRX(),
                        degreeTableSelect.findFirstRX(),
                        academyTableSelect.findFirstRX(),
                        service.setupRx(),
                        (userTable, degreeTable, academyTable, wrapper) -> {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("user", userTable);
                            params.put("setupUI", wrapper);
                            params.put("degree", degreeTable);
                            params.put("academy", academyTable);
                            return params;
                        }
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(
                        stringObjectHashMap ->
                                onFetchSetupDataUpdated(
                                        (SetupResponseWrapper) stringObjectHashMap.get("setupUI"),
                                        (UserTable) stringObjectHashMap.get("user"),
                                        (DegreeTable) stringObjectHashMap.get("degree"),
                                        (AcademyTable) stringObjectHashMap.get("academy")
                                ),
                        throwable ->
                                onErrorFetchSetupData(throwable)
                );
    }

    private void onFetchSetupDataUpdated(SetupResponseWrapper setupUIResponseWrapper, UserTable userTable, DegreeTable degree, AcademyTable academy) {
        this.degreeTable = degree;
    }

    // Badge
    private void showBadge(int countBadge) {
        // Counts above 99 show the max-badge string with side padding, for example for 150. Counts
        // from 1 to 99 show the number, and 0 or less hides the badge.
        if (countBadge > 0) {
            if (countBadge > 99) {
                badgeNotifications.setText(getString(R.string.max_number_badge));
                badgeNotifications.setPadding(10, 0, 10, 0);
            } else {
                badgeNotifications.setText(String.valueOf(countBadge));
                badgeNotifications.setPadding(0, 0, 0, 0);
            }
            badgeNotifications.setVisibility(View.VISIBLE);
        } else {
            hideBadge();
        }
    }

    private void hideBadge() {
        // Empty text makes getNumberTextBadge return 0 afterwards.
        badgeNotifications.setText("");
        badgeNotifications.setVisibility(View.INVISIBLE);
    }

    /**
     * An empty badge counts as 0. The only text that is not a number is the max-badge string,
     * which counts as 100, so one more keeps it.
     */
    private int getNumberTextBadge() {
        if (badgeNotifications != null && !badgeNotifications.getText().toString().isEmpty()) {
            try {
                return Integer.parseInt(badgeNotifications.getText().toString());
            } catch (NumberFormatException e) {
                return 100;
            }
        } else {
            return 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateBadgeNotifications(UpdateBadgeNotifications updateBadgeNotification) {
        // A known count replaces the badge. Without one, the shown count goes up by one: 5 becomes
        // 6, and the max string counts as 100, so it becomes 101 and still shows the max string.
        if (updateBadgeNotification.getCountUnread() != null) {
            showBadge(updateBadgeNotification.getCountUnread());
        } else {
            showBadge(getNumberTextBadge() + 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadProfileEvent(ReloadProfileEvent event) {
        // As on resume, the counter restarts and the flag is set before refetching, so that
        // selection events from the refill do not send the user to the server.
        mFromReloadProfile = true;
        resetFakeSpinnerCount();
        fetchData();
        fetchSetupData();
    }
}
