/*
 * Finds the second router on the path to a public host by sending one ping with a time-to-live of
 * 2 and reading the address from the reply's "From" line. The constructor runs the probe at once,
 * so creating a Routing blocks for up to about two seconds, and the result lands in hop2.
 */
package com.talvifen.www.cctv_care.secureWIFI.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Routing {
    public String hop1="";
    public String hop2="";
    public String hop3;

    public Routing(){
        getHops();
    }

    public void getHops() {
        String host = "www.google.com";
        String cmd = "ping -t 2 -c 1 " + host;

        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            ProcessWithTimeout ptimeout = new ProcessWithTimeout(process);

            BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Waits up to 2 s, then kills a ping that is still running; reading its closed output
            // then fails and hop2 stays "".
            if (ptimeout.waitForProcess(2 * 1000) == Integer.MIN_VALUE) process.destroy();


            while( (line = input.readLine()) != null) {
                if(line.contains("From")) {
                    String[] parts = line.split(" ");
                    String part = parts[1];

                    if (part.charAt(part.length() - 1) == ':') {
                        part = part.substring(0, part.length() - 1);
                    }

                    hop2 = part;
                }
            }

            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Destroys the process on every path so no ping is left running.
            if (process != null) process.destroy();
        }
    }

}
