/*
 * Agree listener that does nothing, for a caller that needs a non-null one.
 */
package com.telvonix.sdk.listen;

public class TPFDefaultAgreeProtocolListener implements ITPFAgreeProtocolListener {

    @Override
    public void onAgree() {
    }
}
