package main;

public final class UserInfo
{
    /**
     * Three display strings for one entry.
     */
    public String label;
    public String detail;
    public String extra;
    // the player the row stands for
    public int netId;
}
