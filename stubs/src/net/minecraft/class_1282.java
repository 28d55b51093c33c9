package net.minecraft;

/**
 * Stand-in for Minecraft's DamageSource (class_1282); only named by the mod's mixins.
 */
public class class_1282 {
}
