package sse.ngts.ezoes.config.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * Answers, from a thread of its own, the modal dialogs that a handler opens, in turn, and keeps
 * what each one showed. A dialog beyond the planned answers is closed, so no test hangs on one.
 */
class Modals extends Thread {

    interface Answer {
        /** Runs on the event thread; returns what the dialog showed. */
        Object on(JDialog dialog) throws Exception;
    }

    private final Answer[] answers;
    private final List<Object> shown = Collections.synchronizedList(new ArrayList<Object>());
    private volatile boolean stopped = false;

    Modals(Answer... answers) {
        this.answers = answers;
        setDaemon(true);
        start();
    }

    /** A JOptionPane answered with the given option. */
    static Answer option(final int value) {
        return new Answer() {
            public Object on(JDialog d) {
                JOptionPane pane = find(d, JOptionPane.class);
                pane.setValue(value);
                return pane.getMessage();
            }
        };
    }

    /** A JFileChooser that picks the given file or folder. */
    static Answer choose(final File file) {
        return new Answer() {
            public Object on(JDialog d) {
                JFileChooser fc = find(d, JFileChooser.class);
                fc.setSelectedFile(file);
                fc.approveSelection();
                return fc.getDialogTitle();
            }
        };
    }

    /** A dialog of this project: fields set by name, then its button clicked. */
    static Answer fill(final String button, final String... fieldValues) {
        return new Answer() {
            public Object on(JDialog d) throws Exception {
                for (int i = 0; i < fieldValues.length; i += 2) {
                    ((JTextComponent) field(d, fieldValues[i])).setText(fieldValues[i + 1]);
                }
                click((AbstractButton) field(d, button));
                return d.getTitle();
            }
        };
    }

    /** The TestDialog, closed once its test has finished; returns the listed events. */
    static Answer testResults() {
        return new Answer() {
            public Object on(JDialog d) throws Exception {
                AbstractButton close = (AbstractButton) field(d, "btnClose");
                if (!close.isEnabled()) {
                    return null;
                }
                List<String> lines = new ArrayList<String>();
                JList list = (JList) field(d, "listResult");
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    lines.add(list.getModel().getElementAt(i).toString());
                }
                click(close);
                return lines;
            }
        };
    }

    /** Later, since a click may open the next modal dialog. */
    private static void click(final AbstractButton b) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clicks a button of a window, answers the dialogs it opens and returns what they showed. */
    static List<Object> click(Object owner, String button, Answer... answers) throws Exception {
        Modals m = new Modals(answers);
        final AbstractButton b = (AbstractButton) field(owner, button);
        edt(new Callable<Object>() {
            public Object call() {
                b.doClick();
                return null;
            }
        });
        return m.shown();
    }

    /** Runs on the event thread, as a user's click does, and returns its result. */
    static <T> T edt(final Callable<T> c) throws Exception {
        final Object[] r = new Object[2];
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    r[0] = c.call();
                } catch (Exception ex) {
                    r[1] = ex;
                }
            }
        });
        if (r[1] != null) {
            throw (Exception) r[1];
        }
        @SuppressWarnings("unchecked")
        T t = (T) r[0];
        return t;
    }

    /** Closes every window a test left. */
    static void disposeAll() throws Exception {
        edt(new Callable<Object>() {
            public Object call() {
                for (Window w : Window.getWindows()) {
                    w.dispose();
                }
                return null;
            }
        });
    }

    /** Stops answering and returns what the dialogs showed, in order. */
    List<Object> shown() throws InterruptedException {
        stopped = true;
        join(5000);
        return shown;
    }

    @Override
    public void run() {
        int next = 0;
        long deadline = System.currentTimeMillis() + 60000;
        while (!stopped && System.currentTimeMillis() < deadline) {
            final JDialog d = showingDialog();
            if (d != null) {
                final Answer a = next < answers.length ? answers[next] : null;
                final Object[] result = new Object[1];
                try {
                    EventQueue.invokeAndWait(new Runnable() {
                        public void run() {
                            try {
                                if (a == null) {
                                    JOptionPane pane = find(d, JOptionPane.class);
                                    result[0] = "unexpected: " + (pane != null ? pane.getMessage() : d.getTitle());
                                    d.dispose();
                                } else {
                                    result[0] = a.on(d);
                                }
                            } catch (Exception ex) {
                                result[0] = ex;
                                d.dispose();
                            }
                        }
                    });
                } catch (Exception ex) {
                    result[0] = ex;
                }
                if (result[0] != null) {
                    shown.add(result[0]);
                    next++;
                    for (int i = 0; i < 250 && showingDialog() == d; i++) {
                        pause(20);
                    }
                }
            }
            pause(50);
        }
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
        }
    }

    /** The newest showing modal dialog: the one on top. */
    private static JDialog showingDialog() {
        JDialog top = null;
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                top = (JDialog) w;
            }
        }
        return top;
    }
}
