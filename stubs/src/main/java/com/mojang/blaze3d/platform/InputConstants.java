// Stand-in for Mojang's com.mojang.blaze3d.platform.InputConstants (keyboard keys only).
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final class Key {
        private final int value;

        private Key(int value) {
            this.value = value;
        }

        public static Key of(int keyCode) {
            return new Key(keyCode);
        }

        public int m_84873_() {
            return value;
        }

        /** The key's name as shown to the player: the character for letters and digits, else the code. */
        public String name() {
            if ((value >= 'A' && value <= 'Z') || (value >= '0' && value <= '9')) {
                return String.valueOf((char) value);
            }
            return String.valueOf(value);
        }
    }
}
