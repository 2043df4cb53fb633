/*
 * Applies FontUtil's custom font to every layout a subclass sets, right after super has attached
 * it.
 */
package com.array.nearxy;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.array.nearxy.util.FontUtil;

/**
 * Base do aplicativo. Aplica a fonte customizada (via FontUtil) ao conteúdo
 * de qualquer layout definido nas activities que estendem esta classe.
 */
public class BaseActivity extends AppCompatActivity {

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    FontUtil.applyCustomFont(this, view);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Only a resource id is given here, so the whole window decor view is walked.
    FontUtil.applyCustomFont(this, getWindow().getDecorView());
  }
}
