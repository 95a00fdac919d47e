/*
 * Loads a list of keyword strings from a remote API and lets the user spin a wheel picker over
 * them. onCreateView sends an asynchronous request, but only when a session value is stored. The
 * callback appends each returned keyword to DataList, the same list later handed to the picker
 * dialog. One button opens StyleRouletteActivity with the "Gender" argument. The other opens a
 * dialog whose start button spins the wheel by dispatching a synthetic down/move/up touch
 * sequence, then waits 700 ms after a selection before opening StyleRouletteDetailActivity with
 * the chosen keyword; when the "styleCount" preference is 0, the spin runs only after CallPay
 * returns true and the user confirms.
 */
package kr.fenvolio.joajoa.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.StyleRouletteActivity;
import kr.fenvolio.joajoa.activity.StyleRouletteDetailActivity;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.KeyWordKkelrimResponse;
import kr.fenvolio.joajoa.entity.KeyWordKklrim;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.view.dialog.DialogConfirm;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StyleKkelrimFragment extends Fragment {
    private ImageView center, rouletteButton, pickRouletteButton;
    private LinearLayout background;
    /**
     * Filled by the network callback and read by the picker dialog; because the request is
     * asynchronous, the list may still be empty if the dialog is opened before the response
     * arrives.
     */
    List<String> DataList;
    /**
     * Reassigned each time the pick dialog opens, so the start-button handlers always act on the
     * picker of the most recently opened dialog.
     */
    private WheelPicker wheelPicker;
    private WheelPicker.OnItemSelectedListener mOnItemSelectedListener;
    private WheelPicker.OnWheelChangeListener mOnWheelChangeListener;


    private String TAG = getClass().getSimpleName();

    private Retrofit retrofit;

    private ApiService apiService;

    /**
     * Kept as a field so the spin code can clear its click listener afterwards, which stops a
     * second spin from the same dialog.
     */
    private Button startBtn;
    private View view;

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences SessionPrefs = getActivity().getSharedPreferences("SESSION_ID", Activity.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh list on every view creation, so a recreated view does not append a second batch
        // of keywords onto the first.
        DataList = new ArrayList<>();
        CommonUtils.setMenuNew(getActivity(), 1, false);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // With level NONE the interceptor logs no request or response data.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);

        // The Gson converter parses the JSON responses from ApiService calls into entity classes
        // such as KeyWordKkelrimResponse.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://app-api.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();

        apiService = retrofit.create(ApiService.class);
        SharedPreferences prefs = getActivity().getSharedPreferences("SESSION_ID", Activity.MODE_PRIVATE);
        String session = prefs.getString("session", "");
        // The stored value defaults to an empty string, so without a session no request is sent
        // and DataList stays empty.
        if(CommonUtils.notEmpty(session)){
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("SESSION_ID", session);
            Call<KeyWordKkelrimResponse> callKkelrim = apiService.getRoullete(requestParams);
            // Called with true here and with false in both callbacks, so success and failure each
            // reach the matching false call.
            CommonUtils.process(getActivity(), true);
            callKkelrim.enqueue(new retrofit2.Callback<KeyWordKkelrimResponse>() {
                @Override
                public void onResponse(Call<KeyWordKkelrimResponse> call, Response<KeyWordKkelrimResponse> response) {
                    CommonUtils.process(getActivity(), false);
                    KeyWordKkelrimResponse data = response.body();
                    // Retrofit gives a null body for unsuccessful HTTP responses; handling stops
                    // there and DataList is left unchanged.
                    if (data == null) return;
                    List<KeyWordKklrim> keywords = data.getData();
                    // Keywords are appended in server order, so a wheel position later maps
                    // directly to the same index in DataList in onWheelSelected.
                    for(int i= 0; i < keywords.size(); i++){
                        DataList.add(keywords.get(i).getKeyword());
                    }
                    Log.d("Success", "success");
                }

                @Override
                public void onFailure(Call<KeyWordKkelrimResponse> call, Throwable t) {
                    CommonUtils.process(getActivity(), false);
                    Log.d("Failure_Reason", String.valueOf(t.getMessage()));
                }
            });
        }

        view = inflater.inflate(R.layout.style_kkelrim_fragment, container, false);

        rouletteButton = view.findViewById(R.id.rouletteBtn);
        rouletteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StyleRouletteActivity.class);
                // getArguments() must be non-null and hold "Gender"; a fragment created without
                // arguments throws a NullPointerException here.
                intent.putExtra("Gender", getArguments().getString("Gender"));
                startActivity(intent);
            }
        });

        pickRouletteButton = view.findViewById(R.id.pickRouletteBtn);
        pickRouletteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog and picker are built on every click, replacing the wheelPicker
                // reference used by the start-button code.
                final Dialog dialog = new Dialog(view.getContext());
                dialog.setCanceledOnTouchOutside(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_wheelpicker);
                wheelPicker = dialog.findViewById(R.id.wheelPicker);
                // mOnItemSelectedListener is set only here, and whatever it holds at this moment
                // is what the picker receives.
                wheelPicker.setOnItemSelectedListener(mOnItemSelectedListener);
                wheelPicker.setData(DataList);
                wheelPicker.setVisibleItemCount(5);
                dialog.show();
                startBtn = dialog.findViewById(R.id.start);
                // 시작 버튼 클릭시
                startBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // onClickOK runs the spin only after the user confirms; the dismiss() at
                        // its end closes this confirm dialog, not the picker dialog.
                        DialogConfirm dialogConfirm = new DialogConfirm(getActivity()) {
                            @Override
                            public void onClickOK() {
                                // A fake fling: DOWN at (0,0), a MOVE to x=1 and a random y, then
                                // UP back at y=0, all within a few tens of milliseconds, so the
                                // picker sees a long fast drag and keeps scrolling.
                                long downTime = SystemClock.uptimeMillis();
                                long eventTime = SystemClock.uptimeMillis() + 10;
                                float x = 0.0f;
                                float y = 0.0f;

                                //생성된 터치이벤트를 위젯에 던저줌
                                MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, 1);
                                wheelPicker.dispatchTouchEvent(motionEvent);

                                // (int) (Math.random() * 20) yields 0 to 19, so each step adds up
                                // to 19 ms to the gesture timeline.
                                eventTime = eventTime + (int) (Math.random() * 20);
                                long eventTimeNew = eventTime + (int) (Math.random() * 20);
                                // y falls in [1000, 3800); for example Math.random() = 0.5 gives y
                                // = 2400, and a larger y means a longer drag and a faster fling.
                                y = (float) Math.random() * 2800 + 1000;
                                motionEvent = MotionEvent.obtain(eventTime, eventTimeNew, MotionEvent.ACTION_MOVE, 1, y, 1);
                                wheelPicker.dispatchTouchEvent(motionEvent);

                                motionEvent = MotionEvent.obtain(eventTimeNew + 10, eventTimeNew + 20, MotionEvent.ACTION_UP, x, 0.0f, 1);
                                wheelPicker.dispatchTouchEvent(motionEvent);

                                // Registered after the synthetic events are dispatched, so those
                                // still reach the picker, while every later real touch is consumed
                                // and the user cannot stop or steer the wheel.
                                wheelPicker.setOnTouchListener(new View.OnTouchListener() {
                                    @SuppressLint("ClickableViewAccessibility")
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        return true;
                                    }
                                });

                                wheelPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
                                    @Override
                                    public void onWheelScrolled(int offset) {

                                    }

                                    @Override
                                    public void onWheelSelected(final int position) {
                                            // (0.7 sec 이후에 실행)
                                            new Handler() {
                                                @Override
                                                public void handleMessage(Message msg) {
                                                    Intent intent = new Intent(getContext(), StyleRouletteDetailActivity.class);
                                                    intent.putExtra("SeletedString", DataList.get(position));
                                                    startActivity(intent);
                                                    // Closes the picker dialog only after the detail
                                                    // activity has been started.
                                                    dialog.dismiss();
                                                }
                                            }.sendEmptyMessageDelayed(0, 700);
                                        }

                                    @Override
                                    public void onWheelScrollStateChanged(int state) {

                                    }
                                });
                                // Clearing the listener means pressing start again in this dialog
                                // does nothing.
                                startBtn.setOnClickListener(null);
                                dismiss();
                            }
                        };

                        // A stored count of 0 sends the user through the paid path. There, CallPay
                        // must return true for the confirm dialog to appear; otherwise the click
                        // does nothing. Any other count spins the wheel immediately.
                        if (CommonUtils.getPrefInt(getActivity(), "styleCount") == 0) {
                            if(CommonUtils.CallPay(getActivity(), CommonUtils.styleOnce)) {
                                dialogConfirm.show();
                                // Title and contents are set after show(), so they are filled in
                                // on the already visible dialog.
                                dialogConfirm.setTitle("스타일 조아조아을 한번 더 할까요?");
                                dialogConfirm.setContents("조아조아 " + CommonUtils.getPayInfo(getActivity(), CommonUtils.styleOnce) + "개를 사용합니다. \n 스타일 조아조아은 매일 오후12시40분에 리셋 됩니다.");
                            }

                        } else {
                            // Same synthetic fling as in onClickOK, except that the UP event's
                            // start time and duration each get a further 0 to 19 ms of random
                            // delay.
                            long downTime = SystemClock.uptimeMillis();
                            long eventTime = SystemClock.uptimeMillis() + 10;
                            float x = 0.0f;
                            float y = 0.0f;

                            //생성된 터치이벤트를 위젯에 던저줌
                            MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, 1);
                            wheelPicker.dispatchTouchEvent(motionEvent);

                            eventTime = eventTime + (int) (Math.random() * 20);
                            long eventTimeNew = eventTime + (int) (Math.random() * 20);
                            y = (float) Math.random() * 2800 + 1000;
                            motionEvent = MotionEvent.obtain(eventTime, eventTimeNew, MotionEvent.ACTION_MOVE, 1, y, 1);
                            wheelPicker.dispatchTouchEvent(motionEvent);

                            long upTime = eventTimeNew + (int) (Math.random() * 20);
                            motionEvent = MotionEvent.obtain(upTime, upTime + (int) (Math.random() * 20), MotionEvent.ACTION_UP, x, 0.0f, 1);
                            wheelPicker.dispatchTouchEvent(motionEvent);

                            // As in the paid path, real touches are swallowed from here on so that
                            // the spin cannot be interrupted.
                            wheelPicker.setOnTouchListener(new View.OnTouchListener() {
                                @SuppressLint("ClickableViewAccessibility")
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return true;
                                }
                            });

                            wheelPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
                                @Override
                                public void onWheelScrolled(int offset) {

                                }

                                @Override
                                public void onWheelSelected(final int position) {
                                    // (0.7 sec 이후에 실행)
                                    new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            Intent intent = new Intent(getContext(), StyleRouletteDetailActivity.class);
                                            intent.putExtra("SeletedString", DataList.get(position));
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    }.sendEmptyMessageDelayed(0, 700);
                                }

                                @Override
                                public void onWheelScrollStateChanged(int state) {

                                }
                            });
                            // The free path opens no confirm dialog, so clearing the listener is
                            // the only cleanup needed.
                            startBtn.setOnClickListener(null);
                        }
                    }
                });
            }

        });
        background = view.findViewById(R.id.styleBackground);
        center = view.findViewById(R.id.style_center);
        String gender = getArguments().getString("Gender");
        return view;
    }
}
