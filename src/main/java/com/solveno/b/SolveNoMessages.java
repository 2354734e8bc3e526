/*
 * Supplies fixed text for outgoing shares: a bracketed prefix for subjects and a footer with store
 * links for message bodies.
 */
package com.solveno.b;

public final class SolveNoMessages {

    public static String withPrefix(String str) {
        return "[Nestly] " + str;
    }

    public static String footer() {
        // The leading newline separates the footer from the text before it.
        return "\n" +
                "---\n" +
                "Sent by the NEW Nestly app on Android\n" +
                "\n" +
                "Android: https://play.google.com/store/apps/details?id=com.example.nestly\n" +
                "\n" +
                "iOS: https://itunes.apple.com/us/app/nestly/idAPP_STORE_ID\n";
    }
}
