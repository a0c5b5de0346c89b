/*
 * Plays at most one custom MP3 at a time on a daemon thread. JLayer decodes each frame, the
 * samples are scaled by volume, and the result is written as signed 16-bit little-endian PCM to a
 * SourceDataLine opened from the first frame's format. play stops the current playback before
 * starting a new one. The lock guards active, and a finished playback clears active only while it
 * is still the current one.
 */
package de.welbetra.compactbedwars.client;

import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

public final class Mp3PlaybackEngine {
    private final Object lock = new Object();
    private Playback active;

    public void play(CustomSoundEntry sound, float volume) {
        if (sound == null) {
            return;
        }
        stop();
        // Volume is clamped to 0..1, so 1.5 plays at 1.0 and -0.2 is silent.
        Playback playback = new Playback(sound, Math.max(0.0F, Math.min(1.0F, volume)));
        synchronized (lock) {
            active = playback;
        }
        playback.start();
    }

    public void stop() {
        Playback playback;
        synchronized (lock) {
            // The playback is swapped out under the lock but stopped outside it, so closing audio
            // resources never holds the lock.
            playback = active;
            active = null;
        }
        if (playback != null) {
            playback.stop();
        }
    }

    private final class Playback implements Runnable {
        private final CustomSoundEntry sound;
        private final float volume;
        /**
         * Set by the caller's thread and polled by the decoding thread, hence volatile.
         */
        private volatile boolean stopped;
        private Thread thread;
        private InputStream input;
        private Bitstream bitstream;
        private SourceDataLine line;

        private Playback(CustomSoundEntry sound, float volume) {
            this.sound = sound;
            this.volume = volume;
        }

        private void start() {
            thread = new Thread(this, "CompactBedWars-MP3-" + sound.id());
            // A daemon thread does not keep the JVM alive on shutdown.
            thread.setDaemon(true);
            thread.start();
        }

        private void stop() {
            // The flag is set first so the loop exits; closing the line and streams unblocks a
            // pending read or write, and interrupt wakes the thread.
            stopped = true;
            closeResources(false);
            if (thread != null) {
                thread.interrupt();
            }
        }

        @Override
        public void run() {
            try {
                input = sound.openStream();
                bitstream = new Bitstream(input);
                Decoder decoder = new Decoder();
                while (!stopped) {
                    Header header = bitstream.readFrame();
                    if (header == null) {
                        break;
                    }
                    SampleBuffer buffer = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                    // The line is opened lazily because sample rate and channel count are known
                    // only after the first frame is decoded.
                    ensureLine(buffer);
                    writeScaled(buffer);
                    // Each frame must be closed before the next readFrame.
                    bitstream.closeFrame();
                }
                // Drain only on a natural end so the buffered tail is heard; an explicit stop
                // skips it.
                if (!stopped && line != null) {
                    line.drain();
                }
            } catch (Exception ignored) {
                // Unreadable or unsupported files end playback silently.
            } finally {
                closeResources(true);
                synchronized (lock) {
                    // A newer playback may already be active, and it must not be cleared.
                    if (active == this) {
                        active = null;
                    }
                }
            }
        }

        private void ensureLine(SampleBuffer buffer) throws Exception {
            if (line != null) {
                return;
            }
            // Signed 16-bit samples with bigEndian false, matching the byte order written in
            // writeScaled.
            AudioFormat format = new AudioFormat(buffer.getSampleFrequency(), 16, buffer.getChannelCount(), true, false);
            DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
            line = (SourceDataLine) AudioSystem.getLine(info);
            line.open(format);
            line.start();
        }

        private void writeScaled(SampleBuffer buffer) {
            if (line == null || stopped) {
                return;
            }
            short[] samples = buffer.getBuffer();
            int length = buffer.getBufferLength();
            byte[] bytes = new byte[length * 2];
            for (int i = 0; i < length; i++) {
                // Example: sample 20000 at volume 0.5 becomes 10000; the clamp keeps the result
                // within short range.
                int scaled = Math.round(samples[i] * volume);
                scaled = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, scaled));
                // Low byte first for little-endian: 10000 (0x2710) is written as 0x10 then 0x27.
                bytes[i * 2] = (byte) (scaled & 0xFF);
                bytes[i * 2 + 1] = (byte) ((scaled >>> 8) & 0xFF);
            }
            line.write(bytes, 0, bytes.length);
        }

        private void closeResources(boolean normalEnd) {
            try {
                if (line != null) {
                    // On stop, queued audio is flushed so playback cuts off at once; a normal end
                    // has already drained it.
                    if (!normalEnd) {
                        line.flush();
                    }
                    line.stop();
                    line.close();
                }
            } catch (Exception ignored) {
            }
            // Each field is nulled even if closing threw, so a second call from the other thread
            // does nothing.
            line = null;
            try {
                if (bitstream != null) {
                    bitstream.close();
                }
            } catch (Exception ignored) {
            }
            bitstream = null;
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception ignored) {
            }
            input = null;
        }
    }
}
