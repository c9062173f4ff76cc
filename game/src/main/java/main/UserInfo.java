package main;

public final class UserInfo
{
    /**
     * Three display strings for one entry.
     */
    public String label;
    public String detail;
    public String extra;
}
