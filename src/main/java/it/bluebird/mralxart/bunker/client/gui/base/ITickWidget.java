/*
 * Declares a single no-argument tick callback that a widget can implement.
 */
package it.bluebird.mralxart.bunker.client.gui.base;

public interface ITickWidget {
    void tick();
}
