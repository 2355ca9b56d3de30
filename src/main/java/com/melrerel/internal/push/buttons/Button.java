package com.melrerel.internal.push.buttons;

import java.io.Serializable;

/**
 * A notification button of a push, read with Gson from the payload key "buttons", a JSON array
 * paired by position with the buttons of the push's category:
 * <pre>
 * [{"fgAction":{"action":"https://x.example/pageapx_url"}},
 *  {"fgAction":{"action":"app://homeapx_dpl"}}]
 * </pre>
 * The action is the target followed by its marker, as in the push payload: apx_aid (store),
 * apx_dpl (deep link), apx_url (browser), apx_url_internal (landing page), apx_inbox (inbox) or
 * apx_destroy_push (dismiss only).
 */
public class Button implements Serializable {

    /**
     * Gson maps by field name, so this must match the JSON key "fgAction"; it stays null when the
     * key is absent.
     */
    private FgAction fgAction;

    public FgAction getFgAction() {
        return fgAction;
    }

    @Override
    public String toString() {
        return "Button{action=" + (fgAction == null ? null : fgAction.getOneAction()) + "}";
    }

    /**
     * What a tap on the button does.
     */
    public static class FgAction implements Serializable {

        /**
         * Null when the payload has no "action" key.
         */
        private String action;

        /** The target with its marker suffix. */
        public String getOneAction() {
            return action;
        }
    }
}
