/*
 * Opens the authorization screen: when performed, it starts AuthorizationActivity from the held
 * activity and waits for a result.
 */
package com.fentebex.todopro.actions;

import android.app.Activity;
import android.content.Intent;

import com.fentebex.todopro.AuthorizationActivity;

public class AuthorizeAction implements Action {

  private Activity context;

  public AuthorizeAction(Activity context) {
    this.context = context;
  }

  @Override
  public void actionPerformed() {
    final Intent intent = new Intent(context, AuthorizationActivity.class);
    // The result returns to this activity's onActivityResult with this request code, so the
    // handler there must check the same number.
    context.startActivityForResult(intent, 200519842);
  }
}
