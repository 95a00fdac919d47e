/*
 * Shows a request-approval screen built from two fragment arguments: a member image URL loaded
 * into a round image view, and an admin memo written into the phrase text views. The memo is split
 * on "/" into the first and second phrase, and the third phrase is hidden whenever the memo is not
 * blank. Two buttons open the profile or VIP join screen, and each first sets finishStop on the
 * host activity.
 */
package kr.fenvolio.joajoa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.Activity_VipJoin;
import kr.fenvolio.joajoa.activity.KkelrimMainActivity;
import kr.fenvolio.joajoa.activity.MyProfileActivity;

public class RequestApprovalFragment extends Fragment {
    CircleImageView profileImage;
    LinearLayout moveToMyProfile;
    LinearLayout moveToVIP;
    private TextView request_approval_phrases2;
    private TextView request_approval_phrases3;
    private TextView request_approval_phrases1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_request_approval, container, false);
        // The fragment needs an arguments Bundle here; "memberImage" and "adminMemo" may be
        // absent, but a missing Bundle throws.
        String memberImage = getArguments().getString("memberImage");
        String adminMemo = getArguments().getString("adminMemo");
        // A null memo is treated as empty, so the layout's own phrase texts stay unchanged.
        if (adminMemo==null)adminMemo="";

        if(adminMemo.trim().length()>0){
            // For example, "Pending/Wait" gives phrase1 "Pending" and phrase2 "Wait", and parts
            // after a second slash are ignored. "Pending/" splits to one part because trailing
            // empties are dropped, so phrase2 shows "Pending/" whole.
            String memoParts[] = adminMemo.split("/");
            if(memoParts.length>1){
                request_approval_phrases1 = v.findViewById(R.id.request_approval_phrases1);
                request_approval_phrases1.setText(memoParts[0]);

                request_approval_phrases2 = v.findViewById(R.id.request_approval_phrases2);
                request_approval_phrases2.setText(memoParts[1]);
            }else{
                request_approval_phrases2 = v.findViewById(R.id.request_approval_phrases2);
                request_approval_phrases2.setText(adminMemo);
            }
            request_approval_phrases3 = v.findViewById(R.id.request_approval_phrases3);
            request_approval_phrases3.setVisibility(View.GONE);
        }

        profileImage = v.findViewById(R.id.profile_image);
        // Picasso loads the image asynchronously into the view.
        Picasso.with(getActivity()).load(memberImage).into(profileImage);

        moveToMyProfile = v.findViewById(R.id.moveToMyProfile);
        moveToVIP = v.findViewById(R.id.moveToVIP);

        request_approval_phrases1 = v.findViewById(R.id.request_approval_phrases1);

        moveToMyProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity must be KkelrimMainActivity, or the cast below throws.
                Intent intent = new Intent(getActivity(), MyProfileActivity.class);
                ((KkelrimMainActivity)getActivity()).finishStop = true;
                startActivity(intent);
            }
        });

        moveToVIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Activity_VipJoin.class);
                ((KkelrimMainActivity)getActivity()).finishStop = true;
                startActivity(intent);
            }
        });

        return v;
    }
}
