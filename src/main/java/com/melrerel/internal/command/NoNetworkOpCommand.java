package com.melrerel.internal.command;

/**
 * Marks a command that is applied locally and never sent.
 */
public interface NoNetworkOpCommand {
}
