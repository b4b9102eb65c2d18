/*
 * Stores one lesson per user as an ORMLite row: its name, key, display position, image link and
 * the pass rules used when its questions are graded. The pass rules are the question count, the
 * number of wrong answers allowed and the minimum number of correct answers. hasntValidations
 * reports when neither limit is set. String getters turn null into an empty string, so checks on
 * the key never meet null.
 */
package com.Valsano.TestPatron.domain.model.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import es.sw.database.table.Table;

@DatabaseTable
public class LessonTable extends Table {


    /**
     * Column names kept as constants so queries can refer to the key, name and position columns
     * without repeating the literals.
     */
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_POSITION = "position";
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField(columnName = COLUMN_NAME)
    String name;
    @DatabaseField(columnName = COLUMN_KEY)
    String key;
    @DatabaseField
    int numberOfQuestions;
    @DatabaseField
    int wrongAnswersPermited;
    @DatabaseField
    int minimunNumberOfCorretAnswers;
    /**
     * Each lesson row must have its user set before it is inserted; loading the lesson also loads
     * that user.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 1)
    UserTable userTable;
    @DatabaseField(columnName = COLUMN_POSITION)
    int position;
    @DatabaseField
    String imageUrl;
    @DatabaseField
    boolean applyWhenCorrectionIsBySingleModule;

    public String getName() {
        return name == null ? "" : name;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key == null ? "" : key;
    }

    /**
     * Matches the key against a fixed value, ignoring case; a null key reads as empty and so never
     * matches.
     */
    public boolean isNavigationCarte() {
        return getKey().equalsIgnoreCase("carta_de_navegacion");
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public int getNumberOfQuestions() {
        return numberOfQuestions;
    }

    public int getWrongAnswersPermited() {
        return wrongAnswersPermited;
    }

    public int getMinimunNumberOfCorretAnswers() {
        return minimunNumberOfCorretAnswers;
    }

    public void setUserTable(UserTable userTable) {
        this.userTable = userTable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNumberOfQuestions(int numberOfQuestions) {
        this.numberOfQuestions = numberOfQuestions;
    }

    public void setWrongAnswersPermited(int wrongAnswersPermited) {
        this.wrongAnswersPermited = wrongAnswersPermited;
    }

    public void setMinimunNumberOfCorretAnswers(int minimunNumberOfCorretAnswers) {
        this.minimunNumberOfCorretAnswers = minimunNumberOfCorretAnswers;
    }

    /**
     * True only when both the minimum of correct answers and the number of wrong answers allowed
     * are zero; the question count plays no part.
     */
    public boolean hasntValidations() {
        return minimunNumberOfCorretAnswers == 0 && wrongAnswersPermited == 0;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public void setApplyWhenCorrectionIsBySingleModule(boolean applyWhenCorrectionIsBySingleModule) {
        this.applyWhenCorrectionIsBySingleModule = applyWhenCorrectionIsBySingleModule;
    }

    /**
     * Plain read of the stored flag, named without the is prefix.
     */
    public boolean applyWhenCorrectionIsBySingleModule() {
        return applyWhenCorrectionIsBySingleModule;
    }
}
