/*
 * Lets the user pick a degree, an autonomous community and a convocatory, then saves them to the
 * server and the local database. On create it zips the first stored user, the first stored degree
 * and the setup request. It fills the degree and community spinners from the setup data, each with
 * a placeholder at position 0, preselects the user's stored values, and loads convocatories when
 * both are already chosen. Convocatories depend on the selected degree and community codes and are
 * fetched again on each tap of the convocatory control. Saving turns the chosen names into IDs,
 * sends them, maps the response into user, degree, lessons and academy tables, and commits them in
 * one UpdateUserTransaction before going back.
 */
package com.Valsano.TestPatron.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.application.academy.GetAcademyUseCase;
import com.Valsano.TestPatron.domain.helper.AutonomousCommunityHelper;
import com.Valsano.TestPatron.domain.helper.ConvocatoryHelper;
import com.Valsano.TestPatron.domain.helper.DegreeHelper;
import com.Valsano.TestPatron.domain.model.api.AutonomousCommunity;
import com.Valsano.TestPatron.domain.model.api.Convocatory;
import com.Valsano.TestPatron.domain.model.api.Degree;
import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.domain.model.database.transaction.UpdateUserTransaction;
import com.Valsano.TestPatron.domain.model.mapper.rx.AccessAcademyToAcademyTableTableRXMapper;
import com.Valsano.TestPatron.domain.model.mapper.rx.AccessDegreeToDegreeTableRXMapper;
import com.Valsano.TestPatron.domain.model.mapper.rx.AccessLessonsToLessonTableListRXMapper;
import com.Valsano.TestPatron.domain.model.mapper.rx.AccessUserToUserTableRXMapper;
import com.Valsano.TestPatron.presentation.adapter.SpinnerAdapter;
import com.Valsano.TestPatron.services.infrastruture.analitics.Analytics;
import com.Valsano.TestPatron.services.net.responses.ConvocatoriesResponseWrapper;
import com.Valsano.TestPatron.services.net.responses.SetupResponseWrapper;
import com.Valsano.TestPatron.services.net.sw.EmptyException;
import com.Valsano.TestPatron.services.net.sw.SoftwhisperService;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;

import es.sw.database.core.BulkTransaction;
import es.sw.database.core.Select;
import es.sw.rx.RxHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the item listener for all three spinners; the listeners are attached only once setup
 * data has returned, in setupSpinnerListenners.
 */
