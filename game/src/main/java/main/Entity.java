package main;

public class Entity
{
	public int x, y;
	public byte moveType;
}
