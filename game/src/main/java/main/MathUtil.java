/*
 * Integer helpers that work in whole degrees with trigonometric values scaled by 1024, plus random
 * numbers, single-record persistence and image helpers. sin reads the static sine table directly.
 * cos and atan2 read the cosine and tangent tables that initTables derives from it, so initTables
 * must run before either is called. saveRecord stores bytes with every bit inverted and loadRecord
 * inverts them back. Each image helper builds a new Image from pixels or from encoded bytes.
 */
package main;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class MathUtil
{
    public static Random random;
    // sine of 0..90 degrees, scaled by 1024
    private static short[] sinTable;
    /**
     * cosTable[i] holds sinTable[90 - i] and tanTable[i] holds the tangent scaled by 1024; both
     * stay null until initTables runs.
     */
    private static short[] cosTable;
    private static int[] tanTable;
    
    public static void initTables() {
        MathUtil.cosTable = new short[91];
        MathUtil.tanTable = new int[91];
        for (int i = 0; i <= 90; ++i) {
            MathUtil.cosTable[i] = MathUtil.sinTable[90 - i];
            // For i 45 the tangent is (724 << 10) / 724 = 1024. At i 90 the cosine is 0, so
            // tanTable[90] holds Integer.MAX_VALUE.
            if (MathUtil.cosTable[i] == 0) {
                MathUtil.tanTable[i] = Integer.MAX_VALUE;
            }
            else {
                MathUtil.tanTable[i] = (MathUtil.sinTable[i] << 10) / MathUtil.cosTable[i];
            }
        }
    }
    
    /**
     * Reflects the angle into the first quadrant and negates the result for 180 to 359, so
     * sin(200) reads sinTable[20] and returns -350.
     */
    public static final int sin(final int n) {
        final int normalizeAngle;
        if ((normalizeAngle = normalizeAngle(n)) >= 0 && normalizeAngle < 90) {
            return MathUtil.sinTable[normalizeAngle];
        }
        if (normalizeAngle >= 90 && normalizeAngle < 180) {
            return MathUtil.sinTable[180 - normalizeAngle];
        }
        if (normalizeAngle >= 180 && normalizeAngle < 270) {
            return -MathUtil.sinTable[normalizeAngle - 180];
        }
        return -MathUtil.sinTable[360 - normalizeAngle];
    }
    
    /**
     * Uses the same reflection with cosine signs, so cos(120) returns -cosTable[60], which is
     * -512.
     */
    public static final int cos(final int n) {
        final int normalizeAngle;
        if ((normalizeAngle = normalizeAngle(n)) >= 0 && normalizeAngle < 90) {
            return MathUtil.cosTable[normalizeAngle];
        }
        if (normalizeAngle >= 90 && normalizeAngle < 180) {
            return -MathUtil.cosTable[180 - normalizeAngle];
        }
        if (normalizeAngle >= 180 && normalizeAngle < 270) {
            return -MathUtil.cosTable[normalizeAngle - 180];
        }
        return MathUtil.cosTable[360 - normalizeAngle];
    }
    
    /**
     * Takes n as the horizontal part and n2 as the vertical part and returns whole degrees. It
     * takes the first table entry whose tangent reaches |n2 * 1024 / n|, so the angle rounds up,
     * then sets the quadrant from the signs; atan2(-10, 10) finds 45 and returns 135. With n 0 the
     * result is 90 for a positive n2 and 270 otherwise, n2 0 included.
     */
    public static final int atan2(final int n, final int n2) {
        int n3;
        if (n != 0) {
            final int abs = Math.abs((n2 << 10) / n);
            int n4;
            for (n4 = 0; n4 <= 90 && MathUtil.tanTable[n4] < abs; ++n4) {}
            if (n4 > 90) {
                n4 = 0;
            }
            n3 = n4;
            if (n2 >= 0 && n < 0) {
                n3 = 180 - n3;
            }
            if (n2 < 0 && n < 0) {
                n3 += 180;
            }
            if (n2 < 0 && n >= 0) {
                n3 = 360 - n3;
            }
        }
        else {
            n3 = ((n2 > 0) ? 90 : 270);
        }
        return n3;
    }
    
    /**
     * Shifts by 360 at most once, so only inputs from -360 to 719 land in 0..359.
     */
    public static final int normalizeAngle(int n) {
        if (n >= 360) {
            n -= 360;
        }
        if (n < 0) {
            n += 360;
        }
        return n;
    }
    
    public static int randomSigned(final int n) {
        // Java's % keeps the sign of nextInt, so the result lies between -(n - 1) and n - 1.
        return MathUtil.random.nextInt() % n;
    }
    
    public static int randomInt(final int n) {
        return MathUtil.random.nextInt(n);
    }
    
    public static int randomPick(final int n, final int n2) {
        final int nextInt;
        if ((nextInt = MathUtil.random.nextInt(2)) == 0) {
            return n;
        }
        return n2;
    }
    
    public static int abs(final int n) {
        if (n >= 0) {
            return n;
        }
        return -n;
    }
    
    public static int distance(final int n, final int n2, final int n3, final int n4) {
        int n5;
        // A squared distance of zero or below returns 0. For (0, 0) to (3, 4) the square is 25,
        // and the iteration runs 13, 7, 5, 5 and returns 5.
        if ((n5 = (n - n3) * (n - n3) + (n2 - n4) * (n2 - n4)) <= 0) {
            n5 = 0;
        }
        else {
            // integer square root by Newton iteration
            int n7;
            int n6 = n7 = (n5 + 1) / 2;
            do {
                n6 = n7;
                n7 = (n7 + n5 / n7) / 2;
            } while (Math.abs(n6 - n7) > 1);
            n5 = n7;
        }
        return n5;
    }
    
    /**
     * Inverts every bit in place and returns the same array, so the caller's array changes; null
     * passes through unchanged.
     */
    private static byte[] xorBytes(final byte[] array) {
        if (array != null) {
            for (int i = 0; i < array.length; ++i) {
                final int n = i;
                array[n] ^= 0xFF;
            }
            return array;
        }
        return array;
    }
    
    public static void saveRecord(final String s, final byte[] array) throws RecordStoreException {
        // The caller's array is left inverted after saving.
        final byte[] xorBytes = xorBytes(array);
        final RecordStore openRecordStore = RecordStore.openRecordStore(s, true);
        // The store holds only record 1, overwritten when it exists. It is closed even when the
        // write fails.
        try {
            if (openRecordStore.getNumRecords() > 0) {
                openRecordStore.setRecord(1, xorBytes, 0, xorBytes.length);
            }
            else {
                openRecordStore.addRecord(xorBytes, 0, xorBytes.length);
            }
        }
        finally {
            openRecordStore.closeRecordStore();
        }
    }
    
    public static byte[] loadRecord(final String s) {
        try {
            // Any failure, including a missing store, returns null. A store that opened is closed.
            final RecordStore openRecordStore = RecordStore.openRecordStore(s, false);
            try {
                return xorBytes(openRecordStore.getRecord(1));
            }
            finally {
                openRecordStore.closeRecordStore();
            }
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    public static Image cropImage(final int n, final int n2, final int n3, final int n4, final Image image) {
        final int[] array = new int[n3 * n4];
        // Copies a block n3 wide and n4 high from (n, n2) and builds a new image from it with
        // alpha processing on.
        image.getRGB(array, 0, n3, n, n2, n3, n4);
        return Image.createRGBImage(array, n3, n4, true);
    }
    
    public static Image createImage(final byte[] array) {
        return Image.createImage(array, 0, array.length);
    }
    
    /**
     * Joins both byte arrays end to end and decodes the result as one image.
     */
    public static Image createImageFromParts(final byte[] array, final byte[] array2) {
        final byte[] array3;
        System.arraycopy(array, 0, array3 = new byte[array.length + array2.length], 0, array.length);
        System.arraycopy(array2, 0, array3, array.length, array2.length);
        return Image.createImage(array3, 0, array3.length);
    }
    
    public static Image replaceBackground(final Image image) {
        final int width = image.getWidth();
        final int height = image.getHeight();
        final int[] array = new int[width * height];
        image.getRGB(array, 0, width, 0, 0, width, height);
        for (int i = 0; i < array.length; ++i) {
            // Only pixels equal to -65315 are replaced, by 16777215; all others are copied
            // unchanged.
            if (array[i] == -65315) {
                array[i] = 16777215;
            }
        }
        return Image.createRGBImage(array, width, height, true);
    }
    
    static {
        MathUtil.random = new Random();
        MathUtil.sinTable = new short[] { 0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024 };
    }
}
