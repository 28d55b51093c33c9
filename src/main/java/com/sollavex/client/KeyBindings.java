/*
 * Registers two key bindings, on V and L, under one shared category with their translation keys;
 * the static fields stay null until register has run, so code reading them must run after it.
 */
package com.sollavex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class KeyBindings {
    public static class_304 OPEN_MOB_VOICE;
    public static class_304 OPEN_SOUND_LIST;

    public static void register() {
        // Keeps the binding the helper returns, which is what other code reads from these fields.
        OPEN_MOB_VOICE = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.sollavex.open_hud",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_V,
                "category.sollavex.title"
        ));
        OPEN_SOUND_LIST = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.sollavex.open_list",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_L,
                "category.sollavex.title"
        ));
    }
}
