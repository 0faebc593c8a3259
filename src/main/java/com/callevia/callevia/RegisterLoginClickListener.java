/*
 * Button handler on the Register screen that opens Login and finishes Register, so back from Login
 * does not reopen the form.
 */
package com.callevia.callevia;

import android.content.Intent;
import android.view.View;

class RegisterLoginClickListener implements View.OnClickListener {
    final Register register;

    RegisterLoginClickListener(Register register) {
        this.register = register;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(register, Login.class);
        register.startActivity(intent);
        register.finish();
    }
}
