/*
 * Shows one banner image in a fragment, with the page number and image URL passed in through
 * arguments.
 */
package kr.fenvolio.joajoa.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import kr.fenvolio.joajoa.R;

public class Fragment_MainBanner extends Fragment {
    private int page;
    private String strImgUrl;

    // newInstance constructor for creating fragment with arguments
    public static Fragment_MainBanner newInstance(int page, String imgurl) {
        Fragment_MainBanner fragmentFirst = new Fragment_MainBanner();

        // Arguments survive fragment recreation, so onCreate reads page and URL back from this
        // bundle rather than from fields.
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("strImgUrl", imgurl);

        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an arguments bundle, as newInstance sets; a fragment created another way has none
        // and this call throws NullPointerException. A missing someInt reads 0.
        page = getArguments().getInt("someInt", 0);
        strImgUrl = getArguments().getString("strImgUrl");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_main_banner, container, false);

        ImageView imageView = view.findViewById(R.id.imageView);
        Log.d("page", String.valueOf(page));
        // Glide loads strImgUrl asynchronously into the inflated imageView; page is only logged.
        Glide.with(getContext())
                .load(strImgUrl)
                .into(imageView);

        return view;
    }

}
