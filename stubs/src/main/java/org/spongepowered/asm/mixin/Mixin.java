// Stand-in for SpongePowered Mixin's @Mixin (read by the stand-in loader's agent).
package org.spongepowered.asm.mixin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Mixin {
    /**
     * Required here, and there is no targets or priority, unlike Mixin's.
     */
    Class<?>[] value();
}
