package com.sylemex.bianlitong.fragment;

import android.view.View;

/**
 * All three fields are trimmed, so surrounding spaces never reach validateInput. Only username and
 * password go to onPair, and only after validation passes.
 */
class RegisterClickListener implements View.OnClickListener {

    final RegisterCommonFgm fragment;

    RegisterClickListener(RegisterCommonFgm owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        String username = fragment.userInput.getText().toString().trim();
        String password = fragment.passwordInput.getText().toString().trim();
        String confirm = fragment.passwordConfirmInput.getText().toString().trim();

        if (fragment.validateInput(username, password, confirm)) {
            fragment.callback.onPair(username, password);
        }
    }
}
