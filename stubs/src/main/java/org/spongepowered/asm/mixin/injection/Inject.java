// Stand-in for SpongePowered Mixin's @Inject.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lacks the real annotation's cancellable option.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Inject {
    String[] method();

    At[] at();
}
