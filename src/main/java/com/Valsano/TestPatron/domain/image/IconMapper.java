/*
 * Resolves a topic key to an icon through one case-insensitive if/else chain, returning the first
 * branch that matches. Several keys share an icon: "py_meteorologia", "cy_meteorologia" and
 * "METEOROLOGIA" all reach the meteorologia branch, and both "seguridad" and "moto_seguridad" give
 * the seguridad drawable. Keys are compared as given, without trimming, so " maniobra" with a
 * leading space falls through to the fallback.
 */
package com.Valsano.TestPatron.domain.image;

import com.Valsano.TestPatron.R;

/**
 * Maps a topic key to a drawable resource id. Matching ignores case, and a null, empty or unknown
 * key gets the ic_valsano icon.
 */
public class IconMapper {

    /**
     * Public entry point; it only delegates, so all matching rules live in assignIcon.
     */
    public static int map(String key) {
        return assignIcon(key);
    }

    private static int assignIcon(String key) {
        int result;
        // The null check must come first, because every later branch calls equalsIgnoreCase on key
        // and would throw on null.
        if (key == null || key.isEmpty()) {
            result = R.drawable.ic_valsano;
        } else if (key.equalsIgnoreCase("balizamiento")) {
            result = R.drawable.balizamiento;
        } else if (key.equalsIgnoreCase("carta_de_navegacion")  || key.equalsIgnoreCase("py_navegacion_carta")) {
            result = R.drawable.carta_de_navegacion;
        } else if (key.equalsIgnoreCase("elementos_de_amarre_y_fondeo")) {
            result = R.drawable.elementos_de_amarre_y_fondeo;
        } else if (key.equalsIgnoreCase("emergencias_en_la_mar")) {
            result = R.drawable.emergencias_en_la_mar;
        } else if (key.equalsIgnoreCase("legislacion")) {
            result = R.drawable.legislacion;
        } else if (key.equalsIgnoreCase("maniobra")) {
            result = R.drawable.maniobra;
        } else if (key.equalsIgnoreCase("meteorologia") || key.equalsIgnoreCase("py_meteorologia") || key.equalsIgnoreCase("cy_meteorologia")) {
            result = R.drawable.meteorologia;
        } else if (key.equalsIgnoreCase("nomenclatura_nautica")) {
            result = R.drawable.nomenclatura_nautica;
        } else if (key.equalsIgnoreCase("reglamento_ripa")) {
            result = R.drawable.reglamento_ripa;
        } else if (key.equalsIgnoreCase("seguridad") || key.equalsIgnoreCase("py_seguridad")) {
            result = R.drawable.seguridad;
        } else if (key.equalsIgnoreCase("teoria_de_navegacion") || key.equalsIgnoreCase("py_teoria_navegacion") || key.equalsIgnoreCase("cy_teoria_navegacion") ) {
            result = R.drawable.teoria_de_navegacion;
        } else if (key.equalsIgnoreCase("cy_ingles")) {
            result = R.drawable.icon_ingles;
        } else if (key.equalsIgnoreCase("cy_calculo_navegaci\u00f3n")) {
            result = R.drawable.icon_calculo;
        } else if (key.equalsIgnoreCase("moto_usuario")) {
            result = R.drawable.icon_usuario_moto;
        } else if (key.equalsIgnoreCase("moto_seguridad")) {
            result = R.drawable.seguridad;
        } else if (key.equalsIgnoreCase("moto_anexo_1")) {
            result = R.drawable.icon_anexo;
        } else {
            result = R.drawable.ic_valsano;
        }
        return result;
    }


}
