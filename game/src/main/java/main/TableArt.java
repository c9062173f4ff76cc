package main;

// Holds the card table's art.
final class TableArt
{
	// This is the marker above the hand's cursor card.
	static SpriteSheet cursorSprite;
}
