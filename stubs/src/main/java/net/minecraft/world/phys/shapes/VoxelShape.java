// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape: keeps its boxes (in block units).
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public List<AABB> toAabbs() {
        return boxes;
    }

    /** The bounding box of all boxes, or null for an empty shape. */
    public AABB bounds() {
        return boxes.stream().reduce(AABB::union).orElse(null);
    }
}
