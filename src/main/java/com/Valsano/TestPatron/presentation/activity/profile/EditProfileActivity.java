/*
 * Edits the stored user profile. On start it reads the first user, degree and academy rows from
 * local tables and the setup lists (academies, degrees, communities) from the remote service, then
 * fills the form, the spinners and the academy autocompletion. On the update button it validates
 * the form, sends the changes to the service, maps the response into table models and writes them
 * through one bulk transaction. setupResponseWrapper is the shared state: fetchSetupData sets it,
 * and the academy search, the validation and the update read it.
 */
package com.Valsano.TestPatron.presentation.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.helper.AcademyHelper;
import com.Valsano.TestPatron.domain.helper.AutonomousCommunityHelper;
import com.Valsano.TestPatron.domain.helper.DegreeHelper;
import com.Valsano.TestPatron.domain.model.api.AutonomousCommunity;
import com.Valsano.TestPatron.domain.model.api.Degree;
import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.domain.model.database.transaction.UpdateUserTransaction;
import com.Valsano.TestPatron.domain.model.mapper.rx.AccessAcademyToAcademyTableTableRXMapper;
import com.Valsano.TestPatron.domain.model.mapper.rx.AccessDegreeToDegreeTableRXMapper;
import com.Valsano.TestPatron.domain.model.mapper.rx.AccessLessonsToLessonTableListRXMapper;
import com.Valsano.TestPatron.domain.model.mapper.rx.AccessUserToUserTableRXMapper;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;
import com.Valsano.TestPatron.services.infrastruture.shared.Preferences;
import com.Valsano.TestPatron.services.net.responses.SetupResponseWrapper;
import com.Valsano.TestPatron.services.net.sw.SoftwhisperService;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.rxbinding.widget.RxTextView;

