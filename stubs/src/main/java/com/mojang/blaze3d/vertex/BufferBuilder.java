// Stand-in for Mojang's com.mojang.blaze3d.vertex.BufferBuilder: vertices go nowhere.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class BufferBuilder implements VertexConsumer {
    /**
     * Never throws on a second begin without end, unlike Minecraft's.
     */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
    }

    @Override
    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    @Override
    public void m_5752_() {
    }

    public RenderedBuffer m_231175_() {
        return new RenderedBuffer();
    }

    public static class RenderedBuffer {
    }
}
