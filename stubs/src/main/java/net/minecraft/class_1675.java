// Stand-in for Minecraft's ProjectileUtil (class_1675): what an entity's next move would hit.
package net.minecraft;

import java.util.Optional;
import java.util.function.Predicate;

public class class_1675 {
    /** The nearest entity that the predicate takes on the segment to pos + velocity, else the block hit or a miss. */
    public static class_239 method_49997(class_1297 entity, Predicate<class_1297> predicate) {
        class_1937 world = entity.method_37908();
        class_243 start = entity.method_19538();
        class_243 end = start.method_1019(entity.method_18798());
        class_239 result = world.method_17742(new class_3959(start, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, entity));
        if (result.method_17783() != class_239.class_240.field_1333) end = result.method_17784();
        double best = Double.MAX_VALUE;
        // Spans the segment's end points, not the projectile's box stretched along its velocity as
        // in Minecraft.
        class_238 path = new class_238(start.field_1352, start.field_1351, start.field_1350, end.field_1352, end.field_1351, end.field_1350).method_1014(1.0);
        for (class_1297 other : world.method_8335(entity, path)) {
            if (!predicate.test(other)) continue;
            Optional<class_243> hit = other.method_5829().method_1014(0.3).raycast(start, end);
            if (hit.isPresent() && hit.get().method_1022(start) < best) {
                best = hit.get().method_1022(start);
                result = new class_3966(other, hit.get());
            }
        }
        return result;
    }
}
