package main;

public final class ItemInfo
{
	public byte kind;
	public byte level;
	public byte quality;
	public boolean locked;
	public boolean equipped;
	public int count;
	public String label;
}
