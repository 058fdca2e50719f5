// Stand-in for FML's FMLPaths (not the loader's code): folders under the server's game folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private static Path root = Path.of(".");
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public static void loadAbsolutePaths(Path rootPath) { root = rootPath.toAbsolutePath(); }

    public Path get() { return root.resolve(relative); }
}
