// Stand-in for Minecraft's client: the state this mod reads (gui, player, level, font, sounds,
// particles, window, user) plus a task queue for work handed over from other threads.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static Minecraft instance = new Minecraft();
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public LocalPlayer player;
    public ClientLevel level;
    private final SoundManager soundManager = new SoundManager();
    private final Window window = new Window();
    private final DeltaTracker timer = new DeltaTracker();
    private final User user = new User();
    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private boolean localServer;

    public static Minecraft getInstance() {
        return instance;
    }

    /** A fresh client whose thread is the calling one; the stand-in client starts with this. */
    public static Minecraft reset() {
        instance = new Minecraft();
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public DeltaTracker getTimer() {
        return timer;
    }

    public User getUser() {
        return user;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public boolean isLocalServer() {
        return localServer;
    }

    public void setLocalServer(boolean localServer) {
        this.localServer = localServer;
    }

    /** Runs the task now on the client thread; from other threads it waits for the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }
}
