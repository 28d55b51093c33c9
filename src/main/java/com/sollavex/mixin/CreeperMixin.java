/*
 * Before class_1548's explode runs, this takes the part of the type string after the first colon,
 * or the whole string if it has no colon. If name_explosion is in the event set, it queues a
 * name|explosion|x|y|z entry for the client tick to play. The explosion itself is never cancelled.
 */
package com.sollavex.mixin;

import com.sollavex.SollaVex;

import net.minecraft.class_1548;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1548.class)
public abstract class CreeperMixin {

    @Inject(method = "explode", at = @At("HEAD"))
    private void onExplode(CallbackInfo ci) {
        class_1548 self = (class_1548) (Object) this;
        String mobType = self.method_5864().method_35050();
        String shortName = mobType.contains(":") ? mobType.substring(mobType.indexOf(":") + 1) : mobType;

        if (SollaVex.eventAudios.contains(shortName + "_explosion")) {
            SollaVex.pendingEventPlay.add(
                    shortName + "|explosion|" + self.method_23317() + "|" + self.method_23318() + "|" + self.method_23321()
            );
        }
    }
}
