/*
 * Shows the terms_of_use string in the shared terms layout, under a toolbar whose back arrow
 * closes the screen. The action bar title is hidden because the toolbar's own title view carries
 * the heading.
 */
package kr.fenvolio.joajoa.activity.terms;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import kr.fenvolio.joajoa.R;

/**
 * 이용약관 문서 (회원가입 1단계에서 확인)
 */
public class TermsOfUseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity_terms layout is shared with the privacy statement screen. Only the toolbar
        // title and the text resource differ between the two.
        setContentView(R.layout.activity_terms);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("이용약관");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.termsText)).setText(R.string.terms_of_use);
    }
}
