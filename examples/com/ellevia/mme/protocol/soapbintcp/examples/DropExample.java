/*
 * Connects to a DROP gateway through SoupClient, logs in with the user and password arguments and
 * prints each message DropClient decodes, with its sequence number. The callbacks reach the main
 * thread only through a one-count latch that the close callback releases. Main therefore waits
 * until the session ends or the timeout passes, then logs out if the connection still reports a
 * login. The finally block closes the client on every path, including the early return after a
 * refused login.
 */
package com.ellevia.mme.protocol.soapbintcp.examples;

import com.ellevia.mme.protocol.soapbintcp.ByteMessage;
import com.ellevia.mme.protocol.soapbintcp.Connection;
import com.ellevia.mme.protocol.soapbintcp.SoupClient;
import com.ellevia.mme.protocol.soapbintcp.SoupException;
import com.ellevia.mme.protocol.soapbintcp.drop.DropClient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Logs in to a DROP gateway and prints each message until the server ends the session or the
 * seconds pass. Arguments: host port user password [seconds].
 */
public final class DropExample {

    private DropExample() {
    }

    public static void main(String[] args) throws Exception {
        // A fifth argument sets the wait in seconds, otherwise 30; a non-numeric value throws
        // NumberFormatException out of main.
        int seconds = args.length > 4 ? Integer.parseInt(args[4]) : 30;
        CountDownLatch ended = new CountDownLatch(1);
        SoupClient client = SoupClient.create();
        try {
            Connection connection = client.createConnection(args[0], Integer.parseInt(args[1]), new DropClient() {
                @Override
                public void processMessage(ByteMessage message, long seqNumber) {
                    System.out.println(seqNumber + ": " + message);
                }

                @Override
                public void onConnectionEstablished(Connection connection) {
                    System.out.println("Session established: " + connection.getSession().trim());
                }

                @Override
                public void onConnectionRejected(Connection connection, char reason) {
                    System.out.println("Login rejected: " + reason);
                }

                @Override
                public void onConnectionClosed(Connection connection) {
                    System.out.println("Session ended");
                    ended.countDown();
                }
            });
            // login throws SoupException before sending anything, as SoupConnectionTest shows for
            // a user name over six characters.
            try {
                connection.login(args[2], args[3]);
            } catch (SoupException e) {
                System.out.println("Login refused: " + e.getMessage());
                return;
            }
            ended.await(seconds, TimeUnit.SECONDS);
            if (connection.isLoggedIn()) {
                connection.logout();
            }
        } finally {
            client.close();
        }
    }
}
