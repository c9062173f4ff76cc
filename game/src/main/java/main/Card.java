package main;

public final class Card
{
	// rank x 4 + suit
	public byte code;
	// the group a card is laid in, 0 for none
	public byte kind;
}
