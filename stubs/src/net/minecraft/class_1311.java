package net.minecraft;

/**
 * Stand-in for Minecraft's SpawnGroup (class_1311).
 */
public enum class_1311 {
    field_6302,  // MONSTER
    field_6294,  // CREATURE
    field_17715  // MISC
}
