/*
 * ORMLite-mapped degree holding a question count, the allowed wrong answers, a pass threshold, a
 * time limit, its owning user and an eagerly loaded collection of modules. The is* checks sort a
 * degree into kinds by comparing code with fixed strings, ignoring case. When modules exist, the
 * shown time is the sum of the module times instead of the stored timeBoxSeconds.
 */
package com.Valsano.TestPatron.domain.model.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import es.sw.database.table.Table;
import es.sw.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DatabaseTable
public class DegreeTable extends Table {

    /**
     * Local key generated by the database; remoteId is a separate identifier that the caller sets.
     */
    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    String code;

    @DatabaseField
    String name;

    @DatabaseField
    int numberOfQuestions;

    @DatabaseField
    int wrongAnswersPermited;

    @DatabaseField
    int timeBoxSeconds;

    @DatabaseField
    int minimumNumberOfCorrectAnswers;

    @DatabaseField
    int remoteId;

    /**
     * Required owner: saving with a null userTable fails because canBeNull is false.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    UserTable userTable;

    /**
     * Loaded along with the degree because eager is true. It stays null on an instance built in
     * memory until setModuleTableCollection is called.
     */
    @ForeignCollectionField(eager = true)
    Collection<ModuleTable> moduleTableCollection;

    public int getId() {
        return id;
    }

    public String getName() {
        return this.name;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * Sums getTime over every module when any exist, otherwise uses timeBoxSeconds, and formats
     * the total with TimeUtil.minutesFor. For example, modules of 20 and 25 give minutesFor(45).
     */
    public String getTimeBoxSeconds() {
        if (hasModules()) {
            int addingMinutes = 0;
            for (ModuleTable module : moduleTableCollection)
                addingMinutes += module.getTime();
            return TimeUtil.minutesFor(addingMinutes);
        } else
            return TimeUtil.minutesFor(timeBoxSeconds);
    }

    public boolean hasModules() {
        return moduleTableCollection != null && !moduleTableCollection.isEmpty();
    }

    public int getNumberOfQuestions() {
        return this.numberOfQuestions;
    }

    public int getWrongAnswersPermited() {
        return this.wrongAnswersPermited;
    }

    public int getMinimumNumberOfCorrectAnswers() {
        return this.minimumNumberOfCorrectAnswers;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNumberOfQuestions(int numberOfQuestions) {
        this.numberOfQuestions = numberOfQuestions;
    }

    public void setWrongAnswersPermited(int wrongAnswersPermited) {
        this.wrongAnswersPermited = wrongAnswersPermited;
    }

    public void setMinimumNumberOfCorrectAnswers(int min) {
        this.minimumNumberOfCorrectAnswers = min;
    }

    public void setUserTable(UserTable userTable) {
        this.userTable = userTable;
    }

    public void setRemoveCarte() {
        // Subtracts 2 from the pass threshold, 4 from the question count and 2 from the wrong
        // answers. Each call subtracts again, so 30 questions become 26 after one call and 22
        // after two.
        this.minimumNumberOfCorrectAnswers -= 2;
        this.numberOfQuestions -= 4;
        this.wrongAnswersPermited -= 2;
    }

    public void setTimeBoxSeconds(int timeBoxSeconds) {
        this.timeBoxSeconds = timeBoxSeconds;
    }

    public boolean isPNB() {
        return this.code != null && this.code.equalsIgnoreCase("pnb");
    }

    public boolean isYacht() {
        // True for both the py and the cy code; isYachtPatron and isYachtCaptain tell the two
        // apart.
        return this.code != null && (this.code.equalsIgnoreCase("py") || this.code.equalsIgnoreCase("cy"));
    }

    /**
     * Get a copy of the modules
     */
    public List<ModuleTable> getModulesCopy() {
        try {
            // ArrayList's copy constructor builds a new list, so adding to the result leaves the
            // collection unchanged; a null collection throws here.
            return new ArrayList<>(moduleTableCollection);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        // Reached only after the null case has been caught and logged.
        return new ArrayList<>();
    }

    public void setModuleTableCollection(List<ModuleTable> moduleTableListCopy) {
        // Stores the given list itself, not a copy, so later changes to that list show up in this
        // degree.
        this.moduleTableCollection = moduleTableListCopy;
    }

    public boolean isPerOrPerReduced() {
        return this.code != null && (this.code.equalsIgnoreCase("per") || this.code.equalsIgnoreCase("per_reducido"));
    }

    public boolean isPerOrPerReducedOrPnb() {
        return this.code != null && (this.code.equalsIgnoreCase("per") || this.code.equalsIgnoreCase("pnb") || this.code.equalsIgnoreCase("per_reducido"));
    }

    public boolean isMoto() {
        return this.code != null && (this.code.equalsIgnoreCase("mb") || this.code.equalsIgnoreCase("ma"));
    }

    public boolean isYachtCaptain() {
        return this.code != null && this.code.equalsIgnoreCase("cy");
    }

    public boolean isYachtPatron() {
        return this.code != null && this.code.equalsIgnoreCase("py");
    }
}
