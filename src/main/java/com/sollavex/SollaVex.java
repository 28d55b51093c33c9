package com.sollavex;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point for the common side; the only work done at load is a log line, and the shared sets
 * and queue below start empty.
 */
public class SollaVex implements ModInitializer {

    public static final String MOD_ID = "sollavex";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // Tipos de mob que tienen grito global registrado
    public static final Set<String> mobsWithAudio = new HashSet<>();

    // Eventos que tienen audio registrado (mobType_evento)
    public static final Set<String> eventAudios = new HashSet<>();

    // Cola de eventos de audio pendientes de reproducir
    public static final ConcurrentLinkedQueue<String> pendingEventPlay = new ConcurrentLinkedQueue<>();

    @Override
    public void onInitialize() {
        // Runs once when the mod is loaded, before any client-side code fills the sets.
        LOGGER.info("MobVoice Core cargado correctamente.");
    }
}
