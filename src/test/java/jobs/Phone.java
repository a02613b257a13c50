package jobs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The MIDlet in MicroEmulator's headless phone, driven by its keys as a user does: in this JVM, or in a JVM
 * of its own (a second phone), which takes the same commands on its standard input.
 */
final class Phone {
    /**
     * Codes are passed straight to the display's keyPressed. What each one does comes from the key
     * setup that setKeys performs.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    /** The key setup screen's order. */
    static final int[] KEYS = {SOFT_LEFT, SOFT_RIGHT, UP, DOWN, LEFT, RIGHT, FIRE};

    static final String APP = "Client.Application";

    private final Process process;
    private final PrintStream commands;
    private final BufferedReader answers;

    /**
     * A null process means the MIDlet runs in this JVM, and commands are answered directly.
     */
    private Phone(Process process) {
        this.process = process;
        // Autoflush sends each command at once; without it, ask would block waiting for an answer
        // that never comes.
        this.commands = null == process ? null : new PrintStream(process.getOutputStream(), true);
        this.answers = null == process ? null : new BufferedReader(new InputStreamReader(process.getInputStream()));
    }

    /** Starts the MIDlet in this JVM; args go to MicroEmulator. */
    static Phone start(String... args) {
        List<String> all = new ArrayList<>(Arrays.asList("--quiet"));
        all.addAll(Arrays.asList(args));
        all.add(APP);
        Headless.main(all.toArray(new String[0]));
        Phone phone = new Phone(null);
        // Ready once the canvas shows a component. An unset component is answered as the string
        // "null".
        phone.waitFor(APP, "canvas.component", s -> !"null".equals(s));
        return phone;
    }

    /** Starts the MIDlet in a JVM of its own, with these JVM options, then MicroEmulator's args after "--". */
    static Phone startRemote(String... options) throws IOException {
        // The maximum inflation threshold keeps reflective calls on native accessors, so no
        // accessor classes are generated.
        List<String> command = new ArrayList<>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Dsun.reflect.inflationThreshold=2147483647", "-cp", System.getProperty("java.class.path")));
        List<String> args = new ArrayList<>();
        List<String> target = command;
        // Options before "--" go to the JVM. The rest follow the main class as MicroEmulator's
        // arguments.
        for (String option : options) {
            if ("--".equals(option)) target = args;
            else target.add(option);
        }
        command.add(Phone.class.getName());
        command.addAll(args);
        Process process = new ProcessBuilder(command)
            .redirectError(ProcessBuilder.Redirect.appendTo(new File("target/remote-phone.log"))).start();
        Phone phone = new Phone(process);
        phone.waitFor(APP, "canvas.component", s -> !"null".equals(s));
        return phone;
    }

