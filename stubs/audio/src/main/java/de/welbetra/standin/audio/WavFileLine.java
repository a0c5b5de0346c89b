// Stand-in sound device: a SourceDataLine that writes what is played to a WAV file, one file
// per opened line, in the folder named by standin.audio.dir (default run/audio).
package de.welbetra.standin.audio;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays in real time without a device: written bytes go straight to the file, and a clock started
 * by start() says how much of them has been heard. drain() waits for that clock; flush() and close()
 * cut the file back to what was heard, as a device drops its unplayed buffer.
 */
final class WavFileLine implements SourceDataLine {
    static final DataLine.Info INFO = new DataLine.Info(SourceDataLine.class, new AudioFormat(
            AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16, AudioSystem.NOT_SPECIFIED,
            AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false));
    private static final int HEADER = 44;
    private static final AtomicInteger OPENED = new AtomicInteger();
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss-SSS");

    private AudioFormat format;
    private RandomAccessFile file;
    private long written;
    private long heardBefore;
    private long runStart;
    private boolean running;

    @Override
    public synchronized void open(AudioFormat format, int bufferSize) {
        if (file != null) return;
        if (!INFO.isFormatSupported(format)) throw new IllegalArgumentException("Unsupported format: " + format);
        this.format = format;
        try {
            Path dir = Path.of(System.getProperty("standin.audio.dir", "run/audio"));
            Files.createDirectories(dir);
            // Timestamp, then a counter: names sort in open order within and across runs.
            String name = LocalDateTime.now().format(STAMP) + String.format("-%04d.wav", OPENED.incrementAndGet());
            file = new RandomAccessFile(dir.resolve(name).toFile(), "rw");
            file.write(header(0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        written = heardBefore = 0;
    }

    @Override public void open(AudioFormat format) { open(format, AudioSystem.NOT_SPECIFIED); }
    @Override public void open() { open(new AudioFormat(44100, 16, 2, true, false)); }

    @Override
    public synchronized int write(byte[] bytes, int offset, int length) {
        if (file == null) return 0;
        if (length % format.getFrameSize() != 0) throw new IllegalArgumentException("Not whole frames: " + length);
        // After an underrun the new bytes start playing now, not in the past.
        if (running && heard() == written) {
            heardBefore = written;
            runStart = System.nanoTime();
        }
        try {
            file.write(bytes, offset, length);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        written += length;
        return length;
    }

    @Override
    public synchronized void start() {
        if (running || file == null) return;
        runStart = System.nanoTime();
        running = true;
    }

    @Override
    public synchronized void stop() {
        heardBefore = heard();
        running = false;
        notifyAll();
    }

    /** Returns once every written byte was heard, or at once when the line stops or closes. */
    @Override
    public synchronized void drain() {
        try {
            while (file != null && running && heard() < written) {
                wait(Math.max(1, (written - heard()) * 1000 / bytesPerSecond()));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Drops what was written but not yet heard. */
    @Override
    public synchronized void flush() {
        if (file == null) return;
        long heard = heard();
        try {
            file.setLength(HEADER + heard);
            file.seek(HEADER + heard);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        written = heardBefore = heard;
        runStart = System.nanoTime();
        notifyAll();
    }

    /** Drops the unheard rest, then writes the final sizes into the header. */
    @Override
    public synchronized void close() {
        if (file == null) return;
        flush();
        running = false;
        try {
            file.seek(0);
            file.write(header(written));
            file.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            file = null;
            notifyAll();
        }
    }

    private long bytesPerSecond() {
        return Math.max(1, Math.round(format.getFrameRate() * format.getFrameSize()));
    }

    /** Bytes heard so far, whole frames only. */
    private long heard() {
        if (!running) return heardBefore;
        long played = heardBefore + (System.nanoTime() - runStart) * bytesPerSecond() / 1_000_000_000L;
        return Math.min(written, played - played % format.getFrameSize());
    }

    private byte[] header(long dataSize) {
        ByteBuffer b = ByteBuffer.allocate(HEADER).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt((int) (36 + dataSize)).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) format.getChannels());
        b.putInt((int) format.getSampleRate()).putInt((int) bytesPerSecond());
        b.putShort((short) format.getFrameSize()).putShort((short) format.getSampleSizeInBits());
        b.put("data".getBytes()).putInt((int) dataSize);
        return b.array();
    }

    @Override public synchronized boolean isOpen() { return file != null; }
    @Override public synchronized boolean isRunning() { return running; }
    @Override public synchronized boolean isActive() { return running && heard() < written; }
    @Override public synchronized AudioFormat getFormat() { return format; }
    @Override public synchronized int getBufferSize() { return format == null ? AudioSystem.NOT_SPECIFIED : (int) bytesPerSecond() / 2; }
    @Override public synchronized int available() { return getBufferSize(); }
    @Override public int getFramePosition() { return (int) getLongFramePosition(); }
    @Override public synchronized long getLongFramePosition() { return format == null ? 0 : heard() / format.getFrameSize(); }
    @Override public synchronized long getMicrosecondPosition() { return format == null ? 0 : (long) (getLongFramePosition() * 1_000_000L / format.getFrameRate()); }
    @Override public float getLevel() { return AudioSystem.NOT_SPECIFIED; }
    @Override public DataLine.Info getLineInfo() { return INFO; }
    // No volume or other controls: the mod scales the samples itself.
    @Override public Control[] getControls() { return new Control[0]; }
    @Override public boolean isControlSupported(Control.Type type) { return false; }
    @Override public Control getControl(Control.Type type) { throw new IllegalArgumentException("No controls: " + type); }
    @Override public void addLineListener(LineListener listener) { }
    @Override public void removeLineListener(LineListener listener) { }
}
