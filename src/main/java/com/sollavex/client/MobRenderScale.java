/*
 * Maps entity type ids to fixed integer scales, with 30 for any id not listed. The table is filled
 * once in a static initializer and is only read afterwards, through getScale. The group comments
 * run from the smallest mobs to the largest, and the numbers mostly shrink as size grows, from 25
 * for a bee down to 2 for a ghast.
 */
package com.sollavex.client;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class MobRenderScale {

    /**
     * Keys are full namespaced ids such as "minecraft:pig"; a bare "pig" does not match.
     */
    private static final Map<String, Integer> SCALES = new HashMap<>();

    static {
        // Muy pequeños
        SCALES.put("minecraft:bee", 25);
        SCALES.put("minecraft:rabbit", 25);
        SCALES.put("minecraft:frog", 25);
        SCALES.put("minecraft:bat", 25);
        // Not every entry follows its group: silverfish and endermite take 20, below the 25 of
        // their group neighbours.
        SCALES.put("minecraft:silverfish", 20);
        SCALES.put("minecraft:endermite", 20);
        SCALES.put("minecraft:snow_golem", 28);

        // Pequeños
        SCALES.put("minecraft:pig", 30);
        SCALES.put("minecraft:cow", 28);
        SCALES.put("minecraft:sheep", 28);
        SCALES.put("minecraft:chicken", 28);
        SCALES.put("minecraft:fox", 28);
        SCALES.put("minecraft:cat", 28);
        SCALES.put("minecraft:ocelot", 28);
        SCALES.put("minecraft:wolf", 28);
        SCALES.put("minecraft:panda", 25);
        SCALES.put("minecraft:turtle", 25);
        SCALES.put("minecraft:axolotl", 25);
        SCALES.put("minecraft:armadillo", 25);

        // Estándar
        SCALES.put("minecraft:creeper", 30);
        SCALES.put("minecraft:zombie", 30);
        SCALES.put("minecraft:skeleton", 30);
        SCALES.put("minecraft:spider", 22);
        SCALES.put("minecraft:witch", 28);
        SCALES.put("minecraft:piglin", 28);
        SCALES.put("minecraft:zombified_piglin", 28);
        SCALES.put("minecraft:blaze", 25);
        SCALES.put("minecraft:villager", 28);
        SCALES.put("minecraft:pillager", 28);
        SCALES.put("minecraft:vindicator", 28);
        SCALES.put("minecraft:evoker", 28);
        SCALES.put("minecraft:drowned", 28);
        SCALES.put("minecraft:husk", 28);
        SCALES.put("minecraft:stray", 28);
        SCALES.put("minecraft:wither_skeleton", 25);
        SCALES.put("minecraft:bogged", 28);
        SCALES.put("minecraft:breeze", 28);

        // Grandes
        SCALES.put("minecraft:horse", 20);
        SCALES.put("minecraft:donkey", 20);
        SCALES.put("minecraft:mule", 20);
        SCALES.put("minecraft:llama", 18);
        SCALES.put("minecraft:trader_llama", 18);
        SCALES.put("minecraft:camel", 14);
        SCALES.put("minecraft:iron_golem", 14);
        SCALES.put("minecraft:enderman", 18);
        SCALES.put("minecraft:hoglin", 18);
        SCALES.put("minecraft:zoglin", 18);
        SCALES.put("minecraft:ravager", 12);
        SCALES.put("minecraft:strider", 18);
        SCALES.put("minecraft:dolphin", 20);
        SCALES.put("minecraft:squid", 20);
        SCALES.put("minecraft:glow_squid", 20);
        SCALES.put("minecraft:guardian", 20);
        SCALES.put("minecraft:elder_guardian", 10);

        // Muy grandes
        SCALES.put("minecraft:ghast", 2);
        SCALES.put("minecraft:wither", 6);
        SCALES.put("minecraft:ender_dragon", 4);
    }

    public static int getScale(String mobType) {
        // An unlisted type such as "minecraft:goat" gets 30, the same as pig, creeper or zombie;
        // lookups are exact and case-sensitive.
        return SCALES.getOrDefault(mobType, 30);
    }
}
