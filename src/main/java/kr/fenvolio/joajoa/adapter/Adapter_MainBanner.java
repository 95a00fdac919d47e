/*
 * ViewPager adapter that creates one Fragment_MainBanner per image URL and makes each page's view
 * open its link. instantiateItem records each fragment by position. finishUpdate runs after the
 * pager's transaction, attaches a click handler to each recorded fragment whose view exists, and
 * removes that fragment from the record. A fragment whose view is still null stays recorded until
 * a later update.
 */
package kr.fenvolio.joajoa.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kr.fenvolio.joajoa.fragment.Fragment_MainBanner;

/**
 * 메인 배너 ViewPager 어댑터: 한 장씩 Fragment_MainBanner 로 보여주고, 누르면 그 배너의 링크를 연다.
 */
public class Adapter_MainBanner extends FragmentStatePagerAdapter {
    private Context context;
    /**
     * Both lists are read by position. links must have at least as many entries as imgUrls,
     * because every page index is looked up in it.
     */
    private ArrayList imgUrls;
    private ArrayList links;
    private Map<Integer, Fragment> created = new HashMap<>();

    public Adapter_MainBanner(Context context, ArrayList imgUrls, ArrayList links) {
        // The context must be a FragmentActivity, since its support fragment manager hosts the
        // pages.
        super(((FragmentActivity) context).getSupportFragmentManager());
        this.context = context;
        this.imgUrls = imgUrls;
        this.links = links;
    }

    @Override
    public int getCount() {
        return imgUrls.size();
    }

    @Override
    public Fragment getItem(int position) {
        return Fragment_MainBanner.newInstance(position, String.valueOf(imgUrls.get(position)));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        created.put(position, fragment);
        return fragment;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        Iterator<Map.Entry<Integer, Fragment>> it = created.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Fragment> entry = it.next();
            View view = entry.getValue().getView();
            if (view == null) {
                continue;
            }
            // Captured per page. A null or empty link makes the tap do nothing; any other value is
            // parsed as a URI and opened with ACTION_VIEW.
            final Object link = links.get(entry.getKey());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (link != null && !String.valueOf(link).equals("")) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(link))));
                    }
                }
            });
            // Removing through the iterator is what allows entries to be deleted during the loop.
            it.remove();
        }
    }
}
