// Stand-in for SpongePowered Mixin's CallbackInfo.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private final String name;

    public CallbackInfo(String name, boolean cancellable) {
        this.name = name;
    }

    public String getId() { return name; }
}
