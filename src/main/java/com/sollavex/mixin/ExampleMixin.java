/*
 * Hooks the start of three class_1309 methods to replace or add sounds, using the name sets filled
 * by refreshAudioSets. The one-argument playSound is cancelled for mobs that have a custom voice
 * file. The hurt sound is queued and cancelled when a name_hurt event file exists. Death queues a
 * name_death entry without stopping the death logic, and the client tick plays every queued entry
 * later.
 */
package com.sollavex.mixin;

import com.sollavex.SollaVex;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class ExampleMixin {

    @Inject(method = "playSound(Lnet/minecraft/sound/SoundEvent;)V", at = @At("HEAD"), cancellable = true)
    private void onPlayIdle(class_3414 sound, CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        String mobType = class_7923.field_41177.method_10221(self.method_5864()).toString();
        String uuid = self.method_5845();

        // Matches either the type-wide name, such as minecraft:zombie, or the per-mob name
        // minecraft:zombie_<uuid>, which is how refreshAudioSets stores
        // minecraft_zombie_<uuid>.wav.
        if (SollaVex.mobsWithAudio.contains(mobType) || SollaVex.mobsWithAudio.contains(mobType + "_" + uuid)) {
            ci.cancel();
        }
    }

    @Inject(method = "playHurtSound", at = @At("HEAD"), cancellable = true)
    private void onPlayHurt(class_1282 source, CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        String mobType = self.method_5864().method_35050();
        // Event files are keyed by the part after the first colon, or by the whole string when it
        // has no colon.
        String shortName = mobType.contains(":") ? mobType.substring(mobType.indexOf(":") + 1) : mobType;

        if (SollaVex.eventAudios.contains(shortName + "_hurt")) {
            SollaVex.pendingEventPlay.add(
                    shortName + "|hurt|" + self.method_23317() + "|" + self.method_23318() + "|" + self.method_23321()
            );
            // Cancelling happens only after queueing, so the built-in hurt sound is replaced
            // rather than silenced whenever a file exists.
            ci.cancel();
        }
    }

    @Inject(method = "onDeath", at = @At("HEAD"))
    private void onDeath(class_1282 source, CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        String mobType = self.method_5864().method_35050();
        String shortName = mobType.contains(":") ? mobType.substring(mobType.indexOf(":") + 1) : mobType;

        if (SollaVex.eventAudios.contains(shortName + "_death")) {
            SollaVex.pendingEventPlay.add(
                    shortName + "|death|" + self.method_23317() + "|" + self.method_23318() + "|" + self.method_23321()
            );
        }
    }
}
