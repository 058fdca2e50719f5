// Stand-in for Mojang's Brigadier (not its code): a list of suggested words.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> list) {}
