/*
 * Lets the user choose which phone contacts to block. onCreate reads the device contacts into
 * AddressData and builds the Retrofit service. Each onResume sends the session to getBlockNumber,
 * flags the contacts whose numbers appear in the reply, and shows the list through
 * TalkCloseAdapter. onDestroy gathers the numbers still flagged in the adapter and sends them to
 * setBlockNumber as one comma-separated string. The adapter holds these same contact objects, so
 * flags set from the server and flags the user changes in the list are shared state.
 */
package kr.fenvolio.joajoa.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import kr.fenvolio.joajoa.BuildConfig;
import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.adapter.TalkCloseAdapter;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.AddressBookStruct;
import kr.fenvolio.joajoa.entity.CloseMember;
import kr.fenvolio.joajoa.entity.CloseMemberStruct;
import kr.fenvolio.joajoa.talk.base.ui.BaseActivity;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TalkCloseActivity extends BaseActivity {
    private final String TAG = "BuddyListActivity";
    private Retrofit mRetrofit;
    private ApiService mApiService;
    /**
     * Contacts are read once in onCreate; the adapter displays these same objects, so their
     * phoneAvail flags are shared with the list.
     */
    private ArrayList<AddressBookStruct> AddressData;
    /**
     * Null until the first block-list response that has a body; while it is null, the select-all
     * box and onDestroy do nothing.
     */
    TalkCloseAdapter thisAdapter;
    /**
     * Read in friendFind and reused by onDestroy when saving the selection.
     */
    private String mSessionId;
    private CheckBox selectAll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talkclose);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        selectAll = findViewById(R.id.selectAll);
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the list has loaded, a tap changes only the check box itself.
                if(thisAdapter == null){
                    return;
                }
                CheckBox checkBox = (CheckBox)v;
                // The box's new checked state is applied to every row through the adapter.
                thisAdapter.selectAll(checkBox.isChecked());
            }
        });
        toolbar_title.setText("지인차단");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowTitleEnabled(false);

        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(interceptor);

        // Contacts are read here, before the first onResume passes them to friendFind.
        AddressData = getContactList();
        mRetrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        mApiService = mRetrofit.create(ApiService.class);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the server block list and
        // builds a new adapter.
        friendFind(AddressData);
    }

    @Override
    protected void onDestroy(){
        // Each flagged number is appended with a trailing comma, e.g. contacts A and B give
        // "A,B,"; with none flagged, an empty string is sent.
        String phoneStr = "";
        if(thisAdapter != null) {
            if (thisAdapter.getThisItems() != null &&
                    thisAdapter.getThisItems().size() > 0) {
                for (AddressBookStruct obj : thisAdapter.getThisItems()) {
                    // phoneAvail marks a contact as chosen for blocking.
                    if (obj.phoneAvail) {
                        phoneStr += obj.phoneNumber + ",";
                    }
                }
            }
            // Saved only once the list has loaded, so leaving early or with no contacts keeps the
            // numbers already saved.
            mRetrofit.create(ApiService.class).setBlockNumber(mSessionId, phoneStr)
                    .enqueue(new Callback<CloseMember>() {
                        @Override
                        public void onResponse(Call<CloseMember> call, Response<CloseMember> response) {
                        }

                        @Override
                        public void onFailure(Call<CloseMember> call, Throwable t) {
                        }
                    });
        }
        super.onDestroy();
    }

    /**
     * Returns phone entries sorted by display name, with numbers normalised and entries lacking a
     * name or number left out.
     */
    private ArrayList<AddressBookStruct> getContactList(){
        Uri uContacts = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // The order of this projection fixes the indexes used below: 1 is the number and 2 is the
        // display name.
        String [] filter = new String[] {"contact_id", "data1", "display_name"};
        getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        ArrayList<AddressBookStruct> temp = new ArrayList<>();
        Cursor cur = getContentResolver().query(uContacts, filter, null, null, "display_name COLLATE LOCALIZED ASC");
        if (cur.moveToFirst()) {
            do {
                int numberIndex    = 1;
                int nameIndex      = 2;

                // Dashes are removed and "+82" becomes "0", e.g. "+82-10-1234-5678" becomes
                // "01012345678", so findAddressData can compare numbers by exact string match.
                String number = cur.getString(numberIndex).replaceAll("-", "").replace("+82", "0");

                // Entries with no name, or with an empty number after stripping, are dropped.
                if(cur.getString(nameIndex) != null &&
                        number.length() > 0) {
                    AddressBookStruct data = new AddressBookStruct();
                    data.name = cur.getString(nameIndex);
                    data.phoneNumber = number;
                    temp.add(data);
                }

            } while (cur.moveToNext());
        }
        cur.close();
        return temp;
    }

    /**
     * Hides the list views and makes no server call when no contact has a non-blank number;
     * otherwise it loads the blocked numbers and shows the list.
     */
    private void friendFind(ArrayList<AddressBookStruct> currList){
        // Trimmed numbers joined with commas, e.g. "A,B"; the check below looks only at whether
        // the result is empty.
        String nums = "";
        for(AddressBookStruct obj : currList){
            String n = obj.phoneNumber.trim();
            if(n.isEmpty()){
                continue;
            }
            if(!nums.isEmpty()){
                nums += ",";
            }
            nums += n;
        }
        if(nums.isEmpty()){
            // The noNumbers view stays as the layout sets it here; only the success path below
            // hides it.
            findViewById(R.id.listTalks).setVisibility(View.GONE);
            findViewById(R.id.text).setVisibility(View.GONE);
            findViewById(R.id.header).setVisibility(View.GONE);
            return;
        }
        SharedPreferences sp = getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE);
        mSessionId = sp.getString("session", "");
        mApiService.getBlockNumber(mSessionId).enqueue(new Callback<CloseMember>() {
            @Override
            public void onResponse(Call<CloseMember> call, Response<CloseMember> response) {
                // A response with no body leaves the screen unchanged, and thisAdapter stays null
                // if the list never loaded.
                if (response.body() == null) return;
                List<CloseMemberStruct> naws = response.body().Data;
                if(naws != null){
                    for(CloseMemberStruct obj : naws){
                        // Only the first contact with a matching number gets flagged, because
                        // findAddressData stops at the first hit.
                        AddressBookStruct aobj = findAddressData(obj.phoneNumber);
                        if(aobj != null){
                            aobj.phoneAvail = true;
                        }
                    }
                }

                findViewById(R.id.text).setVisibility(View.VISIBLE);
                findViewById(R.id.noNumbers).setVisibility(View.GONE);

                ListView listView = findViewById(R.id.listTalks);
                // A new adapter is built on each response, always over the same AddressData list.
                thisAdapter = new TalkCloseAdapter(TalkCloseActivity.this);
                thisAdapter.setThisItems(AddressData);
                listView.setAdapter(thisAdapter);
            }

            @Override
            public void onFailure(Call<CloseMember> call, Throwable t) {
            }
        });


    }

    /**
     * Linear search over AddressData by exact string equality; returns null when no contact has
     * the number.
     */
    private AddressBookStruct findAddressData(String phoneNumber){
        for(AddressBookStruct obj : AddressData){
            if(obj.phoneNumber.equals(phoneNumber)){
                return obj;
            }
        }
        return null;
    }
}
