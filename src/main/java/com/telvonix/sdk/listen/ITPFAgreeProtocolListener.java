/*
 * Callback that TPFSdk runs after agreement is saved, or at once if agreement was already given.
 */
package com.telvonix.sdk.listen;

/**
 * Runs once the user agrees to the private protocol.
 */
public interface ITPFAgreeProtocolListener {

    void onAgree();
}
