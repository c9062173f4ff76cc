/*
 * Mutable integer point in two or three dimensions; the no-argument and two-argument constructors
 * leave z at 0.
 */
package main;

public final class Point
{
    public int x;
    public int y;
    public int z;
    
    public Point() {
        this.x = 0;
        this.y = 0;
    }
    
    public Point(final int x, final int y) {
        this.x = x;
        this.y = y;
    }
    
    public Point(final int x, final int y, final int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
