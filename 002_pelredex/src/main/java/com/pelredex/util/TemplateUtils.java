/*
 * Sets layout flags that a page template can read by name, true meaning hide and false meaning
 * show. The left and top menu bar flags are stored in the session, so they change only the current
 * user's layout. The profile, alert, message, welcome and BPMN flags go to application scope, so a
 * change there applies to every user. hideBottomBarTop and showBottomBarTop switch welcome, alert
 * and message together.
 */
package com.pelredex.util;

@SuppressWarnings("JavaDoc")
public final class TemplateUtils {

  /**
   * Application-scope attribute names; any template reading these flags must use the same strings.
   */
  private static final String HIDE_PROFILE = "hideProfile";

  private static final String HIDE_ALERT = "hideAlert";

  private static final String HIDE_MESSAGE = "hideMessage";

  private static final String HIDE_WELCOME = "hideWelcome";

  private static final String HIDE_BPMN = "hideBpmn";

  private TemplateUtils() {
  }

  /**
   * Uses a literal session key rather than a constant, so the show method below must repeat the
   * same text.
   */
  public static void hideMenuBarLeft() {
    JsfUtils.setAttributeSession("hideMenuBarLeft", true);
  }

  public static void showMenuBarLeft() {
    JsfUtils.setAttributeSession("hideMenuBarLeft", false);
  }

  public static void hideMenuBarTop() {
    JsfUtils.setAttributeSession("hideMenuBarTop", true);
  }

  public static void showMenuBarTop() {
    JsfUtils.setAttributeSession("hideMenuBarTop", false);
  }

  public static void hideProfile() {
    JsfUtils.setAttributeApplication(HIDE_PROFILE, true);
  }

  public static void showProfile() {
    JsfUtils.setAttributeApplication(HIDE_PROFILE, false);
  }

  public static void hideAlert() {
    JsfUtils.setAttributeApplication(HIDE_ALERT, true);
  }

  public static void showAlert() {
    JsfUtils.setAttributeApplication(HIDE_ALERT, false);
  }

  public static void hideMessage() {
    JsfUtils.setAttributeApplication(HIDE_MESSAGE, true);
  }

  public static void showMessage() {
    JsfUtils.setAttributeApplication(HIDE_MESSAGE, false);
  }

  public static void hideWelcome() {
    JsfUtils.setAttributeApplication(HIDE_WELCOME, true);
  }

  public static void hideBpmn() {
    JsfUtils.setAttributeApplication(HIDE_BPMN, true);
  }

  public static void showWelcome() {
    JsfUtils.setAttributeApplication(HIDE_WELCOME, false);
  }

  public static void showBpmn() {
    JsfUtils.setAttributeApplication(HIDE_BPMN, false);
  }

  /**
   * Groups welcome, alert and message; profile and BPMN keep their current state.
   */
  public static void hideBottomBarTop() {
    hideWelcome();
    hideAlert();
    hideMessage();
  }

  public static void showBottomBarTop() {
    showWelcome();
    showAlert();
    showMessage();
  }

}
