package com.pelredex.util;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Classe para encapsular a execução de comandos no terminal da máquina.
 *
 */
public final class LineCommandUtils {

    private LineCommandUtils() {
    	
    }

    public static int executaCommando(String command) throws InterruptedException, IOException {
        // Output is only logged, not collected.
        return executaCommando(command, null);
    }

    /**
     * Executar comando.
     *
     * @param command comando
     * @param log logs que vir do comando.
     * @return {@link Integer}
     * @throws InterruptedException InterruptedException
     * @throws IOException IOException
     */
    public static int executaCommando(String command, StringBuilder log) throws InterruptedException, IOException {

        ArrayList<String> commands = new ArrayList<>();

        // The whole command is a single string handed to the shell, so pipes, redirections and
        // quoting are interpreted by cmd or bash.
        if (AmbienteUtils.windows()) {
            commands.add("cmd");
            commands.add("/C");
        } else {
            commands.add("/bin/bash");
            commands.add("-c");
        }

        commands.add(command);

        BufferedReader br = null;
        ProcessBuilder p = new ProcessBuilder(commands);
        // The error stream joins the output, so it is read too and the command never blocks on it.
        p.redirectErrorStream(true);
        Process process = p.start();

        try (InputStream is = process.getInputStream()) {
            try (InputStreamReader isr = new InputStreamReader(is)) {
                br = new BufferedReader(isr);
                String line;
                // This starts as "1", so a command with no output logs the warning "1".
                String ultimaLinha = "1";
                while ((line = br.readLine()) != null) {
                    LogUtils.generate(line);
                    if (log != null) {
                        // A newline is added only when the builder already holds text. Lines are
                        // therefore separated, with no trailing newline, and they also join any
                        // earlier content.
                        if (!"".equals(log.toString())) {
                            log.append("\n");
                        }

                        log.append(line);
                    }
                    ultimaLinha = line;
                }
                LogUtils.warning(ultimaLinha);
                // The output is read to its end before waiting, and the exit code is returned.
                process.waitFor();
                return process.exitValue();
            }
        } finally {
            secureClose(br);
        }
    }

    /**
     * Close failures are logged and never thrown.
     */
    private static void secureClose(Closeable resource) {
        try {
            if (resource != null) {
                resource.close();
            }
        } catch (IOException ex) {
            LogUtils.generate(ex);
        }
    }
}
