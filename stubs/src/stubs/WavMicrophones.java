/*
 * Lists one capture-only mixer for each non-blank path in the property, and each getLine call on a
 * mixer returns a new CaptureLine over that mixer's file. A line converts the file to the format
 * passed to open, and read sleeps until that many bytes would have been captured since start, then
 * pads past the file's end with zeros.
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in for a microphone, registered with javax.sound.sampled through META-INF/services: one
 * microphone per WAV file named in the system property "standin.microphones" (paths separated by
 * the path separator). Its capture line gives that file's samples in the format asked for, paced
 * in real time, then silence. Without the property there is no stand-in microphone.
 */
public class WavMicrophones extends MixerProvider {
    public static final String PROPERTY = "standin.microphones";
    private static final AudioFormat FORMAT = new AudioFormat(22050, 16, 1, true, false);
    private static final DataLine.Info LINE_INFO = new DataLine.Info(TargetDataLine.class, FORMAT);

    @Override
    public Mixer.Info[] getMixerInfo() {
        List<Mixer.Info> infos = new ArrayList<>();
        String files = System.getProperty(PROPERTY, "");
        for (String file : files.split(File.pathSeparator)) {
            if (!file.isBlank()) infos.add(new FileInfo(new File(file)));
        }
        return infos.toArray(new Mixer.Info[0]);
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info instanceof FileInfo fileInfo) return new Microphone(fileInfo);
        throw new IllegalArgumentException("not a stand-in microphone: " + info);
    }

    private static final class FileInfo extends Mixer.Info {
        final File file;

        FileInfo(File file) {
            super("Stand-in microphone " + file.getName(), "stand-in", "reads " + file, "1");
            this.file = file;
        }
    }

    /** What a mixer and its line share: no controls, no listeners, open and closed by hand. */
    private abstract static class BareLine implements Line {
        boolean open;

        @Override
        public void open() throws LineUnavailableException {
            open = true;
        }

        @Override
        public void close() {
            open = false;
        }

        @Override
        public boolean isOpen() {
            return open;
        }

        @Override
        public Control[] getControls() {
            return new Control[0];
        }

        @Override
        public boolean isControlSupported(Control.Type control) {
            return false;
        }

        @Override
        public Control getControl(Control.Type control) {
            throw new IllegalArgumentException("no controls");
        }

        @Override
        public void addLineListener(LineListener listener) {
        }

        @Override
        public void removeLineListener(LineListener listener) {
        }
    }

    private static final class Microphone extends BareLine implements Mixer {
        private final FileInfo info;

        Microphone(FileInfo info) {
            this.info = info;
        }

        @Override
        public Mixer.Info getMixerInfo() {
            return info;
        }

        @Override
        public Line.Info getLineInfo() {
            return new Line.Info(Mixer.class);
        }

        @Override
        public Line.Info[] getSourceLineInfo() {
            return new Line.Info[0];
        }

        @Override
        public Line.Info[] getTargetLineInfo() {
            return new Line.Info[] {LINE_INFO};
        }

        @Override
        public Line.Info[] getSourceLineInfo(Line.Info info) {
            return new Line.Info[0];
        }

        @Override
        public Line.Info[] getTargetLineInfo(Line.Info info) {
            return isLineSupported(info) ? getTargetLineInfo() : new Line.Info[0];
        }

        @Override
        public boolean isLineSupported(Line.Info info) {
            return info.matches(LINE_INFO);
        }

        @Override
        public Line getLine(Line.Info info) throws LineUnavailableException {
            if (!isLineSupported(info)) throw new IllegalArgumentException("not supported: " + info);
            return new CaptureLine(this.info.file);
        }

        @Override
        public int getMaxLines(Line.Info info) {
            return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
        }

        @Override
        public Line[] getSourceLines() {
            return new Line[0];
        }

        @Override
        public Line[] getTargetLines() {
            // Always empty, even while a CaptureLine from this mixer is open, unlike a Mixer from
            // the library, which lists its open target lines.
            return new Line[0];
        }

        @Override
        public void synchronize(Line[] lines, boolean maintainSync) {
            throw new IllegalArgumentException("no synchronization");
        }

        @Override
        public void unsynchronize(Line[] lines) {
        }

        @Override
        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
            return false;
        }
    }

    private static final class CaptureLine extends BareLine implements TargetDataLine {
        private final File file;
        private AudioFormat format = FORMAT;
        private AudioInputStream samples;
        private boolean running;
        private long startNanos;
        private long delivered;

        CaptureLine(File file) {
            this.file = file;
        }

        @Override
        public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
            open(format);
        }

        @Override
        public void open(AudioFormat format) throws LineUnavailableException {
            try {
                samples = AudioSystem.getAudioInputStream(format, AudioSystem.getAudioInputStream(file));
            } catch (IOException | UnsupportedAudioFileException | IllegalArgumentException e) {
                throw (LineUnavailableException) new LineUnavailableException("cannot read " + file).initCause(e);
            }
            this.format = format;
            open = true;
        }

        @Override
        public void open() throws LineUnavailableException {
            open(FORMAT);
        }

        @Override
        public void close() {
            running = false;
            open = false;
            try {
                if (samples != null) samples.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /** Blocks until the bytes asked for have been "spoken", then gives the file's next bytes. */
        @Override
        public int read(byte[] b, int off, int len) {
            if (!open || !running) return 0;
            len -= len % format.getFrameSize();
            long due = (long) ((delivered + len) / (format.getFrameRate() * format.getFrameSize()) * 1e9);
            long wait = startNanos + due - System.nanoTime();
            try {
                if (wait > 0) Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
                int n = samples.readNBytes(b, off, len);
                Arrays.fill(b, off + n, off + len, (byte) 0);
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
            delivered += len;
            return len;
        }

        @Override
        public void start() {
            if (!running) {
                running = true;
                startNanos = System.nanoTime() - (long) (delivered / (format.getFrameRate() * format.getFrameSize()) * 1e9);
            }
        }

        @Override
        public void stop() {
            running = false;
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public boolean isActive() {
            return running;
        }

        @Override
        public void drain() {
        }

        @Override
        public void flush() {
        }

        @Override
        public AudioFormat getFormat() {
            return format;
        }

        @Override
        public int getBufferSize() {
            return format.getFrameSize() * (int) format.getFrameRate();
        }

        @Override
        public int available() {
            return 0;
        }

        @Override
        public int getFramePosition() {
            return (int) getLongFramePosition();
        }

        @Override
        public long getLongFramePosition() {
            return delivered / format.getFrameSize();
        }

        @Override
        public long getMicrosecondPosition() {
            return (long) (getLongFramePosition() / format.getFrameRate() * 1e6);
        }

        @Override
        public float getLevel() {
            return AudioSystem.NOT_SPECIFIED;
        }

        @Override
        public Line.Info getLineInfo() {
            return LINE_INFO;
        }
    }
}
