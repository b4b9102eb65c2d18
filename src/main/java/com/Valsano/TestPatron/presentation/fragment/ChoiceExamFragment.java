/*
 * Screen from which the user picks an exam mode; it keeps the academy, degree, user and
 * subscription state that the choice depends on. On each resume it reloads the academy record from
 * the local database, and the academy callback then asks SubscriptionProviderImpl for the
 * subscription state. The provider answers through the SubscriptionCallback methods, which update
 * the store view, save the subscribed flag and upload the state to the server. Degree and user
 * records load once per visit, guarded by wasReloadedData, and each exam button checks them before
 * opening its instructions screen. EventBus events received between onStart and onStop trigger
 * reloads, and a launch-count check may open a subscription offer.
 */
package com.Valsano.TestPatron.presentation.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ShareCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.application.degree.GetDegreeUseCase;
import com.Valsano.TestPatron.domain.events.UpdateAcademyEvent;
import com.Valsano.TestPatron.domain.events.UpdateDegreeEvent;
import com.Valsano.TestPatron.domain.inapp.check.SubscriptionCallback;
import com.Valsano.TestPatron.domain.inapp.check.SubscriptionProvider;
import com.Valsano.TestPatron.domain.inapp.check.SubscriptionProviderImpl;
import com.Valsano.TestPatron.domain.model.api.Academy;
import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.global.AndroidApp;
import com.Valsano.TestPatron.presentation.activity.CompleteDataToDoExamActivity;
import com.Valsano.TestPatron.presentation.activity.exam.preparation.NewSimulationInstructionsActivity;
import com.Valsano.TestPatron.presentation.activity.exam.preparation.PickTopicActivity;
import com.Valsano.TestPatron.presentation.activity.exam.preparation.RandomInstructionsActivity;
import com.Valsano.TestPatron.presentation.activity.exam.preparation.SimulationInstructionsActivity;
import com.Valsano.TestPatron.presentation.activity.profile.AcademyDetailActivity;
import com.Valsano.TestPatron.presentation.activity.subscription.SubscriptionInfoActivity;
import com.Valsano.TestPatron.presentation.activity.subscription.SubscriptionOfferActivity;
import com.Valsano.TestPatron.services.infrastruture.analitics.Analytics;
import com.Valsano.TestPatron.services.infrastruture.shared.AppConfigurationPreferences;
import com.Valsano.TestPatron.services.infrastruture.shared.Preferences;
import com.Valsano.TestPatron.services.net.responses.InAppBillingSubscriptionResponseWrapper;
import com.Valsano.TestPatron.services.net.sw.SoftwhisperService;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.bumptech.glide.Glide;

