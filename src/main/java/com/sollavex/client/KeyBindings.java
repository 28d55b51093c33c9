package com.sollavex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

/**
 * Both keys go in the same category, so they appear together in the controls screen.
 */
@Environment(EnvType.CLIENT)
public class KeyBindings {
    public static class_304 OPEN_MOB_VOICE;
    public static class_304 OPEN_SOUND_LIST;

    public static void register() {
        // Default key code 86 is the letter V.
        OPEN_MOB_VOICE = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.sollavex.open_hud",
                class_3675.class_307.field_1668,
                86, // V
                "category.sollavex.title"
        ));
        // Default key code 76 is the letter L.
        OPEN_SOUND_LIST = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.sollavex.open_list",
                class_3675.class_307.field_1668,
                76, // L
                "category.sollavex.title"
        ));
    }
}
