// Stand-in for SpongePowered Mixin's @Unique.
package org.spongepowered.asm.mixin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lacks Mixin's silent element.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Unique {
}
