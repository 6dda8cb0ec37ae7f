/*
 * Sets boolean visibility flags for parts of the page template: true means the part is hidden and
 * false means it is shown. The two menu bar flags are stored through JsfUtils.setAtributoSessao.
 * The five other flags are stored through JsfUtils.setAtributoAplicacao under the constant key
 * names.
 */
package com.pelredex.util;

public final class TemplateUtils {

    private static final String HIDE_PROFILE = "hideProfile";
    private static final String HIDE_SPEAKER = "hideSpeaker";
    private static final String HIDE_MESSAGE = "hideMessage";
    private static final String HIDE_WELCOME = "hideWelcome";
    private static final String HIDE_BPMN = "hideBpmn";

    private TemplateUtils() {
    }

    /**
     * The key is a literal here rather than a constant, so the hide method and the show method
     * must spell it exactly the same.
     */
    public static void hideMenuBarLeft() {
        JsfUtils.setAtributoSessao("hideMenuBarLeft", true);
    }

    public static void showMenuBarLeft() {
        JsfUtils.setAtributoSessao("hideMenuBarLeft", false);
    }

    public static void hideMenuBarTop() {
        JsfUtils.setAtributoSessao("hideMenuBarTop", true);
    }

    public static void showMenuBarTop() {
        JsfUtils.setAtributoSessao("hideMenuBarTop", false);
    }

    public static void hideProfile() {
        JsfUtils.setAtributoAplicacao(HIDE_PROFILE, true);
    }

    public static void showProfile() {
        JsfUtils.setAtributoAplicacao(HIDE_PROFILE, false);
    }

    public static void hideSpeaker() {
        JsfUtils.setAtributoAplicacao(HIDE_SPEAKER, true);
    }

    public static void showSpeaker() {
        JsfUtils.setAtributoAplicacao(HIDE_SPEAKER, false);
    }

    public static void hideMessage() {
        JsfUtils.setAtributoAplicacao(HIDE_MESSAGE, true);
    }

    public static void showMessage() {
        JsfUtils.setAtributoAplicacao(HIDE_MESSAGE, false);
    }

    public static void hideWelcome() {
        JsfUtils.setAtributoAplicacao(HIDE_WELCOME, true);
    }

    public static void hideBpmn() {
        JsfUtils.setAtributoAplicacao(HIDE_BPMN, true);
    }

    public static void showWelcome() {
        JsfUtils.setAtributoAplicacao(HIDE_WELCOME, false);
    }

    public static void showBpmn() {
        JsfUtils.setAtributoAplicacao(HIDE_BPMN, false);
    }

    /**
     * Hides welcome, speaker and message together, and leaves the profile and BPMN flags
     * unchanged.
     */
    public static void hideBottomBarTop() {
        hideWelcome();
        hideSpeaker();
        hideMessage();
    }

    public static void showBottomBarTop() {
        showWelcome();
        showSpeaker();
        showMessage();
    }

}
