package com.melrerel.internal.command;

/**
 * Marks a command that creates the state when there is none yet.
 */
public interface InitCommand {
}