import es.sw.database.core.BulkTransaction;
import es.sw.database.core.Select;
import es.sw.date.DateUtil;
import es.sw.rx.RxHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditProfileActivity extends BaseActivity {

    private static final String TAG = "EditProfileActivity";
    /**
     * Used both as the dropdown threshold and in the Rx search filter, so typing "abc" runs no
     * search and "abcd" does.
     */
    private static final int AUTO_COMPLETE_MIN_SEARCH_SIZE = 4;

    @BindView(R.id.aep_email_et)
    EditText emailET;

    @BindView(R.id.aep_academy_et)
    AutoCompleteTextView academyAET;

    @BindView(R.id.aep_degree_sp)
    Spinner degreeSP;

    @BindView(R.id.aep_cccaa_sp)
    Spinner communityAutSP;

    @BindView(R.id.aep_name_et)
    EditText nameET;

    @BindView(R.id.aep_date_et)
    EditText examDateET;

    @BindView(R.id.view)
    View view;

    /**
     * Null until fetchSetupData delivers, and the academy search filter uses that null to drop
     * events typed before the setup lists exist.
     */
    private SetupResponseWrapper setupResponseWrapper;
    /**
     * Owned by this activity: it starts empty and each search result replaces its whole contents.
     */
    private ArrayAdapter<String> academyAdapter;


    public static Intent newIntent(Activity activity){
        // The intent carries no extras, because every value shown is loaded from the local tables
        // and the service.
        return new Intent(activity, EditProfileActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Must run before setup and the fetches, since they all touch the bound view fields, which
        // stay null until binding.
        ButterKnife.bind(this);
        setup();
        // fetchSetupData and fetchData each read the first UserTable row on their own; the first
        // fills the spinners and academy text, the second the name, email and date fields.
        fetchSetupData();
        fetchData();
        setupAcademySearch();
    }

    private void setup() {
        //se carga el adaptador vacio y luego se añaden las opciones
        academyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        academyAET.setAdapter(academyAdapter);
        // Matches the Rx filter length, so the dropdown also waits for four typed characters.
        academyAET.setThreshold(AUTO_COMPLETE_MIN_SEARCH_SIZE);
    }

    private void setupAcademySearch() {
        // Each text change passes only once setup is loaded and the text has at least four
        // characters, and it is then searched against the setup academies. The debounce sits after
        // flatMap, so a search result reaches the adapter only when no newer result follows within
        // 500 ms. Results are applied on the main thread because they touch the adapter.
        RxTextView.textChangeEvents(academyAET)
                .filter(event -> setupResponseWrapper != null)
                .filter(event -> event.text().toString().length()>=AUTO_COMPLETE_MIN_SEARCH_SIZE)
                .flatMap(event -> AcademyHelper.searchAcademyRXBy(event.text().toString(),setupResponseWrapper.getData().getAcademies()))
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::onAcademySearch, this::onAcademyError);
    }

    /**
     * Drops the previous suggestions entirely and then shows the new matches.
     */
    private void onAcademySearch(List<String> academies) {
        academyAdapter.clear();
        academyAdapter.addAll(academies);
        academyAdapter.notifyDataSetChanged();
    }

    /**
     * The zip waits for one item from each of four sources: the first user, degree and academy
     * rows and the remote setup call. It packs them into a string-keyed map, which the subscriber
     * unpacks with casts. If any source fails, the whole zip fails and goes to
     * onErrorFetchSetupData, and no spinner is filled. A source that completes without emitting
     * makes the zip emit nothing.
     */
    private void fetchSetupData() {
        SoftwhisperService softwhisperService = SwApiFactory.createRX();
        //Obtener solo el primero que encuentra
        Select<UserTable> query = new Select<>().from(UserTable.class);
        Select<DegreeTable> degreeQuery = new Select<>().from(DegreeTable.class);
        Select<AcademyTable> academyQuery = new Select<>().from(AcademyTable.class);
        Observable.zip(
                query.findFirstRX(),
                degreeQuery.findFirstRX(),
                academyQuery.findFirstRX(),
                softwhisperService.setupRx(),(user, degree, academy, wrapperSetup) -> {
                    // These keys must match the ones read back in the subscriber; a mismatched key
                    // would pass null into onFetchSetupData.
                    Map<String, Object> map = new HashMap<>();
                    map.put("user",user);
                    map.put("setup",wrapperSetup);
                    map.put("degree",degree);
                    map.put("academy",academy);
                    return map;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(map -> onFetchSetupData((SetupResponseWrapper ) map.get("setup"),
                                                    (UserTable ) map.get("user"),
                                                    (DegreeTable) map.get("degree"),
                                                    (AcademyTable) map.get("academy")),
                        throwable -> onErrorFetchSetupData(throwable)
                );
    }

    private void onFetchSetupData(SetupResponseWrapper wrapper, UserTable user, DegreeTable degree , AcademyTable academy) {
        // Stored before the data check, so any non-null wrapper lets the academy search run.
        setupResponseWrapper = wrapper;
        // The spinners are built only when the setup response carries data; otherwise they stay as
        // they were.
        if(wrapper != null && wrapper.hasData()){

            //cargar Spinner de Comunidades Autonomas
            List<String> autCommList = new ArrayList<>();
            // Index 0 is always the prompt, so real communities start at index 1.
            autCommList.add(this.getResources().getString(R.string.prompt_must_select));
            for(AutonomousCommunity ac : wrapper.getData().getCommunities())
                autCommList.add(ac.getName());

            ArrayAdapter<String> autCommArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, autCommList);
            autCommArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            communityAutSP.setAdapter(autCommArrayAdapter);

            //se busca la comunidad autonoma del usuario
            int position = autCommArrayAdapter.getPosition(user.getCommunityName());

            // Any position below 1 falls back to the prompt. For example, a community found at
            // index 3 selects entry 3, while a name that is not found gives -1 and selects 0.
            if(position>=1)
                communityAutSP.setSelection(position);
            else
                communityAutSP.setSelection(0);

            //carga Spinner de Degrees
            List<String> degreesList = new ArrayList<>();
            // Same layout as the community list: the prompt is at 0 and the degrees follow.
            degreesList.add(this.getResources().getString(R.string.prompt_must_select));
            for(Degree d : wrapper.getData().getDegrees())
                degreesList.add(d.name);

            ArrayAdapter<String> degreesArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, degreesList);
            degreesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            degreeSP.setAdapter(degreesArrayAdapter);

            //se busca el grado del usuario
            position = degreesArrayAdapter.getPosition(degree.getName());
            degreeSP.setSelection(position);
            if(position>=1)
                degreeSP.setSelection(position);
            else
                degreeSP.setSelection(0);

            //se escribe la academia del usuario
            academyAET.setText(academy.getName());
        }
    }

    private void onErrorFetchSetupData(Throwable throwable) {
            onError(throwable,false);
    }

    private void fetchData() {
        Select<UserTable> query = new Select<>(UserTable.class);
        query.findFirstRX()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindToLifecycle())
        .subscribe(userTable -> onFetchUserTable(userTable), throwable -> onErrorFetchUserTable(throwable));
    }

    private void onFetchUserTable(UserTable userTable) {
        nameET.setText(userTable.getFullname());
        emailET.setText(userTable.getEmail());
        examDateET.setText(userTable.getExamDateFormmated());
    }

    private void onErrorFetchUserTable(Throwable throwable) {

    }

    @OnClick(R.id.aep_update_btn)
    public void updateUser() {

        // When validation fails, no request is sent and showFormErrors marks the first bad field
        // instead.
        if(checkFormIsValid()) {
            // The dialog is hidden in userUpdated and in userUpdatedError, the two terminal
            // callbacks of the chain below.
            showProgressDialog(this.getResources().getString(R.string.progress_dialog_sending_data));

            SoftwhisperService softwhisperService = SwApiFactory.createRX();
            Select<UserTable> query = new Select<>(UserTable.class);
            Select<DegreeTable> degreeQuery = new Select<>(DegreeTable.class);

            // First the stored user is read. The update is then sent with the stored token, email
            // and convocatory id, plus the form's name and the ids looked up for the chosen
            // academy, degree and community. The email sent is the stored one, not emailET's text.
            // The response is mapped into four models, and the zip function writes the has-academy
            // preference right then, before any transaction runs. The previously stored degree is
            // added, and finally UpdateUserTransaction runs, whose boolean goes to userUpdated.
            query.findFirstRX()
                    .flatMap(userTable ->
                            //Se hace la actualizacion con la API
                            softwhisperService.updateUserRx(userTable.getToken(),
                                    userTable.getEmail(),
                                    getText(nameET),
                                    userTable.getConvocatoryId(),
                                    AcademyHelper.getSelectedAcademy(setupResponseWrapper.getData().getAcademies(), getText(academyAET)),
                                    DegreeHelper.findDegreeIdByName(setupResponseWrapper.getData().getDegrees(), getSelection(degreeSP)),
                                    AutonomousCommunityHelper.findAutCommIdByName(setupResponseWrapper.getData().getCommunities(), getSelection(communityAutSP))))
                    .flatMap(accessWrapper -> {
                        //Transformacion de la respuesta a Modelos
                        return Observable.zip(
                                new AccessUserToUserTableRXMapper().map(accessWrapper), //Transformar a Modelo UserTable
                                new AccessDegreeToDegreeTableRXMapper().map(accessWrapper), //Transformar a Modelo DegreeTable
                                new AccessLessonsToLessonTableListRXMapper().map(accessWrapper), //Transformar a Modelo LessonTable
                                new AccessAcademyToAcademyTableTableRXMapper().map(accessWrapper), //Transformar a Modelo Academy
                                (userTable, degree, accessLessons, academy) -> {
                                    //Guarda en preferencias si tiene academia
                                    setUserHasAcademy(!academy.isTestPatron());
                                    // These keys are the ones the later stages read back by name.
                                    HashMap<String, Object>stringObjectHashMap =  new HashMap<>();
                                    stringObjectHashMap.put("user", userTable);
                                    stringObjectHashMap.put("degree", degree);
                                    stringObjectHashMap.put("lessons", accessLessons);
                                    stringObjectHashMap.put("academy", academy);
                                    return stringObjectHashMap;
                                });
                                })
                    .flatMap(stringObjectHashMap -> Observable.zip(
                                RxHelper.createObservable(new Callable<HashMap<String, Object>>() {
                                    @Override
                                    public HashMap<String, Object> call() throws Exception {
                                        // Returns the same map instance, which the zip function
                                        // below then adds to and passes on.
                                        return stringObjectHashMap;
                                    }
                                }),
                                degreeQuery.findFirstRX(),
                                (hashMap, oldDegree) -> {
                                    // The old degree is read before the transaction replaces it,
                                    // so UpdateUserTransaction receives both the old and the new
                                    // degree.
                                    hashMap.put("old_degree", oldDegree);
                                    return hashMap;
                                }))
                    .flatMap(hashMap -> BulkTransaction.makeTransactionRX(
                            new UpdateUserTransaction((UserTable) hashMap.get("user"),
                                    (DegreeTable) hashMap.get("old_degree"),
                                    (DegreeTable) hashMap.get("degree"),
                                    (List) hashMap.get("lessons"),
                                    (AcademyTable) hashMap.get("academy")))
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(aBoolean -> userUpdated(aBoolean), throwable -> userUpdatedError(throwable));
        }
        else{
            showFormErrors();
        }
    }

    /**
     * Rechecks the same conditions as checkFormIsValid, in a fixed order, and flags only the first
     * failing one. For example, with an empty name and a bad date, only the name gets an error.
     * Spinners cannot show setError, so they are focused and their dropdown is opened.
     */
    private void showFormErrors() {
        // Removes messages left from an earlier attempt so that only the current first error
        // shows.
        clearErrors(emailET, nameET, examDateET, academyAET);
        if(isEmpty(emailET)){
            emailET.setError(getResources().getString(R.string.error_field_required));
            emailET.requestFocus();
        }
        else if(isInvalid(getText(emailET))){
            emailET.setError(getResources().getString(R.string.error_invalid_email));
            emailET.requestFocus();
        }
        else if(isEmpty(nameET)){
            nameET.setError(getResources().getString(R.string.error_field_required));
            nameET.requestFocus();
        }
        else if(DateUtil.isInvalidDate(getText(examDateET), "dd/MM/yyyy")){
            examDateET.setError(getResources().getString(R.string.error_invalid_date));
            examDateET.requestFocus();
        }
        else if(isValueUnselected(degreeSP)){
            degreeSP.requestFocus();
            degreeSP.performClick();
        }
        else if(isValueUnselected(communityAutSP)){
            communityAutSP.requestFocus();
            communityAutSP.performClick();
        }
        else if(isNotEmpty(academyAET) && AcademyHelper.hasNotSelectedValidAcademy(setupResponseWrapper.getData().getAcademies(), getText(academyAET))){
            academyAET.setError(getResources().getString(R.string.error_invalid_academy));
            academyAET.requestFocus();
        }
    }

    private void setUserHasAcademy(boolean value) {
        // Called from inside the update chain's zip function, which runs off the main thread.
        new Preferences(this).setUserHasAcademy(value);
    }

    private boolean checkFormIsValid() {
        // The && chain stops at the first false check, so the academy helper and
        // setupResponseWrapper are reached only when the earlier checks pass and the academy field
        // is not empty.
        return  isNotEmpty(emailET) && //esta vacio el email
                isEmailValid(getText(emailET)) && //Es un email valido
                isNotEmpty(nameET) && //esta vacio el nombre
                isValueSelected(degreeSP) && //no se ha seleccionado ningun grado
                isValueSelected(communityAutSP) && //No se ha seleccionado ninguna comunidad autonoma
                DateUtil.isValidDate(getText(examDateET), "dd/MM/yyyy") &&
                (isEmpty(academyAET) || AcademyHelper.hasSelectedValidAcademy(setupResponseWrapper.getData().getAcademies(), getText(academyAET)));
    }

    /**
     * status is the transaction's boolean result; false shows the not-updated message rather than
     * an error.
     */
    private void userUpdated(boolean status) {
        hideProgressDialog();
        if(status)
            Snackbar.make(view, this.getResources().getString(R.string.profile_updated), Snackbar.LENGTH_LONG).show();
        else
            Snackbar.make(view, this.getResources().getString(R.string.profile_not_updated), Snackbar.LENGTH_LONG).show();

    }

    private void userUpdatedError(Throwable throwable) {
        hideProgressDialog();
        onError(throwable,false);
        // Shown for any failure in the update chain, including mapping or transaction errors, not
        // only network ones.
        Snackbar.make(view, this.getResources().getString(R.string.error_connecting_server), Snackbar.LENGTH_LONG).show();
    }

    private void onAcademyError(Throwable throwable) {

    }
}
