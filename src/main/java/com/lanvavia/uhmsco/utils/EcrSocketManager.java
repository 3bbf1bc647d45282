package com.lanvavia.uhmsco.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ECR link to the NETS payment terminal over TCP.
 *
 * Framing: one connection per command. The request is one line of UTF-8 text, fields written as
 * KEY=VALUE and separated by '|', ended by '\n', e.g. "CMD=PURCHASE|AMT=1234|REF=SCO1700000000000".
 * The terminal answers with one line in the same form, e.g. "ResponseCode=00|Error=|REF=...", and
 * may then close the connection. Values carry no '|', '=' or line break; there is no escaping.
 *
 * Commands (CMD): PURCHASE (NETS card), QR_PURCHASE (NETS QR), CC_SALE (credit card), each with AMT
 * in cents and REF; VOID with the REF of an earlier sale; LOGON, SETTLE and STATUS with no fields.
 * ResponseCode "00" means approved; anything else is a decline, explained in Error.
 */
public class EcrSocketManager {

    private static final int CONNECT_TIMEOUT_MS = 10_000;
    // A sale waits for the customer at the terminal, so the read timeout is long.
    private static final int READ_TIMEOUT_MS = 120_000;

    public static byte[] netsPurchaseCommand(int amountCents, String reference, boolean qr) {
        return line("CMD=" + (qr ? "QR_PURCHASE" : "PURCHASE"), "AMT=" + amountCents, "REF=" + reference);
    }

    public static byte[] creditCardSaleCommand(int amountCents, String reference) {
        return line("CMD=CC_SALE", "AMT=" + amountCents, "REF=" + reference);
    }

    public static byte[] logonCommand() {
        return line("CMD=LOGON");
    }

    public static byte[] settlementCommand() {
        return line("CMD=SETTLE");
    }

    public static byte[] statusCommand() {
        return line("CMD=STATUS");
    }

    public static byte[] voidCommand(String reference) {
        return line("CMD=VOID", "REF=" + reference);
    }

    /**
     * A line typed by hand, sent as it is; the line end is added here.
     */
    public static byte[] rawCommand(String text) {
        return line(text.trim());
    }

    private static byte[] line(String... fields) {
        return (String.join("|", fields) + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Sends one command and reads the terminal's one-line reply into a map of its fields. Never
     * returns null and never throws: the map always holds ResponseCode and Error, and a
     * connection or read failure leaves ResponseCode empty with the cause in Error.
     */
    public Map<String, String> executeCommand(String ip, int port, byte[] command) {
        Map<String, String> result = new LinkedHashMap<>();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
            socket.setSoTimeout(READ_TIMEOUT_MS);
            OutputStream out = socket.getOutputStream();
            out.write(command);
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String reply = in.readLine();
            if (reply == null) {
                result.put("Error", "No response from terminal");
            } else {
                for (String field : reply.split("\\|")) {
                    int eq = field.indexOf('=');
                    if (eq > 0) {
                        result.put(field.substring(0, eq).trim(), field.substring(eq + 1).trim());
                    }
                }
            }
        } catch (Exception e) {
            result.put("Error", e.getClass().getSimpleName() + ": " + e.getMessage());
        }
        result.putIfAbsent("ResponseCode", "");
        result.putIfAbsent("Error", "");
        return result;
    }
}
