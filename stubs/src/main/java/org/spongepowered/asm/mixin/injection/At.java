// Stand-in for SpongePowered Mixin's @At.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface At {
    /**
     * Lacks Mixin's target, shift and ordinal elements.
     */
    String value();
}
