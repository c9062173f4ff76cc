/*
 * Holds static rules for a card game on byte card codes, where code / 4 is the rank from 0 to 12
 * and whole codes also order cards within a rank. sortCards puts codes in ascending order in
 * place, and the other methods read positions that only mean something in that order.
 * isWinningHand tests a full hand for instant-win patterns, classifyHand maps a play to a type
 * code, and beats compares typed plays.
 */
package main;

import java.util.Vector;

public final class HandEvaluator {
    static {
        String[] rankNames = {"3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A", "Heo"};
    }

    /**
     * Check whether the deck forms an auto-win (to) combination.
     * @param deck    remaining cards in hand
     * @param onTable whether four threes count as an auto-win
     */
    public static boolean isWinningHand(Vector deck, boolean onTable) {
        byte[] cards = new byte[deck.size()];
        for (int i = 0; i < cards.length; i++) {
            cards[i] = ((Card) deck.elementAt(i)).code;
        }

        // Four twos
        int twos = 9;
        while (twos < 13 && cards[twos] / 4 == 12) {
            twos++;
        }
        if (twos == 13) return true;

        // Four threes, only counted when onTable is set
        int threes = 0;
        while (threes < 4 && cards[threes] / 4 == 0) {
            threes++;
        }
        if (threes == 4 && onTable) return true;

        // Dragon (all 13 distinct)
        int dragon = 0;
        // Counts single-step rank rises, skipping repeated ranks and stopping at the first gap; a
        // rise into rank 12 is not counted and also ends the walk. Ranks 0,1,...,11,12 give 11.
        for (int i = 0; i < 12; i++) {
            if (cards[i] / 4 == cards[i + 1] / 4 - 1 && cards[i + 1] / 4 != 12) {
                dragon++;
            } else if (cards[i] / 4 != cards[i + 1] / 4) {
                break;
            }
        }
        if (dragon >= 11) return true;

        // Six pairs
        int pairCount = 0;
        // Each matched pair skips its partner, so three equal ranks count as one pair.
        for (int i = 0; i < 12; i++) {
            if (cards[i] / 4 == cards[i + 1] / 4) {
                pairCount++;
                i++;
            }
        }
        if (pairCount >= 6) return true;

        // Five-pair sequence
        int bestPlain = 0;
        int state = 0; // length of the current run of consecutive pairs
        // An odd state means a pair just closed and the next rank must be one higher; an even
        // nonzero state means a new rank needs its partner. Hands of 48 or more cards skip the
        // walk.
        for (int i = 0; i < cards.length - 1 && cards.length < 48; i++) {
            if (state == 0 && cards[i] / 4 == cards[i + 1] / 4) {
                state = 1;
            } else if (state % 2 == 1) {
                if (cards[i] / 4 == cards[i + 1] / 4 - 1) {
                    state++;
                } else if (cards[i] / 4 != cards[i + 1] / 4) {
                    if (state > bestPlain) bestPlain = state;
                    state = 0;
                }
            } else {
                if (cards[i] / 4 == cards[i + 1] / 4) {
                    state++;
                } else {
                    if (state > bestPlain) bestPlain = state;
                    state = 0;
                }
            }
        }
        if (state > bestPlain) bestPlain = state;
        // The state counts both pair closings and rank steps, so ranks 3,3,4,4,5 end in state 4,
        // which gives 2 pairs; five pairs need state 9.
        bestPlain = (bestPlain + 1) / 2;
        if (bestPlain >= 5) return true;

        return false;
    }

    public static void sortCards(byte[] cards) {
        byte tmp;
        for (int i = 0; i < cards.length - 1; i++) {
            for (int j = i + 1; j < cards.length; j++) {
                if (cards[i] > cards[j]) {
                    tmp = cards[i];
                    cards[i] = cards[j];
                    cards[j] = tmp;
                }
            }
        }
    }

    /**
     * Classify a sorted combination into a hand type constant.
     * Returns -1 if not a valid combination.
     */
    public static byte classifyHand(byte[] cards) {
        boolean valid;

        // The first matching check wins, so a 6- or 8-card set that fails the pair-run test still
        // gets the straight test, and an empty array returns -1.
        valid = cards.length == 1;
        if (valid) return 0;

        valid = cards.length == 2 && cards[0] / 4 == cards[1] / 4;
        if (valid) return 2;

        valid = cards.length == 3 && cards[0] / 4 == cards[1] / 4 && cards[1] / 4 == cards[2] / 4;
        if (valid) return 3;

        valid = cards.length == 6;
        if (valid) {
            for (int i = 1; i < cards.length; i++) {
                // Odd positions must repeat the previous rank and even positions must rise by one:
                // ranks 4,4,5,5,6,6 return 4.
                if (i % 2 == 1 && cards[i - 1] / 4 != cards[i] / 4) { valid = false; break; }
                if (i % 2 == 0 && cards[i - 1] / 4 != cards[i] / 4 - 1) { valid = false; break; }
            }
        }
        if (valid) return 4;

        valid = cards.length == 8;
        if (valid) {
            for (int i = 1; i < cards.length; i++) {
                if (i % 2 == 1 && cards[i - 1] / 4 != cards[i] / 4) { valid = false; break; }
                if (i % 2 == 0 && cards[i - 1] / 4 != cards[i] / 4 - 1) { valid = false; break; }
            }
        }
        if (valid) return 5;

        valid = cards.length == 4 && cards[0] / 4 == cards[1] / 4 && cards[1] / 4 == cards[2] / 4 && cards[2] / 4 == cards[3] / 4;
        if (valid) return 6;

        valid = cards.length >= 3;
        if (valid) {
            for (int i = 1; i < cards.length; i++) {
                if (cards[i - 1] / 4 != cards[i] / 4 - 1) { valid = false; break; }
            }
            valid = cards[cards.length - 1] / 4 == 12 ? false : valid;
        }
        if (valid) return 1;

        return -1;
    }

    /**
     * Check whether newCards can beat lastCards given newType vs lastType.
     */
    public static boolean beats(byte[] newCards, byte newType, byte[] lastCards, byte lastType) {
        // Plays are compared by their top card's full code, so for equal ranks the higher code % 4
        // wins; any case not listed returns false.
        switch (lastType) {
            case -1:
                if (newType != -1) return true;
                // falls through to the single-card checks
            case 0:
                if (newType == 0 && newCards[0] > lastCards[0]) return true;
                if (lastCards[0] / 4 == 12 && (newType == 4 || newType == 5 || newType == 6)) return true;
                break;
            case 1:
                if (newType == 1 && newCards.length == lastCards.length && newCards[newCards.length - 1] > lastCards[lastCards.length - 1]) return true;
                break;
            case 2:
                if (newType == 2 && newCards[1] > lastCards[1]) return true;
                if (lastCards[0] / 4 == 12 && (newType == 6 || newType == 5)) return true;
                break;
            case 3:
                if (newType == 3 && newCards[2] > lastCards[2]) return true;
                break;
            case 4:
                // Three consecutive pairs lose to a higher run of three pairs, to four consecutive
                // pairs, or to four of a kind.
                if ((newType != 4 || newCards[5] <= lastCards[5]) && newType != 6 && newType != 5) break;
                return true;
            case 5:
                if (newType == 5 && newCards[7] > lastCards[7]) return true;
                break;
            case 6:
                // Four of a kind loses only to a higher four of a kind or to four consecutive
                // pairs.
                if ((newType != 6 || newCards[3] <= lastCards[3]) && newType != 5) break;
                return true;
        }
        return false;
    }
}
