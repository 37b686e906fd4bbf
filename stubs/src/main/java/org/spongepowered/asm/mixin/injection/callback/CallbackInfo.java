// Stand-in for SpongePowered Mixin's CallbackInfo.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    /**
     * Keeps neither argument and has no cancel(), unlike Mixin's.
     */
    public CallbackInfo(String name, boolean cancellable) {
    }
}
