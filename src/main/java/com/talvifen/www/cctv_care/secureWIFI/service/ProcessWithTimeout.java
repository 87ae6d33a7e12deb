/*
 * Waits for a child process on its own thread so the caller can stop waiting after a time limit.
 * exitCode keeps Integer.MIN_VALUE unless waitFor returned in time, so that value means the
 * process timed out or the wait failed.
 */
package com.talvifen.www.cctv_care.secureWIFI.service;

public class ProcessWithTimeout extends Thread
{
    private Process process;
    private int exitCode = Integer.MIN_VALUE;

    public ProcessWithTimeout(Process process) {
        this.process = process;
    }

    public void run() {
        try {
            exitCode = process.waitFor();
        } catch (InterruptedException ignore) {
            // Do nothing
        } catch (Exception ex) {
            // Unexpected exception
        }
    }

    /**
     * Call at most once per object, since a Thread can be started only once. The timeout is in
     * milliseconds. An interrupted caller interrupts the waiting thread and gets Integer.MIN_VALUE
     * unless an exit code was already stored.
     */
    public int waitForProcess(int timeout) {
        this.start();

        try {
            this.join(timeout);
        } catch (InterruptedException e) {
            this.interrupt();
        }

        return exitCode;
    }
}
