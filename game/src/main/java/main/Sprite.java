package main;

// Holds the card table's art.
final class Sprite
{
	// This is the marker above the hand's cursor card.
	static DelayedExitThread cursorSprite;
}
