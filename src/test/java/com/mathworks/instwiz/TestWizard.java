package com.mathworks.instwiz;

import com.mathworks.instutil.Machine;
import com.mathworks.instwiz.arch.ArchGui;
import com.mathworks.instwiz.arch.ArchGuiFactoryImpl;
import com.mathworks.instwiz.resources.ComponentName;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * A wizard as a caller builds one, with helpers that drive Swing from the tests.
 */
class TestWizard extends InstWizard {
    Machine machine = new Machine();

    TestWizard() {
        this(new ArchGuiFactoryImpl().create());
    }

    TestWizard(ArchGui arch) {
        super(arch);
        setupGUI();
        try {
            getLogger().setLogPath(File.createTempFile("wizard", ".log").getPath());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        getLogger().start("test started");
    }

    String log() throws IOException {
        return new String(Files.readAllBytes(Paths.get(getLogger().getLogPath())));
    }

    void setNonInteractive(int timeout) {
        setInteractive(false);
        setTimeout(timeout);
    }

    public Machine getMachineInfo() {
        return machine;
    }

    void closeLog() {
        exit();
    }

    void awaitDone() {
        waitUntilDone();
    }

    /** A page with a title, a Next button that counts its clicks and a Back button. */
    static class Page extends WIPanel {
        final JButton next;
        final JButton back;
        int nextClicks;

        Page(InstWizardIntf app, ComponentName name, String title) {
            super(app, name);
            next = app.getButtonFactory().createButton(WIButtonProperties.NEXT, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    nextClicks++;
                }
            }, name);
            back = app.getButtonFactory().createButton(WIButtonProperties.BACK, new DefaultBackAction(this), name);
            add(layoutButtons(new JButton[] { back, next }), java.awt.BorderLayout.SOUTH);
            setDefaults(next, next, title);
        }

        public JButton getNextButton() {
            return next;
        }
    }

    /** A shell script in the folder of the tests' PATH (or in dir), made executable. */
    static File script(File dir, String name, String body) throws IOException {
        File file = new File(dir == null ? new File(System.getenv("PATH")) : dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("#!/bin/sh\n" + body + "\n").getBytes());
        file.setExecutable(true);
        return file;
    }

    /** Standard input as typed at a console: each read gives one line. */
    static InputStream typed(String... lines) {
        final List<byte[]> pending = new ArrayList<byte[]>();
        for (String line : lines) {
            pending.add((line + "\n").getBytes());
        }
        return new InputStream() {
            public int read() {
                throw new UnsupportedOperationException();
            }

            public int read(byte[] b, int off, int len) {
                if (pending.isEmpty()) {
                    return -1;
                }
                byte[] line = pending.remove(0);
                System.arraycopy(line, 0, b, off, line.length);
                return line.length;
            }
        };
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Waits up to five seconds for a showing dialog and returns it. */
    static JDialog showingDialog() throws InterruptedException {
        return showingDialog(null);
    }

    /** Waits up to five seconds for a showing dialog with this title (any, for null). */
    static JDialog showingDialog(String title) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && (title == null || title.equals(((JDialog) w).getTitle()))) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog shown: " + title);
    }

    static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    /** The texts of the dialog's buttons, in order. */
    static List<String> buttonTexts(Container root) {
        List<String> texts = new ArrayList<String>();
        for (AbstractButton b : all(root, AbstractButton.class)) {
            texts.add(b.getText());
        }
        return texts;
    }

    /** Clicks the button with this text in the next dialog shown, from another thread; gives that dialog. */
    static CompletableFuture<JDialog> answer(final String buttonText) {
        return answer(null, buttonText);
    }

    /** The next dialog shown with this title (any, for null), waited for on another thread. */
    static CompletableFuture<JDialog> shown(final String title) {
        CompletableFuture<JDialog> found = new CompletableFuture<JDialog>();
        new Thread(() -> {
            try {
                found.complete(showingDialog(title));
            } catch (Throwable e) {
                found.completeExceptionally(e);
            }
        }).start();
        return found;
    }

    /** Clicks the button with this text in the next dialog shown with this title; fails when none is clicked. */
    static CompletableFuture<JDialog> answer(final String title, final String buttonText) {
        return shown(title).thenApply(dialog -> {
            try {
                AbstractButton button = edt(() -> {
                    for (AbstractButton b : all(dialog.getContentPane(), AbstractButton.class)) {
                        if (buttonText.equals(b.getText())) {
                            return b;
                        }
                    }
                    throw new AssertionError("no button " + buttonText);
                });
                edt(() -> button.doClick());
                return dialog;
            } catch (Exception e) {
                throw new CompletionException(e);
            }
        });
    }
}
