package com.synoza.awesomegallery.security;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.synoza.awesomegallery.R;
import com.synoza.awesomegallery.app.BaseActivity;
import com.synoza.awesomegallery.app.GalleryApp;
import com.synoza.awesomegallery.pin.PinActivity;

/**
 * TYPE ADD: the user sets a question and its answer. TYPE CHANGE: the stored question is shown,
 * and its answer lets the user set a new PIN.
 */
public class SecurityQuestionActivity extends BaseActivity {

    private EditText etQuestion;
    private EditText etAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);
        etQuestion = findViewById(R.id.et_question);
        etAnswer = findViewById(R.id.et_answer);
        final boolean change = PinActivity.CHANGE.equals(getIntent().getStringExtra(PinActivity.TYPE));
        if (change) {
            etQuestion.setText(GalleryApp.getInstance().getSecurityQuestion());
            etQuestion.setEnabled(false);
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String question = etQuestion.getText().toString().trim();
                String answer = etAnswer.getText().toString().trim();
                if (question.isEmpty() || answer.isEmpty()) {
                    Toast.makeText(SecurityQuestionActivity.this, R.string.fill_both, Toast.LENGTH_SHORT).show();
                } else if (!change) {
                    GalleryApp.getInstance().setSecurityQuestion(question);
                    GalleryApp.getInstance().setSecurityAnswer(answer);
                    setResult(RESULT_OK);
                    finish();
                } else if (answer.equalsIgnoreCase(GalleryApp.getInstance().getSecurityAnswer())) {
                    // With no PIN stored, the PIN screen starts from its new-PIN step.
                    GalleryApp.getInstance().setPin("");
                    startActivity(new Intent(SecurityQuestionActivity.this, PinActivity.class)
                            .putExtra(PinActivity.TYPE, PinActivity.CHANGE));
                    finish();
                } else {
                    Toast.makeText(SecurityQuestionActivity.this, R.string.wrong_answer, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
