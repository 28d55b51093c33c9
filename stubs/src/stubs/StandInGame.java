/*
 * Runs the main then the client entrypoints from this mod's fabric.mod.json only, each a class
 * name built by its no-argument constructor; Fabric Loader gathers every mod's entrypoints and
 * also takes adapter objects and field or method references.
 */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3966;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/**
 * Stand-in for the game's start with Fabric Loader: boots the stand-in client, calls the "main"
 * then the "client" entrypoints named in fabric.mod.json, then takes one command a line as the
 * player's keyboard and mouse. The game folder is the working directory.
 */
public class StandInGame {
    private final class_310 client = new class_310();
    private final List<class_1297> mobs = new ArrayList<>();
    private boolean running = true;

    public StandInGame() throws Exception {
        JsonObject entrypoints;
        try (InputStream in = StandInGame.class.getResourceAsStream("/fabric.mod.json")) {
            entrypoints = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) newInstance(name.getAsString())).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) newInstance(name.getAsString())).onInitializeClient();
        }
    }

    private static Object newInstance(String className) throws Exception {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        StandInGame game = new StandInGame();
        String line;
        while (game.running && (line = in.readLine()) != null) {
            out.print(game.run(line));
        }
        if (game.running) game.run("quit");
    }

    public class_310 client() {
        return client;
    }

    /** Runs one command and gives back what it prints, with a line when the open screen changes. */
    public String run(String line) {
        StringBuilder out = new StringBuilder();
        class_437 before = client.field_1755;
        String[] words = line.trim().split("\\s+");
        try {
            command(words, out);
        } catch (Exception e) {
            out.append("error: ").append(e).append('\n');
        }
        if (client.field_1755 != before) {
            out.append("screen: ").append(client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName()).append('\n');
        }
        return out.toString();
    }

    private void command(String[] w, StringBuilder out) throws Exception {
        switch (w[0]) {
            case "spawn" -> {
                class_1299<?> type = class_7923.field_41177.get(class_2960.parse(w[1]));
                if (type == null) {
                    out.append("unknown entity type ").append(w[1]).append('\n');
                    return;
                }
                class_1297 mob = type.create();
                mob.setPosition(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                client.field_1687.addEntity(mob);
                mobs.add(mob);
                out.append("mob ").append(mobs.size()).append(' ').append(mob.method_5845()).append('\n');
            }
            case "player" -> {
                client.field_1724.setPosition(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                if (w.length > 5) client.field_1724.setRotation(Float.parseFloat(w[4]), Float.parseFloat(w[5]));
            }
            case "look" -> client.field_1765 = w[1].equals("none") ? null : new class_3966(mobs.get(Integer.parseInt(w[1]) - 1));
            case "key" -> {
                int code = Character.toUpperCase(w[1].charAt(0));
                boolean bound = false;
                // Counts a press on each binding whose default key matches; the game matches the
                // key a binding is currently set to.
                for (class_304 binding : KeyBindingHelper.registered()) {
                    if (binding.getDefaultKeyCode() == code) {
                        binding.field_1661++;
                        bound = true;
                    }
                }
                if (!bound) out.append("nothing bound to ").append(w[1]).append('\n');
            }
            case "click" -> {
                class_437 screen = client.field_1755;
                class_339 clicked = widget(w);
                if (clicked == null) {
                    out.append("no widget ").append(label(w)).append('\n');
                    return;
                }
                // Presses directly without the screen's mouseClicked, so a screen that overrides
                // it sees no click.
                if (clicked instanceof class_4185 button) button.method_25306();
                screen.method_25395(clicked);
            }
            case "type" -> {
                if (client.field_1755 != null && client.field_1755.method_25399() instanceof class_342 field) {
                    field.method_1867(String.join(" ", Arrays.copyOfRange(w, 1, w.length)));
                } else {
                    out.append("no text field has focus\n");
                }
            }
            case "scroll" -> client.field_1755.method_25401(class_310.WIDTH / 2.0, class_310.HEIGHT / 2.0, 0, Double.parseDouble(w[1]));
            case "esc" -> {
                // Closes outright; the game first asks the screen whether Escape may close it.
                if (client.field_1755 != null) client.field_1755.method_25419();
            }
            case "tick" -> {
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < n; i++) {
                    // No START_CLIENT_TICK fires, and the screen ticks after END_CLIENT_TICK, the
                    // reverse of the game.
                    client.tick();
                    Thread.sleep(50);
                }
            }
            // Paused follows only these commands; the game sets it from the open screen's
            // shouldPause in single player.
            case "pause" -> client.setPaused(true);
            case "resume" -> client.setPaused(false);
            case "screen" -> {
                if (client.field_1755 == null) {
                    out.append("no screen\n");
                    return;
                }
                class_332 context = new class_332();
                client.field_1755.method_25394(context, 0, 0, 0f);
                for (String drawn : context.drawn()) {
                    out.append(drawn).append('\n');
                }
            }
            case "quit" -> {
                if (running) client.stop();
                running = false;
            }
            case "" -> {
            }
            default -> out.append("unknown command ").append(w[0]).append('\n');
        }
    }

    /** Whether the command ends in a number, which picks the n-th match. */
    private static boolean numbered(String[] w) {
        return w.length > 2 && w[w.length - 1].matches("\\d+");
    }

    /** The words after the command, less the trailing number. */
    private static String label(String[] w) {
        return String.join(" ", Arrays.copyOfRange(w, 1, numbered(w) ? w.length - 1 : w.length));
    }

    /** The n-th widget with that label: a button's text, or a text field's name. */
    private class_339 widget(String[] w) {
        if (client.field_1755 == null) return null;
        int n = numbered(w) ? Integer.parseInt(w[w.length - 1]) : 1;
        String label = label(w);
        for (class_339 child : client.field_1755.method_25396()) {
            if (child.method_25369().getString().equals(label) && --n == 0) {
                return child;
            }
        }
        return null;
    }
}
