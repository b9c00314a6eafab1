// Stand-in for Mojang's com.mojang.blaze3d.vertex.BufferUploader: nothing is drawn.
package com.mojang.blaze3d.vertex;

public final class BufferUploader {
    private BufferUploader() {
    }

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
    }
}
