/*
 * Stand-in for the device's screen and touch: starts the platform's server stand-in, launches the
 * example game in Robolectric and reads typed commands, printing the screen after each one once
 * the SDK's background requests have ended. Started by the README's start command.
 */
package com.pelrovio.standin;

import android.content.Intent;

import com.pelrovio.mobile.demo.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConsoleHost {
    private static final String END = new String("end of input");
    private static final String HELP = "commands: tap <id name|text> | type <id name|text> <text> | drag <id name|text> <dx> <dy> | back"
            + " | rotate | open <link> | wait <seconds> | net on|off | sim <phone>|off | app <package> on|off | shot <file.png> | screen | quit";

    public static void main(String[] args) throws Exception {
        PlatformStandIn.start();
        Result result = new JUnitCore().run(Request.method(ConsoleHost.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println("host stopped: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Device device = new Device();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String read; (read = in.readLine()) != null; ) {
                    lines.put(read);
                }
            } catch (Exception ignored) {
                // standard input closed
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        System.out.println(HELP);
        device.launch(MainActivity.class);
        print(device);
        reader.start();
        String line;
        while (device.top() != null && (line = lines.poll(50, TimeUnit.MILLISECONDS)) != END) {
            if (line == null) {
                device.tick();
                continue;
            }
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] words = line.split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            System.out.println("> " + line);
            try {
                switch (words[0]) {
                    case "tap":
                        device.tap(rest);
                        break;
                    case "type":
                        int space = rest.lastIndexOf(' ');
                        device.type(rest.substring(0, space), rest.substring(space + 1));
                        break;
                    case "drag":
                        String[] by = rest.split("\\s+");
                        device.drag(by[0], Integer.parseInt(by[1]), Integer.parseInt(by[2]));
                        break;
                    case "open":
                        device.open(rest);
                        break;
                    case "back":
                        device.back();
                        break;
                    case "rotate":
                        device.rotate();
                        break;
                    case "wait":
                        device.waitFor((long) (Double.parseDouble(rest) * 1000));
                        break;
                    case "net":
                        device.setNetwork("on".equals(rest));
                        break;
                    case "sim":
                        device.setSim("off".equals(rest) ? null : rest);
                        break;
                    case "app":
                        String[] app = rest.split("\\s+");
                        device.setInstalled(app[0], "on".equals(app[1]));
                        break;
                    case "shot":
                        device.screenshot(rest);
                        System.out.println("saved " + rest);
                        break;
                    case "screen":
                        device.settle();
                        break;
                    case "quit":
                        return;
                    default:
                        System.out.println(HELP);
                        continue;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            print(device);
        }
        System.out.println("the app has closed");
    }

    private static int smsSeen;
    private static int openedSeen;

    private static void print(Device device) throws Exception {
        List<String> outbox = PlatformStandIn.start().outbox;
        for (; smsSeen < outbox.size(); smsSeen++) {
            System.out.println("sms to " + outbox.get(smsSeen));
        }
        for (; openedSeen < device.elsewhere.size(); openedSeen++) {
            Intent intent = device.elsewhere.get(openedSeen);
            StringBuilder line = new StringBuilder("opens");
            for (Object part : new Object[]{intent.getAction(), intent.getDataString(), intent.getType(),
                    intent.getComponent() == null ? null : intent.getComponent().flattenToShortString()}) {
                if (part != null) {
                    line.append(' ').append(part);
                }
            }
            System.out.println(line);
        }
        for (String toast : device.newToasts()) {
            System.out.println("toast: " + toast);
        }
        System.out.print(device.screen());
        System.out.flush();
    }
}