    /** The remote phone: answers one line a command. */
    public static void main(String[] args) throws IOException {
        // The real stdout is kept for answers, and all other output goes to stderr. Each answer is
        // then exactly one line.
        PrintStream out = System.out;
        System.setOut(System.err);
        start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; null != (line = in.readLine());) {
            out.println(answer(line));
        }
        // Ends the JVM when input closes, even if emulator threads still run.
        System.exit(0);
    }

    void stop() {
        if (null != process) process.destroy();
    }

    /**
     * Every command gets exactly one answer line. A null line means the remote JVM has ended.
     */
    String ask(String command) {
        if (null == process) return answer(command);
        commands.println(command);
        try {
            String answer = answers.readLine();
            if (null == answer) throw new AssertionError("the phone's JVM ended; see target/remote-phone.log");
            return answer;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Commands: press codes..., get class path, call class staticMethod, moves color, midlet.
     * Failures come back as "error: ..." text so the remote loop keeps running; press() turns
     * anything but "ok" into a failure.
     */
    private static String answer(String line) {
        String[] words = line.split(" ");
        try {
            switch (words[0]) {
                case "press":
                    for (int i = 1; i < words.length; i++) pressKey(Integer.parseInt(words[i]));
                    return "ok";
                case "get":
                    return show(get(words[1], words[2]));
                case "call":
                    loader().loadClass(words[1]).getMethod(words[2]).invoke(null);
                    return "ok";
                case "moves":
                    Object game = get(APP, "stateMachine.game");
                    Vector moves = (Vector) game.getClass().getMethod("legalMoves", int.class)
                        .invoke(game, Integer.parseInt(words[1]));
                    StringBuilder all = new StringBuilder();
                    for (Object move : moves) {
                        // Answered as "row,column" pairs separated by spaces.
                        all.append(field(move, "row")).append(',').append(field(move, "column")).append(' ');
                    }
                    return all.toString().trim();
                case "midlet":
                    return MIDletBridge.getCurrentMIDlet().getClass().getName();
                default:
                    return "unknown command: " + line;
            }
        } catch (Exception e) {
            return "error: " + e;
        }
    }

    private static ClassLoader loader() {
        return MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
    }

    /** A static field of the MIDlet's class, then the fields along a dotted path. */
    static Object get(String className, String path) throws Exception {
        // The first name is a static field; the rest are instance fields, searched up through
        // superclasses. A numeric name indexes a Vector. A null along the way ends the walk with
        // null.
        String[] names = path.split("\\.");
        // Resolved through the MIDlet's own class loader, which loaded the app classes.
        Class<?> type = Class.forName(className, true, loader());
        Field first = type.getDeclaredField(names[0]);
        first.setAccessible(true);
        Object value = first.get(null);
        for (int i = 1; i < names.length && null != value; i++) value = field(value, names[i]);
        return value;
    }

    private static Object field(Object target, String name) throws Exception {
        if (target instanceof Vector && name.matches("\\d+")) return ((Vector) target).elementAt(Integer.parseInt(name));
        for (Class<?> type = target.getClass(); null != type; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static String show(Object value) {
        if (null == value) return "null";
        // Newlines are escaped so the value fits one answer line. Any other object is shown by its
        // class name, which is how screen() names the shown component.
        if (value instanceof Object[]) return Arrays.deepToString((Object[]) value).replace("\n", "\\n");
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value.toString().replace("\n", "\\n");
        }
        return value.getClass().getName();
    }

    /** Presses a key once the screen has stopped sliding, and waits until the phone has handled it. */
    private static void pressKey(int key) throws Exception {
        // The canvas ignores keys during a slide, so this waits up to 5 s for the slide to end.
        long end = System.currentTimeMillis() + 5000;
        while (null != get(APP, "canvas.transitionImage")) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the screen keeps sliding");
            Thread.sleep(20);
        }
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        final Object done = new Object();
        final boolean[] handled = {false};
        Display display = MIDletBridge.getMIDletAccess().getDisplayAccess().getDisplay();
        // The check runs under the lock, so a notify that comes before wait() is not missed. A
        // timeout passes silently.
        synchronized (done) {
            // Queued after the key event, this runs once the key has been handled.
            display.callSerially(() -> {
                synchronized (done) {
                    handled[0] = true;
                    done.notifyAll();
                }
            });
            if (!handled[0]) done.wait(5000); // a MIDlet that has ended handles no more
        }
    }

    void press(int... keys) {
        StringBuilder command = new StringBuilder("press");
        for (int key : keys) command.append(' ').append(key);
        String answer = ask(command.toString());
        if (!"ok".equals(answer)) throw new AssertionError(answer);
    }

    /** Each key twice, as the key setup screen asks. */
    void setKeys(int... keys) {
        for (int key : keys) press(key, key);
    }

    String get(String path) {
        return ask("get " + APP + " " + path);
    }

    String screen() {
        return get("canvas.component");
    }

    /** The text of the message or question on the screen. */
    String message() {
        return get("canvas.component.text");
    }

    String board() {
        return get("stateMachine.game.board.cells");
    }

    int number(String path) {
        return Integer.parseInt(get(path));
    }

    /** Shows the main menu, as the program does once the keys are set. */
    void home() {
        ask("call " + APP + " showMainForm");
        waitForScreen("Client.MainMenuCanvas");
    }

    /** Moves the game's cursor to the cell with the arrows, the shorter way round, and presses fire. */
    void place(int x, int y) {
        // Worked example: cursor 6, target 1. dx = (1 - 6 + 8) % 8 = 3, and min(3, 5) = 3 RIGHT
        // presses wrap 6, 7, 0, 1.
        int dx = (x - number("stateOne.cursorX") + 8) % 8;
        int dy = (y - number("stateOne.cursorY") + 8) % 8;
        for (int i = 0; i < Math.min(dx, 8 - dx); i++) press(dx <= 4 ? RIGHT : LEFT);
        for (int i = 0; i < Math.min(dy, 8 - dy); i++) press(dy <= 4 ? DOWN : UP);
        press(FIRE);
    }

    /** Places this side's first legal move. */
    void playFirstMove(int color) {
        String[] move = ask("moves " + color).split(" ")[0].split(",");
        place(Integer.parseInt(move[0]), Integer.parseInt(move[1]));
    }

    /** Plays the first legal move while it is this side's turn; returns the result message. */
    String playToEnd(int color) {
        while (color == number("stateMachine.game.turn")) playFirstMove(color);
        // The loop ends once the turn is no longer this side's; the game then ends with a result
        // message.
        waitForScreen("Client.MessageCanvas");
        return message();
    }

    /** Waits until the named screen is shown and has stopped sliding in. */
    void waitForScreen(String name) {
        waitFor(APP, "canvas.component", name::equals);
        // Keys pressed during a slide are dropped, so the slide must be over too.
        waitFor(APP, "canvas.transitionImage", "null"::equals);
    }

    void waitFor(String className, String path, java.util.function.Predicate<String> test) {
        // Polls every 50 ms for up to a minute. A failure reports the last value seen.
        long end = System.currentTimeMillis() + 60000;
        String value;
        while (!test.test(value = ask("get " + className + " " + path))) {
            if (System.currentTimeMillis() > end) throw new AssertionError(path + " stays " + value);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
