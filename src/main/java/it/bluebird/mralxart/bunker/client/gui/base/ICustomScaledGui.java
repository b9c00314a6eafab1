/*
 * Declares a single getScale method through which a GUI reports its own integer scale.
 */
package it.bluebird.mralxart.bunker.client.gui.base;

public interface ICustomScaledGui {
    int getScale();
}
