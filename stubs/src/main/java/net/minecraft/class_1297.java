// Stand-in for Minecraft's Entity (class_1297), with EntityLike, Nameable and CommandOutput flattened in:
// position, velocity, rotation, tags, fire, removal and saving. Entity.tick itself does not move the entity;
// the kinds that move (living entities, projectiles, items ...) do it in their own tick, as in the game.
package net.minecraft;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public abstract class class_1297 {
    private final class_1299<?> type;
    private class_1937 world;
    private double x, y, z;
    private class_243 velocity = class_243.field_1353;
    private float yaw, pitch;
    private boolean removed, noGravity, invulnerable, onGround;
    private int fireTicks;
    private UUID uuid = UUID.randomUUID();
    private final Set<String> commandTags = ConcurrentHashMap.newKeySet();
    public boolean field_5960;
    public boolean field_6007;
    public int field_6008;
    public int field_6012;
    public float field_6017;
    public boolean field_6037;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        method_5693();
    }

    protected abstract void method_5693();
    protected abstract void method_5749(class_2487 nbt);
    protected abstract void method_5652(class_2487 nbt);

    public void method_5773() {
        // Burning only counts down here. Minecraft's base tick also damages a burning entity that
        // is not fire-immune once a second.
        if (fireTicks > 0) fireTicks--;
    }

    /** Moves by the velocity, falling with the given gravity unless it has none, and lands on solid blocks. */
    protected void moveByVelocity(double gravity) {
        if (!method_5740()) velocity = velocity.method_1031(0, -gravity, 0);
        double nx = x + velocity.field_1352, ny = y + velocity.field_1351, nz = z + velocity.field_1350;
        onGround = false;
        // Only the block at the new feet position is tested, so walls and ceilings never stop the
        // entity. Minecraft's Entity.move collides the whole box with the blocks it moves through.
        if (!field_5960 && velocity.field_1351 <= 0 && world.method_8320(class_2338.method_49637(nx, ny, nz)).method_51367()) {
            ny = Math.floor(ny) + 1;
            velocity = new class_243(velocity.field_1352, 0, velocity.field_1350);
            onGround = true;
            field_6017 = 0;
        } else if (ny < y) {
            field_6017 += (float) (y - ny);
        }
        method_5814(nx, ny, nz);
    }

    public boolean method_24828() { return onGround; }

    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    public UUID method_5667() { return uuid; }

    public class_2561 method_5477() { return class_2561.method_43470(type.getName()); }
    public void method_43496(class_2561 message) { }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
    public float method_17682() { return type.method_18386().field_18068; }
    public float getEyeHeight() { return method_17682() * 0.85F; }
    public double method_23320() { return y + getEyeHeight(); }
    public class_243 method_33571() { return new class_243(x, method_23320(), z); }

    public void method_23327(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_5814(double x, double y, double z) { method_23327(x, y, z); }
    public void method_33574(class_243 pos) { method_5814(pos.field_1352, pos.field_1351, pos.field_1350); }

    public class_238 method_5829() {
        float half = type.method_18386().field_18067 / 2;
        return new class_238(x - half, y, z - half, x + half, y + method_17682(), z + half);
    }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public void method_18800(double x, double y, double z) { method_18799(new class_243(x, y, z)); }

    public void method_5762(double x, double y, double z) {
        method_18799(velocity.method_1031(x, y, z));
        field_6007 = true;
    }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public class_243 method_5720() { return class_243.method_1030(pitch, yaw); }
    public class_243 method_5828(float tickDelta) { return method_5720(); }

    public float method_5739(class_1297 other) { return (float) method_19538().method_1022(other.method_19538()); }

    public boolean method_5740() { return noGravity; }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    public boolean method_5655() { return invulnerable; }
    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean method_30949(class_1297 other) { return false; }

    public void method_5639(int seconds) { fireTicks = Math.max(fireTicks, seconds * 20); }
    public boolean method_5809() { return fireTicks > 0; }

    public boolean method_5643(class_1282 source, float amount) { return false; }

    public boolean method_5805() { return !removed; }
    public boolean method_31481() { return removed; }
    public void method_31472() { removed = true; }

    public Set<String> method_5752() { return commandTags; }
    /**
     * Tags have no cap here. Minecraft's addCommandTag refuses a new tag once the entity already
     * has 1024.
     */
    public boolean method_5780(String tag) { return commandTags.add(tag); }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        // This stub has no silent check and always uses the same category. Minecraft's playSound
        // skips silent entities and uses the entity's own sound category.
        world.method_43128(null, x, y, z, sound, class_3419.field_15254, volume, pitch);
    }

    public class_1542 method_5775(class_1799 stack) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(world, x, y, z, stack);
        world.method_8649(item);
        return item;
    }

    /** Saves what a save file holds of the entity: position, motion, rotation, tags, then its own data. */
    public class_2487 method_5647(class_2487 nbt) {
        // These keys differ from Minecraft's: position, motion and rotation are separate numbers
        // instead of Pos, Motion and Rotation lists. The UUID is a string, and the tags are one
        // comma-joined string.
        nbt.method_10582("id", class_7923.field_41177.method_10221(type).toString());
        nbt.method_10582("UUID", uuid.toString());
        nbt.method_10549("X", x);
        nbt.method_10549("Y", y);
        nbt.method_10549("Z", z);
        nbt.method_10549("MotionX", velocity.field_1352);
        nbt.method_10549("MotionY", velocity.field_1351);
        nbt.method_10549("MotionZ", velocity.field_1350);
        nbt.method_10548("Yaw", yaw);
        nbt.method_10548("Pitch", pitch);
        nbt.method_10556("NoGravity", noGravity);
        nbt.method_10556("Invulnerable", invulnerable);
        nbt.method_10582("Tags", String.join(",", commandTags));
        method_5652(nbt);
        return nbt;
    }

    /** Loads what method_5647 saved; keys that are absent leave the entity as it is. */
    public void method_5651(class_2487 nbt) {
        if (nbt.method_10545("UUID")) uuid = UUID.fromString(nbt.method_10558("UUID"));
        if (nbt.method_10545("X")) method_5814(nbt.method_10574("X"), nbt.method_10574("Y"), nbt.method_10574("Z"));
        if (nbt.method_10545("MotionX")) method_18800(nbt.method_10574("MotionX"), nbt.method_10574("MotionY"), nbt.method_10574("MotionZ"));
        if (nbt.method_10545("Yaw")) yaw = nbt.method_10583("Yaw");
        if (nbt.method_10545("Pitch")) pitch = nbt.method_10583("Pitch");
        if (nbt.method_10545("NoGravity")) noGravity = nbt.method_10577("NoGravity");
        if (nbt.method_10545("Invulnerable")) invulnerable = nbt.method_10577("Invulnerable");
        for (String tag : nbt.method_10558("Tags").split(",")) {
            if (!tag.isEmpty()) commandTags.add(tag);
        }
        method_5749(nbt);
    }
}
