// Stand-in for Minecraft's net.minecraft.locale.Language: en_us translations from every assets/*/lang/en_us.json that the class loader finds.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;

public class Language {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static Language instance;

    private final Map<String, String> translations;

    private Language(Map<String, String> translations) {
        this.translations = translations;
    }

    /**
     * Built once on first use from every namespace's en_us file; Minecraft's default reads only
     * its own en_us file.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language(load());
        }
        return instance;
    }

    /** The translation of the key, or the key itself. */
    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }

    /** Reads assets/<namespace>/lang/en_us.json from every classpath root (directory or jar) that the class loader sees. */
    private static Map<String, String> load() {
        Map<String, String> translations = new HashMap<>();
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                    }
                }
                try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(uri))) {
                    for (Path namespace : namespaces) {
                        Path lang = namespace.resolve("lang/en_us.json");
                        if (Files.isRegularFile(lang)) {
                            try (Reader reader = Files.newBufferedReader(lang, StandardCharsets.UTF_8)) {
                                read(reader, translations);
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException | JsonParseException | IllegalStateException e) {
            LOGGER.warn("Failed to read the language files: {}", e.toString());
        }
        return translations;
    }

    private static void read(Reader reader, Map<String, String> into) {
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
            // Values are kept as written here, whereas Minecraft rewrites %d and %f placeholders
            // to %s.
            into.put(entry.getKey(), entry.getValue().getAsString());
        }
    }
}
