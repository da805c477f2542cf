/*
 * When Firebase refreshes this app instance's token, asks for the current token; any exception is
 * printed and swallowed so the callback never throws.
 */
package com.lorsaria.softwaresystemupdate.notification.push.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMInstanceIDListenerService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        try {
            FirebaseInstanceId.getInstance().getToken();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
