package com.dalveria.googleplayservicesandroidplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start command: plays the game scripts' part. It launches GPGSActivity as Android does, on a
 * device with Play services, then makes each call of a file (-Dcalls=FILE, default
 * stubs/unity-calls.txt), one a line: a public method's name and its arguments, separated by
 * spaces; the last String argument takes the rest of the line. It prints the log (where the Unity
 * stand-in's messages appear), each return value, and any intent started, toast or dialog shown.
 */
@RunWith(RobolectricTestRunner.class)
public class GPGSActivityExample {

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        GPGSActivity activity = GPGSActivityTest.start(GPGSActivityTest.launchIntent(true));
        ShadowActivity shadow = shadowOf(activity);
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "stubs/unity-calls.txt")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.trim().split(" ", 2);
            Method method = null;
            for (Method candidate : GPGSActivity.class.getMethods()) {
                if (candidate.getName().equals(words[0])) {
                    method = candidate;
                }
            }
            if (method == null) {
                System.out.println("  no such method");
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            String[] texts = types.length == 0 ? new String[0] : (words.length > 1 ? words[1] : "").split(" ", types.length);
            if (texts.length != types.length) {
                System.out.println("  takes " + types.length + " argument(s)");
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = types[i] == int.class ? Integer.valueOf(texts[i]) : types[i] == String.class ? texts[i] : null;
            }
            int toastsBefore = toasts.size();
            AlertDialog dialogBefore = ShadowAlertDialog.getLatestAlertDialog();
            Object result = method.invoke(activity, args);
            GPGSActivityTest.idle();
            if (method.getReturnType() != void.class) {
                System.out.println("  returned " + result);
            }
            for (ShadowActivity.IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null; ) {
                System.out.println("  started for result " + started.requestCode + ": " + started.intent.toUri(0));
            }
            for (Toast toast : toasts.subList(toastsBefore, toasts.size())) {
                System.out.println("  toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog != dialogBefore) {
                System.out.println("  dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
            }
        }
    }
}
