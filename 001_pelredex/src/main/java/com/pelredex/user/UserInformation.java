/*
 * Stores and reads the current user under one fixed key, trying the session-scoped
 * SessionInformation first and using the application-wide ApplicationInformation whenever reaching
 * the session throws. All four methods follow that same try-session-then-application order. As a
 * result, a user written while the session lookup fails lands in the application store, where
 * every later fallback read sees it.
 */
package com.pelredex.user;

import com.pelredex.cdi.ApplicationInformation;
import com.pelredex.cdi.SessionInformation;

import java.io.Serializable;

import javax.enterprise.inject.Instance;
import javax.inject.Inject;
import javax.inject.Named;

@Named
public class UserInformation implements Serializable {

    private final String KEY_USER = "userInformation";

    @Inject
    private ApplicationInformation applicationInformationn;

    @Inject
    private Instance<SessionInformation> sessionInformation;

    /**
     * E is inferred from the caller. Inside the method the value is only checked against IUser, so
     * a stored user of a different concrete type fails at the caller's assignment rather than
     * here.
     */
    @SuppressWarnings("unchecked")
    public <E extends IUser> E get() {
        try {
            return (E) sessionInformation.get().get(KEY_USER);
        } catch (Exception ex) {
            return (E) applicationInformationn.get(KEY_USER);
        }
    }

    public <E extends IUser> void set(E user) {
        try {
            sessionInformation.get().put(KEY_USER, user);
        } catch (Exception ex) {
            applicationInformationn.put(KEY_USER, user);
        }
    }

    /**
     * The key is overwritten with null rather than deleted, so exists() reports false afterwards.
     */
    public void remove() {
        try {
            sessionInformation.get().put(KEY_USER, null);
        } catch (Exception ex) {
            applicationInformationn.put(KEY_USER, null);
        }
    }

    public boolean exists() {
        try {
            // When no SessionInformation bean resolves, the && short-circuits to false without
            // consulting the application store. Only an exception thrown by the session lookup
            // falls back.
            return !sessionInformation.isUnsatisfied() && sessionInformation.get().get(KEY_USER) != null;
        } catch (Exception ex) {
            return applicationInformationn.get(KEY_USER) != null;
        }
    }
}
