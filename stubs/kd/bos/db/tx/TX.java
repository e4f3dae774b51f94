// Stand-in for the platform's transactions: opens a transaction handle (the name only labels it on the host).
package kd.bos.db.tx;

public final class TX {
    private TX() {
    }

    public static TXHandle required(String name) {
        return new TXHandle();
    }
}
