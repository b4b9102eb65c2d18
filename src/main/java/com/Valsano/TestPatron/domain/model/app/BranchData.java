/*
 * Holds an academy's code, image and color plus a numeric ID, and builds itself from a JSON object
 * whose keys are the string constants below. The three-argument constructor and create leave the
 * ID at -1, and only the four-argument constructor sets a real one.
 */
package com.Valsano.TestPatron.domain.model.app;

import org.json.JSONException;
import org.json.JSONObject;

public class BranchData {

    private String AcademyCode;
    private String AcademyImage;
    private String AcademyColor;
    private int ID;

    public BranchData(String academyCode, String academyImage, String academyColor) {
        ID = -1;
        AcademyCode = academyCode;
        AcademyImage = academyImage;
        AcademyColor = academyColor;
    }

    public BranchData(String academyCode, String academyImage, String academyColor, int ID) {
        AcademyCode = academyCode;
        AcademyImage = academyImage;
        AcademyColor = academyColor;
        this.ID = ID;
    }

    public String getAcademyCode() {
        return AcademyCode;
    }

    public String getAcademyImage() {
        return AcademyImage;
    }

    public String getAcademyColor() {
        return AcademyColor;
    }

    public static String CODE_BRANCH_ACADEMYID = "academy_id";
    public static String CODE_BRANCH_ACADEMYCODE = "academy_code";
    public static String CODE_BRANCH_ACADEMYIMAGE = "academy_image";
    public static String CODE_BRANCH_ACADEMYCOLOR = "academy_color";

    /**
     * Reads each of the three keys with get and toString. A missing key throws JSONException,
     * which is printed and turned into a null return, so callers must check for null. The
     * academy_id key is not read here.
     */
    public static BranchData create(JSONObject referingParams) {
        try {
            return new BranchData(referingParams.get(CODE_BRANCH_ACADEMYCODE).toString(), referingParams.get(CODE_BRANCH_ACADEMYIMAGE).toString(), referingParams.get(CODE_BRANCH_ACADEMYCOLOR).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getID() {
        return ID;
    }

}