public class CompleteDataToDoExamActivity extends BaseActivity implements
        AdapterView.OnItemSelectedListener {

    private static final String TAG = CompleteDataToDoExamActivity.class.getSimpleName();


    @BindView(R.id.content_view)
    RelativeLayout contentView;


    @BindView(R.id.acde_degree_sp)
    Spinner degreeSP;
    @BindView(R.id.title_degree)
    TextView degreeTitle;

    @BindView(R.id.degree_btn)
    TextView degreeBtn;
    @BindView(R.id.acde_ccaa_sp)
    Spinner communityAutSP;
    @BindView(R.id.title_ccaa)
    TextView communityTitle;
    @BindView(R.id.ccaa_btn)
    TextView communityBtn;
    @BindView(R.id.convocatory_btn)
    TextView convocatoryBtn;
    @BindView(R.id.acde_convocatory_sp)
    Spinner convocatorySP;
    @BindView(R.id.title_convocatory)
    TextView convocatoryTitle;

    @BindView(R.id.progress)
    View mProgressView;
    @BindView(R.id.tv_message)
    TextView messageTv;


    @BindView(R.id.acde_save_btn)
    Button saveButton;
    @BindView(R.id.acde_later_btn)
    Button laterButton;


    /**
     * The setup and convocatory responses are kept so that selected names can later be turned into
     * codes and IDs; each stays null until its request succeeds.
     */
    private SetupResponseWrapper setupResponseWrapper;
    private ConvocatoriesResponseWrapper convocatoriesResponseWrapper;
    private UserTable userTable;
    private DegreeTable degreeTable;
    /**
     * These label lists mirror the spinner adapters, with the placeholder at index 0, so a spinner
     * position indexes straight into them in onItemSelected.
     */
    private List<String> convocatoriesList;
    private List<String> communitiesList;
    private List<String> degreeList;
    private AcademyTable academyTable;




    public static Intent newIntent(Context context) {
        return new Intent(context, CompleteDataToDoExamActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_data_to_do_exam);

        ButterKnife.bind(this);

        configureActionBar();

        // The content view is made visible only when this fetch succeeds or fails, in
        // onFetchSetupData or onErrorFetchSetupData.
        fetchSetupData();

    }





    @Override
    protected void onStart() {
        super.onStart();
        // The background colour is applied again on every start from the application's colour
        // style.
        setDefaultBackgroundColor();

    }


    @OnClick(R.id.acde_save_btn)
    public void clickSave() {
        // Saving needs all three spinners moved past their placeholder; otherwise only a snackbar
        // is shown.
        if( checkIfAllDataSelected() ) {
            updateData();
        }else {
            showSnack(getString(R.string.complete_data_to_do_exam_imcompleted_data));
        }
    }

    @OnClick({ R.id.title_degree, R.id.degree_btn })
    public void clickSpinnerDegree(){
        // An empty or missing adapter is only reported to analytics; the spinner is opened either
        // way.
        if( degreeSP.getAdapter() == null || degreeSP.getAdapter().isEmpty() ) {
            Analytics.sendClickOnEmptySpinnerDegree();
        }
        degreeSP.performClick();
    }

    @OnClick({ R.id.title_ccaa, R.id.ccaa_btn })
    public void clickSpinnerCommunity(){
        if( communityAutSP.getAdapter() == null || communityAutSP.getAdapter().isEmpty() ) {
            Analytics.sendClickOnEmptySpinnerCommunity();
        }
        communityAutSP.performClick();
    }

    @OnClick({ R.id.title_convocatory, R.id.convocatory_btn })
    public void clickSpinnerConvocatory(){
        // A tap always refetches the list with isInitUI false, so the dropdown opens by itself
        // once the list has loaded.
        if( checkIfDegreeAndCommunitySelected() ) {
            getConvocatories(false);
        }else {
            showSnack(getString(R.string.complete_data_to_do_exam_imcompleted_data_for_convocatory));
        }

    }

    private boolean checkIfAllDataSelected() {
        return isValueSelected(degreeSP) && isValueSelected(communityAutSP) && isValueSelected(convocatorySP);
    }

    private boolean checkIfDegreeAndCommunitySelected() {
        return isValueSelected(degreeSP) && isValueSelected(communityAutSP);
    }

    protected void setDefaultBackgroundColor(){
        int color = getAppColorStyle().getDefaultBackgroundColor();

        getMainView().setBackgroundColor(color);
    }

    private View getMainView(){
        // Takes the first child of the window's content frame, which is the root of the inflated
        // layout.
        ViewGroup contentViewGroup = findViewById(android.R.id.content);
        return  contentViewGroup.getChildAt(0);
    }


    @OnClick(R.id.acde_later_btn)
    public void clickLater(){
        onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow enabled in configureActionBar acts like the back button.
        switch ( item.getItemId() ) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    // -------------------- FETCH SETUP --------------------


    private void fetchSetupData() {

        // Zip emits only after the user select, the degree select and the setup request have each
        // emitted; an error in any of them goes to onErrorFetchSetupData.
        SoftwhisperService service =  SwApiFactory.createRX();

        Select<UserTable> userTableSelect = new Select<>().from(UserTable.class);


        Select<DegreeTable> degreeTableSelect = new Select<>().from(DegreeTable.class);

        Observable.zip(userTableSelect.findFirstRX(), degreeTableSelect.findFirstRX(), service.setupRx(),(userTable,degreeTable,setupResponse) ->{
            // A string-keyed map carries the three differently typed results, so the keys here
            // must match the lookups and casts in the subscriber.
            HashMap<String, Object> zipHashmap = new HashMap();
            zipHashmap.put("user",userTable);
            zipHashmap.put("setupUI",setupResponse);
            zipHashmap.put("degree",degreeTable);
            return zipHashmap;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(hashMap -> {
                    onFetchSetupData((SetupResponseWrapper)hashMap.get("setupUI") ,(UserTable) hashMap.get("user"),(DegreeTable) hashMap.get("degree"));
                }, throwable -> {
                    onErrorFetchSetupData(throwable);
                });


    }


    private void onFetchSetupData(SetupResponseWrapper setupResponseWrapper, UserTable userTable,DegreeTable degreeTable) {

        // The fields are stored before the spinners are built, because setDegreeInDegreeSpinner
        // reads degreeTable and later requests read setupResponseWrapper.
        this.setupResponseWrapper = setupResponseWrapper;
        this.degreeTable   = degreeTable;
        this.userTable            = userTable;

        // Without setup data the spinners keep no adapter, but the listeners are still attached
        // and the content is still shown.
        if ( setupResponseWrapper != null &&  setupResponseWrapper.hasData() ) {


            //  CCAA Spinner
            List<String> autCommList = new ArrayList<>();
            // Position 0 is a placeholder label, so real entries start at 1 and a selection of 0
            // counts as nothing chosen.
            autCommList.add(getResources().getString(R.string.option_default_selectors));
            for (AutonomousCommunity autComm : setupResponseWrapper.getData().getCommunities()) {
                autCommList.add(autComm.getName());
            }
            communitiesList = autCommList;

            SpinnerAdapter autCommAdapter = new SpinnerAdapter( this, R.layout.spinner_item_right );
            autCommAdapter.addAll(autCommList);
            autCommAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            communityAutSP.setAdapter(autCommAdapter);

            // getPosition returns -1 for a name missing from the list, so both -1 and the
            // placeholder fall back to 0; a stored community at label index 3 selects 3.
            int autCommPos = autCommAdapter.getPosition(userTable.getCommunityName());
            if ( autCommPos >= 1 ) {
                communityAutSP.setSelection(autCommPos);
            } else {
                communityAutSP.setSelection(0);
            }

            //  Degree Spinner
            List<String> degreesList = new ArrayList<>();
            degreesList.add( getResources().getString(R.string.option_default_selectors) );
            for ( Degree degree: setupResponseWrapper.getData().getDegrees() ) {
                degreesList.add(degree.name);
            }
            degreeList = degreesList;

            SpinnerAdapter degreesAdapter = new SpinnerAdapter( this, R.layout.spinner_item_right  );
            degreesAdapter.addAll(degreesList);
            degreesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            degreeSP.setAdapter( degreesAdapter );
            // Runs after setAdapter, because it reads the adapter back from the spinner and
            // returns early when there is none.
            setDegreeInDegreeSpinner(degreesList);


            // The preselected values alone can satisfy this check; convocatories then load with
            // isInitUI true, so the dropdown is not opened.
            if ( checkIfDegreeAndCommunitySelected() ) {
                getConvocatories(true);
            }
        }
        setupSpinnerListenners();

        mProgressView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }


    private void setDegreeInDegreeSpinner(List<String> degreesList){

        // The cast requires the spinner's adapter to be an ArrayAdapter of strings.
        ArrayAdapter<String> dataAdapter = (ArrayAdapter<String>)degreeSP.getAdapter();

        if(dataAdapter == null ) return;

        // The same rule as for communities applies: a degree name missing from the list gives -1,
        // which falls back to the placeholder.
        int spinnerPosition = dataAdapter.getPosition(degreeTable.getName());

        degreeSP.setSelection(spinnerPosition);

        if ( spinnerPosition >= 1 ) {
            degreeSP.setSelection(spinnerPosition);
        } else {
            degreeSP.setSelection(0);
        }
    }

    /**
     * Reads convocatoriesResponseWrapper, so it is only called after onGetConvocatories has stored
     * a successful response.
     */
    private void initConvocatorySpinner(boolean isInitUI) {
        List<String> convocatoriesList = new ArrayList<>();
        convocatoriesList.add(getResources().getString(R.string.option_default_selectors));
        for ( Convocatory convocatory: convocatoriesResponseWrapper.getData().getConvocatories() ) {
            convocatoriesList.add( convocatory.getName() );
        }
        this.convocatoriesList = convocatoriesList;

        SpinnerAdapter convocatoriesAdapter = new SpinnerAdapter( this, R.layout.spinner_item_right );
        convocatoriesAdapter.addAll(convocatoriesList);
        convocatoriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        convocatorySP.setAdapter( convocatoriesAdapter );

        // Set current convocatory selected
        int convPos = ConvocatoryHelper.findConvocatoryPositionById(convocatoriesResponseWrapper.getData().getConvocatories(), getIdSelectedConvocatory());
        if ( convPos >= 1 ) {
            convocatorySP.setSelection(convPos);
        } else {
            convocatorySP.setSelection(0);
        }

        // Only loads the user started open the dropdown; the load made during setup leaves it
        // closed.
        if ( !isInitUI ) {
            convocatorySP.performClick();
        }

        // Closes the progress dialog that getConvocatories opened.
        hideProgressDialog();
    }


    private String getIdSelectedConvocatory(){
        // Both a null and an empty stored ID map to "-1".
        return userTable.getConvocatoryId() != null && !userTable.getConvocatoryId().isEmpty() ? userTable.getConvocatoryId() : "-1";
    }


    /**
     * Reports the error and tells the user; the content shows as when setup returns no data.
     */
    private void onErrorFetchSetupData(Throwable error) {
        Analytics.sendErrorFetchingSetupData(error);
        mProgressView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        showSnack(getResources().getString(R.string.error_connecting_server));
    }

    private void setupSpinnerListenners() {
        // All three spinners share this activity as listener, and onItemSelected branches on which
        // spinner fired.
        degreeSP.setOnItemSelectedListener(this);
        communityAutSP.setOnItemSelectedListener(this);
        convocatorySP.setOnItemSelectedListener(this);
    }



    private void getAcademy() {
        academyTable =  null;

        GetAcademyUseCase getAcademyUseCase= new GetAcademyUseCase();
        getAcademyUseCase.pullAcademy(this, new GetAcademyUseCase.Callback() {
            @Override
            public void onGetAcademy(AcademyTable table) {
                paintWithStyleAcademies(table);
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    private void paintWithStyleAcademies(AcademyTable table) {
        paintButtons(table);
    }


    /**
     * The text colours come from getAspectApp's academy colour string, and Color.parseColor throws
     * IllegalArgumentException if that string cannot be parsed.
     */
    private void paintButtons(AcademyTable table) {
        messageTv.setTextColor(ContextCompat.getColor(this, R.color.white));
            saveButton.setBackgroundResource(R.drawable.btn_rounded_login_academy);
            saveButton.setTextColor(Color.parseColor(getAspectApp().getAcademyColor()));
            laterButton.setBackgroundResource(R.drawable.btn_rounded_login_academy);
        laterButton.setTextColor(Color.parseColor(getAspectApp().getAcademyColor()));
    }

    private void configureActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // The action bar can be absent depending on the theme, in which case no up button is set
        // up.
        if ( actionBar != null ) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }



    public void updateData() {

        // The dialog is closed in dataUpdated on success and in dataUpdatedError on any error in
        // the chain.
        this.showProgressDialog(getResources().getString(R.string.progress_dialog_sending_data));

        SoftwhisperService service = SwApiFactory.createRX();

        Select<UserTable> selectUser = new Select<>(UserTable.class);

        Select<DegreeTable> selectOldDegree = new Select<>(DegreeTable.class);


        // The selected names are resolved to IDs against the stored setup and convocatory lists.
        // Save is reachable only after checkIfAllDataSelected passes, which needs a convocatory
        // chosen from a list that has loaded.
        selectUser.findFirstRX()
                .flatMap( user -> service.createDataToDoExam( user.getToken(), user.getEmail(),ConvocatoryHelper.findConvocatoryIdByName( convocatoriesResponseWrapper.getData().getConvocatories(),
                        getSelection( convocatorySP ) ),
                        AutonomousCommunityHelper.findAutCommIdByName( setupResponseWrapper.getData().getCommunities(), getSelection(communityAutSP) ),
                        DegreeHelper.findDegreeIdByName( setupResponseWrapper.getData().getDegrees(), getSelection(degreeSP) ) )
                )
                .flatMap( wrapper -> Observable.zip( new AccessUserToUserTableRXMapper().map(wrapper), new AccessDegreeToDegreeTableRXMapper().map(wrapper),
                        new AccessLessonsToLessonTableListRXMapper().map(wrapper),
                        new AccessAcademyToAcademyTableTableRXMapper().map(wrapper), (userTable,degreeTable,lessons,academyTable) ->{
                            // These keys must match the lookups and casts in the transaction step
                            // below.
                            HashMap<String, Object> zipHashmap = new HashMap();
                            zipHashmap.put("user",userTable);
                            zipHashmap.put("degree",degreeTable);
                            zipHashmap.put("lessons",lessons);
                            zipHashmap.put("academy",academyTable);
                            return zipHashmap;
                        }
                ))
                .flatMap(stringObjectHashMap -> Observable.zip(RxHelper.createObservable(new Callable<HashMap<String, Object>>() {
                    // Wraps the map in an observable so it can be zipped with the stored degree,
                    // which is read as old_degree before the transaction writes the new one.
                    @Override
                    public HashMap<String, Object> call() throws Exception {
                        return stringObjectHashMap;
                    }
                }),selectOldDegree.findFirstRX(),(hashmap,oldDegree) ->{
                       hashmap.put("old_degree",oldDegree);
                       return hashmap;
                }))
                .flatMap( hmap -> BulkTransaction.makeTransactionRX(new UpdateUserTransaction((UserTable) hmap.get("user"),(DegreeTable)hmap.get("old_degree"),(DegreeTable) hmap.get("degree"),(List) hmap.get("lessons"),(AcademyTable) hmap.get("academy"))) )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(
                    updated -> {
                        // The boolean result is not inspected; any emission closes the dialog and
                        // goes back.
                        dataUpdated(updated);
                    },
                    error -> {
                        dataUpdatedError(error);
                    }
                );
    }

    private void dataUpdated( boolean updated ) {
        hideProgressDialog();
        onBackPressed();
    }

    private void dataUpdatedError( Throwable error ) {
        hideProgressDialog();
        showSnack(getResources().getString(R.string.error_connecting_server));
    }



    private void getConvocatories( boolean isInitUI ) {

        // The dialog is closed in initConvocatorySpinner on success or in onGetConvocatoriesError
        // on failure.
        showProgressDialog(getResources().getString(R.string.progress_dialog_sending_data));

        SoftwhisperService service = SwApiFactory.createRX();

        Select<UserTable> userTableSelect = new Select<>(UserTable.class);

        // This request sends degree and community codes, whereas updateData sends IDs; both are
        // looked up by the spinners' selected names.
        userTableSelect.findFirstRX()
                .flatMap(userTable ->  service.getconvocatories(userTable.getToken(), userTable.getEmail(), DegreeHelper.findDegreeCodeByName( setupResponseWrapper.getData().getDegrees(), getSelection( degreeSP ) ),
                        AutonomousCommunityHelper.findAutCommCodeByName( setupResponseWrapper.getData().getCommunities(), getSelection( communityAutSP ) )

                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(
                        convocatoriesResponseWrapper -> {
                            onGetConvocatories(convocatoriesResponseWrapper, isInitUI);
                        },
                        error -> {
                            onGetConvocatoriesError(error);
                        }
                );
    }


    private void onGetConvocatories( ConvocatoriesResponseWrapper convocatoriesResponseWrapper, boolean isInitUI ) {
        // A response that is unsuccessful or has no data is handled like a network error, so the
        // previous convocatory response and adapter stay in place.
        if (convocatoriesResponseWrapper.isSuccess() && convocatoriesResponseWrapper.hasData()) {
            this.convocatoriesResponseWrapper = convocatoriesResponseWrapper;
            initConvocatorySpinner(isInitUI);
        }else{
            onGetConvocatoriesError(new EmptyException());
        }
    }

    private void onGetConvocatoriesError( Throwable error ) {
        hideProgressDialog();
        showSnack(getResources().getString(R.string.error_connecting_server));
    }

    // -------------------- FETCH SETUP --------------------

    // -------------------- Spinner Listenner --------------------

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "spinner onItemSelected: ");
        Spinner sp = (Spinner) parent;
        // Changing the degree or the community resets the convocatory to the placeholder, since
        // the convocatory list depends on both; the old entries stay in its adapter until the list
        // is fetched again.
        if ( sp == degreeSP || sp == communityAutSP ) {
            convocatorySP.setSelection(0);
        }

        if ( sp == degreeSP ){
            // Position 0 is the placeholder and clears the button text; any other position indexes
            // the label list, so position 2 shows degreeList.get(2).
            if ( position > 0 ) {
                degreeTitle.setText(getResources().getString(R.string.complete_data_to_do_exam_degree_completed));
                degreeBtn.setText( degreeList.get(position) );
            } else {
                degreeTitle.setText(getResources().getString(R.string.complete_data_to_do_exam_degree_incompleted));
                degreeBtn.setText( "" );
            }
        } else if ( sp == communityAutSP ) {
            if ( position > 0 ) {
                communityTitle.setText(getResources().getString(R.string.complete_data_to_do_exam_ccaa_completed));
                communityBtn.setText( communitiesList.get(position) );
            } else{
                communityTitle.setText(getResources().getString(R.string.complete_data_to_do_exam_ccaa_imcompleted));
                communityBtn.setText( "" );
            }
        } else if ( sp == convocatorySP ) {
            // convocatoriesList is only set once a convocatory response has loaded, and positions
            // above 0 exist only after that.
            if ( position > 0 ) {
                convocatoryTitle.setText(getResources().getString(R.string.complete_data_to_do_exam_convocatory_completed));
                convocatoryBtn.setText( convocatoriesList.get(position) );
            } else {
                convocatoryTitle.setText(getResources().getString(R.string.complete_data_to_do_exam_convocatory_imcompleted));
                convocatoryBtn.setText( "" );
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Only logs; the labels keep their last state.
        Log.d(TAG, "spinner onNothingSelected: ");
    }

    // -------------------- Spinner Listenner --------------------

}
