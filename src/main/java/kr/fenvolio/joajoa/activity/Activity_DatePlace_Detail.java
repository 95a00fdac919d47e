/*
 * Shows one date place from the launching intent's extras, using the list screen's toolbar helper
 * with the place title.
 */
package kr.fenvolio.joajoa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import kr.fenvolio.joajoa.R;

/**
 * 데이트 장소 상세: 목록 어댑터가 넘긴 사진, 이름, 설명, 위치, 방문 수, 좋아요 수
 */
public class Activity_DatePlace_Detail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dateplace_detail);
        // A missing ivDatePlace extra defaults to 0 when passed to setImageResource below.
        Intent intent = getIntent();
        // The tvTitle extra serves as both the toolbar title and the text of the title view.
        Activity_DatePlace.toolbarInit(this, intent.getStringExtra("tvTitle"));

        ((ImageView) findViewById(R.id.ivDatePlace)).setImageResource(intent.getIntExtra("ivDatePlace", 0));
        ((TextView) findViewById(R.id.tvTitle)).setText(intent.getStringExtra("tvTitle"));
        ((TextView) findViewById(R.id.tvDesc)).setText(intent.getStringExtra("tvDesc"));
        ((TextView) findViewById(R.id.tvLocation)).setText(intent.getStringExtra("tvLocation"));
        ((TextView) findViewById(R.id.tvCount)).setText(intent.getStringExtra("tvCount"));
        ((TextView) findViewById(R.id.tvLike)).setText(intent.getStringExtra("tvLike"));
    }
}