import es.sw.appstore.AppStoreUtil;
import es.sw.database.core.Select;
import es.sw.intents.Intents;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChoiceExamFragment extends BaseFragment implements SubscriptionCallback {
    private static final String TAG = ChoiceExamFragment.class.getSimpleName();
    /**
     * Academy identifier compared against both the server id and the local id when deciding
     * whether to show the subscription offer.
     */
    private static final int ACADEMY_ID_7 = 7;
    @BindView(R.id.btn_help)
    ImageView btnHelp;
    @BindView(R.id.btn_info_iv)
    ImageView btnInfoIv;
    @BindView(R.id.view)
    View view;
    private SubscriptionProvider subscriptionProvider;
    /**
     * Set once the degree and user loads have started for the current visit. It is cleared in
     * onStop and when the fragment becomes invisible, so the next onResume or visible hint starts
     * the loads again.
     */
    private boolean wasReloadedData;
    private Unbinder unbinder;
    private DegreeTable degreeTable;
    private UserTable userTable;
    private Academy academy;
    private GetDegreeUseCase getDegreeUseCase;
    @BindView(R.id.buy_subscription_tv)
    TextView inAppDescTV;
    @BindView(R.id.fce_logo_iv)
    ImageView logoIV;
    private boolean userIsSubscribed;
    @BindView(R.id.fce_gps_view)
    View playStoreView;
    private Preferences preferences;
    int NOTIFICATION_ID = 1;

    public static ChoiceExamFragment newInstance() {
        return new ChoiceExamFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        preferences = new Preferences(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choice_exam, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupSubscriptionProvider runs here, before the first onResume, so subscriptionProvider
        // is already set when the fetchAcademy callbacks call hasSubscription.
        setupUI();
        setupSubscriptionProvider();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered from onStart to onStop, so update events reach the fragment only while it is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The academy reloads on every resume, unlike the degree and the user, which load once per
        // visit.
        fetchAcademy();
        if (!wasReloadedData) {
            wasReloadedData = true;
            getDegreeUseCase = new GetDegreeUseCase();
            fetchDegree();
            fetchData();
        }
        // The user load started above delivers its result on the main thread after this method
        // returns. So this can report values from an earlier load, and it sends nothing while any
        // of the three fields is still null.
        if (userTable != null && academy != null && degreeTable != null) {
            Analytics.sendUpdatedProfile(userTable.getEmail(), userTable.getFullname(),
                    userTable.getConvocatoryName(), academy.getName(), degreeTable.getName(),
                    userTable.getCommunityName()
            );
        }
        triggersWithLaunchCount();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getActivity() != null)
                AndroidApp.getAnalyticsEventTracker(getActivity()).screen("Menu Test");
            // Same once-per-visit guard as in onResume: whichever of the two runs first starts the
            // loads, and the other skips them.
            if (!wasReloadedData) {
                wasReloadedData = true;
                getDegreeUseCase = new GetDegreeUseCase();
                fetchDegree();
                fetchData();
            }
        } else {
            wasReloadedData = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        wasReloadedData = false;
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        getDegreeUseCase = null;
        subscriptionProvider.release();
        subscriptionProvider = null;
        super.onDestroy();
    }

    @OnClick(R.id.fce_exam_container)
    public void gotoExam() {
        // Without a loaded degree and a complete user profile, the user is sent to the
        // data-completion screen instead. The same gate guards the other two exam buttons.
        if (!hasAllDataToDoExam()) {
            showViewCompletedDataToDoExam();
            return;
        }
        // Degrees for which isPerOrPerReducedOrPnb is true use SimulationInstructionsActivity, and
        // all others use NewSimulationInstructionsActivity; both get the mode string simulation.
        if (degreeTable.isPerOrPerReducedOrPnb()) {
            startActivity(SimulationInstructionsActivity.newIntent(getActivity(), "simulation"));
        } else {
            startActivity(NewSimulationInstructionsActivity.newIntent(getActivity(), "simulation"));
        }
    }

    @OnClick(R.id.fce_by_theme_container)
    public void gotoByTheme() {
        if (!hasAllDataToDoExam()) {
            showViewCompletedDataToDoExam();
            return;
        }
        startActivity(PickTopicActivity.newIntent(getActivity(), "for_lesson"));
    }


    @OnClick(R.id.fce_random_container)
    public void gotoRandom() {
        if (!hasAllDataToDoExam()) {
            showViewCompletedDataToDoExam();
            return;
        }
        startActivity(RandomInstructionsActivity.newIntent(getActivity(), "random"));
    }

    /**
     * True only when the degree and the user are loaded and the user's convocatory and community
     * fields are all non-null and non-empty. The null checks come first, so isEmpty is never called
     * on null.
     */
    private boolean hasAllDataToDoExam() {
        return degreeTable != null && userTable != null &&
                userTable.getConvocatoryName() != null &&
                userTable.getConvocatoryId() != null &&
                userTable.getCommunityCode() != null &&
                userTable.getCommunityName() != null &&
                !userTable.getCommunityName().isEmpty() &&
                !userTable.getCommunityCode().isEmpty() &&
                !userTable.getConvocatoryId().isEmpty() &&
                !userTable.getConvocatoryName().isEmpty();
    }


    private void showViewCompletedDataToDoExam() {
        startActivity(CompleteDataToDoExamActivity.newIntent(getContext()));
    }

    private void setupUI() {
        AppConfigurationPreferences preferences = new AppConfigurationPreferences(getActivity());
        // Fills the subscription text with the allowed exam count stored in the app configuration
        // preferences.
        inAppDescTV.setText(getString(R.string.in_app_text, preferences.getTotalExamsAllowed()));
    }

    private void setupSubscriptionProvider() {
        subscriptionProvider = new SubscriptionProviderImpl();
    }

    private void fetchDegree() {
        // The callback only stores the degree. Errors are ignored, so degreeTable keeps its
        // previous value, and the exam buttons stay gated while it is null.
        getDegreeUseCase.pullDegree(this, new GetDegreeUseCase.Callback() {
            @Override
            public void onDegree(DegreeTable degree) {
                degreeTable = degree;
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    private void fetchData() {
        // Reads the first UserTable row on the io scheduler and stores it on the main thread; a
        // failed read leaves userTable unchanged.
        new Select<>(UserTable.class)
                .findFirstRX()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<UserTable>bindToLifecycle())
                .subscribe(userTable -> {
                    onFetchUserTable(userTable);
                }, throwable -> {
                    onErrorFetchUserTable(throwable);
                });
    }

    private void onErrorFetchUserTable(Throwable throwable) {

    }

    private void onFetchUserTable(UserTable userTable) {
        this.userTable = userTable;
    }


    private void startAcademyDetail() {
        if (academy != null) {
            // Passes the Academy built in onFetchAcademy as the academy_data extra. A click does
            // nothing until the academy has loaded.
            Intent intent = new Intent(getContext(), AcademyDetailActivity.class);
            intent.putExtra("academy_data", academy);
            startActivity(intent);
        }
    }

    private void fetchAcademy() {
        // Both outcomes end in a subscription check: success builds academy, while an error only
        // sets the default logo. Either way the store view state is refreshed, even without an
        // academy record.
        new Select<>(AcademyTable.class)
                .findFirstRX()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<AcademyTable>bindToLifecycle())
                .subscribe(academyTable -> {
                    onFetchAcademy(academyTable);
                }, throwable -> {
                    onErrorFetchAcademy(throwable);
                });
    }

    private void onFetchAcademy(AcademyTable academyTable) {
        // A logo URL that fails to load shows the default icon.
        Glide.with(logoIV.getContext())
                .load(academyTable.getLogourl())
                .fitCenter()
                .error(R.drawable.icon_default)
                .into(logoIV);
        // Copies the row into the Academy model, which showDialogOffer reads and
        // startAcademyDetail passes on.
        academy = new Academy(
                academyTable.getId(),
                academyTable.getName(),
                academyTable.getBackgroundColor(),
                academyTable.getWeb(),
                academyTable.getAddress(),
                academyTable.getEmail(),
                academyTable.getTelephone(),
                academyTable.getLogourl(),
                academyTable.getFacebook(),
                academyTable.getTwitter(),
                academyTable.getInstagram(),
                academyTable.getYoutube(),
                academyTable.getLatitude(),
                academyTable.getLongitude(),
                academyTable.getCode(),
                academyTable.getServerId());
        // If the stored email differs from the fixed address, the info button is shown and help is
        // hidden; if it matches, the help menu button is shown instead.
        if (!academyTable.email.equals("info@academy.example")) {
            btnInfoIv.setVisibility(View.VISIBLE);
            btnHelp.setVisibility(View.GONE);
        } else {
            btnInfoIv.setVisibility(View.GONE);
            btnHelp.setVisibility(View.VISIBLE);
        }
        // Asks the provider for the current state, passing this fragment as the callback; the
        // answer arrives through one of the SubscriptionCallback methods below.
        subscriptionProvider.hasSubscription(getActivity(), this);
    }

    private void onErrorFetchAcademy(Throwable throwable) {
        Glide.with(logoIV.getContext())
                .load(R.drawable.icon_default)
                .fitCenter()
                .error(R.drawable.icon_default)
                .into(logoIV);
        subscriptionProvider.hasSubscription(getActivity(), this);
    }

    /**
     * Example: a launch count of 6 with askedFlashOffer false calls showDialogOffer, while a count
     * of 5, or askedFlashOffer true, does nothing. This method only reads the asked flag.
     */
    void triggersWithLaunchCount() {
        boolean askedFlashOffer = preferences.getAskedFlashOffer();
        if (preferences.getLaunchCount() >= 6 && !askedFlashOffer) {
            showDialogOffer();
        }
    }

    private void showDialogOffer() {

        // Reads the flag saved by the subscription callbacks, so it reflects the provider's last
        // answer, which may come from an earlier session.
        boolean isSubscribed = preferences.getIsSubscribed();
        if (academy != null) {
            if (!isSubscribed) {
                // The offer opens for academy 7 matched by server id or, when the server id is
                // null or not 7, by local id. Example: server id 3 with local id 7 still opens it,
                // while server id null with local id 2 does not.
                if (academy.getServerId() != null && academy.getServerId() == ACADEMY_ID_7) {
                    startActivity(SubscriptionOfferActivity.newIntent(getActivity()));
                } else if (academy.getId() == ACADEMY_ID_7) {
                    startActivity(SubscriptionOfferActivity.newIntent(getActivity()));
                }
            }
        } else {
            // Academy not loaded yet: try again in a second
            View root = getView();
            Timer timer = new Timer();
            // Retries once a second until academy is set, while this screen is in front; onResume
            // starts the check again. The timer's thread ends after its one run, which hands the
            // check to the main thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    // Posting to the view moves the retry onto the main thread, where isResumed
                    // stops it once the fragment has left the front.
                    root.post(() -> {
                        if (isResumed()) showDialogOffer();
                    });
                }
            }, 1000);

        }
    }

    @OnClick(R.id.fce_info_ib)
    public void showSubscriptionInfo() {
        startActivity(SubscriptionInfoActivity.newIntent(getActivity()));
    }

    private void setAsInAppSubscribed() {
        // The store view is hidden for every subscribed state and shown only by notSubscribed.
        playStoreView.setVisibility(View.GONE);
    }

    private void setAsInAppNotSubscribed() {
        playStoreView.setVisibility(View.VISIBLE);
    }

    private void uploadInAppSubscriptionState(boolean status) {
        // Reads the first user for its token and email, then sends status to the server as 1 or 0;
        // flatMap makes the request wait for the user read. Errors go to BaseFragment.onError with
        // isLogin false, where an unauthorized reply other than code 101 forces a logout.
        SoftwhisperService service = SwApiFactory.createRX();
        new Select<>(UserTable.class)
                .findFirstRX()
                .flatMap(userTable -> service.inAppBillingSubscription(userTable.getToken(), userTable.getEmail(), status ? 1 : 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<InAppBillingSubscriptionResponseWrapper>bindToLifecycle())
                .subscribe(inAppBillingSubscriptionResponseWrapper -> {
                    onAppBillingSubscriptionState(inAppBillingSubscriptionResponseWrapper);
                }, throwable -> {
                    onUploadSubscriptionStateError(throwable);
                });
    }

    private void onAppBillingSubscriptionState(InAppBillingSubscriptionResponseWrapper responseWrapper) {
        // The result is only logged, and a reply with success false is not retried.
        Log.d(TAG, "onUploadSubscriptionState uploaded state: " + responseWrapper.isSuccess());
    }

    private void onUploadSubscriptionStateError(Throwable throwable) {
        Log.d(TAG, "onUploadSubscriptionStateError");
        onError(throwable, false);
    }

    /**
     * The four callbacks differ in two flags. The uploaded state is true only for iabSubscribed
     * and bothSubscribed, while the saved subscribed flag and the hidden store view apply in every
     * case but notSubscribed. Example: valsanoSubscribed uploads 0 yet saves true.
     */
    @Override
    public void notSubscribed() {
        uploadInAppSubscriptionState(false);
        setAsInAppNotSubscribed();
        preferences.putIsSubscribed(false);
    }

    @Override
    public void iabSubscribed() {
        uploadInAppSubscriptionState(true);
        setAsInAppSubscribed();
        preferences.putIsSubscribed(true);
    }

    @Override
    public void valsanoSubscribed(String dateValidUntil) {
        uploadInAppSubscriptionState(false);
        setAsInAppSubscribed();
        preferences.putIsSubscribed(true);
    }

    @Override
    public void bothSubscribed(String dateValidUntil) {
        uploadInAppSubscriptionState(true);
        setAsInAppSubscribed();
        preferences.putIsSubscribed(true);
    }

    @Override
    public void error(Throwable throwable) {
        // Provider errors are only printed, so the store view and the saved flag keep their
        // previous state.
        if (throwable != null) throwable.printStackTrace();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDegreeEvent(UpdateDegreeEvent degreeEvent) {
        // Skips the reload while a pull is already running, so overlapping events do not start a
        // second request.
        if (getDegreeUseCase.isNotRunning()) fetchDegree();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAcademyEvent(UpdateAcademyEvent academyEvent) {
        // The subscription is rechecked even when the fragment is not resumed. The academy reloads
        // only when resumed, since the next onResume reloads it anyway.
        if (subscriptionProvider != null) subscriptionProvider.hasSubscription(getActivity(), this);
        if (isResumed()) {
            fetchAcademy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onViewCreated; the bound view fields must not
        // be used after this.
        unbinder.unbind();
    }

    @OnClick(R.id.fce_logo_iv)
    public void onViewClicked() {
        startAcademyDetail();
    }

    @OnClick(R.id.btn_help)
    public void buttonHelpClicked() {
        final String shareApp = "Compartir app";
        final String contactUs = "Contacta con nosotros";
        final String buyAccess = "Comprar acceso ilimitado";
        final String showMoreApps = "Ver otras apps de Nodo Apps";
        // The array order must match the switch in onClick: indexes 0 to 3 are share, contact, buy
        // and more apps. Each option, and the cancel path, sends its own help-menu analytics
        // label.
        final String items[] = {shareApp, contactUs, buyAccess, showMoreApps};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Ayuda y opciones")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                openShareApp();
                                break;
                            case 1:
                                openContactUs();
                                break;
                            case 2:
                                openSubscription();
                                break;
                            case 3:
                                openOurApps();
                                break;
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Analytics.sendHelpMenuOpenWithOption("cancel");
                    }
                });
        builder.create().show();
    }

    private void openShareApp() {
        // Shares a fixed store link as plain text through the system chooser.
        ShareCompat.IntentBuilder.from(getActivity())
                .setText("https://play.google.com/store/apps/details?id=com.Valsano.TestPatron&hl=es")
                .setType("text/plain")
                .startChooser();
        Analytics.sendHelpMenuOpenWithOption("share_app");
    }

    private void openContactUs() {
        Intents.openWebsite(getActivity(), "http://www.exam-app.example/");
        Analytics.sendHelpMenuOpenWithOption("contact_us");

    }

    private void openSubscription() {
        startActivity(SubscriptionInfoActivity.newIntent(getActivity()));
        Analytics.sendHelpMenuOpenWithOption("subscription");

    }

    private void openOurApps() {
        AppStoreUtil.openPlayStoreForDeveloper(getActivity(), "YOUR_DEVELOPER_ID");
        Analytics.sendHelpMenuOpenWithOption("show_more_valsano_apps");
    }
}
