// Stand-in for Forge's net.minecraftforge.client.event.InputEvent (key presses only).
package net.minecraftforge.client.event;

public class InputEvent {
    public static class Key extends InputEvent {
        private final int key;

        public Key(int key) {
            this.key = key;
        }

        public int getKey() {
            return key;
        }
    }
}
