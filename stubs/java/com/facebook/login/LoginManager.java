// Stand-in for com.facebook.login.LoginManager (Facebook Android SDK), a sign-in service.
// No Facebook session is ever opened, so logging out has nothing to clear.
package com.facebook.login;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }
}
