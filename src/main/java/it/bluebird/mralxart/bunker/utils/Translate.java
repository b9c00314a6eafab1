/*
 * Passes a query key to Component.m_237115_ and returns the resulting component's getString()
 * text.
 */
package it.bluebird.mralxart.bunker.utils;

import net.minecraft.network.chat.Component;

public class Translate {
    public static String t(String query) {
        return Component.m_237115_(query).getString();
    }
}
