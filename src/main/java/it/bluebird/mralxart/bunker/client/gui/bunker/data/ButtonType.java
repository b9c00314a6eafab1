/*
 * Names three kinds of button as plain enum constants with no fields or behaviour.
 */
package it.bluebird.mralxart.bunker.client.gui.bunker.data;

public enum ButtonType {
    STAR,
    SKIP,
    VERIFY
}
