// Stand-in for SpongePowered Mixin's @Shadow.
package org.spongepowered.asm.mixin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lacks Mixin's prefix, remap and aliases elements.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Shadow {
}
