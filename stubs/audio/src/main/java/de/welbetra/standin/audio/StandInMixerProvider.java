// Stand-in sound device: a mixer whose source lines write what is played to WAV files
// (WavFileLine). Only what javax.sound needs to find, open and play a SourceDataLine.
package de.welbetra.standin.audio;

import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public final class StandInMixerProvider extends MixerProvider {
    static final Mixer.Info INFO = new Mixer.Info("Stand-in WAV device", "stand-in",
            "Writes each opened line to a WAV file in standin.audio.dir", "1") {
    };
    private static final Mixer MIXER = new WavMixer();

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    /** A null info asks for the default mixer, which is this one. */
    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info == null || info == INFO) return MIXER;
        throw new IllegalArgumentException("Not the stand-in mixer: " + info);
    }

    private static final class WavMixer implements Mixer {
        private volatile boolean open;

        @Override public Mixer.Info getMixerInfo() { return INFO; }
        @Override public Line.Info[] getSourceLineInfo() { return new Line.Info[] {WavFileLine.INFO}; }
        @Override public Line.Info[] getTargetLineInfo() { return new Line.Info[0]; }
        @Override public Line.Info[] getSourceLineInfo(Line.Info info) {
            return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
        }
        @Override public Line.Info[] getTargetLineInfo(Line.Info info) { return new Line.Info[0]; }
        /**
         * A SourceDataLine (or any Line or DataLine) in 16-bit signed little-endian PCM, at any rate
         * and channel count. The request's matches() takes the supported info.
         */
        @Override public boolean isLineSupported(Line.Info info) { return info.matches(WavFileLine.INFO); }
        @Override public Line getLine(Line.Info info) {
            if (!isLineSupported(info)) throw new IllegalArgumentException("Unsupported line: " + info);
            return new WavFileLine();
        }
        /** Any number of lines may play at once, so AudioSystem treats this mixer as mixing. */
        @Override public int getMaxLines(Line.Info info) { return isLineSupported(info) ? -1 : 0; }
        @Override public Line[] getSourceLines() { return new Line[0]; }
        @Override public Line[] getTargetLines() { return new Line[0]; }
        @Override public void synchronize(Line[] lines, boolean maintainSync) { throw new IllegalArgumentException("No sync"); }
        @Override public void unsynchronize(Line[] lines) { throw new IllegalArgumentException("No sync"); }
        @Override public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }
        @Override public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
        @Override public void open() { open = true; }
        @Override public void close() { open = false; }
        @Override public boolean isOpen() { return open; }
        @Override public Control[] getControls() { return new Control[0]; }
        @Override public boolean isControlSupported(Control.Type type) { return false; }
        @Override public Control getControl(Control.Type type) { throw new IllegalArgumentException("No controls: " + type); }
        @Override public void addLineListener(LineListener listener) { }
        @Override public void removeLineListener(LineListener listener) { }
    }
}
