// Stand-in for Fabric API's PacketByteBufs.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2540;

public final class PacketByteBufs {
    public static class_2540 create() { return new class_2540(); }

    /** Each side reads its own copy of what was written. */
    public static class_2540 copy(class_2540 buf) {
        class_2540 copy = new class_2540();
        copy.writeBytes(buf, buf.readerIndex(), buf.readableBytes());
        return copy;
    }
}
