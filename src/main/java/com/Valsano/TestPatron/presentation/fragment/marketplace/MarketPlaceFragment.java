/*
 * Shows a web marketplace in a WebView, with a nav bar that switches between two modes. On
 * creation it fixes the main and cart URLs and starts an asynchronous read of the first stored
 * user row. When the user and then the degree arrive, buildPerFacilURL composes a personalised
 * course URL and loads it through setInitialPage. The nav bar handlers, the WebViewClient and the
 * two mode methods share the loading overlay and the back icon: each navigation shows the overlay,
 * and onPageFinished hides it. Analytics events record mode switches, help dialog choices and each
 * time the fragment becomes visible.
 */
package com.Valsano.TestPatron.presentation.fragment.marketplace;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.application.degree.GetDegreeUseCase;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.domain.shared.Const;
import com.Valsano.TestPatron.domain.ui.AppColorStyle;
import com.Valsano.TestPatron.global.AndroidApp;
import com.Valsano.TestPatron.presentation.fragment.BaseFragment;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import es.sw.database.core.Select;
import es.sw.util.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MarketPlaceFragment extends BaseFragment {

    private static final String TAG = "MarketPlaceFragment";

    @BindView(R.id.nav_bar) RelativeLayout mNavBar;
    @BindView(R.id.iv_menu) ImageView mIvMenu;
    @BindView(R.id.iv_back) ImageView mIvBack;
    @BindView(R.id.iv_shopping_cart) ImageView mIvShopping;
    @BindView(R.id.button_teoria) Button mButtonTeoria;
    @BindView(R.id.button_practicas) Button mButtonPracticas;

    @BindView(R.id.content_pb) RelativeLayout mContentPb;
    @BindView(R.id.webview) WebView mWebView;


    /**
     * The main and cart URLs are set in onCreate; webUrlPerfacil stays null until buildPerFacilURL
     * runs after the user and degree lookups.
     */
    private String webUrlPrincipal;
    private String webUrlPerfacil;
    private String webUrlShoppingCart;


    /**
     * Filled from the user row and the degree lookup, and used only to build the course URL.
     */
    private String userName;
    private String userEmail;
    private String userCommunity;
    private String userDegree;

    private Unbinder unbinder;

    private GetDegreeUseCase getDegreeUseCase = new GetDegreeUseCase();
    private UserTable userTable;

    private DegreeTable degreeTable;


    public static MarketPlaceFragment newInstance() {
        return new MarketPlaceFragment();
    }


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts the user fetch early; its callback chain ends by loading the course URL into the
        // WebView.
        fetchData();

        webUrlPrincipal = "https://market.nautic-shop.example/";
        webUrlShoppingCart = "https://market.nautic-shop.example/carrito";
    }




    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here rather than in onCreateView, so every bound field is null before
        // this point.
        unbinder = ButterKnife.bind(this, view);
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, final String url) {

                // The back icon shows on every page except the main marketplace page and any URL
                // containing the course URL; for example, a product page reached from the main
                // page shows it. The null checks matter because this callback can run after the
                // views were unbound.
                if (!url.equals(webUrlPrincipal) && (webUrlPerfacil == null || !url.contains(webUrlPerfacil))) {
                    if (mIvBack != null) {
                        mIvBack.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mIvBack != null) {
                        mIvBack.setVisibility(View.INVISIBLE);
                    }
                }
                hideLoading();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link tapped inside the page shows the overlay and is loaded explicitly in
                // the same WebView; onPageFinished then hides the overlay.
                showLoading();
                view.loadUrl(url);
                return false;
            }
        };

        mWebView.setWebViewClient(webViewClient);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override public void onResume() {
        super.onResume();
        // The nav bar colour is reapplied on each resume, so it follows the current app colour
        // style.
        setupNavBarColor();

    }


    @OnClick(R.id.iv_menu)
    public void clickMenuNavBar() {
        setInitialPage();
    }

    @OnClick(R.id.iv_back)
    public void clickBackNavBar() {
        // Back walks the WebView history first and falls back to the course page when there is no
        // history left.
        if (mWebView.canGoBack()) mWebView.goBack();
        else setInitialPage();
    }


    @OnClick(R.id.iv_shopping_cart)
    public void clickShoppingCartNavBar() {
        showLoading();
        loadUrl(webUrlShoppingCart);
    }


    @OnClick(R.id.iv_whatsapp)
    public void clickWhatsAppNavBar() {
        showDialogHelp();
    }


    /**
     * Switches the bar to the mode set by modeNavBarPracticas and loads the main marketplace page.
     * The back icon is hidden afterwards because modeNavBarPracticas makes it visible.
     */
    @OnClick(R.id.button_teoria)
    public void clickButtonTeoria() {
        showLoading();
        modeNavBarPracticas();
        mIvBack.setVisibility(View.INVISIBLE);
        loadUrl(webUrlPrincipal);
        sentEvent("Marketplace",
                "SegmentedControl",
                "Teoría");
    }


    @OnClick(R.id.button_practicas)
    public void clickButtonPracticas() {
        showLoading();
        modeNavBarTeoria();
        // The course page is not loaded directly: the refetch rebuilds its URL, and setInitialPage
        // loads it only after the user and degree lookups finish.
        fetchData();
        sentEvent("Marketplace",
                "SegmentedControl",
                "Prácticas");
    }

    private void setInitialPage() {
        modeNavBarTeoria();
        showLoading();
        loadUrl(webUrlPerfacil);
    }


    private void showLoading() {
        mContentPb.setVisibility(View.VISIBLE);
    }


    private void hideLoading() {
        if (mContentPb != null) {
            mContentPb.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Only the teoria button stays visible, so the only way forward from this mode is back to the
     * marketplace.
     */
    private void modeNavBarTeoria() {
        mButtonTeoria.setVisibility(View.VISIBLE);
        mButtonPracticas.setVisibility(View.GONE);
        mIvMenu.setVisibility(View.GONE);
        mIvBack.setVisibility(View.GONE);
        mIvShopping.setVisibility(View.GONE);
    }


    /**
     * Shows the practicas button together with the menu, back and cart icons.
     */
    private void modeNavBarPracticas() {
        mButtonTeoria.setVisibility(View.GONE);
        mButtonPracticas.setVisibility(View.VISIBLE);
        mIvMenu.setVisibility(View.VISIBLE);
        mIvBack.setVisibility(View.VISIBLE);

        mIvShopping.setVisibility(View.VISIBLE);
    }


    private void loadUrl(String url) {
        Log.e(TAG, "Loading url: " + url);
        mWebView.loadUrl(url);
    }

    private void setupNavBarColor() {
        AppColorStyle appColorStyle = getAppColorStyle();
        mNavBar.setBackgroundColor(appColorStyle.getNavigationColor());
    }


    private void showDialogHelp() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                .title(R.string.marketplace_dialog_help_title)
                .titleGravity(GravityEnum.CENTER)
                .content(R.string.marketplace_dialog_help_message)
                .contentGravity(GravityEnum.CENTER)
                .negativeText(R.string.marketplace_dialog_help_make_call)
                .buttonsGravity(GravityEnum.START)
                .btnStackedGravity(GravityEnum.CENTER)
                .neutralText(R.string.marketplace_dialog_help_cancel)
                .positiveText(R.string.marketplace_dialog_help_open_whatsapp)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive((dialog, which) -> {
                    sentEvent("Marketplace",
                            "Whatsapp contact",
                            "Enviar whatsapp");
                    openWhatsApp();
                })
                .onNeutral((dialog, which) -> {
                    sentEvent("Marketplace",
                            "Whatsapp contact",
                            "Cancelar");
                    dialog.dismiss();
                })
                .onNegative((dialog, which) -> {
                    sentEvent("Marketplace",
                            "Whatsapp contact",
                            "LLamar");
                    makeCall();
                });
        builder.show();
    }

    private void openWhatsApp() {
        Utils.openWhatsApp(getContext(), "34600000000");
    }

    private void makeCall() {
        Utils.makeACall(getContext(), "34600000000");
    }


    private void sentEvent(String category, String action, String label) {
        // Skipped when the fragment has no activity, because the tracker is obtained from the
        // activity.
        if (getActivity() != null) {
            AndroidApp.getAnalyticsEventTracker(getActivity()).send(category, action, label);
        }
    }


    private void sentScreen(String screen) {
        if (getActivity() != null) {
            AndroidApp.getAnalyticsEventTracker(getActivity()).screen(screen);
        }
    }


    /**
     * Reads the first UserTable row on the io scheduler and delivers it on the main thread, with
     * the subscription composed through bindToLifecycle from the base fragment. Called from
     * onCreate, from the practicas button and on each visibility change, so the course URL is
     * rebuilt each time.
     */
    private void fetchData() {
        new Select<>(UserTable.class).findFirstRX()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(
                        (userTable) -> onFetchUserTable(userTable),
                        (throwable) -> onErrorFetchUserTable(throwable));
    }

    private void onFetchUserTable(UserTable userTable) {
        this.userTable = userTable;
        getDataUser();
    }

    private void onErrorFetchUserTable(Throwable throwable) {

    }


    /**
     * Each null field is replaced by "desconocido", so name, email and community are never null
     * after this method.
     */
    private void getDataUser() {

        if (userTable.getFullname() != null) {
            userName = userTable.getFullname();
        } else userName = "desconocido";
        if (userTable.getEmail() != null) {
            userEmail = userTable.getEmail();
        } else userEmail = "desconocido";
        if (userTable.getCommunityName() != null) {
            userCommunity = userTable.getCommunityName();
        } else userCommunity = "desconocido";


        getDegree();


    }


    private void getDegree() {

        // The degree becomes the URL path code by checking, in order, PER or reduced PER, yacht
        // captain, yacht patron and PNB. Any other degree also gets "carta". Lookup errors go to
        // the base fragment's onError with false.
        getDegreeUseCase.pullDegree(this, new GetDegreeUseCase.Callback() {
            @Override public void onDegree(DegreeTable degree) {
                if (degree.isPerOrPerReduced()) {
                    Log.e(TAG,"is PER o PER reduced");
                    userDegree = "carta";
                } else if (degree.isYachtCaptain()) {
                    userDegree = "cy";
                } else if (degree.isYachtPatron()) {
                    userDegree = "py";
                } else if (degree.isPNB()) {
                    userDegree = "pnb";
                } else userDegree = "carta";
                Log.e(TAG," nombre: " + userName + " email: " + userEmail + " comunidad: " + userCommunity + " titulacion: " + userDegree);

                buildPerFacilURL(userName, userEmail, userCommunity, userDegree);
            }

            @Override public void onError(Throwable e) {
                MarketPlaceFragment.this.onError(e, false);
            }
        });

    }


    private void buildPerFacilURL(String name, String email, String community, String degree) {
        // On the path from getDegree all four values are non-null, so the URL is built from the
        // degree code plus ".php", with n, e and c query parameters. For example, degree "pnb"
        // gives a path ending in "pnb.php".
        if (name == null && email == null && community == null && degree == null) {
            webUrlPerfacil = Const.PERFACIL_TEORIA_URL;
        } else {
            // Query values are encoded so user data cannot alter the URL
            webUrlPerfacil = "https://partner.course-site.example:8000/" + degree + ".php?"
                    + "n=" + Uri.encode(name) + "&e=" + Uri.encode(email) + "&c=" + Uri.encode(community);
        }
        // Loads the new URL at once and switches the bar to the mode set by modeNavBarTeoria.
        setInitialPage();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the fragment is reported visible, the screen is logged and the user data is
        // refetched, which reloads the course page.
        if (isVisibleToUser) {
            sentScreen("Marketplace");
            fetchData();
        }
    }


    @Override public void onDestroy() {
        // Clears the view bindings before the base fragment's own destroy handling runs.
        unbinder.unbind();
        super.onDestroy();
    }


}
