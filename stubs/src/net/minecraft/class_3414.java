package net.minecraft;

/**
 * Stand-in for Minecraft's SoundEvent (class_3414); only named by the mod's mixins.
 */
public class class_3414 {
}
