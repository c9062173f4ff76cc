/*
 * A table row of TableListScreen holds its number, seats taken and seats, lock and playing flags,
 * stake and name.
 */
package main;

public final class TableInfo
{
	public byte number;
	public byte seatsTaken;
	public byte seats;
	public boolean locked;
	public boolean playing;
	public int stake;
	public String name;
}
