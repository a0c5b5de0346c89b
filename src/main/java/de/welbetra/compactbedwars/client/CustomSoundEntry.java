/*
 * Holds one kill sound's id, label and file path; openStream opens the file and throws IOException
 * when the path is null.
 */
package de.welbetra.compactbedwars.client;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public record CustomSoundEntry(String id, String displayName, Path filePath) {
    public InputStream openStream() throws IOException {
        if (filePath == null) throw new IOException("Sound has no source: " + id);
        return Files.newInputStream(filePath);
    }
}
