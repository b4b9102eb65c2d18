/*
 * Wires a marketplace fragment to its inflated layout. The constructor looks up each required view
 * in the given root by id and stores the typed views in the fragment's fields. It also attaches
 * click listeners that forward taps to the fragment's handler methods, and unbind undoes both
 * steps. The binding keeps its own reference to every clickable view, so unbind can still detach
 * listeners after it has cleared the fragment's fields. Construct it once the layout exists and
 * call unbind only once, because a second call throws.
 */
package com.Valsano.TestPatron.presentation.fragment.marketplace;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

public class MarketPlaceFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; set to null by unbind, which is how a repeated unbind is detected.
     */
    private MarketPlaceFragment target;

    /**
     * Held separately from the fragment's fields so unbind can remove each listener; the WhatsApp
     * view has no fragment field, so its field here is the only reference to it.
     */
    private View menuView;
    private View backView;
    private View shoppingCartView;

    private View teoriaButtonView;
    private View practicasButtonView;
    private View whatsAppView;


    public MarketPlaceFragment_ViewBinding(final MarketPlaceFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from the source layout, and the quoted
        // description names the field in that error, so a layout mismatch fails at bind time
        // instead of as a later null.
        target.mContentPb = Utils.findRequiredViewAsType(source, R.id.content_pb, "field 'mContentPb'", RelativeLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.mNavBar = Utils.findRequiredViewAsType(source, R.id.nav_bar, "field 'mNavBar'", RelativeLayout.class);
        // castView checks that the found view really is an ImageView; the description mentions
        // both the field and the click method because both depend on this one view.
        target.mIvMenu = Utils.castView(Utils.findRequiredView(source, R.id.iv_menu, "field 'mIvMenu' and method 'clickMenuNavBar'"), R.id.iv_menu, "field 'mIvMenu'", ImageView.class);
        menuView = target.mIvMenu;
        // The debouncing listener ignores further taps until clicks are re-enabled, so a fast
        // double tap reaches clickMenuNavBar once.
        menuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickMenuNavBar();
            }
        });
        target.mIvBack = Utils.castView(Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'clickBackNavBar'"), R.id.iv_back, "field 'mIvBack'", ImageView.class);
        backView = target.mIvBack;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickBackNavBar();
            }
        });
        target.mIvShopping = Utils.castView(Utils.findRequiredView(source, R.id.iv_shopping_cart, "field 'mIvShopping' and method 'clickShoppingCartNavBar'"), R.id.iv_shopping_cart, "field 'mIvShopping'", ImageView.class);
        shoppingCartView = target.mIvShopping;
        shoppingCartView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickShoppingCartNavBar();
            }
        });
        target.mButtonTeoria = Utils.castView(Utils.findRequiredView(source, R.id.button_teoria, "field 'mButtonTeoria' and method 'clickButtonTeoria'"), R.id.button_teoria, "field 'mButtonTeoria'", Button.class);
        teoriaButtonView = target.mButtonTeoria;
        teoriaButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickButtonTeoria();
            }
        });
        target.mButtonPracticas = Utils.castView(Utils.findRequiredView(source, R.id.button_practicas, "field 'mButtonPracticas' and method 'clickButtonPracticas'"), R.id.button_practicas, "field 'mButtonPracticas'", Button.class);
        practicasButtonView = target.mButtonPracticas;
        practicasButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickButtonPracticas();
            }
        });
        // Only a click handler is bound for this icon; the fragment keeps no field for it.
        whatsAppView = Utils.findRequiredView(source, R.id.iv_whatsapp, "method 'clickWhatsAppNavBar'");
        whatsAppView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickWhatsAppNavBar();
            }
        });
    }

    @Override
    public void unbind() {
        MarketPlaceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so that a repeated call fails at the check above rather
        // than partway through clearing.
        this.target = null;

        target.mContentPb = null;
        target.mWebView = null;
        target.mNavBar = null;
        target.mIvMenu = null;
        target.mIvBack = null;
        target.mIvShopping = null;
        target.mButtonTeoria = null;
        target.mButtonPracticas = null;


        // The anonymous listeners capture the fragment, so removing them stops a view that
        // outlives the fragment from keeping it alive or calling its handlers after unbind.
        menuView.setOnClickListener(null);
        menuView = null;
        backView.setOnClickListener(null);
        backView = null;
        shoppingCartView.setOnClickListener(null);
        shoppingCartView = null;
        whatsAppView.setOnClickListener(null);
        whatsAppView = null;
        teoriaButtonView.setOnClickListener(null);
        teoriaButtonView = null;
        practicasButtonView.setOnClickListener(null);
        practicasButtonView = null;
    }
}
