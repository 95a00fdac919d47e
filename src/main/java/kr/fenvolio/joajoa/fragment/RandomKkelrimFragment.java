/*
 * Shows a set of random member profiles in a carousel: it fetches them over Retrofit, loads each
 * photo with Picasso and blurs the photo with RenderScript unless the profile's PaidMember is set.
 * When the fifth image arrives, InitRandom builds the adapter and wires three handlers. The button
 * spins the carousel and unlocks the profile it stops on, tapping a locked item offers a paid
 * unlock, and tapping an unlocked item opens MemberNickNameActivity. The lists photos, photoReal
 * and itemToSelect are filled together and addressed by the same carousel position. A paid re-spin
 * calls payRandom, which detaches and reattaches the fragment so that onCreateView fetches a new
 * set.
 */
package kr.fenvolio.joajoa.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import fr.rolandl.carousel.Carousel;
import fr.rolandl.carousel.CarouselAdapter;
import fr.rolandl.carousel.CarouselBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.KkelrimMainActivity;
import kr.fenvolio.joajoa.activity.MemberNickNameActivity;
import kr.fenvolio.joajoa.adapter.RandomKkelrimAdapter;
import kr.fenvolio.joajoa.adapter.RandomKkelrimPhotoItem;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.RandomKkelrimPhoto;
import kr.fenvolio.joajoa.entity.TodayKkelrim;
import kr.fenvolio.joajoa.entity.TodayKkelrimResponse;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.view.dialog.DialogConfirm;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RandomKkelrimFragment extends Fragment{
    private Carousel carousel;
    private List<RandomKkelrimPhoto> photos;
    /**
     * Holds the unblurred photo and details for each position, while photos holds what the adapter
     * displays, which is blurred for locked positions.
     */
    private List<RandomKkelrimPhoto> photoReal;
    private CarouselAdapter adapter;
    private ApiService apiService;
    private ApiService apiService2;
    private Retrofit retrofit;
    /**
     * Picasso keeps only weak references to Target objects, so this list holds them strongly until
     * their bitmaps arrive.
     */
    private List<Target> mTarget;
    private View view;
    private TextView randomDescription;
    private Button randomGo;
    private View.OnClickListener ClickListener;
    private CarouselBaseAdapter.OnItemSelectedListener SelectorListener;
    /**
     * Counts the selection steps left in a spin. Each onItemSelected call decrements it, and the
     * branch taken depends on whether it is above 1, equal to 1 or equal to 0.
     */
    private int spinNumber = 5;
    private String TAG = "RandomKkelrimFragment";
    /**
     * Becomes true when a profile with PaidMember is loaded or a spin starts. Tapping a locked
     * item offers a paid unlock only while it is true.
     */
    private boolean once = false;
    // Positions of profiles that are still locked (blurred)
    private Vector<Integer> itemToSelect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared on every view creation, because payRandom's detach and attach runs this method
        // again for a new set.
        once = false;
        CommonUtils.setMenuNew(getActivity(), 2, false);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs only request lines and response codes, not bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(loggingInterceptor);
        retrofit = new Retrofit
                .Builder()
                .baseUrl("https://api.service.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        // The request is enqueued before the layout is inflated; its callback runs later on the
        // main thread, by which time carousel has been assigned below.
        getRandom();
        view = inflater.inflate(R.layout.fragment_random_kkelrim, null);
        carousel = view.findViewById(R.id.carousel);
        return view;
    }

    private void getRandom() {
        mTarget = new ArrayList<>();
        photos = new ArrayList<>();
        photoReal = new ArrayList<>();
        // Sized for five positions, the count InitRandom waits for.
        itemToSelect = new Vector<>(5);
        apiService = retrofit.create(ApiService.class);
        // With no stored session no request is made, so the carousel stays empty.
        String session = getActivity().getSharedPreferences("SESSION_ID", getActivity().MODE_PRIVATE).getString("session", "");
        if(CommonUtils.notEmpty(session)) {
            Map<String, String> body = new HashMap<>();
            body.put("SESSION_ID", session);

            Call<TodayKkelrimResponse> tokenResponseCall = apiService.getRandomKkelrimMember(body);
            tokenResponseCall.enqueue(new Callback<TodayKkelrimResponse>() {
                @Override
                public void onResponse(Call<TodayKkelrimResponse> call, Response<TodayKkelrimResponse> response) {
                    TodayKkelrimResponse todayResponse = response.body();
                    // A missing body, a false result or a detached fragment all leave the screen
                    // untouched.
                    if (todayResponse != null && todayResponse.isResult() && getActivity() != null) {
                        List<TodayKkelrim> kkelrims = todayResponse.getData();
                        SetRandom(kkelrims);
                    }
                }

                @Override
                public void onFailure(Call<TodayKkelrimResponse> call, Throwable t) {
                    // Skips the toast once the fragment has been detached, because it needs a
                    // Context.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    Log.d("Failure_Reason", String.valueOf(t.getMessage()));
                }


            });
        }
    }

    private void SetRandom(List<TodayKkelrim> kkelrims) {
        Log.wtf("kkelrimRandom", "SetRandomCall");
        for (int i = 0; i < kkelrims.size(); i++) {
            final TodayKkelrim kkelrim = kkelrims.get(i);
            final String idx = kkelrim.getMemberIdx();
            final String name = kkelrim.getMemberNick();
            final String ageZone = kkelrim.getMemberAge();
            final String schoolJob = kkelrim.getMemberZone();
            final String bodytall = kkelrim.getMemberJob();
            // Any non-null PaidMember counts as paid, whatever its value.
            final boolean Paid = kkelrim.PaidMember != null;
            mTarget.add(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // photos and photoReal fill in the order the images finish loading, not in the
                    // order of the response list; itemToSelect keeps positions in that same order.
                    RandomKkelrimPhoto photoUser = new RandomKkelrimPhoto(idx, name, ageZone, schoolJob, bodytall, bitmap, Paid);
                    // Radius 25 is the largest value ScriptIntrinsicBlur accepts. The blurred copy
                    // carries no member details, so a locked item reveals nothing.
                    RandomKkelrimPhoto photoBlur = new RandomKkelrimPhoto("", "", "", "", "", blur(getActivity(), bitmap, 25), Paid);
                    Log.d("setRandom", Paid + "");
                    Log.d("setRandom", "Load!");
                    if (!Paid) {
                        photos.add(photoBlur);
                        photoReal.add(photoUser);
                        // Records the position this unpaid profile was just given. For example, if
                        // a paid image loads first and an unpaid one second, photoReal reaches
                        // size 2 and position 1 is added.
                        itemToSelect.add(photoReal.size() - 1);
                        Log.d("kkelrimRandom", "" + (photoReal.size() - 1));
                    } else {
                        once = true;
                        photos.add(photoUser);
                        photoReal.add(photoUser);
                    }
                    Log.d("setRandom", photoReal.size()+"");
                    // InitRandom runs only when exactly the fifth image loads. If a load fails,
                    // onBitmapFailed adds nothing and this size is never reached.
                    if(photoReal.size() == 5){
                        Log.d("setRandom", "InitRandom Load!");
                        InitRandom();
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Log.d("setRandom", "Failed");
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    Log.d("setRandom", "Prepare");
                }
            });
            // mTarget.get(i) is the Target added in this same iteration. Images are scaled to 300
            // by 300 before decoding.
            Picasso.with(getContext()).load(kkelrim.getMemberImg())
                    .resize(300, 300)
                    .into(mTarget.get(i));
        }
    }

    private void InitRandom(){
        // The adapter is built from photos, so locked positions first show their blurred copy.
        adapter = new RandomKkelrimAdapter(getContext(), photos);
        carousel.setGravity(Gravity.TOP);
        carousel.setAdapter(adapter);
        carousel.setSelection(0, true);
        carousel.setAnimationDuration(100);
        // When a paid profile is present, every child is refreshed with photoReal and the
        // positions still in itemToSelect are marked with the lock.
        if(once) {
            for (int i = 0; i < carousel.getCount(); i++) {
                // The cast assumes RandomKkelrimAdapter supplies RandomKkelrimPhotoItem views in
                // position order.
                final RandomKkelrimPhotoItem thisItem = (RandomKkelrimPhotoItem) carousel.getChildAt(i);
                Log.d("TAG", i + " / " + itemToSelect.indexOf(i));
                thisItem.update(photoReal.get(i));
                if (itemToSelect.indexOf(i) != -1) {
                    thisItem.setLockVis(RelativeLayout.VISIBLE);
                }
            }
        }
        randomDescription = view.findViewById(R.id.randomDescription);
        randomGo = view.findViewById(R.id.randomGo);
        ClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fewer than five locked positions means at least one profile is already open, so
                // another spin must be paid for through the dialog. With all five locked, the spin
                // is free.
                if (itemToSelect.size() < 5) {
                    if(CommonUtils.CallPay(getActivity(), CommonUtils.randomSelect)){
                        DialogConfirm con = new DialogConfirm(getActivity()){
                            @Override
                            public void onClickOK() {
                                // payRandom reloads the fragment once its request returns.
                                // memberCheck is called on the activity right away, without
                                // waiting for that request.
                                payRandom();
                                ((KkelrimMainActivity)getActivity()).memberCheck();
                                super.onClickOK();
                            }
                        };
                        con.show();
                        // Title and contents are set after show(); the amount inserted comes from
                        // CommonUtils.getPayInfo for randomSelect.
                        con.setTitle("\ub79c\ub364 \uc870\uc544\uc870\uc544\uc744 \ud55c\ubc88 \ub354 \ud560\uae4c\uc694?");
                        con.setContents("\uc870\uc544\uc870\uc544 "
                                + CommonUtils.getPayInfo(getActivity(), CommonUtils.randomSelect)
                                + "\uac1c\ub97c \uc0ac\uc6a9\ud569\ub2c8\ub2e4.\n\ub79c\ub364 \uc870\uc544\uc870\uc544\uc740 \ub9e4\uc77c \uc624\ud6c412\uc2dc\uc5d0\n\ub9ac\uc14b \ub429\ub2c8\ub2e4.");

                    }
                } else {
                    // Start spinning; each selection step counts spinNumber down
                    once = true;
                    spinNumber = 10;
                    carousel.setOnItemSelectedListener(SelectorListener);
                    // With spinNumber at 10, these scroll to child 2 and then child 1. The
                    // selections that follow drive the spin through SelectorListener.
                    carousel.scrollToChild(spinNumber % 5 + 2);
                    carousel.scrollToChild(spinNumber % 5 + 1);
                }
            }
        };
        SelectorListener = new CarouselBaseAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(CarouselBaseAdapter<?> parent, View view, int position, long id) {
                // Shows the clickBlock view for the whole spin; it is hidden again only in the
                // final step.
                RandomKkelrimFragment.this.view.findViewById(R.id.clickBlock).setVisibility(View.VISIBLE);
                // While more than one step remains, each selection moves to the next position and
                // wraps from 4 back to 0. Position 0 jumps straight to 1.
                if (position == 0 && spinNumber > 1)
                    carousel.scrollToChild(1);
                else if (spinNumber > 1)
                    carousel.scrollToChild((int) carousel.getSelectedItemId() != 4 ? (int) carousel.getSelectedItemId() + 1 : 0);
                else if (spinNumber == 1) {
                    // Land on a random locked profile, moving on once if it is already selected
                    int random = (int)(Math.random() * itemToSelect.size());
                    // The selected item is cast to Integer and compared with the chosen locked
                    // position. On a match, spinNumber is raised so that one more stepping round
                    // happens before the final scroll.
                    if (itemToSelect.get(random).intValue() == ((Integer) carousel.getSelectedItem()).intValue()) {
                        spinNumber++;
                        carousel.scrollToChild((int) carousel.getSelectedItemId() != 4 ? (int) carousel.getSelectedItemId() + 1 : 0);
                    }
                    carousel.scrollToChild(itemToSelect.get(random));
                }
                else if(spinNumber == 0) {
                    int thisPosition = (Integer) carousel.getSelectedItem();
                    // The cast makes this remove the position by value rather than by list index.
                    itemToSelect.remove((Integer) thisPosition);
                    RandomKkelrimPhotoItem thisItem = (RandomKkelrimPhotoItem) carousel.getSelectedView();
                    // Refreshes every child with its real photo and a lock, then clears the lock
                    // on the selected child so that only it shows as open.
                    for(int i = 0; i < carousel.getCount(); i++){
                        RandomKkelrimPhotoItem thisItem2 = (RandomKkelrimPhotoItem) carousel.getChildAt(i);
                        thisItem2.update(photoReal.get(i));
                        thisItem2.setLockVis(RelativeLayout.VISIBLE);
                    }
                    thisItem.setLockVis(RelativeLayout.GONE);
                    // Detaching the listener ends the spin, so later selections no longer count
                    // down.
                    carousel.setOnItemSelectedListener(null);
                    randomDescription.setText(R.string.afterRandom);
                    RandomKkelrimFragment.this.view.findViewById(R.id.clickBlock).setVisibility(View.GONE);
                    String idx = photoReal.get(thisPosition).idx;
                    Intent toRandomChat = new Intent(getActivity(), MemberNickNameActivity.class);
                    toRandomChat.putExtra("targetIdx", idx);
                    startActivity(toRandomChat);
                }
                Log.d(TAG, spinNumber+"");
                // Runs after every branch, so the step that reaches 0 leaves spinNumber at -1 once
                // the listener has been removed.
                spinNumber--;
            }

            @Override
            public void onNothingSelected(CarouselBaseAdapter<?> parent) {

            }
        };
        randomGo.setOnClickListener(ClickListener);
        carousel.setOnItemClickListener(new CarouselBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CarouselBaseAdapter<?> parent, View view, int position, long id) {
                // Acts on the carousel's selected item, not on the position argument of the tap.
                final int thisPosition = (Integer) carousel.getSelectedItem();
                if(itemToSelect.indexOf(thisPosition) == -1){
                    String idx = photoReal.get(thisPosition).idx;
                    Intent toRandomChat = new Intent(getActivity(), MemberNickNameActivity.class);
                    toRandomChat.putExtra("targetIdx", idx);
                    startActivity(toRandomChat);
                } else {
                    // A locked item offers the unlock dialog only while once is set and
                    // CommonUtils.CallPay returns true for openRandom; otherwise the tap does
                    // nothing.
                    if(once && CommonUtils.CallPay(getActivity(), CommonUtils.openRandom)){
                        DialogConfirm con = new DialogConfirm(getActivity()){
                            @Override
                            public void onClickOK() {
                                // Removing the position by value marks it as open for later taps
                                // and spins.
                                itemToSelect.remove((Integer) thisPosition);
                                RandomKkelrimPhotoItem thisItem = (RandomKkelrimPhotoItem) carousel.getSelectedView();
                                thisItem.update(photoReal.get(thisPosition));
                                String idx = photoReal.get(thisPosition).idx;
                                Intent toRandomChat = new Intent(getActivity(), MemberNickNameActivity.class);
                                toRandomChat.putExtra("targetIdx", idx);
                                startActivity(toRandomChat);
                                ((KkelrimMainActivity)getActivity()).memberCheck();
                                super.onClickOK();
                            }
                        };

                        con.show();
                        con.setTitle("\ud504\ub85c\ud544\uc744 \uc5f4\uc5b4 \ubcfc\uae4c\uc694?");
                        con.setContents("\uc870\uc544\uc870\uc544 "
                                + CommonUtils.getPayInfo(getActivity(), CommonUtils.openRandom)
                                + "\uac1c\ub97c \uc0ac\uc6a9\ud569\ub2c8\ub2e4.");
                    }
                }
            }
        });
    }

    public static Bitmap blur(Context context, Bitmap image, float radius) {

        // The copy is made mutable so that the blur result can be written into it, leaving the
        // input bitmap unchanged.
        Bitmap outputBitmap = image.copy(image.getConfig(), true);

        final RenderScript renderScript = RenderScript.create(context);
        // ScriptIntrinsicBlur works on U8_4 elements, so the input is expected to be a
        // four-channel 8-bit bitmap.
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, image, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation tmpOut = Allocation.createTyped(renderScript, tmpIn.getType());

        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // The result is copied back into outputBitmap, which is the only bitmap the caller
        // receives.
        tmpOut.copyTo(outputBitmap);

        return outputBitmap;
    }

    private void payRandom(){
        // Cleared so the reloaded set starts without unlock-by-tap until a paid profile or a spin
        // sets it again.
        once = false;
        apiService2 = retrofit.create(ApiService.class);
        String session = getActivity().getSharedPreferences("SESSION_ID", getActivity().MODE_PRIVATE).getString("session", "");
        Map<String, String> body = new HashMap<>();
        body.put("SESSION_ID", session);
        Call<kr.fenvolio.joajoa.entity.Response> payResponseCall = apiService2.payRandom(body);
        // Shows the progress state through CommonUtils.process, which both callbacks clear.
        CommonUtils.process(getActivity(), true);
        payResponseCall.enqueue(new Callback<kr.fenvolio.joajoa.entity.Response>() {
            @Override
            public void onResponse(Call<kr.fenvolio.joajoa.entity.Response> call, Response<kr.fenvolio.joajoa.entity.Response> response) {
                CommonUtils.process(getActivity(), false);
                // Recreate the fragment's view to reload a fresh random set
                getActivity().getSupportFragmentManager().beginTransaction()
                        .detach(RandomKkelrimFragment.this)
                        .attach(RandomKkelrimFragment.this)
                        .commit();
                // Called directly after the reload is committed; the response body is not examined
                // before reloading.
                RandomKkelrimFragment.this.onResume();

            }

            @Override
            public void onFailure(Call<kr.fenvolio.joajoa.entity.Response> call, Throwable t) {
                // On failure only the progress state is cleared, and the current set stays on
                // screen.
                CommonUtils.process(getActivity(), false);
            }
        });
    }
}
