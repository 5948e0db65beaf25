package app.sdk;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs a shell command and returns what it printed, for the device checks.
 */
public class CommandExecutor {

    /** The command's standard output, lines joined by '\n'; "" if it cannot be run. */
    public String execute(String command) {
        StringBuilder output = new StringBuilder();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
            }
            reader.close();
            process.waitFor();
        } catch (Exception e) {
            return "";
        } finally {
            if (process != null) process.destroy();
        }
        return output.toString();
    }
}
