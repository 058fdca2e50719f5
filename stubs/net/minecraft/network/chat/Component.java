// Stand-in for Minecraft's chat Component (not the game's code): plain text with § colour codes.
package net.minecraft.network.chat;

public record Component(String text) {
    public static Component literal(String text) { return new Component(text); }

    public String getString() { return text; }
}
